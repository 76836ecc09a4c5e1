/*
 * Serializable record of one looked-up vehicle: key, descriptions, year and year group, brand,
 * family, make code, three price strings and a file status. It shares most field names with
 * CarFileList but adds brand, family, makecode, cardesc and year, and it lacks the compared flag.
 * Nothing here converts between the two classes. All setters store values unchanged.
 */
package com.cydaza.model;

import java.io.Serializable;

public class SearchHistory implements Serializable {

    private String vehicleKey;
    /**
     * desc and cardesc are separate fields with separate accessors, so setting one does not touch
     * the other.
     */
    private String desc;
    private String cardesc;
    private String year;
    private String salePrice;
    private String brand;
    private String family;
    /**
     * Spelled makecode in lowercase here, so the accessors are getMakecode and setMakecode, unlike
     * getMakeCode in the request classes.
     */
    private String makecode;
    private String carPrice;
    private String rebatePrice;
    private String yearGroup;
    private String filestatus;

    public String getFilestatus() {
        return filestatus;
    }

    public void setFilestatus(String filestatus) {
        this.filestatus = filestatus;
    }

    public String getYearGroup() {
        return yearGroup;
    }

    public void setYearGroup(String yearGroup) {
        this.yearGroup = yearGroup;
    }

    public String getCardesc() {
        return cardesc;
    }

    public void setCardesc(String cardesc) {
        this.cardesc = cardesc;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMakecode() {
        return makecode;
    }

    public void setMakecode(String makecode) {
        this.makecode = makecode;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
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
