/*
 * CountDownTimer for a code-request button: each tick disables the TextView and shows the whole
 * seconds left, and onFinish enables it again and restores the text it had when the timer was
 * built.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Describe: 验证码倒计时（计时中按钮不可点，显示剩余秒数；结束恢复原文字）
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;
    private CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Captured before any tick overwrites it, so onFinish can put the original label back.
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division floors, e.g. 59999 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(text);
    }
}
