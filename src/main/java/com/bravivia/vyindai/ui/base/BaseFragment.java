/*
 * Brings the activity base's setup to fragments. onCreateView builds a BaseAttribute, lets
 * onInitAttribute adjust it from subclasses or the fragment arguments, inflates either layoutRes
 * or a layout found by class name, and passes the view to setContentView for the title bar. The
 * back button and title text come from a lazily created BaseUIFactory bound to the attached
 * activity. The progress overlay belongs to the host when that host is a BaseActivity, and a flag
 * shows it again on resume.
 */
package com.bravivia.vyindai.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.wysd_library.R;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the inflated root. It stays null and is returned as is when no layout is found, so the
     * fragment then has no view.
     */
    public View viewLayout=null;
    protected BaseAttribute mBaseAttribute;
    /**
     * Public so callers can put these keys in the fragment arguments that onInitAttribute reads.
     */
    public static final String EXTRA_HasTitle = "hastitle";
    public static final String EXTRA_Title_Background_Color = "titlebackgroundcolor";
    protected RelativeLayout mRelativeLayoutTitle; // 用于添加新的title按钮
    protected TextView mTextViewTitle;
    /**
     * Set in onAttach and used as the context for the factory and title inflation, so those paths
     * need the fragment to be attached.
     */
    protected Activity mActivity;
    protected BaseUIFactory mBaseUIFactory;
    protected View mButtonBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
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

    protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        // Called only when layoutRes is non-zero; subclasses can override it to inflate
        // differently.
        return inflater.inflate(mBaseAttribute.layoutRes, container, false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh attribute is built on every onCreateView, so onInitAttribute settings apply
        // again each time the view is recreated.
        mBaseAttribute = new BaseAttribute();
        onInitAttribute(mBaseAttribute);

        if (mBaseAttribute.layoutRes != 0) {
            viewLayout=inflateLayout(inflater, container);
            setContentView(viewLayout);
        } else if (mBaseAttribute.useAutoLayout) {
            String className = this.getClass().getName();
            int index = className.lastIndexOf(".");
            if (index!=-1) {
                // Example: a class ending in .OrderListFragment becomes fragment_orderlist.
                // getIdentifier returns 0 when no such layout exists, and then nothing is
                // inflated.
                String layoutName = "fragment_" + className.substring(index + 1).replaceFirst("Fragment", "");
                layoutName = layoutName.toLowerCase(Locale.getDefault());
                int resId = getResources().getIdentifier(layoutName, "layout", getActivity().getPackageName());
                if (resId != 0) {
                    viewLayout=inflater.inflate(resId, container, false);
                    setContentView(viewLayout);
                }
            }
        }


        return viewLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the host is a BaseActivity, its shared overlay is hidden as this view is torn down.
        // Any exception here is ignored.
        try {
            if(mActivity instanceof  BaseActivity){
                ((BaseActivity)mActivity).dismissXProgressDialog();
            }
        }catch (Exception e){

        }
    }
    public void setContentView(View view) {
        // Unlike the activity, the title view is looked up inside the given view, not the window,
        // so this works before the view is attached.
        if (mBaseAttribute.hasTitle) {
            initBaseUIFactory();

            mRelativeLayoutTitle = (RelativeLayout) view.findViewById(mBaseAttribute.titleViewId);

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
            // showTitleText false nothing is added, and a non-null titleText takes priority over
            // titleResId.
            if (mBaseAttribute.showTitleText)
                if (mBaseAttribute.titleText == null)
                    addTextInTitle(mBaseAttribute.titleResId);
                else
                    addTextInTitle(mBaseAttribute.titleText);

        } else {
            View viewTitle = view.findViewById(mBaseAttribute.titleViewId);
            if (viewTitle != null) {
                viewTitle.setVisibility(View.GONE);
            }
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
     * Has an empty body, so calling it leaves the host overlay as it is. onDestroyView hides the
     * overlay through the host directly.
     */
    protected void dismissXProgressDialog() {

    }
    /**
     * Same fallback as the activity: the BaseUIProvider class through its Context constructor,
     * otherwise SimpleBaseUIFactory. Here the context is the attached activity.
     */
    protected void initBaseUIFactory() {
        if (mBaseUIFactory == null) {
            Class clazz = BaseUIProvider.getFactoryClass();
            if (clazz == null) {
                mBaseUIFactory = new SimpleBaseUIFactory(mActivity);
            } else {
                try {
                    Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                    mBaseUIFactory = (BaseUIFactory) constructor.newInstance(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBaseUIFactory = new SimpleBaseUIFactory(mActivity);
                }
            }
        }
    }
    protected void onInitAttribute(BaseAttribute ba) {
        // Arguments may be missing, and absent keys leave the defaults in place.
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_HasTitle)) {
                ba.hasTitle = getArguments().getBoolean(EXTRA_HasTitle, true);
            }
            if (getArguments().containsKey(EXTRA_Title_Background_Color)) {
                ba.titleBackgroundRes = getArguments().getInt(EXTRA_Title_Background_Color, 0);
            }
        }
    }
    protected void addTextInTitle(int textId) {
        View textView = LayoutInflater.from(mActivity).inflate(mBaseAttribute.titleLayoutRes, mRelativeLayoutTitle, false);
        TextView tv = (TextView) textView.findViewById(R.id.title);
        try {
            // An invalid id, such as the default 0, throws inside setText and is swallowed.
            tv.setText(textId);
        } catch (Exception ignore) {}
        mTextViewTitle = tv;
        mRelativeLayoutTitle.addView(textView);
    }
    protected void addTextInTitle(String text) {
        View textView = LayoutInflater.from(mActivity).inflate(mBaseAttribute.titleLayoutRes, mRelativeLayoutTitle, false);
        TextView tv = (TextView) textView.findViewById(R.id.title);
        tv.setText(text);
        mTextViewTitle = tv;
        mRelativeLayoutTitle.addView(textView);
    }
    /**
     * Set by showXProgressDialog. Nothing in this class resets it, so once set, every onResume
     * asks the host to show the overlay.
     */
    protected boolean isDialogShow = false;
    protected void showXProgressDialog() {
        isDialogShow = true;
        // Only a BaseActivity host can show the overlay. With any other host, only the flag is
        // set.
        if(mActivity instanceof  BaseActivity){
            ((BaseActivity)mActivity).showXProgressDialog();
        }
    }
    @Override
    public void onResume() {
        // Shows the host overlay again before super.onResume when a show was requested earlier,
        // such as after returning from another screen.
        if(isDialogShow){
            showXProgressDialog();
        }
        super.onResume();
    }
    public Dialog showYesNoDialog(String title, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener listener) {
        initBaseUIFactory();

        // The dialog uses getActivity() as its context, while the factory itself was built with
        // mActivity.
        Dialog dialog = mBaseUIFactory.createYesNoDialog(getActivity(), title,
                TextUtils.isEmpty(message) ? null : message, positiveText, negativeText, listener);
        dialog.show();
        return dialog;
    }
    protected View addTextButtonInTitleRight(int textId) {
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
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Calls the host's onBackPressed only while attached, because getActivity() is null
            // otherwise.
            if (v == mButtonBack) {
                if (BaseFragment.this.getActivity() != null) {
                    BaseFragment.this.getActivity().onBackPressed();
                }
            } else {
                onTitleRightButtonClicked(v);
            }
        }
    };
}
