/*
 * Holds six brake and tyre attributes as strings and converts them into positional name/value rows
 * for a comparison view. getList fills baseParamValues from the fields and loads names from the
 * wheelbrake.xml asset through PullParseService.getCompareNames. It then zips both lists by index
 * into new CompareBody objects. The list fields are overwritten on every call.
 */
package com.cydaza.model;

import android.content.Context;

import com.cydaza.parserxmldata.PullParseService;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车轮制动
 */
public class WheelBrake implements Serializable {

    // 前制动简介
    private String frontBrakeDesc;
    // 后制动介绍
    private String rearBrakeType;
    // 手刹形式
    private String parking;
    // 前胎规格	
    private String frontTyreSize;
    // 后胎规格	
    private String afterTireSize;
    // 备胎规格	
    private String spare;
    private List<String> baseParamValues;
    private List<CompareBody> bodys;
    private List<String> baseParamName;

    public String getFrontBrakeDesc() {
        return frontBrakeDesc;
    }

    public void setFrontBrakeDesc(String frontBrakeDesc) {
        this.frontBrakeDesc = frontBrakeDesc;
    }

    public String getRearBrakeType() {
        return rearBrakeType;
    }

    public void setRearBrakeType(String rearBrakeType) {
        this.rearBrakeType = rearBrakeType;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getFrontTyreSize() {
        return frontTyreSize;
    }

    public void setFrontTyreSize(String frontTyreSize) {
        this.frontTyreSize = frontTyreSize;
    }

    public String getAfterTireSize() {
        return afterTireSize;
    }

    public void setAfterTireSize(String afterTireSize) {
        this.afterTireSize = afterTireSize;
    }

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public List<CompareBody> getList(Context context) {

        baseParamValues = new ArrayList<String>();
        // The leading literal "null" occupies index 0, so the six fields sit at indices 1 to 6 and
        // match the names after the asset's first entry. That makes seven values in total.
        baseParamValues.add("null");
        baseParamValues.add(frontBrakeDesc);
        baseParamValues.add(rearBrakeType);
        baseParamValues.add(parking);
        baseParamValues.add(frontTyreSize);
        baseParamValues.add(afterTireSize);
        baseParamValues.add(spare);

        try {
            InputStream is = context.getAssets().open("wheelbrake.xml");
            baseParamName = PullParseService.getCompareNames(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bodys = new ArrayList<>();
        // Runs seven times, so the name list needs at least seven entries. Reordering the adds
        // above without reordering the asset mislabels rows; for example, parking would show under
        // a tyre-size name.
        for (int i = 0; i < baseParamValues.size(); i++) {
            CompareBody compareBody = new CompareBody();
            compareBody.setName(baseParamName.get(i));
            compareBody.setValue(baseParamValues.get(i));
            bodys.add(compareBody);
        }
        return bodys;
    }
}
