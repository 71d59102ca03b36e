/*
 * Attaches a 300 ms vertical slide to a view. slideIn moves it up from 500 pixels below its place,
 * and slideOut moves it down 500 pixels from its place.
 */
package com.bravivia.vyindai.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

	/**
	 * 自下而上滑入的动画效果
	 */
	public static void slideIn(View view){
		AnimationSet set = new AnimationSet(false);
		
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f); 
		
        animation.setDuration(300);// 设置动画持续时间  
        set.addAnimation(animation);
       
        // setAnimation only attaches the set; it plays once the view is next drawn, unlike
        // startAnimation.
        view.setAnimation(set);
	}
	/**
	 * 向下滑出的动画效果
	 */
	public static void slideOut(View view){
		AnimationSet set = new AnimationSet(false);
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 500.0f); 
		
        animation.setDuration(300);// 设置动画持续时间  
        set.addAnimation(animation);
        // fillAfter is not set, so the view is drawn back at its place when the slide ends.
        view.setAnimation(set);
	}
}
