/*
 * Keeps six steering, drive and suspension attributes as strings and produces name/value rows for
 * comparison from them. getList orders the values and takes display names from the
 * wheelsteering.xml asset via PullParseService.getCompareNames. It then pairs values and names by
 * index into CompareBody objects. The three list fields hold only the last call's work and are
 * replaced on each call.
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
 * 车轮转向
 */
public class WheelSteering implements Serializable {

    /**
     * Set only inside getList. baseParamValues and baseParamName must stay index-aligned for the
     * pairing loop to label rows correctly.
     */
    private List<String> baseParamValues;
    private List<String> baseParamName;
    private List<CompareBody> bodys;
    // 转向方向盘	
    private String steeringDesc;
    // 驱动方式
    private String driveMode;
    // 前悬架	
    private String suspensionFrontDesc;
    // 后悬架	
    private String rearSuspension;
    // 助力类型
    private String assistanceType;
    //底盘结构
    private String chassis;

    public String getSteeringDesc() {
        return steeringDesc;
    }

    public void setSteeringDesc(String steeringDesc) {
        this.steeringDesc = steeringDesc;
    }

    public String getDriveMode() {
        return driveMode;
    }

    public void setDriveMode(String driveMode) {
        this.driveMode = driveMode;
    }

    public String getSuspensionFrontDesc() {
        return suspensionFrontDesc;
    }

    public void setSuspensionFrontDesc(String suspensionFrontDesc) {
        this.suspensionFrontDesc = suspensionFrontDesc;
    }

    public String getRearSuspension() {
        return rearSuspension;
    }

    public void setRearSuspension(String rearSuspension) {
        this.rearSuspension = rearSuspension;
    }

    public String getAssistanceType() {
        return assistanceType;
    }

    public void setAssistanceType(String assistanceType) {
        this.assistanceType = assistanceType;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public List<CompareBody> getList(Context context) {
        baseParamValues = new ArrayList<>();
        // Index 0 holds the text "null", so the six fields occupy indices 1 to 6 and the list's
        // size is seven.
        baseParamValues.add("null");
        baseParamValues.add(steeringDesc);
        baseParamValues.add(driveMode);
        baseParamValues.add(suspensionFrontDesc);
        baseParamValues.add(rearSuspension);
        baseParamValues.add(assistanceType);
        baseParamValues.add(chassis);

        try {
            InputStream is = context.getAssets().open("wheelsteering.xml");
            baseParamName = PullParseService.getCompareNames(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bodys = new ArrayList<>();
        // The size comes from the value list, so wheelsteering.xml must supply at least seven
        // names in the same order as the adds. If opening the asset fails, the loop reads whatever
        // baseParamName held before.
        for (int i = 0; i < baseParamValues.size(); i++) {
            CompareBody compareBody = new CompareBody();
            compareBody.setName(baseParamName.get(i));
            compareBody.setValue(baseParamValues.get(i));
            bodys.add(compareBody);
        }
        return bodys;
    }

}
