/*
 * Process-wide holder of the logged-in user's session data, reached through getInstance and filled
 * by setters. App, BaseActivity and CrashHandler read the user id from it. clear swaps in a fresh
 * instance, so later getInstance callers see defaults: userId 0, loggedIn false and null strings.
 */
package com.obvalio.huozhu;

import com.obvalio.huozhu.entity.AdShop;

public class UserSession {
	/**
	 * Created lazily by getInstance and replaced, not reset, by clear.
	 */
	private static UserSession instance;
	//	用户 ID 
	private int userId;
	// 是否开通资金账户: "1" 已开通, "0" 未开通
	private String fundFlag;
	// 资金账户余额
	private String fundAmount;
	// 发货人姓名
	private String senderName;

	// 服务端发来的 UUID, 放在密码前面一起加密
	private String uuid ;
	// 会话 Cookie, 请求的 Cookie 头
	private String cookie ;
	private String versionName ;
	private String accountName ;
	// 认证状态 (登录返回的 audit)
	private String audit ;
	private String truckLength ;
	private String senderPhone ;
	// 积分
	private String point ;
	private String district ;
	private String street;
	private String remark;
	private String companyName;
	private String channelId;

	private AdShop adShop;

	// 登录状态
	private boolean loggedIn = false;
	
	/**
	 * A reference held across a call to clear keeps the old session's values, because clear
	 * installs a new object rather than emptying this one.
	 */
	public static UserSession getInstance(){
		if(instance == null){
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * 清空会话 (安全退出)
	 */
	public void clear() {
		// Only the static reference changes; this object's own fields keep their values.
		instance = new UserSession();
	}
	
	
	

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAdShop(AdShop adShop) {
		this.adShop = adShop;
	}

	public void setFundFlag(String fundFlag) {
		this.fundFlag = fundFlag;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}


	public String getFundFlag() {
		return fundFlag;
	}

	public void setFundAmount(String fundAmount) {
		this.fundAmount = fundAmount;
	}

	public AdShop getAdShop() {
		return adShop;
	}
	

	

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getUuid() {
		return uuid;
	}



	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getCookie() {
		return cookie;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	/**
	 * Stays 0 before login and after clear; CrashHandler writes it into crash reports, and
	 * forceLogout passes it to UserDao.clearAutoLogin.
	 */
	public int getUserId() {
		return userId;
	}



	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setTruckLength(String truckLength) {
		this.truckLength = truckLength;
	}

	public String getAudit() {
		return audit;
	}



	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public void setPoint(String point) {
		this.point = point;
	}


	public String getPoint() {
		return point;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getChannelId() {
		return channelId;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

}
