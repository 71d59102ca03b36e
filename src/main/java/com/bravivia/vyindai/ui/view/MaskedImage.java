/*
 * Draws an ImageView's picture through an alpha mask that a subclass supplies from createMask.
 * onDraw paints the image into an offscreen layer, then draws the mask over it with DST_IN, which
 * keeps each image pixel scaled by the mask's alpha at that point, and finally merges the layer
 * back onto the canvas.
 */
package com.bravivia.vyindai.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The instance of {@link Xfermode} will apply on {@link Paint}.  That control
 * ultimate transparency result.
 */

public abstract class MaskedImage extends ImageView {

    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Bitmap maskBitmap;
    private Paint maskPaint;

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context) {
        super(context);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
	    // With no drawable, nothing is drawn at all, not even the mask.
	    if (getDrawable() == null)
            return;
        try{
	        if (maskPaint == null) {
	            maskPaint = new Paint();
	            maskPaint.setFilterBitmap(false);
	            maskPaint.setXfermode(maskXfermode);
	        }
	
	        // The layer confines DST_IN to the image just drawn; without it, the mask would also
	        // cut away whatever the parents drew underneath this view.
	        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
	        super.onDraw(canvas);
	
	        // Built on first draw, when the size is known, and then reused until it is recycled or
	        // the view's size changes.
	        if (maskBitmap == null || maskBitmap.isRecycled()
	                || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight())
	            maskBitmap = createMask();
	
	        // The mask is drawn at the origin at the view's own size, so each mask pixel lines up
	        // with one image pixel.
	        canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
	
	        canvas.restoreToCount(count);
        }catch (Exception e) {
        	System.out.println("MaskedImage onDraw: " + e.toString());
		}
    }

    /**
     * Called from onDraw, where the width and height are already known; the result should match
     * the view's size, because a bitmap of any other size is rebuilt on every draw.
     */
    public abstract Bitmap createMask();
}
