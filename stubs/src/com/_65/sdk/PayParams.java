/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 */
package com._65.sdk;

public class PayParams {

    public String appName, extension, productName, productDesc, roleId, roleName, serverId, serverName, vip, productId, orderID;
    public int buyNum, coinNum, price, roleLevel, ratio;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
