/*
 * Shows and dismisses one shared loading dialog, and sets a slide-up layout animation on a
 * ViewGroup. showLoading inflates dialog_loading, starts loading_animation on its image and sets
 * the message. It then dismisses any dialog still held in the static loadingDialog before creating
 * and showing a new one. showLoading and dismissLoading share that static field.
 */
package com.bravivia.vyindai.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.wysd_library.R;

/**
 * 通用界面动画效果
 */
public class AnimationUtil {

	/**
	 * Holds the last dialog and, through it, its Context; dismissLoading does not clear it, so
	 * later calls dismiss the same dialog again.
	 */
	public static Dialog loadingDialog;

	/**
	 * 显示数据加载进度条
	 *
	 * @param context
	 * @param msg
	 * @param cancelable
	 */
	public static void showLoading(Context context, String msg, boolean cancelable) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);

		ImageView loadingImage = (ImageView) v.findViewById(R.id.iv_dialogloading_img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tv_dialogloading_msg);

		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		loadingImage.startAnimation(animation);

		// A null msg keeps the text set in the layout.
		if (msg != null) {
			tipTextView.setText(msg);
		}

		dismissLoading();// 先关闭上一个，免得它再也关不掉
		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// With cancelable false the back key does not close the dialog, and only dismissLoading
		// does.
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.show();
	}

	public static void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The view must be a ViewGroup, or the cast below throws ClassCastException.
	 */
	public static void applyLayoutAnimation(View view) {
		AnimationSet set = new AnimationSet(false);

		Animation animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f); 
			
	        animation.setDuration(300);// 设置动画持续时间  
	    set.addAnimation(animation);
	       
		// A delay of 1f starts each child one full duration (300 ms) after the previous one, so
		// the third child starts at 600 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 1f);
		((ViewGroup) view).setLayoutAnimation(controller);

	}

}
