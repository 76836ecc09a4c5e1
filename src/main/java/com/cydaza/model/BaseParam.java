/*
 * Holds a car's basic parameters as strings and turns them into name/value rows for comparison.
 * getList puts the field values in a fixed order after a leading "null" string. It reads the row
 * names from the asset baseparam.xml through PullParseService.getCompareNames and pairs the two
 * lists by index into CompareBody objects. Each call rebuilds both lists and overwrites the cached
 * fields.
 */
package com.cydaza.model;

import android.content.Context;

import com.cydaza.parserxmldata.PullParseService;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseParam implements Serializable{
	private String make;
	private String jiBieName;
	private String vehicleFileSize;
	private String bodyStyleDesc;
	private String maxSpeed;
	private String acceleration;
	private String fuelCombined;
	private String warrantyCustAssist;
	/**
	 * Rebuilt on every getList call; index i must line up with the i-th name read from the asset.
	 */
	private List<String> baseParamValues;
	private List<CompareBody> bodys ;
	private List<String> baseParamName;

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getJiBieName() {
		return jiBieName;
	}

	public void setJiBieName(String jiBieName) {
		this.jiBieName = jiBieName;
	}

	public String getVehicleFileSize() {
		return vehicleFileSize;
	}

	public void setVehicleFileSize(String vehicleFileSize) {
		this.vehicleFileSize = vehicleFileSize;
	}

	public String getBodyStyleDesc() {
		return bodyStyleDesc;
	}

	public void setBodyStyleDesc(String bodyStyleDesc) {
		this.bodyStyleDesc = bodyStyleDesc;
	}

	public String getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(String maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public String getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(String acceleration) {
		this.acceleration = acceleration;
	}

	public String getFuelCombined() {
		return fuelCombined;
	}

	public void setFuelCombined(String fuelCombined) {
		this.fuelCombined = fuelCombined;
	}

	public String getWarrantyCustAssist() {
		return warrantyCustAssist;
	}

	public void setWarrantyCustAssist(String warrantyCustAssist) {
		this.warrantyCustAssist = warrantyCustAssist;
	}

	public List<CompareBody> getList(Context context) {
		// Nine values: the literal string "null" at index 0, then the eight fields in the order
		// the asset's names must follow.
		baseParamValues = new ArrayList<String>();
		baseParamValues.add("null");
		baseParamValues.add(make);
		baseParamValues.add(jiBieName);
		baseParamValues.add(vehicleFileSize);
		baseParamValues.add(bodyStyleDesc);
		baseParamValues.add(maxSpeed);
		baseParamValues.add(acceleration);
		baseParamValues.add(fuelCombined);
		baseParamValues.add(warrantyCustAssist);

		try {
			// If the asset cannot be opened or parsed, the error is only printed and baseParamName
			// keeps its previous value.
			InputStream is = context.getAssets().open("baseparam.xml");
			baseParamName = PullParseService.getCompareNames(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		bodys= new ArrayList<CompareBody>();
		// The loop runs over the values' size, so the asset must give at least nine names in the
		// same order. For example, index 0 pairs the first name with "null", and index 1 pairs the
		// second name with make.
		for(int i=0;i<baseParamValues.size();i++){
			CompareBody compareBody =  new CompareBody();
			compareBody.setName(baseParamName.get(i));
			compareBody.setValue(baseParamValues.get(i));
			bodys.add(compareBody);
		}
		return bodys;
	}
}
