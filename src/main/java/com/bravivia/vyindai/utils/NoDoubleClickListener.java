/*
 * Passes a click to onViewClick only when more than 1000 ms have gone by since the last click it
 * passed; subclasses implement onViewClick.
 */
package com.bravivia.vyindai.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 处理连续多次点击,间隔1000毫秒
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
	/**
	 * Kept per instance; starting at 0 lets the first click through.
	 */
	private long lastClickTime = 0;
	private static final int minClickInterval = 1000;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Dropped clicks do not reset the timer: after a passed click, one at +600 ms or +1000 ms
		// is dropped and one at +1100 ms passes.
		if ((currentTime - lastClickTime) > minClickInterval) {
			lastClickTime = currentTime;
			onViewClick(v);
		}
	}

	protected abstract void onViewClick(View v);
}
