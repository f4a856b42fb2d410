package com.obvalio.huozhu;

import com.obvalio.huozhu.entity.AdShop;

public class UserSession {
	private static UserSession instance;
	//	用户 ID 
	private int userId;
	// 登陆令牌
	private String token;
	// 用户姓名
	private String userName;
	private String nationality;

	private String phone ;
	private String email ;
	private String company ;
	private String carNumber ;
	private String carType ;
	private String truckLength ;
	private String address ;
	private String city ;
	private String district ;
	private String street;
	private String remark;
	private String driverName;
	private String driverPhone;

	private AdShop adShop;

	// 登录状态
	private boolean loggedIn = false;
	
	public static UserSession getInstance(){
		if(instance == null){
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * 清空会话 (安全退出)
	 */
	public void userCreate() {
		instance = new UserSession();
	}
	
	
	

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAdShop(AdShop adShop) {
		this.adShop = adShop;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}


	public String getToken() {
		return token;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public AdShop getAdShop() {
		return adShop;
	}
	

	

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}



	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public int getUserId() {
		return userId;
	}



	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setTruckLength(String truckLength) {
		this.truckLength = truckLength;
	}

	public String getCarType() {
		return carType;
	}



	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getNationality() {
		return nationality;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setCity(String city) {
		this.city = city;
	}


	public String getCity() {
		return city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDriverPhone() {
		return driverPhone;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

}
