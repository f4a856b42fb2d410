/*
 * Which pull directions the container accepts: BOTH permits both and DISABLED neither.
 */
package com.obvalio.huozhu.pulltorefresh;

/**
 * 允许的拉动方向
 */
public enum Mode {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean permitsPullFromStart() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean permitsPullFromEnd() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
