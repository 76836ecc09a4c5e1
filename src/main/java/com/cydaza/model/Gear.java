/*
 * Holds four transmission attributes as strings and, through getList, converts them into
 * name/value rows for comparison, taking the display names from the gear.xml asset. Unlike the
 * other spec classes here, it does not implement Serializable. Its three list fields are rebuilt
 * on every getList call.
 */
package com.cydaza.model;

import android.content.Context;

import com.cydaza.parserxmldata.PullParseService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 变速箱
 */
public class Gear {

    // 变速箱类型
    private String gearType;
    // 变速箱位置
    private String gearLocation;
    // 变速箱缩写
    private String shortName;
    // 档位		GearNum
    private String gearNum;
    private List<String> baseParamValues;
    private List<CompareBody> bodys;
    private List<String> baseParamName;

    public String getGearType() {
        return gearType;
    }

    public void setGearType(String gearType) {
        this.gearType = gearType;
    }

    public String getGearLocation() {
        return gearLocation;
    }

    public void setGearLocation(String gearLocation) {
        this.gearLocation = gearLocation;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getGearNum() {
        return gearNum;
    }

    public void setGearNum(String gearNum) {
        this.gearNum = gearNum;
    }

    public List<CompareBody> getList(Context context) {

        baseParamValues = new ArrayList<String>();
        // The placeholder text "null" at index 0 shifts the four fields to indices 1 to 4. That
        // gives five values, which pair by position with the asset's names.
        baseParamValues.add("null");
        baseParamValues.add(gearType);
        baseParamValues.add(gearLocation);
        baseParamValues.add(shortName);
        baseParamValues.add(gearNum);

        try {
            InputStream is = context.getAssets().open("gear.xml");
            baseParamName = PullParseService.getCompareNames(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bodys = new ArrayList<>();
        // Loops five times, so the name list read from gear.xml needs at least five entries in the
        // same order as the adds. On a failed read, the loop uses whatever baseParamName held
        // before.
        for (int i = 0; i < baseParamValues.size(); i++) {
            CompareBody compareBody = new CompareBody();
            compareBody.setName(baseParamName.get(i));
            compareBody.setValue(baseParamValues.get(i));
            bodys.add(compareBody);
        }
        return bodys;
    }
}
