/*
 * Holds one product the user has already exchanged: the order's code and id, the phone it is tied
 * to, when it was exchanged, what it cost in beans or points, and its order and use state. It is a
 * plain holder of String fields with matching getters and setters and no logic. Unlike most of the
 * other entities here, it does not implement Serializable.
 */
package com.obvalio.huozhu.entity;

/**
 * 已兑换商品
 */
public class ExchangeInfo {
	private String attention; //活动说明
	private String cellPhone; // 手机号码
	/**
	 * Returned exactly as set; unlike the time getters of Goods and Order, this value is never
	 * trimmed to 19 characters.
	 */
	private String exchangeTime; // 兑换时间
	private String name; // 商品名称
	private String orderCode; // 订单号码
	private String orderId;// 订单Id
	/**
	 * Only "0" is described; the class accepts any string, so other states pass through unchecked.
	 */
	private String orderState;  //0 未领取
	private String pic;  // 商品图片
	private String productId; // 商品ID
	private String useBeans; // 参加活动需要消耗的金豆数
	private String usePoint; // 参加活动需要消耗的积分数
	private String useState;// (USE_STATE_UNUSED,USE_STATE_USED)未使用,已使用

	public String getAttention() {
		return attention;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public String getName() {
		return name;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getPic() {
		return pic;
	}

	public String getProductId() {
		return productId;
	}

	public String getUseBeans() {
		return useBeans;
	}

	public String getUsePoint() {
		return usePoint;
	}

	public String getUseState() {
		return useState;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setUseBeans(String useBeans) {
		this.useBeans = useBeans;
	}

	public void setUsePoint(String usePoint) {
		this.usePoint = usePoint;
	}

	public void setUseState(String useState) {
		this.useState = useState;
	}

}
