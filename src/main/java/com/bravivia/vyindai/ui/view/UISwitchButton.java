/*
 * A CheckBox drawn from two background bitmaps and two thumb bitmaps, all scaled to one fixed
 * size, that keeps its own checked flag. A tap posts performClick, which animates the thumb toward
 * the opposite state. A drag moves the thumb within minX..maxX, and the release animates it toward
 * the side the thumb was last on. The animation steps thumbX every FRAME_DELAY ms through a
 * Handler; reaching either end stops it and calls setChecked 10 ms later, which snaps the thumb,
 * swaps the background and notifies the listener. onDraw only reads thumbX, currentBg,
 * currentThumb and alpha, which touch, animation and setChecked write.
 */
package com.bravivia.vyindai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bravivia.vyindai.ui.basetwo.VYApplication;
import com.bravivia.wysd_library.R;

@SuppressLint("ClickableViewAccessibility")
public class UISwitchButton extends CheckBox {

    private Paint paint;
    private Bitmap checkedBgBitmap;
    private Bitmap uncheckedBgBitmap;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    /**
     * Pressed or normal thumb; touch handling swaps it and onDraw draws it.
     */
    private Bitmap currentThumb;
    /**
     * Green or white background, chosen only by setChecked and initView.
     */
    private Bitmap currentBg;
    /**
     * Width of the scaled background; it is also the measured width of the view.
     */
    private float viewWidth;
    private float viewHeight;
    private float thumbWidth;
    private float minX; // 滑块的最小x坐标
    private float maxX; // 滑块的最大x坐标
    private RectF bounds;
    private final int maxAlpha = 255; // 背景的不透明度(1-255)
    /**
     * Layer opacity in onDraw: 255 when enabled, 85 (255/3 in integer maths) when disabled.
     */
    private int alpha = maxAlpha;
    private float downX;
    private float downY;
    private float thumbX; // 滑块的x坐标
    /**
     * Resting thumb position when the press began; each drag offset is added to it.
     */
    private float downThumbX;
    private int clickDuration; // 点击持续多长时间(毫秒)松手后视为一次点击
    private int touchSlop;
    /**
     * Side picked by the last move, used when a drag is released.
     */
    private boolean willBeChecked;
    /**
     * Position the animation advances each frame and copies into thumbX.
     */
    private float animPos;
    private float animSpeed; // 滑块移动的速度
    /**
     * Signed speed in px per second: positive toward checked (maxX), negative toward unchecked.
     */
    private float animVelocity;
    private UISwitchButton.PerformClick performClickTask;

    /**
     * Drawing, isChecked and toggle read only this field. No initializer: it would run after the
     * super constructor and undo the checked state that a layout set through setChecked.
     */
    private boolean checked;
    private boolean animating; // 是否正在播放动画
    private boolean notifying; // 状态改变时，如果在通知期间状态又被改变，则忽略
    /**
     * Stored here by setOnCheckedChangeListener and called only from setChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.WHITE);

        Resources resources = context.getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);

        // 改为可更改 TODO
        int bgWidth = VYApplication.dpToPx(getContext(), 45);
        int bgHeight =VYApplication.dpToPx(getContext(), 30);
        array.recycle();
        
        // The background keeps a 90:50 ratio by shrinking one side. Example: 90x60 px has a ratio
        // of 1.5 < 1.8, so the height becomes (int)(90/1.8) = 50, giving 90x50.
        float ratio = (float) 90 / 50;
        if (bgWidth > 0 && bgHeight > 0) {
            float bgRatio = bgWidth / (float) bgHeight;
            if (bgRatio > ratio) {
                bgWidth = (int) (bgHeight * ratio);
            } else if (bgRatio < ratio) {
                bgHeight = (int) (bgWidth / ratio);
            }
        } else {
            // Fallback size in pixels when either computed side is not positive.
            bgWidth = 90;
            bgHeight = 50;
        }

        // A touch shorter than this many ms, and within touchSlop on both axes, counts as a tap.
        clickDuration = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 加载图片，压缩之
        checkedBgBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bg_green);
        uncheckedBgBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bg_white);
        thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_pressed);
        
        
        checkedBgBitmap = Bitmap.createScaledBitmap(checkedBgBitmap, bgWidth, bgHeight, true);
        uncheckedBgBitmap = Bitmap.createScaledBitmap(uncheckedBgBitmap, bgWidth, bgHeight, true);
        // The thumb is a square with the background's height as its side, so for 90x50 the thumb
        // is 50 and can travel from 0 to 40.
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, bgHeight, bgHeight, true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, bgHeight, bgHeight, true);

        // 设置当前背景、当前滑块
        currentThumb = thumbBitmap;
        currentBg = checked ? checkedBgBitmap : uncheckedBgBitmap;

        // 控件的宽高就等于背景的宽高
        viewWidth = checkedBgBitmap.getWidth();
        viewHeight = checkedBgBitmap.getHeight();
        thumbWidth = thumbBitmap.getWidth();
        minX = 0;
        maxX = viewWidth - thumbWidth;
        thumbX = checked ? maxX : minX;
        

        // 滑块每秒移动350dp
        animSpeed = (int) (resources.getDisplayMetrics().density * 350 + 0.5f);
        // Layer rectangle that onDraw uses to apply alpha.
        bounds = new RectF(0, 0, viewWidth, viewHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha = enabled ? maxAlpha : maxAlpha / 3;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
    /**
     * Runs setChecked 10 ms later on the view's message queue, after the current animation step
     * returns.
     */
    private void setCheckedDelayed(final boolean checked) {
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setChecked(checked);
			}
		},10);
	}
    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing and notifies no one.
        if (this.checked != checked) {
            this.checked = checked;
            // Snaps the thumb to the end for the new state, dropping any drag position.
            thumbX = checked ? maxX : minX;
            currentBg = checked ? checkedBgBitmap : uncheckedBgBitmap;
            invalidate();

            // A listener that calls setChecked from its callback changes the state and redraws,
            // but is not notified again.
            if (notifying)
                return;
            notifying = true;
            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChanged(this, this.checked);
            notifying = false;
        }
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch takes no gesture, so its thumb is never left drawn as pressed.
        if (!isEnabled())
            return false;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Distances from the last ACTION_DOWN; only the UP branch reads them.
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下去的时候处理
                ViewParent parent = getParent();
                // Stops a scrolling parent from taking over the gesture while the thumb is
                // dragged.
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);

                downX = x;
                downY = y;
                currentThumb = thumbPressedBitmap;
                // A drag starts from the resting position of the current state, not from where an
                // animation left the thumb.
                downThumbX = checked ? maxX : minX;
                willBeChecked = checked;
                break;
            case MotionEvent.ACTION_UP:
                // 松手的时候处理。小于一定距离，且小于一定时间，算点击；否则考虑滑块位置来更新状态。
                currentThumb = thumbBitmap;
                // Time in ms from press to release, compared against clickDuration.
                float eventDuration = event.getEventTime() - event.getDownTime();

                // 当按下和松开的位置足够近，且时间足够短，算是点击事件
                if (deltaY < touchSlop && deltaX < touchSlop && eventDuration < clickDuration) {
                    // 点击事件，切换按钮状态
                    if (performClickTask == null)
                        performClickTask = new PerformClick();
                    // Posting lets the click run after this event returns; if it cannot be posted,
                    // the click runs at once.
                    if (!post(performClickTask))
                        performClick();
                } else {
                    // A drag settles toward the side chosen on the last move. A press with no move
                    // events keeps the current state.
                    startAnimation(willBeChecked);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动的时候处理。改变滑块x坐标；如果滑块中间超过控件中线则willBeChecked为true，否则为false
                thumbX = downThumbX + event.getX() - downX;

                // 进行范围检测
                if (thumbX >= maxX) {
                    thumbX = maxX;
                }
                if (thumbX <= minX) {
                    thumbX = minX;
                }

                // True once the thumb's centre passes the view's centre. For width 90 and thumb 50
                // the cutoff is 20, so a thumb at 25 means checked.
                willBeChecked = thumbX > viewWidth / 2 - thumbWidth / 2;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles back to the current state.
                currentThumb = thumbBitmap;
                startAnimation(checked);
                break;
            default:
                break;
        }
        invalidate();
        // Always true at this point, since a disabled view returned earlier, so the rest of the
        // gesture keeps arriving here.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // The state does not change here; it changes only when the animation reaches an end.
        startAnimation(!checked);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing both bitmaps into one alpha layer fades the background and thumb together when
        // disabled.
        int count = canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(currentBg, 0, 0, paint);
        canvas.drawBitmap(currentThumb, thumbX, 0, paint);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the background's size, whatever the parent's measure specs.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    /* animation */

    private final class SwitchAnimation implements Runnable {

        @Override
        public void run() {
            // Once stopAnimation clears the flag, the next scheduled frame ends the chain.
            if (!animating)
                return;
            stepAnimation();
            postFrame(this);
        }
    }

    /**
     * Integer division gives 16 ms between frames.
     */
    public static final int FRAME_DELAY = 1000 / 60;
    private static final int MSG_ANIMATE = 1000;
    /**
     * A no-argument Handler runs on the looper of the thread that builds the view; it runs the
     * Runnable carried in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATE) {
                if (msg.obj != null)
                    ((Runnable) msg.obj).run();
            }
        }
    };

    /**
     * The first frame runs at once and later frames come through the handler; starting from thumbX
     * lets a released drag continue from where the finger left the thumb.
     */
    private void startAnimation(boolean checked) {
        animating = true;
        animVelocity = checked ? animSpeed : -animSpeed;
        animPos = thumbX;

        SwitchAnimation animation = new SwitchAnimation();
        animation.run();
    }

    private void stopAnimation() {
        animating = false;
    }

    private void stepAnimation() {
        // Example: at 700 px/s each frame moves 700 * 16 / 1000 = 11.2 px, so a 40 px travel
        // reaches an end on the fourth frame (44.8, clamped to 40).
        animPos += animVelocity * FRAME_DELAY / 1000;
        if (animPos <= minX) {
            stopAnimation();
            animPos = minX;
            // setChecked ignores an unchanged state, so a drag released on its own side only
            // redraws.
            setCheckedDelayed(false);
        } else if (animPos >= maxX) {
            stopAnimation();
            animPos = maxX;
            setCheckedDelayed(true);
        }

        thumbX = animPos;
        invalidate();
    }

    public void postFrame(Runnable animation) {
        Message msg = new Message();
        msg.what = MSG_ANIMATE;
        msg.obj = animation;

        handler.sendMessageDelayed(msg, FRAME_DELAY);
    }

    /* inner-class */

    private class PerformClick implements Runnable {

        @Override
        public void run() {
            // Runs the click from the message queue, outside the touch event that posted it.
            performClick();
        }

    }

}
