/*
 * Wraps a single guide price string. MarkPriceInfoResult keeps a list of these.
 */
package com.cydaza.model;

import java.io.Serializable;

public class GuidePrices implements Serializable {
    private String guidePrice;

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }
}
