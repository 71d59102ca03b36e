/*
 * Supplies MaskedImage with an oval mask that fills the view, so the image shows only inside the
 * ellipse inscribed in the view's bounds, which is a circle when width equals height.
 */
package com.bravivia.vyindai.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片
 */
public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Bitmap createMask() {
		int width = getWidth();
		int height = getHeight();
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(mask);  
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        // Under DST_IN only the mask's alpha matters, so black is simply an opaque colour; the
        // area outside the oval stays transparent and clears the image there, and anti-aliasing
        // gives the edge partial alpha.
        paint.setColor(Color.BLACK);
        canvas.drawOval(new RectF(0, 0, width, height), paint);  
		return mask;
	}

}
