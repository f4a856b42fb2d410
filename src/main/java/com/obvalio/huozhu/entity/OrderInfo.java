/*
 * Carries the full detail of one waybill: route and addresses, sender, receiver, owner and driver
 * contacts, goods, truck, payment, rating, and the times of each step from opening to sign-off.
 * Most accessors pass Strings through unchanged. The getters for endTime, getTime, giveupTime,
 * signTime, submitTime, time and timeNeed each cut their value to the first 19 characters and save
 * it back. Those seven getters call length() on the field, so each needs a non-null value before
 * it is read; the other fields may be null. The class implements Serializable.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

/**
 * 运单信息
 */
public class OrderInfo implements Serializable{
	private String auxiliary; //辅助工具
	private String cargoKind; //货类
	private String cellPhone;  //注册电话
	private String cellPhoneD; // 指定车手机号
	private String cellPhoneO; //货主手机号
	private String content; // 评价内容
	private String driver; // 车主姓名
	/**
	 * Per its comment, the meaning varies with an arrCom value that is not a field of this class,
	 * so nothing here can tell which meaning a given value has.
	 */
	private String endTime; //运输状态 arrCom=="8" --(车主申请到达时间)
	private String getTime; // 提货时间
	private String giveupTime; // 车主放弃装货的时间
	/**
	 * Three codes are listed, including "-1" while still computing; none of them is checked here.
	 */
	private String isClearing;// 有上下客单时显示 0:无轨迹 1:有轨迹 -1计算中
	private String length; //长
	private String name; // 车主姓名
	private String num; // 件数
	private String paySide; // 支付方
	private String payType; // 付款类型
	private String payable; // 支付状态
	private String price;  // ="0" && payable="0" --货主未评价 price="-1" --(非装货状态)
	/**
	 * The either-or rule with the sign URL is not kept here: the URL has no field in this class,
	 * and qsd may be null or empty.
	 */
	private String qsd; // 签收单编号  签收单编号、签收单(sign_url)二者存其一，若前者为空，显示后者
	private String rcvCity; // 收货市
	private String rcvCounty; // 收货县
	private String rcvPerson; // 收货人
	private String rcvPhone; // 收货人手机号
	private String rcvPlace; // 收货详细地址
	private String rcvProvince; // 收货省
	private String signTime; // 货物签收的时间
	private String sndCity; // 发货市
	private String sndCounty;// 发货县
	private String sndPerson; // 发货人
	private String sndPlace; // 发货详细地址
	private String sndProvince; // 发货省
	private String state; // 运单状态
	private String submitTime; // 货主确认运力的时间 arrCom=="1" --(货主审核放开价格的时间)
	private String time; // 开单时间
	private String timeNeed; // 交货时间
	private String truckNeed; // 车辆要求
	private String truckNo; // 车牌号
	private String trueWeight; // 重量
	private String useTime; // 用车时间
	private String waybillId; // 运单编号
	private String width; // 宽
	/**
	 * A single lower-case letter comes before an upper-case one, so the accessors are getaLvl and
	 * setaLvl. Under the JavaBeans naming rule that keeps the property name aLvl, whereas getALvl
	 * would yield ALvl.
	 */
	private String aLvl;  // 评分
	private String bLvl;  //货主评分
	public String getAuxiliary() {
		return auxiliary;
	}
	public String getCargoKind() {
		return cargoKind;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public String getCellPhoneD() {
		return cellPhoneD;
	}
	public String getCellPhoneO() {
		return cellPhoneO;
	}
	public String getContent() {
		return content;
	}
	public String getDriver() {
		return driver;
	}
	/**
	 * Trims endTime to at most 19 characters and keeps the trimmed value. A 21-character value
	 * becomes characters 0 to 18, and shorter values are returned whole. A null value throws
	 * NullPointerException at length().
	 */
	public String getEndTime() {
		if(endTime.length()>=19){
			endTime = endTime.substring(0, 19);
		}
		
	
		return endTime;
	}
	/**
	 * The field is named getTime, so its getter reads getGetTime; it trims the pickup time the
	 * same way getEndTime does.
	 */
	public String getGetTime() {
		if(getTime.length()>=19){
			getTime = getTime.substring(0, 19);
		}
		return getTime;
	}
	/**
	 * Same trim-and-store as getEndTime, applied to the give-up time; it fails with
	 * NullPointerException if the field is unset.
	 */
	public String getGiveupTime() {
		if(giveupTime.length()>=19){
			giveupTime = giveupTime.substring(0, 19);
		}
		return giveupTime;
	}
	public String getIsClearing() {
		return isClearing;
	}
	public String getLength() {
		return length;
	}
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public String getPaySide() {
		return paySide;
	}
	public String getPayType() {
		return payType;
	}
	public String getPayable() {
		return payable;
	}
	public String getPrice() {
		return price;
	}
	public String getQsd() {
		return qsd;
	}
	public String getRcvCity() {
		return rcvCity;
	}
	public String getRcvCounty() {
		return rcvCounty;
	}
	public String getRcvPerson() {
		return rcvPerson;
	}
	public String getRcvPhone() {
		return rcvPhone;
	}
	public String getRcvPlace() {
		return rcvPlace;
	}
	public String getRcvProvince() {
		return rcvProvince;
	}
	/**
	 * Same 19-character trim, saved back into signTime.
	 */
	public String getSignTime() {
		if(signTime.length()>=19){
			signTime = signTime.substring(0, 19);
		}
		return signTime;
	}
	public String getSndCity() {
		return sndCity;
	}
	public String getSndCounty() {
		return sndCounty;
	}
	public String getSndPerson() {
		return sndPerson;
	}
	public String getSndPlace() {
		return sndPlace;
	}
	public String getSndProvince() {
		return sndProvince;
	}
	public String getState() {
		return state;
	}
	/**
	 * Same trim; like endTime, its meaning shifts with arrCom per the field comment.
	 */
	public String getSubmitTime() {
		if(submitTime.length()>=19){
			submitTime = submitTime.substring(0, 19);
		}
		return submitTime;
	}
	/**
	 * Trims the open time; repeated calls return the same value because the field is already cut.
	 */
	public String getTime() {
		if(time.length()>=19){
			time = time.substring(0, 19);
		}
		return time;
	}
	/**
	 * Trims the delivery time the same way; useTime, by contrast, is returned untouched.
	 */
	public String getTimeNeed() {
		if(timeNeed.length()>=19){
			timeNeed = timeNeed.substring(0, 19);
		}
		return timeNeed;
	}
	public String getTruckNeed() {
		return truckNeed;
	}
	public String getTruckNo() {
		return truckNo;
	}
	public String getTrueWeight() {
		return trueWeight;
	}
	public String getUseTime() {
		return useTime;
	}
	public String getWaybillId() {
		return waybillId;
	}
	public String getWidth() {
		return width;
	}
	public String getaLvl() {
		return aLvl;
	}
	public String getbLvl() {
		return bLvl;
	}
	public void setAuxiliary(String auxiliary) {
		this.auxiliary = auxiliary;
	}
	public void setCargoKind(String cargoKind) {
		this.cargoKind = cargoKind;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public void setCellPhoneD(String cellPhoneD) {
		this.cellPhoneD = cellPhoneD;
	}
	public void setCellPhoneO(String cellPhoneO) {
		this.cellPhoneO = cellPhoneO;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
	/**
	 * Stores the full value; trimming happens only when getEndTime is first called.
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}
	public void setGiveupTime(String giveupTime) {
		this.giveupTime = giveupTime;
	}
	public void setIsClearing(String isClearing) {
		this.isClearing = isClearing;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPaySide(String paySide) {
		this.paySide = paySide;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setPayable(String payable) {
		this.payable = payable;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQsd(String qsd) {
		this.qsd = qsd;
	}
	public void setRcvCity(String rcvCity) {
		this.rcvCity = rcvCity;
	}
	public void setRcvCounty(String rcvCounty) {
		this.rcvCounty = rcvCounty;
	}
	public void setRcvPerson(String rcvPerson) {
		this.rcvPerson = rcvPerson;
	}
	public void setRcvPhone(String rcvPhone) {
		this.rcvPhone = rcvPhone;
	}
	public void setRcvPlace(String rcvPlace) {
		this.rcvPlace = rcvPlace;
	}
	public void setRcvProvince(String rcvProvince) {
		this.rcvProvince = rcvProvince;
	}
	/**
	 * Kept whole until getSignTime trims it.
	 */
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	public void setSndCity(String sndCity) {
		this.sndCity = sndCity;
	}
	public void setSndCounty(String sndCounty) {
		this.sndCounty = sndCounty;
	}
	public void setSndPerson(String sndPerson) {
		this.sndPerson = sndPerson;
	}
	public void setSndPlace(String sndPlace) {
		this.sndPlace = sndPlace;
	}
	public void setSndProvince(String sndProvince) {
		this.sndProvince = sndProvince;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeNeed(String timeNeed) {
		this.timeNeed = timeNeed;
	}
	public void setTruckNeed(String truckNeed) {
		this.truckNeed = truckNeed;
	}
	public void setTruckNo(String truckNo) {
		this.truckNo = truckNo;
	}
	public void setTrueWeight(String trueWeight) {
		this.trueWeight = trueWeight;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public void setWaybillId(String waybillId) {
		this.waybillId = waybillId;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setaLvl(String aLvl) {
		this.aLvl = aLvl;
	}
	public void setbLvl(String bLvl) {
		this.bLvl = bLvl;
	}
}
