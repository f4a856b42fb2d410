/*
 * Mutable record of a saved account as written to and read from the user table, where UserDao maps
 * each field to one column by name. auto_login is 1 for the account that signs in automatically
 * and 0 otherwise; UserDao.saveUser clears it on every other row when it saves a 1. There is no
 * audit field, so the audit column written by UserDao.saveAudit is never read back into a User.
 */
package com.obvalio.huozhu.entity;

/**
 * 保存在本机数据库中的登录账号 (cache.UserDao)。密码为明文, 用于自动登录。
 * userId 为 0 表示没有账号。
 */
public class User {
	/**
	 * 0 on a new User, which callers treat as no account.
	 */
	private int userId;
	private String userName;
	private String userPassword;
	private String userLevel;
	private String userType;
	private String linkMan;
	private String linkPhone;
	// 积分
	private String ingetral;
	private String company;
	/**
	 * Stored as INTEGER; only the value 1 makes saveUser clear the flag on other rows.
	 */
	private int auto_login;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getIngetral() {
		return ingetral;
	}

	public void setIngetral(String ingetral) {
		this.ingetral = ingetral;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getAuto_login() {
		return auto_login;
	}

	public void setAuto_login(int auto_login) {
		this.auto_login = auto_login;
	}
}
