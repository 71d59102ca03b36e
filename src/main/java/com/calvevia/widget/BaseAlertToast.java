/*
 * Shows short toasts with a custom layout, centered and moved 200 px up. An instance from create()
 * inflates its view and toast on the first show and reuses them, changing only the text. showQuick
 * builds a new view and toast on every call. Both paths show nothing for null content.
 */
package com.calvevia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.R;

/**
 * Toast封装
 */

public class BaseAlertToast {

    private View view;
    private TextView textView;
    private Toast toast;

    public static BaseAlertToast create() {
        return new BaseAlertToast();
    }

    private BaseAlertToast() {
    }

    public void show(final Context ctx, final String content) {
        if (null == content) {
            return;
        }
        // Setup happens on first use; the context passed on that call stays inside the view and
        // toast, and contexts from later calls are not used.
        if (null == view || null == textView || null == toast) {
            initViews(ctx);
        }
        textView.setText(content);
        toast.show();
    }

    private void initViews(Context ctx){
        view = inflateView(ctx);
        textView = (TextView) view.findViewById(R.id.toast_text);
        toast = makeToast(ctx, view);
    }

    private static View inflateView(Context ctx) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        return LayoutInflater.from(ctx).inflate(R.layout.base_toast_view, null);
    }

    private static Toast makeToast(Context ctx, View view) {
        Toast toast = new Toast(ctx);
        // With CENTER gravity, a y offset of -200 moves the toast upward from the middle of the
        // screen.
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }

    /**
     * 快速显示
     */
    public static void showQuick(Context ctx, String content) {
        if (null == content) {
            return;
        }
        // Nothing is cached here, so overlapping calls each create and show a separate toast.
        View view = inflateView(ctx);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(content);
        Toast toast = makeToast(ctx, view);
        toast.show();
    }
}
