/*
 * Wraps one rebate price string and serves as the element type of MarkPriceInfoResult's
 * rebatePrices list.
 */
package com.cydaza.model;

import java.io.Serializable;

public class RebatePrices implements Serializable {
    private String rebatePrice;

    public String getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(String rebatePrice) {
        this.rebatePrice = rebatePrice;
    }
}
