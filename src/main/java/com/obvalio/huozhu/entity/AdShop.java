/*
 * Holds one exchange-activity offer as shown to the user: the activity's texts and banner image,
 * the product with its picture and stock, and what taking part costs in beans or points. Every
 * field is a String moved in and out by plain accessors with no checks or conversion. Numbers such
 * as stock and cost therefore stay text, and any parsing falls to the caller. A field that was
 * never set reads back as null.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

public class AdShop implements Serializable{
	private String attention;  //活动说明
	private String bannerName; //活动名
	private String description; //商品描述
	private String flowInfo;  //活动攻略
	private String id; // 活动 ID
	private String name; //商品名
	private String pic; //商品图片
	private String productId; //商品ID
	private String stock; //商品库存
	/**
	 * Nothing here checks the code, so a value other than the two listed is stored and returned
	 * unchanged.
	 */
	private String type; //"0"金豆兑换 "1"积分兑换
	private String url; //活动banner图
	/**
	 * Kept as text, so a caller comparing it with a balance must parse it first.
	 */
	private String useBeans; //参加活动需要消耗的金豆数
	private String usePoint; //参加活动需要消耗的积分数
	public String getAttention() {
		return attention;
	}
	public String getBannerName() {
		return bannerName;
	}
	public String getDescription() {
		return description;
	}
	public String getFlowInfo() {
		return flowInfo;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getProductId() {
		return productId;
	}
	public String getStock() {
		return stock;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getUseBeans() {
		return useBeans;
	}
	public String getUsePoint() {
		return usePoint;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFlowInfo(String flowInfo) {
		this.flowInfo = flowInfo;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUseBeans(String useBeans) {
		this.useBeans = useBeans;
	}
	public void setUsePoint(String usePoint) {
		this.usePoint = usePoint;
	}
}
