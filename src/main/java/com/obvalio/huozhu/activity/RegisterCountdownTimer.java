package com.obvalio.huozhu.activity;

import android.os.CountDownTimer;

class RegisterCountdownTimer extends CountDownTimer {
    final Register register;

    public RegisterCountdownTimer(Register register, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.register = register;
    }

    @Override
    public void onFinish() {
        this.register.getCodeButton.setText("重新获取");
        this.register.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.register.getCodeButton.setClickable(false);
        this.register.getCodeButton.setText(millisUntilFinished / 1000L + "秒");
    }
}
