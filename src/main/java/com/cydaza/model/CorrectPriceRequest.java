/*
 * Plain field container: none of its setters convert, check or relate values, so a new instance
 * has nulls for strings and zero for numeric fields until they are set. It implements Serializable
 * without declaring a serialVersionUID, so adding, removing or retyping a field changes the
 * computed identifier and stops older serialized forms from being read back.
 */
package com.cydaza.model;

import java.io.Serializable;

/**
 * Serializable request carrying a vehicle's identity, registration date, location and price data.
 * Fields are package-private, so other classes in com.cydaza.model can read them without the
 * accessors.
 */
public class CorrectPriceRequest implements Serializable {

    String retailPrice;
    float distance;
    String vehicleKey;
    String makeCode;
    /**
     * makeYear (int) and year (String) are stored independently, and nothing here keeps them
     * consistent with each other.
     */
    int makeYear;
    String year;
    /**
     * Registration year and month are separate ints with no range check, so a month of 0 or 13 is
     * stored as given. Callers must combine and validate them.
     */
    int regYear;
    int regMonth;
    String family;
    String brand;
    String color;
    int zoneId;
    String provinceId;
    /**
     * Unlike retailPrice, which is text, this price is a long, so it needs no parsing but cannot
     * hold a decimal part.
     */
    long reasonPrice;

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getMakeCode() {
        return makeCode;
    }

    public void setMakeCode(String makeCode) {
        this.makeCode = makeCode;
    }

    public String getVehicleKey() {
        return vehicleKey;
    }

    public void setVehicleKey(String vehicleKey) {
        this.vehicleKey = vehicleKey;
    }

    public int getMakeYear() {
        return makeYear;
    }

    public void setMakeYear(int makeYear) {
        this.makeYear = makeYear;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getRegYear() {
        return regYear;
    }

    public void setRegYear(int regYear) {
        this.regYear = regYear;
    }

    public int getRegMonth() {
        return regMonth;
    }

    public void setRegMonth(int regMonth) {
        this.regMonth = regMonth;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public long getReasonPrice() {
        return reasonPrice;
    }

    public void setReasonPrice(long reasonPrice) {
        this.reasonPrice = reasonPrice;
    }
}
