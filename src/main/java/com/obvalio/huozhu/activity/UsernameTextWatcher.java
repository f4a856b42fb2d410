/*
 * Clears Login.passwordView on every change to the watched text, whether typed or set in code. The
 * before and after hooks do nothing.
 */
package com.obvalio.huozhu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 用户名改变时清空密码
 */
class UsernameTextWatcher implements TextWatcher {

	final Login login;

	UsernameTextWatcher(Login login) {
		this.login = login;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		login.passwordView.setText("");
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
