/*
 * A plain holder of an order's amount and product name, plus the buying role's code, name, level
 * and server. Every field is null until set. The example fills it for a 6.0 purchase and passes it
 * to csdkPay, with the order id carried separately in a DeepCreateResponse.
 */
package com.lanritra.basicprj.bean;

/**
 * What the host wants to buy and for which role.
 */
public class PayOrderInfoBean {
    /**
     * Stored as a boxed Double, so an unset amount is null and unboxing it throws
     * NullPointerException.
     */
    private Double amount;
    private String productName;
    private String playerCode;
    private String playerName;
    /**
     * Level and server are kept as text, for example "1", unlike RoleInfoBean's int level.
     */
    private String playerLevel;
    private String serverNum;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public void setPlayerCode(String playerCode) {
        this.playerCode = playerCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }
}
