/*
 * Carries a flag for whether the user has an unfinished order, plus the link to follow, and can be
 * passed through Java serialization.
 */
package com.dorletix.android.libshijiebang.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 判断用户是否有未完成订单
 */
public class UnFinishOrder implements Serializable{
    private boolean unfinished_order;
    /**
     * Gson maps the JSON key goto, a reserved word in Java, onto this field.
     */
    @SerializedName("goto")
    private String goto_url;

    public boolean getUnfinished_order() {
        return unfinished_order;
    }

    public void setUnfinished_order(boolean unfinished_order) {
        this.unfinished_order = unfinished_order;
    }

    public String getGoto_url() {
        return goto_url;
    }

    public void setGoto_url(String goto_url) {
        this.goto_url = goto_url;
    }
}
