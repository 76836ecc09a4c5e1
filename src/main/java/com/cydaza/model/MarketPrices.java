/*
 * Wraps one market price string so that MarkPriceInfoResult can hold the prices as a list of
 * objects.
 */
package com.cydaza.model;

import java.io.Serializable;

public class MarketPrices implements Serializable {
    private String marketPrice;

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
