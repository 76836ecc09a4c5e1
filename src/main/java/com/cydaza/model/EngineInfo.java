/*
 * Stores an engine's specification as seventeen string fields and turns them into name/value rows
 * for a comparison view. getList builds an ordered value list from the fields and reads the
 * matching display names from the engineinfo.xml asset through PullParseService.getCompareNames.
 * It then pairs the two lists by index into CompareBody objects. The three list fields are working
 * state overwritten on every getList call, so the returned list is the same object left in bodys.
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
 * 发动机
 */
public class EngineInfo implements Serializable {

    //发动机型号
    private String engine;
    //排量
    private String engineSizeDesc;
    //进气形式
    private String suctionStyle;
    //发动机电喷技术
    private String engineTech;
    //排放标准
    private String emissionStandard;
    //燃烧方式
    private String fuelForm;
    //供气方式
    private String supplyMode;
    //气缸数	CylindersCount
    private String cylinders;
    // 气缸排列形式
    private String cylindersRank;
    //每缸气门数
    private String valvesCylinder;
    //配气结构
    private String valueStructure;
    //压缩比
    private String reductionRatio;
    //汽缸直径
    private String bore;
    // 发动机描述	
    private String engineCycleDesc;
    // 发动机防护说明
    private String cover;
    //最大功率
    private String power;
    //最大扭矩
    private String torque;
    /**
     * Positional values for getList. Index i must match index i of baseParamName, so the two
     * orders must change together.
     */
    private List<String> baseParamValues;
    private List<CompareBody> bodys;
    private List<String> baseParamName;

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngineSizeDesc() {
        return engineSizeDesc;
    }

    public void setEngineSizeDesc(String engineSizeDesc) {
        this.engineSizeDesc = engineSizeDesc;
    }

    public String getSuctionStyle() {
        return suctionStyle;
    }

    public void setSuctionStyle(String suctionStyle) {
        this.suctionStyle = suctionStyle;
    }

    public String getEngineTech() {
        return engineTech;
    }

    public void setEngineTech(String engineTech) {
        this.engineTech = engineTech;
    }

    public String getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(String emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public String getFuelForm() {
        return fuelForm;
    }

    public void setFuelForm(String fuelForm) {
        this.fuelForm = fuelForm;
    }

    public String getSupplyMode() {
        return supplyMode;
    }

    public void setSupplyMode(String supplyMode) {
        this.supplyMode = supplyMode;
    }

    public String getCylinders() {
        return cylinders;
    }

    public void setCylinders(String cylinders) {
        this.cylinders = cylinders;
    }

    public String getCylindersRank() {
        return cylindersRank;
    }

    public void setCylindersRank(String cylindersRank) {
        this.cylindersRank = cylindersRank;
    }

    public String getValvesCylinder() {
        return valvesCylinder;
    }

    public void setValvesCylinder(String valvesCylinder) {
        this.valvesCylinder = valvesCylinder;
    }

    public String getValueStructure() {
        return valueStructure;
    }

    public void setValueStructure(String valueStructure) {
        this.valueStructure = valueStructure;
    }

    public String getReductionRatio() {
        return reductionRatio;
    }

    public void setReductionRatio(String reductionRatio) {
        this.reductionRatio = reductionRatio;
    }

    public String getBore() {
        return bore;
    }

    public void setBore(String bore) {
        this.bore = bore;
    }

    public String getEngineCycleDesc() {
        return engineCycleDesc;
    }

    public void setEngineCycleDesc(String engineCycleDesc) {
        this.engineCycleDesc = engineCycleDesc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getTorque() {
        return torque;
    }

    public void setTorque(String torque) {
        this.torque = torque;
    }

    /**
     * Rebuilds all three list fields on each call, so a second call picks up any setter changes
     * made since the first. The Context is used only to open the app's asset file.
     */
    public List<CompareBody> getList(Context context) {

        baseParamValues = new ArrayList<String>();
        // Index 0 carries the literal text "null" rather than a field, so the first name read from
        // the asset lines up with it and field values start at index 1. With 17 fields the list
        // holds 18 entries.
        baseParamValues.add("null");
        baseParamValues.add(engine);
        baseParamValues.add(engineSizeDesc);
        baseParamValues.add(suctionStyle);
        baseParamValues.add(engineTech);
        baseParamValues.add(emissionStandard);
        baseParamValues.add(fuelForm);
        baseParamValues.add(supplyMode);
        baseParamValues.add(cylinders);
        baseParamValues.add(cylindersRank);
        baseParamValues.add(valvesCylinder);
        baseParamValues.add(valueStructure);
        baseParamValues.add(reductionRatio);
        baseParamValues.add(bore);
        baseParamValues.add(engineCycleDesc);
        baseParamValues.add(cover);
        baseParamValues.add(power);
        baseParamValues.add(torque);

        try {
            // The stream goes straight to getCompareNames, so the asset must list names in the
            // same order as the adds above.
            InputStream is = context.getAssets().open("engineinfo.xml");
            baseParamName = PullParseService.getCompareNames(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bodys = new ArrayList<>();
        // Iterates by the value count, so the name list must have at least 18 entries; extra names
        // beyond that are ignored.
        for (int i = 0; i < baseParamValues.size(); i++) {
            CompareBody compareBody = new CompareBody();
            // Each row takes its name and value from the same index. For example, row 1 pairs the
            // second name in the asset with engine.
            compareBody.setName(baseParamName.get(i));
            compareBody.setValue(baseParamValues.get(i));
            bodys.add(compareBody);
        }
        return bodys;
    }
}
