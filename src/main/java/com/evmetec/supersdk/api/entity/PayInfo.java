/*
 * Carries one payment through two stages: the game fills in the order, and the server-side fields
 * are filled from the server's answer. The default plug-in turns price into hundredths when it
 * sends it, and it sends serverPayData as the order id.
 */
package com.evmetec.supersdk.api.entity;

/**
 * A payment: the game's order (price in yuan), then what the server answers for it.
 */
public class PayInfo {

    /**
     * Whole yuan; DefaultSdkPlugin sends price * 100, so 6 becomes 600.
     */
    private int price;
    /**
     * Shown to the player, for example "60 gems".
     */
    private String priceUnitDesc;
    /**
     * The game's own order id, distinct from serverOrderId.
     */
    private String orderId;
    private String serverId;
    private String roleId;
    private String roleName;
    private String ext1;
    /**
     * DefaultSdkPlugin sends this as the orderid of its index 105 request, so it must be set
     * before pay.
     */
    private String serverPayData;
    /**
     * Fields from here down belong to the server's answer rather than to the game's order.
     */
    private String serverOrderId;
    private String serverExt;
    private String flagMsg;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceUnitDesc() {
        return priceUnitDesc;
    }

    public void setPriceUnitDesc(String priceUnitDesc) {
        this.priceUnitDesc = priceUnitDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getServerOrderId() {
        return serverOrderId;
    }

    public void setServerOrderId(String serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public String getServerExt() {
        return serverExt;
    }

    public void setServerExt(String serverExt) {
        this.serverExt = serverExt;
    }

    public String getFlagMsg() {
        return flagMsg;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }

    @Override
    public String toString() {
        // Leaves out serverPayData, serverExt and flagMsg; only the game's fields, ext1 and
        // serverOrderId are printed.
        return "PayInfo{price=" + price + ", priceUnitDesc=" + priceUnitDesc + ", orderId=" + orderId + ", serverId=" + serverId
                + ", roleId=" + roleId + ", roleName=" + roleName + ", ext1=" + ext1 + ", serverOrderId=" + serverOrderId + "}";
    }
}
