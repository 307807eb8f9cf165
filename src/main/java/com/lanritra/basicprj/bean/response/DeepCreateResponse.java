/*
 * Holds only the order id from the game server's answer, null until set; csdkPay receives it
 * alongside the order details.
 */
package com.lanritra.basicprj.bean.response;

/**
 * The game server's answer to an order request: the order id to pay.
 */
public class DeepCreateResponse {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
