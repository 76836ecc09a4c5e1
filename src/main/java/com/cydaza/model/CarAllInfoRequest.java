/*
 * Request parameters for fetching a car's full information, all held as strings. The fields cover
 * vehicle identity (brand, family, makecode, year and year group), location (province and zone),
 * and feature options such as gear, navigation and seating. Nothing is validated or defaulted
 * here, so any field that is never set stays null, and the object is Serializable so it can be
 * passed between components.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CarAllInfoRequest implements Serializable{
	
	/**
	 * The identity fields (year, brand, family, makecode) select which car the request is about.
	 */
	private String vehicleYear;
	private String brand;
	private String family;
	private String makecode;
	/**
	 * Province and zone are stored as id strings and are not checked against each other here.
	 */
	private String provinceId;
	private String zoneId;
	/**
	 * Year-group id; its accessors come first in the class but behave like the others.
	 */
	private String yearGroupId;
	/**
	 * Displacement and gear, along with the option fields that follow, are stored exactly as
	 * given, with no format or range enforced.
	 */
	private String displacement;
	private String gear;
	/**
	 * Equipment options (navigation through scuttle) are plain strings, one per feature, with no
	 * boolean conversion.
	 */
	private String navigation;
	private String radar;
	private String heatingseat;
	private String cruise;
	private String videosystem;
	private String airconditioning;
	private String electricseat;
	private String leatherseat;
	private String scuttle;
	/**
	 * Extra key string sent with the request; like every other field it is null until set.
	 */
	private String key;
	public String getYearGroupId() {
		return yearGroupId;
	}

	public void setYearGroupId(String yearGroupId) {
		this.yearGroupId = yearGroupId;
	}

	public String getVehicleYear() {
		return vehicleYear;
	}

	public void setVehicleYear(String vehicleYear) {
		this.vehicleYear = vehicleYear;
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

	public String getMakecode() {
		return makecode;
	}

	public void setMakecode(String makecode) {
		this.makecode = makecode;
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

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getGear() {
		return gear;
	}

	public void setGear(String gear) {
		this.gear = gear;
	}

	public String getNavigation() {
		return navigation;
	}

	public void setNavigation(String navigation) {
		this.navigation = navigation;
	}

	public String getRadar() {
		return radar;
	}

	public void setRadar(String radar) {
		this.radar = radar;
	}

	public String getHeatingseat() {
		return heatingseat;
	}

	public void setHeatingseat(String heatingseat) {
		this.heatingseat = heatingseat;
	}

	public String getCruise() {
		return cruise;
	}

	public void setCruise(String cruise) {
		this.cruise = cruise;
	}

	public String getVideosystem() {
		return videosystem;
	}

	public void setVideosystem(String videosystem) {
		this.videosystem = videosystem;
	}

	public String getAirconditioning() {
		return airconditioning;
	}

	public void setAirconditioning(String airconditioning) {
		this.airconditioning = airconditioning;
	}

	public String getElectricseat() {
		return electricseat;
	}

	public void setElectricseat(String electricseat) {
		this.electricseat = electricseat;
	}

	public String getLeatherseat() {
		return leatherseat;
	}

	public void setLeatherseat(String leatherseat) {
		this.leatherseat = leatherseat;
	}

	public String getScuttle() {
		return scuttle;
	}

	public void setScuttle(String scuttle) {
		this.scuttle = scuttle;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	
	
}
