/*
 * Copies the fields of a login response into the shared UserSession singleton, using optString
 * defaults for every field except userId, and marks the session as logged in after all fields are
 * written.
 */
package com.obvalio.huozhu.parser;

import com.obvalio.huozhu.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把登录接口 (/Freight/App/login) 的返回写进 UserSession。
 */
public class UserInfoParser {

	public static void parse(JSONObject json) throws JSONException {
		UserSession session = UserSession.getInstance();
		// getInt throws JSONException when userId is missing or not numeric, and it runs first, so
		// such a response leaves the session untouched.
		session.setUserId(json.getInt("userId"));
		// 账号用户名
		session.setAccountName(json.optString("userName", ""));
		// 所属公司
		session.setCompanyName(json.optString("company", ""));
		// 认证状态: "0" 未认证, "1" 待审核, "2" 审核通过
		session.setAudit(json.optString("audit", "0"));
		// 是否开通资金账户: "1" 已开通, "0" 未开通
		session.setFundFlag(json.optString("fundFlag", "0"));
		// 积分
		session.setPoint(json.optString("point", "0"));
		// 发货人姓名和电话
		session.setSenderName(json.optString("name", ""));
		session.setSenderPhone(json.optString("cellPhone", ""));
		session.setLoggedIn(true);
	}
}
