/*
 * Holds a car's body dimensions and capacities as strings and turns them into name/value
 * comparison rows. getList places the field values after a leading "null" string. It reads the row
 * names from the asset carbody.xml through PullParseService.getCompareNames and pairs the two
 * lists index by index into CompareBody objects. Each call rebuilds and overwrites the cached
 * lists.
 */
package com.cydaza.model;

import android.content.Context;

import com.cydaza.parserxmldata.PullParseService;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarBody implements Serializable {
	private String doorNum;
	private String seatCapacity;
	private String wheelBase;
	private String wheelDistance;
	private String groundClearance;
	private String luggageCapacitySeatUp;
	/**
	 * Fuel capacity; the accessor names use the same spelling as the field.
	 */
	private String fuelCapactiy;
	private String weight;
	/**
	 * Rebuilt on each getList call and paired by index with baseParamName.
	 */
	private List<String> baseParamValues;
	private List<CompareBody> bodys;
	private List<String> baseParamName;

	public String getDoorNum() {
		return doorNum;
	}

	public void setDoorNum(String doorNum) {
		this.doorNum = doorNum;
	}

	public String getSeatCapacity() {
		return seatCapacity;
	}

	public void setSeatCapacity(String seatCapacity) {
		this.seatCapacity = seatCapacity;
	}

	public String getWheelBase() {
		return wheelBase;
	}

	public void setWheelBase(String wheelBase) {
		this.wheelBase = wheelBase;
	}

	public String getWheelDistance() {
		return wheelDistance;
	}

	public void setWheelDistance(String wheelDistance) {
		this.wheelDistance = wheelDistance;
	}

	public String getGroundClearance() {
		return groundClearance;
	}

	public void setGroundClearance(String groundClearance) {
		this.groundClearance = groundClearance;
	}

	public String getLuggageCapacitySeatUp() {
		return luggageCapacitySeatUp;
	}

	public void setLuggageCapacitySeatUp(String luggageCapacitySeatUp) {
		this.luggageCapacitySeatUp = luggageCapacitySeatUp;
	}

	public String getFuelCapactiy() {
		return fuelCapactiy;
	}

	public void setFuelCapactiy(String fuelCapactiy) {
		this.fuelCapactiy = fuelCapactiy;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public List<CompareBody> getList(Context context) {
		// Nine values in fixed order: the string "null" first, then door count through weight, the
		// order the asset's names must follow.
		baseParamValues = new ArrayList<String>();
		baseParamValues.add("null");
		baseParamValues.add(doorNum);
		baseParamValues.add(seatCapacity);
		baseParamValues.add(wheelBase);
		baseParamValues.add(wheelDistance);
		baseParamValues.add(groundClearance);
		baseParamValues.add(luggageCapacitySeatUp);
		baseParamValues.add(fuelCapactiy);
		baseParamValues.add(weight);

		try {
			// Failures while opening or parsing the asset are only printed, and the previous name
			// list (null on first use) stays in place.
			InputStream is = context.getAssets().open("carbody.xml");
			baseParamName = PullParseService.getCompareNames(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		bodys = new ArrayList<CompareBody>();
		// The loop uses the values' size, so the asset must supply at least nine names in matching
		// order. For example, index 2 pairs the third name with seatCapacity.
		for (int i = 0; i < baseParamValues.size(); i++) {
			CompareBody compareBody = new CompareBody();
			compareBody.setName(baseParamName.get(i));
			compareBody.setValue(baseParamValues.get(i));
			bodys.add(compareBody);
		}

		return bodys;
	}
}
