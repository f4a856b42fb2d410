/*
 * Describes one cargo listing: goods kind, count, size and weight, sender and receiver places and
 * contacts, reference and expected price, truck needs, timing and flags. All values are Strings
 * kept through getters and setters. Only getTime and getTimeNeed do more: they cut their value to
 * its first 19 characters and save the cut value back into the field. Both call length() on the
 * field, so each needs a non-null value before it is read.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

/**
 * 货源信息
 */
public class Goods implements Serializable{
    private String cargoId;  //货源Id
    private String cargoKind; //货类
    private String cargoNo; //货源编号
    private String cellPhone; //注册电话
    private String expireDate; //有效期
    /**
     * Only "1" is given a meaning; any other value, null included, is stored as is.
     */
    private String fastFlag; //标记，是否加急（1为加急）
    /**
     * A text flag, not a boolean: compare it with "true" by equals, since the class never converts
     * it.
     */
    private String flag; //"true" --符合条件，查询结果 "false"-- 不符合条件，查询结果不显示
    private String length; //长
    private String num; //件数
    private String rcvCity; //收货市
    private String rcvCounty; //收货县
    private String rcvPerson; //收货人
    private String rcvPhone; //收货人电话
    private String rcvPlace; //收货详细地址
    private String rcvProvince; //收货省
    private String referPrice; //参考费用
    private String sndCity; //发货市
    private String sndCounty; //发货县
    private String sndPerson;// 发货人
    private String sndPlace; //发货详细地址
    private String sndProvince; //发货省
    /**
     * The operation codes are not checked here; any string is kept.
     */
    private String state; //操作类型标识 1添加 2修改 3删除
    private String time;   //发布时间
    private String timeNeed; // 交货时间
    private String truckNeed; // 车辆要求
    private String useTime;   // 用车时间
    private String wantCost;  //期望运价
    private String waybillIds; //货源运单编号
    private String weight;   // 重量
    private String width;    //宽
	public String getCargoId() {
		return cargoId;
	}
	public String getCargoKind() {
		return cargoKind;
	}
	public String getCargoNo() {
		return cargoNo;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public String getFastFlag() {
		return fastFlag;
	}
	public String getFlag() {
		return flag;
	}
	public String getLength() {
		return length;
	}
	public String getNum() {
		return num;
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
	public String getReferPrice() {
		return referPrice;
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
	 * Returns at most the first 19 characters of the publish time and stores that shorter value,
	 * so the trim happens once and later calls see the stored result. For a 21-character value,
	 * characters 0 to 18 are kept; a value of 19 or fewer characters is returned whole. A null
	 * time throws NullPointerException at length().
	 */
	public String getTime() {
		if(time.length()>=19){
			// Overwriting the field makes a second call a no-op, but the full value set earlier is
			// lost for all later reads.
			time = time.substring(0, 19);
		}
		return time;
	}
	/**
	 * Same trim as getTime: the field is cut to 19 characters in place, and a null value fails
	 * with NullPointerException.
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
	/**
	 * Not trimmed, unlike time and timeNeed; returned exactly as set.
	 */
	public String getUseTime() {
		return useTime;
	}
	public String getWantCost() {
		return wantCost;
	}
	public String getWaybillIds() {
		return waybillIds;
	}
	public String getWeight() {
		return weight;
	}
	public String getWidth() {
		return width;
	}
	public void setCargoId(String cargoId) {
		this.cargoId = cargoId;
	}
	public void setCargoKind(String cargoKind) {
		this.cargoKind = cargoKind;
	}
	public void setCargoNo(String cargoNo) {
		this.cargoNo = cargoNo;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public void setFastFlag(String fastFlag) {
		this.fastFlag = fastFlag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public void setNum(String num) {
		this.num = num;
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
	public void setReferPrice(String referPrice) {
		this.referPrice = referPrice;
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
	/**
	 * Stores the full value; trimming happens only on the first read through getTime.
	 */
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeNeed(String timeNeed) {
		this.timeNeed = timeNeed;
	}
	public void setTruckNeed(String truckNeed) {
		this.truckNeed = truckNeed;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public void setWantCost(String wantCost) {
		this.wantCost = wantCost;
	}
	public void setWaybillIds(String waybillIds) {
		this.waybillIds = waybillIds;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public void setWidth(String width) {
		this.width = width;
	}
}
