/*
 * Holds an integer market price identifier and a content string. The id defaults to 0 and the
 * content to null until the setters run.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CorrectPriceResult implements Serializable {
    int marketPriceId;
    String content;

    public int getMarketPriceId() {
        return marketPriceId;
    }

    public void setMarketPriceId(int marketPriceId) {
        this.marketPriceId = marketPriceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
