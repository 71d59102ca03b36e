/*
 * Counts down on a TextView. Each tick disables the view, applies the tick colour and shows the
 * remaining seconds; onFinish restores the label from a string resource, applies the finish colour
 * and re-enables the view. The seconds shown come from remainingMillis, which drops by 1000 per
 * tick, not from millisUntilFinished. Three constructors run for totalDuration with one-second
 * ticks, and the first takes its own length and interval.
 */
package com.bravivia.vyindai.ui.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.bravivia.wysd_library.R;

/**
 * 去改变获取验证码样式   
 */

public class MyCountTimer extends CountDownTimer{
	private int finishTextColor;
	private int tickTextColor;
	private TextView textView;
	private int textResId;
	/**
	 * Seconds shown on the label, lowered by a fixed 1000 on every tick.
	 */
	private int remainingMillis;
	/**
	 * Static, so every instance shares it; it sets the length for three of the constructors and is
	 * the value remainingMillis restarts from.
	 */
	private static int totalDuration = 60*1000;

	/**
	 * @param millisInFuture  总的时间
	 * @param countDownInterval 一次计时的时间间隔
	 * @param textView  需要变化的textView
	 * @param textResId 需要变化的字符串
	 */
	public MyCountTimer(long millisInFuture, long countDownInterval, TextView textView, int textResId) {
		super(millisInFuture, countDownInterval);
		this.finishTextColor = Color.parseColor("#0d88de");
		this.tickTextColor = Color.parseColor("#0d88de");
		remainingMillis = totalDuration;
		this.textView = textView;
		this.textResId = textResId;
	}
	
	public MyCountTimer(TextView textView) {
		super(totalDuration, 1000);
		this.finishTextColor = Color.parseColor("#0d88de");
		this.tickTextColor = Color.parseColor("#0d88de");
		remainingMillis = totalDuration;
		this.textView = textView;
		textResId  = R.string.account_btn_code;
	}
	
	public MyCountTimer(TextView textView, int textResId) {
		super(totalDuration, 1000);
		this.finishTextColor = Color.parseColor("#0d88de");
		this.tickTextColor = Color.parseColor("#0d88de");
		remainingMillis = totalDuration;
		this.textView = textView;
		this.textResId = textResId;
	}

    public MyCountTimer(TextView textView,int finishTextColor, int tickTextColor) {
        // Delegates to the single-TextView constructor, so the finished label is
        // R.string.account_btn_code.
        this(textView);
        remainingMillis = totalDuration;
        this.finishTextColor = finishTextColor;
        this.tickTextColor = tickTextColor;
    }

	@Override
	public void onFinish() {
		// Any colour but 0 is applied. Opaque colours are negative as ints.
		if (finishTextColor != 0) {
			textView.setTextColor(finishTextColor);
		}
		textView.setText(textResId);
		textView.setEnabled(true);
		// A later start() counts down from the full duration again.
		remainingMillis = totalDuration;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (tickTextColor != 0) {
			textView.setTextColor(tickTextColor);
		}
		textView.setEnabled(false);
		if(remainingMillis > -1 ){
			// Trace with the defaults: 60000 becomes 59000 on the first tick, so the view reads
			// 59s.
			remainingMillis -= 1000;
			textView.setText((remainingMillis / 1000)+"s");
		}
	}
}
