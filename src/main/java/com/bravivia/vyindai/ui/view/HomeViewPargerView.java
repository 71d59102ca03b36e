/*
 * A ViewPager subclass that only passes its constructor arguments to ViewPager and adds no
 * behaviour of its own.
 */
package com.bravivia.vyindai.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HomeViewPargerView extends ViewPager {
	public HomeViewPargerView(Context context) {
		super(context);
	}

	public HomeViewPargerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
