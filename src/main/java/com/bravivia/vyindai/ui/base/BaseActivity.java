/*
 * Gives activities a shared setup. A BaseAttribute is built with defaults, adjusted by
 * onInitAttribute from subclasses or intent extras, and then decides which layout loads and how
 * the title bar is filled. setContentView adds a back button and title text made by a
 * BaseUIFactory; the factory is created lazily and reused for dialogs and the full-screen progress
 * overlay. Title clicks go through one listener that sends the back button to onBackPressed and
 * every other title view to onTitleRightButtonClicked.
 */
package com.bravivia.vyindai.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.wysd_library.R;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Intent extra keys read by onInitAttribute, so a caller can hide the title bar or set its
     * background resource without subclassing.
     */
    protected final String EXTRA_HasTitle = "hastitle";
    protected final String EXTRA_Title_Background_Color = "titlebackgroundcolor";

    // 标题  背景颜色

    protected BaseUIFactory mBaseUIFactory;
    protected BaseAttribute mBaseAttribute;

    protected RelativeLayout mRelativeLayoutTitle; // 用于添加新的title按钮
    protected TextView mTextViewTitle;
    protected View mButtonBack;

    /**
     * mIsXProgressDialogShowing tracks whether the overlay is visible. mIsXProgressAdded tracks
     * whether it was ever attached, so the overlay view is added to the window only on the first
     * show.
     */
    protected boolean mIsXProgressDialogShowing;
    private boolean mIsXProgressAdded;
    protected TextView mTextViewXProgress;
    public View mViewXProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content is set, since a window feature
        // can only be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的ActionBar
        super.onCreate(savedInstanceState);

        // The attribute must exist before any layout loads, because the overridden setContentView
        // reads it. Subclasses change it in onInitAttribute.
        mBaseAttribute = new BaseAttribute();
        onInitAttribute(mBaseAttribute);

        // An explicit layoutRes wins. Otherwise, with useAutoLayout on, the layout is found by
        // class name. If neither gives a resource, no content view is set here.
        if (mBaseAttribute.layoutRes != 0) {
            setContentView(mBaseAttribute.layoutRes);
        } else if (mBaseAttribute.useAutoLayout) {
            String className = this.getClass().getName();
            int index = className.lastIndexOf(".");
            if (index!=-1) {
                // Example: com.example.UserLoginActivity gives UserLoginActivity after the last
                // dot, then UserLogin once the first Activity is dropped, then activity_userlogin
                // after lowercasing. getIdentifier returns 0 when no such layout exists.
                String layoutName = "activity_" + className.substring(index + 1).replaceFirst("Activity", "");
                layoutName = layoutName.toLowerCase(Locale.getDefault());
                int resId = getResources().getIdentifier(layoutName, "layout", getPackageName());
                if (resId != 0)
                    setContentView(resId);
            }
        }
    }
    /**
     * Goes through super.setContentView, not the override, so the empty layout replaces the
     * content without rerunning the title-bar setup.
     */
    @Override
    protected void onDestroy() {
        //切换到空布局 销毁activity
        super.setContentView(R.layout.activity_empty_view);
        super.onDestroy();
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // With hasTitle true, the view with titleViewId must be in the layout and must be a
        // RelativeLayout, because it is cast and used directly. With hasTitle false, that view is
        // only hidden, and only if it exists.
        if (mBaseAttribute.hasTitle) {
            initBaseUIFactory();

            mRelativeLayoutTitle = (RelativeLayout) findViewById(mBaseAttribute.titleViewId);

            if (mBaseAttribute.titleBackgroundRes != 0)
                mRelativeLayoutTitle.setBackgroundResource(mBaseAttribute.titleBackgroundRes);

            if (mBaseAttribute.showBackButton) {
                mButtonBack = onCreateBackButton();
                if (mButtonBack != null) {
                    mButtonBack.setOnClickListener(mOnClickListener);
                    mRelativeLayoutTitle.addView(mButtonBack, onCreateBackButtonLayoutParams());
                }
            }

            // The nested if has no braces, so the else belongs to the inner check. With
            // showTitleText false no text is added, and a non-null titleText takes priority over
            // titleResId.
            if (mBaseAttribute.showTitleText)
                if (mBaseAttribute.titleText == null)
                    addTextInTitle(mBaseAttribute.titleResId);
                else
                    addTextInTitle(mBaseAttribute.titleText);

        } else {
            View viewTitle = findViewById(mBaseAttribute.titleViewId);
            if (viewTitle != null) {
                viewTitle.setVisibility(View.GONE);
            }
        }
    }

    public class BaseAttribute {
        public boolean useAutoLayout;
        public boolean hasTitle;
        public boolean showTitleText;
        public boolean showBackButton;

        public int layoutRes;
        public int titleResId;
        public int titleBackgroundRes;

        public int titleViewId; // R.id.viewTitle
        public int titleLayoutRes; // R.layout.textview_title

        public String titleText;

        protected BaseAttribute() {
            useAutoLayout = true;
            hasTitle = true;
            titleViewId = R.id.viewTitle;
            titleBackgroundRes = 0;
            showTitleText = true;
            titleLayoutRes = R.layout.textview_title;
            showBackButton = true;
        }
    }

    /**
     * Each value changes only when its extra is present, so the BaseAttribute defaults hold
     * otherwise. An override that skips super loses both extras.
     */
    protected void onInitAttribute(BaseAttribute ba) {
        if (getIntent().hasExtra(EXTRA_HasTitle)) {
            ba.hasTitle = getIntent().getBooleanExtra(EXTRA_HasTitle, true);
        }
        if (getIntent().hasExtra(EXTRA_Title_Background_Color)) {
            ba.titleBackgroundRes = getIntent().getIntExtra(EXTRA_Title_Background_Color, 0);
        }
    }

    protected View onCreateBackButton() {
        // 用可继承此方法来扩展标题 返回按钮
        if (mBaseUIFactory != null) {
            return mBaseUIFactory.createBackButton();
        }

        return null;
    }

    protected RelativeLayout.LayoutParams onCreateBackButtonLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        return lp;
    }

    /**
     * Runs once. It instantiates the class from BaseUIProvider.getFactoryClass() through its
     * Context constructor. If no class is set, or construction throws, it falls back to
     * SimpleBaseUIFactory, so mBaseUIFactory is never null afterwards.
     */
    protected void initBaseUIFactory() {
        if (mBaseUIFactory == null) {
            Class clazz = BaseUIProvider.getFactoryClass();
            if (clazz == null) {
                mBaseUIFactory = new SimpleBaseUIFactory(this);
            } else {
                try {
                    Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                    mBaseUIFactory = (BaseUIFactory) constructor.newInstance(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBaseUIFactory = new SimpleBaseUIFactory(this);
                }
            }
        }
    }

    protected void addTextInTitle(int textId) {
        View textView = LayoutInflater.from(this).inflate(mBaseAttribute.titleLayoutRes, mRelativeLayoutTitle, false);
        TextView tv = (TextView) textView.findViewById(R.id.title);
        // An invalid resource id, such as the default 0, makes setText throw. The exception is
        // swallowed and the inflated text stays.
        try {
            tv.setText(textId);
        } catch (Exception ignore) {}
        mTextViewTitle = tv;
        mRelativeLayoutTitle.addView(textView);
    }

    protected void addTextInTitle(String text) {
        View textView = LayoutInflater.from(this).inflate(mBaseAttribute.titleLayoutRes, mRelativeLayoutTitle, false);
        TextView tv = (TextView) textView.findViewById(R.id.title);
        tv.setText(text);
        mTextViewTitle = tv;
        mRelativeLayoutTitle.addView(textView);
    }
    public void showXProgressDialog() {
        showXProgressDialog("正在加载");
    }
    //全屏 加载框
    protected void showXProgressDialog(String message) {

        // message must not be null, since trim is called on it. An empty or whitespace-only
        // message falls back to the default text.
        if(TextUtils.isEmpty(message.trim())){
            message="正在加载";
        }

        // Three cases: if the overlay is visible, only the text changes; if it was added but
        // hidden, the text is set and the view shown again; if it was never added, it is built and
        // attached.
        if (mIsXProgressDialogShowing) {
            setXProgressText(message);
        } else {
            if (mIsXProgressAdded) {
                setXProgressText(message);
                mViewXProgressDialog.setVisibility(View.VISIBLE);
                mIsXProgressDialogShowing = true;
            } else {
                initBaseUIFactory();
                View progressView = mBaseUIFactory.createProgressView();
                // The factory's progress view is expected to hold a TextView with id tv.
                // setXProgressText does nothing while this field is null.
                mTextViewXProgress = (TextView) progressView.findViewById(R.id.tv);
                setXProgressText(message);

                FrameLayout.LayoutParams lpShadow = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lpShadow.gravity = Gravity.CENTER;

                FrameLayout viewContainer = new FrameLayout(this);

                FrameLayout.LayoutParams lpProgress = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpProgress.gravity = Gravity.CENTER;
                viewContainer.addView(progressView, lpProgress);

                // addContentView lays a full-size FrameLayout over the existing content, with the
                // progress view centred in it.
                addContentView(viewContainer, lpShadow);
                mViewXProgressDialog = viewContainer;
                mIsXProgressDialogShowing = true;
                mIsXProgressAdded = true;
            }
        }
    }

    public void dismissXProgressDialog() {
        if (mIsXProgressDialogShowing) {
            mViewXProgressDialog.setVisibility(View.GONE);
            mIsXProgressDialogShowing = false;
        }
    }

    public void setXProgressText(String msg) {
        if (mTextViewXProgress != null) {
            mTextViewXProgress.setText(msg);
        }
    }

    public Dialog showYesNoDialog(String title, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener listener) {
        initBaseUIFactory();

        Dialog dialog = mBaseUIFactory.createYesNoDialog(this, title,
                TextUtils.isEmpty(message) ? null : message, positiveText, negativeText, listener);
        dialog.show();

        return dialog;
    }

    protected View addTextButtonInTitleRight(int textId) {
        // Returns null when nothing has created the factory yet, for example when hasTitle was
        // false and no dialog or progress has been shown.
        if (mBaseUIFactory != null) {
            View btn = mBaseUIFactory.createTitleButton(textId);
            return addViewInTitleRight(btn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return null;
    }

    protected View addViewInTitleRight(View view, int width, int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        mRelativeLayoutTitle.addView(view, lp);
        view.setOnClickListener(mOnClickListener);

        return view;
    }

    protected void onTitleRightButtonClicked(View btn) {
        // 用于子类重写此函数
    }

    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Compared by identity with the back button. Any other view that gets this listener is
            // treated as a right-side title button.
            if (v == mButtonBack) {
                BaseActivity.this.onBackPressed();
            } else {
                onTitleRightButtonClicked(v);
            }
        }
    };

}
