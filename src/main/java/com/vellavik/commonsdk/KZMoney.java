package com.vellavik.commonsdk;

import java.math.BigDecimal;

/**
 * An amount of RMB, kept in fen.
 */
public class KZMoney {
    private final BigDecimal fen;

    private KZMoney(BigDecimal fen) {
        this.fen = fen;
    }

    public static KZMoney createFromRMBFen(BigDecimal fen) {
        return new KZMoney(fen);
    }

    /** The amount in fen, a whole number. */
    public BigDecimal valueOfRMBFen() {
        // Rounds half up to whole fen: 1234.5 fen gives 1235.
        return fen.setScale(0, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal valueOfRMBYuan() {
        // No rounding here: 1234.5 fen gives 12.345 yuan.
        return fen.movePointLeft(2);
    }
}
