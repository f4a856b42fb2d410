/*
 * Gson type token for List<Point>, used by AccountPointsListener. The listener reference is only
 * stored.
 */
package com.obvalio.huozhu.activity;

import com.obvalio.huozhu.entity.Point;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PointListTypeToken extends
		TypeToken<List<Point>> {
	
	final AccountPointsListener listener;

	PointListTypeToken(AccountPointsListener listener) {
		this.listener = listener;
	}
}
