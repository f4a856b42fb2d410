/*
 * Data holder for one saved address: an id plus province, city, county and a free-text place, all
 * stored as strings. Gson matches the field names to JSON keys, so renaming a field means it is no
 * longer filled.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

/**
 * 常用地址, 由 Gson 从地址列表 (addressList) 中读出; 作为 Intent extra "address" 传递。
 */
public class Address implements Serializable {
	private String addressId;
	private String province;
	private String city;
	private String county;
	private String place;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
}
