/*
 * Holds one payment request in final fields. Each field is set once in the constructor and read
 * back through a getter, with no checks or defaults, so nulls pass through as given.
 */
package com.vellavik.commonsdk;

/**
 * One payment as the game asks for it.
 */
public class KZPayParams {
    /**
     * The price as a KZMoney, readable in fen or yuan.
     */
    private final KZMoney amount;
    private final String unitName;
    /**
     * The count is kept as text, not as a number.
     */
    private final String count;
    private final String callbackInfo;
    private final String callbackUrl;
    /**
     * The game's listener for the result travels with the request.
     */
    private final PayCallBack callBack;
    private final String channel;
    private final String productId;
    private final String productDesc;
    private final String userId;

    /**
     * Arguments are stored in the order given. With ten parameters, eight of them strings,
     * swapping two string arguments still compiles and silently mixes the fields.
     */
    public KZPayParams(KZMoney amount, String unitName, String count, String callbackInfo, String callbackUrl,
            PayCallBack callBack, String channel, String productId, String productDesc, String userId) {
        this.amount = amount;
        this.unitName = unitName;
        this.count = count;
        this.callbackInfo = callbackInfo;
        this.callbackUrl = callbackUrl;
        this.callBack = callBack;
        this.channel = channel;
        this.productId = productId;
        this.productDesc = productDesc;
        this.userId = userId;
    }

    public KZMoney getAmount() {
        return amount;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCount() {
        return count;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public PayCallBack getCallBack() {
        return callBack;
    }

    public String getChannel() {
        return channel;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getUserId() {
        return userId;
    }
}
