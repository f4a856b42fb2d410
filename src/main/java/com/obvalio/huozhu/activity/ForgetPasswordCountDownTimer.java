/*
 * Drives the code button's countdown. Each tick disables the button and shows the whole seconds
 * left. On finish the button is re-enabled with a retry label.
 */
package com.obvalio.huozhu.activity;

import android.os.CountDownTimer;

/**
 * 忘记密码界面验证码倒计时
 */
class ForgetPasswordCountDownTimer extends CountDownTimer {

    final ForgetPassword activity;

    public ForgetPasswordCountDownTimer(ForgetPassword forgetPassword, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = forgetPassword;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText("重新获取");
        activity.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        // Integer division drops the fraction, so 59999 ms left shows as 59秒.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }
}
