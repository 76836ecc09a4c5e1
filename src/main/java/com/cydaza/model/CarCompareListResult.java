/*
 * Holds one car's entry in a comparison result: its brand, description, picture and three price
 * strings, plus seven spec sections. Each section has its own type parameter, so the code that
 * builds the result binds each section to a concrete class. The whole object is Serializable only
 * if the bound section types are.
 */
package com.cydaza.model;

import java.io.Serializable;

public class CarCompareListResult<T, S, O, P, Q, N, M> implements Serializable {
	private String brand;
	private String desc;
	private String pic;
	private String price;
	/**
	 * Its setter parameter is named sHPrice and assigns the field without using this.
	 */
	private String SHPrice;
	private String nationPrice;
	/**
	 * Spec sections, each typed separately: base parameters, body, engine, gear, steering, brakes
	 * and standard equipment, in the same order as the type parameters T through M.
	 */
	private T baseParam;
	private S carBody;
	private O engineInfo;
	private P gear;
	private Q wheelSteering;
	private N wheelBrake;
	private M standard;
	
	

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSHPrice() {
		return SHPrice;
	}

	public void setSHPrice(String sHPrice) {
		SHPrice = sHPrice;
	}

	public String getNationPrice() {
		return nationPrice;
	}

	public void setNationPrice(String nationPrice) {
		this.nationPrice = nationPrice;
	}

	public T getBaseParam() {
		return baseParam;
	}

	public void setBaseParam(T baseParam) {
		this.baseParam = baseParam;
	}

	public S getCarBody() {
		return carBody;
	}

	public void setCarBody(S carBody) {
		this.carBody = carBody;
	}

	public O getEngineInfo() {
		return engineInfo;
	}

	public void setEngineInfo(O engineInfo) {
		this.engineInfo = engineInfo;
	}

	public P getGear() {
		return gear;
	}

	public void setGear(P gear) {
		this.gear = gear;
	}

	public Q getWheelSteering() {
		return wheelSteering;
	}

	public void setWheelSteering(Q wheelSteering) {
		this.wheelSteering = wheelSteering;
	}

	public N getWheelBrake() {
		return wheelBrake;
	}

	public void setWheelBrake(N wheelBrake) {
		this.wheelBrake = wheelBrake;
	}

	public M getStandard() {
		return standard;
	}

	public void setStandard(M standard) {
		this.standard = standard;
	}
	
	
}
