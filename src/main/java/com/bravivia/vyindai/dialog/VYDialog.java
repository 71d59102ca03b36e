/*
 * Builds a dialog from the vy_dialog style and layout, and keeps its title, message and two
 * buttons in protected fields for subclasses such as VYYNDialog. Callers fill texts and listeners
 * through chained setters. Each button's click calls its stored DialogInterface listener, if any,
 * with this dialog and its button constant, then dismisses the dialog, so listeners need not
 * dismiss it themselves.
 */
package com.bravivia.vyindai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravivia.wysd_library.R;

/**
 * A dialog with a message and one positive button. A button click calls the listener with this
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, then dismisses the dialog.
 */
public class VYDialog extends Dialog {

    protected TextView mTextViewTitle;
    protected TextView mTextViewMessage;
    protected Button mButtonPositive;
    protected Button mButtonNegative;

    /**
     * Null until a setter stores one; a click with no listener still dismisses the dialog.
     */
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    public VYDialog(Context context) {
        super(context, R.style.vy_dialog);
        setContentView(R.layout.vy_dialog);
        mTextViewTitle = (TextView) findViewById(R.id.vy_dialog_title);
        mTextViewMessage = (TextView) findViewById(R.id.vy_dialog_message);
        mButtonPositive = (Button) findViewById(R.id.vy_dialog_positive);
        mButtonNegative = (Button) findViewById(R.id.vy_dialog_negative);

        mButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(VYDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                // Runs after the listener, so the listener still sees the dialog showing.
                dismiss();
            }
        });
        mButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(VYDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }

    /**
     * Returns this so calls chain, e.g. new
     * VYDialog(context).setTitle(t).setMessage(m).setPositiveButton(ok, listener).
     */
    public VYDialog setMessage(String message) {
        mTextViewMessage.setText(message);
        return this;
    }

    public VYDialog setTitle(String title) {
        mTextViewTitle.setText(title);
        return this;
    }

    public VYDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mButtonPositive.setText(text);
        mPositiveListener = listener;
        return this;
    }

    /**
     * Sets the negative button's text and listener; the button shows only in the dialogs that
     * have one.
     */
    public VYDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mButtonNegative.setText(text);
        mNegativeListener = listener;
        return this;
    }
}
