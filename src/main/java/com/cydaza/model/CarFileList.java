/*
 * Mutable bean holding one vehicle entry's key, description, year group and three price figures,
 * all kept as strings, plus a compared flag and a file status. It does no parsing or validation:
 * every setter stores its argument as given, and unset fields stay null.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CarFileList implements Serializable {
    private String carPrice;
    private String desc;
    private String rebatePrice;
    private String salePrice;
    private String vehicleKey;
    private String yearGroup;
    /**
     * Defaults to false in a new instance. The getter is named isHasCompared, so bean-style tools
     * see the property as hasCompared.
     */
    private boolean hasCompared;
    private String filestatus;

    /**
     * The no-argument constructor leaves every field at its default, so callers fill the object
     * through the setters.
     */
    public CarFileList() {
    }

    public String getFilestatus() {
        return filestatus;
    }

    public void setFilestatus(String filestatus) {
        this.filestatus = filestatus;
    }

    public boolean isHasCompared() {
        return hasCompared;
    }

    public void setHasCompared(boolean hasCompared) {
        this.hasCompared = hasCompared;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getYearGroup() {
        return yearGroup;
    }

    public void setYearGroup(String yearGroup) {
        this.yearGroup = yearGroup;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(String rebatePrice) {
        this.rebatePrice = rebatePrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getVehicleKey() {
        return vehicleKey;
    }

    public void setVehicleKey(String vehicleKey) {
        this.vehicleKey = vehicleKey;
    }
}
