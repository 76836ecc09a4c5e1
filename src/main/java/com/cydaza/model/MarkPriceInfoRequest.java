/*
 * Request bean naming a vehicle by key, brand, family and make code, plus a status, a location
 * (province and zone) and a year group. Every field is a private string stored unchanged by its
 * setter, so an unset field stays null.
 */
package com.cydaza.model;

import java.io.Serializable;

public class MarkPriceInfoRequest implements Serializable {
    private String vehicleKey;
    private String brand;
    private String family;
    private String makeCode;
    private String status;
    private String provinceId;
    /**
     * zoneId is a String here, while CorrectPriceRequest in this package keeps its zoneId as an
     * int, so copying between them needs a conversion.
     */
    private String zoneId;
    private String yearGroup;

    public String getYearGroup() {
        return yearGroup;
    }

    public void setYearGroup(String yearGroup) {
        this.yearGroup = yearGroup;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
