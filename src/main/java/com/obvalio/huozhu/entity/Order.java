/*
 * Summarises one past waybill for a list: its route by province, city and county, goods kind, size
 * and weight, truck plate, price, payment state and overall state. Fields are Strings with plain
 * accessors, apart from getTime, which cuts the open time to its first 19 characters and stores
 * the cut value. Grouped by date, lists of these make up a ReviewOrder.
 */
package com.obvalio.huozhu.entity;

/**
 * 历史订单
 */
public class Order {
	private String auxiliary; //辅助工具
	private String cargoKind; //货类
	private String length; //长
	private String num;// 件数
	private String payable; // 支付状态
	/**
	 * The codes here depend on payable as well: price "0" together with payable "0" means not yet
	 * rated, while "-1" stands on its own. Nothing in the class checks either value.
	 */
	private String price;// ="0" && payable="0" --货主未评价 price="-1" --(非装货状态) 单价 
	private String rcvCity; // 收货市
	private String rcvCounty; // 收货县
	private String rcvProvince;// 收货省
	private String sndCity; // 发货市
	private String sndCounty; // 发货县
	private String sndProvince; // 发货省
	private String state; // 运单总状态
	private String time; // 开单时间
	private String truckNo; // 车牌号
	private String trueWeight; // 重量
	private String waybillId; // 运单编号
	private String width; // 宽
	
	public String getAuxiliary() {
		return auxiliary;
	}
	public String getCargoKind() {
		return cargoKind;
	}
	public String getLength() {
		return length;
	}
	public String getNum() {
		return num;
	}
	public String getPayable() {
		return payable;
		
	}
    
	public String getPrice() {
		return price;
	}
	public String getRcvCity() {
		return rcvCity;
	}
	public String getRcvCounty() {
		return rcvCounty;
	}
	public String getRcvProvince() {
		return rcvProvince;
	}
	public String getSndCity() {
		return sndCity;
	}
	public String getSndCounty() {
		return sndCounty;
	}
	public String getSndProvince() {
		return sndProvince;
	}
	public String getState() {
		return state;
	}
	
	/**
	 * Returns at most 19 characters and writes that back into time. For example, a 21-character
	 * value becomes its characters 0 to 18, while a value of 19 or fewer characters passes
	 * unchanged. A null time throws NullPointerException, so it must be set before reading.
	 */
	public String getTime() {
		if(time.length()>=19){
			time = time.substring(0, 19);
		}
		return time;
	}
	public String getTruckNo() {
		return truckNo;
	}
	public String getTrueWeight() {
		return trueWeight;
	}
	public String getWaybillId() {
		return waybillId;
	}
	public String getWidth() {
		return width;
	}
	public void setAuxiliary(String auxiliary) {
		this.auxiliary = auxiliary;
	}
	public void setCargoKind(String cargoKind) {
		this.cargoKind = cargoKind;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPayable(String payable) {
		this.payable = payable;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRcvCity(String rcvCity) {
		this.rcvCity = rcvCity;
	}
	public void setRcvCounty(String rcvCounty) {
		this.rcvCounty = rcvCounty;
	}
	public void setRcvProvince(String rcvProvince) {
		this.rcvProvince = rcvProvince;
	}
	public void setSndCity(String sndCity) {
		this.sndCity = sndCity;
	}
	public void setSndCounty(String sndCounty) {
		this.sndCounty = sndCounty;
	}
	public void setSndProvince(String sndProvince) {
		this.sndProvince = sndProvince;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Stores the value whole; it is shortened only on the first getTime call.
	 */
	public void setTime(String time) {
		this.time = time;
	}
	public void setTruckNo(String truckNo) {
		this.truckNo = truckNo;
	}
	public void setTrueWeight(String trueWeight) {
		this.trueWeight = trueWeight;
	}
	public void setWaybillId(String waybillId) {
		this.waybillId = waybillId;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	
	
}
