package com.bravivia.vyindai.dialog;

import android.content.Context;
import android.view.View;

/**
 * A yes/no dialog with a title above the message; its negative button can be hidden.
 */
public class VYSDialog extends VYYNDialog {

    public VYSDialog(Context context) {
        super(context);
        mTextViewTitle.setVisibility(View.VISIBLE);
    }

    public void hideNegativeButton() {
        mButtonNegative.setVisibility(View.GONE);
    }
}
