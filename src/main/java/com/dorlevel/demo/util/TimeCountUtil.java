/*
 * Countdown for a resend-code button. While it runs, the TextView is disabled and shows the
 * remaining seconds in grey; when it finishes, the button is re-enabled with the blue style.
 * Callers call start() after constructing it.
 */
package com.dorlevel.demo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private TextView btn;

	public TimeCountUtil(Activity mActivity,long millisInFuture, long countDownInterval,TextView txt_getCode) {
		super(millisInFuture, countDownInterval);
		this.mActivity = mActivity;
		btn = txt_getCode;
	}

	@SuppressLint("NewApi") 
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division truncates, so 59500 ms left shows 59 seconds.
		btn.setText("重新发送(" + millisUntilFinished / 1000	+"秒)");
		btn.setTextColor(Color.GRAY);
	
		btn.setBackgroundResource(R.drawable.register_code_shape);
	}

	@SuppressLint("NewApi") 
	@Override
	public void onFinish() {
		// Clickable is restored here because every tick turned it off.
		btn.setText("重新获取");
		btn.setClickable(true);
		/**
		 * 颜色变换
		 */
		btn.setBackgroundResource(R.drawable.btn_style_alert_dialog_special_blue);
		btn.setTextColor(Color.WHITE);
	}
}
