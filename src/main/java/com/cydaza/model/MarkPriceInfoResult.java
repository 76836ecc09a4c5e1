/*
 * Result bean combining a carColor string, a distinces string and a content text with five lists,
 * whose element types are MarketPrices, RebatePrices, GuidePrices, Colors and RegDates. The
 * setters store the given list references directly, so later changes to a caller's list show
 * through the getters.
 */
package com.cydaza.model;

import java.io.Serializable;
import java.util.List;

public class MarkPriceInfoResult implements Serializable {
    private String carColor;
    private String distinces;
    /**
     * The field and its accessors use the lowercase spelling marketprices, unlike rebatePrices and
     * guidePrices, so the getter is getMarketprices.
     */
    private List<MarketPrices> marketprices;
    private List<RebatePrices> rebatePrices;
    private List<GuidePrices> guidePrices;
    private List<Colors> colors;
    private List<RegDates> regDates;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public List<MarketPrices> getMarketprices() {
        return marketprices;
    }

    public void setMarketprices(List<MarketPrices> marketprices) {
        this.marketprices = marketprices;
    }

    public List<RebatePrices> getRebatePrices() {
        return rebatePrices;
    }

    public void setRebatePrices(List<RebatePrices> rebatePrices) {
        this.rebatePrices = rebatePrices;
    }

    public List<GuidePrices> getGuidePrices() {
        return guidePrices;
    }

    public void setGuidePrices(List<GuidePrices> guidePrices) {
        this.guidePrices = guidePrices;
    }

    public List<Colors> getColors() {
        return colors;
    }

    public void setColors(List<Colors> colors) {
        this.colors = colors;
    }

    public String getDistinces() {
        return distinces;
    }

    public void setDistinces(String distinces) {
        this.distinces = distinces;
    }

    public List<RegDates> getRegDates() {
        return regDates;
    }

    public void setRegDates(List<RegDates> regDates) {
        this.regDates = regDates;
    }
}
