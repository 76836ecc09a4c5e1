/*
 * Wraps one registration date string. MarkPriceInfoResult holds a list of these.
 */
package com.cydaza.model;

import java.io.Serializable;

public class RegDates implements Serializable {
    private String regDate;

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
