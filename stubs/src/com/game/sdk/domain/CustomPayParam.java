/*
 * Stand-in for the JiuWan channel SDK (com.game.sdk), which cannot be had here: only the members
 * EvmeTecJiuWanSDKPlugin calls.
 */
package com.game.sdk.domain;

public class CustomPayParam {

    public String cp_order_id, product_id, product_name, product_desc, ext;
    public float product_price;
    public RoleInfo roleinfo;

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setRoleinfo(RoleInfo roleinfo) {
        this.roleinfo = roleinfo;
    }
}
