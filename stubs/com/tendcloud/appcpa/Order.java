/* Part of the TalkingData replacement (see TalkingDataAppCpa): an order and its items. */
package com.tendcloud.appcpa;

public class Order {
    private final StringBuilder text;

    private Order(String orderId, int total, String currency) {
        text = new StringBuilder(orderId + ":" + total + currency);
    }

    public static Order createOrder(String orderId, int total, String currency) {
        return new Order(orderId, total, currency);
    }

    public Order addItem(String id, String name, int unitPrice, int count) {
        text.append(" [").append(id).append(' ').append(name).append(' ').append(unitPrice).append('x').append(count).append(']');
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
