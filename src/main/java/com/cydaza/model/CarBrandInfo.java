/*
 * Describes a selected car (icon, brand, family, makecode, vehicle, descriptions, year, key) plus
 * a click flag. It can be filled from a BrandBody or a FamilyBody and copied into a
 * SelCarBrandInfo selection. Its static helpers turn an instance into a Base64 string using Java
 * object serialization and read it back, and both return null when this fails.
 */
package com.cydaza.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

public class CarBrandInfo implements Serializable{
	String icon;
	String brand;    //	宝马
	String family;   //	3系
	String makecode;  //	MZJ22
	String vehicle;
	String desc;
	String makeDesc;
	int makeYear;
	String vehicleKey;
	
	/**
	 * UI selection flag; it is serialized along with the car data.
	 */
	boolean isOnclick;
	
	
	public boolean isOnclick() {
		return isOnclick;
	}
	public void setOnclick(boolean isOnclick) {
		this.isOnclick = isOnclick;
	}
	/**
	 * Compares icon, brand and family only, calling equals on this object's own fields, so those
	 * three must be non-null on the receiver.
	 */
	public boolean isEquals(CarBrandInfo info){		
		return icon.equals(info.getIcon())&&
		brand.equals(info.getBrand())&&
		family.equals(info.getFamily());
	}
	/**
	 * The brand-level fill sets only icon and brand and leaves every other field unchanged.
	 */
	public void setInfo(BrandBody body){
		icon = body.getImg();
		brand = body.getBrand();
	}
	/**
	 * A null body is ignored; otherwise the seven family-level fields are overwritten, while
	 * makeYear, vehicleKey and the click flag are kept.
	 */
	public void setInfo(FamilyBody body){
		if(body!=null){
			icon = body.getImg();
			brand = body.getBrand();
			family = body.getFamily();
			makecode = body.getMakeCode();
			vehicle = body.getVehicle();
			desc = body.getDesc();
			makeDesc = body.getMakeDesc();
		}
	}
	/**
	 * Copies into the selection with a field mapping: makecode goes to the brand id, vehicle to
	 * the kind, and family to the kind id.
	 */
	public void set(SelCarBrandInfo selbrandinfo){
		selbrandinfo.setSelBrand(brand);
		selbrandinfo.setSelBrandId(makecode);
		selbrandinfo.setSelKind(vehicle);
		selbrandinfo.setSelKindId(family);
		selbrandinfo.setSelBrandIcon(icon);
	}
	public int getMakeYear() {
		return makeYear;
	}

	public void setMakeYear(int makeYear) {
		this.makeYear = makeYear;
	}
	

	public String getVehicleKey() {
		return vehicleKey;
	}
	public void setVehicleKey(String vehicleKey) {
		this.vehicleKey = vehicleKey;
	}
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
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
	public String getVehicle() {
		return vehicle;
	}
	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getMakeDesc() {
		return makeDesc;
	}
	public void setMakeDesc(String makeDesc) {
		this.makeDesc = makeDesc;
	}


	/**
	 * Serializes the whole object graph with ObjectOutputStream and Base64-encodes the bytes; an
	 * IOException is printed and the method returns null.
	 */
	public static final String ToBase64String(CarBrandInfo carinfo)
    {
        try
        {
        	ByteArrayOutputStream  baos=  new ByteArrayOutputStream();
        	ObjectOutputStream   oos = new ObjectOutputStream(baos);
        	oos.writeObject(carinfo);
            
            return new String(Base64.encodeBase64(baos.toByteArray()));
        }
        catch (IOException  e)
        {
        	e.printStackTrace();
        }
        return null;
    }
	/**
	 * Decodes Base64 and deserializes. Optional-data, missing-class and I/O errors are printed and
	 * give null, and a null argument fails at getBytes.
	 */
	public static final CarBrandInfo InitByBase64String(String base64)
    {
        try
        {
        	byte[] base64Bytes = Base64.decodeBase64(base64.getBytes());
        	ByteArrayInputStream   bais = new ByteArrayInputStream(base64Bytes);
        	ObjectInputStream ois = new ObjectInputStream(bais);
        	// The cast fails with ClassCastException if the stream holds some other serialized
        	// type.
        	return (CarBrandInfo) ois.readObject();
        }catch (OptionalDataException e) {
        	e.printStackTrace();
		}catch (ClassNotFoundException e1) {
        	e1.printStackTrace();
		} catch (IOException e) {
        	e.printStackTrace();
		} 
        return null;
    }	
}
