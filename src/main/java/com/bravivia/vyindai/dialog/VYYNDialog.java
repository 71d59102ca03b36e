package com.bravivia.vyindai.dialog;

import android.content.Context;
import android.view.View;

/**
 * A VYDialog with a negative button beside the positive one.
 */
public class VYYNDialog extends VYDialog {

    public VYYNDialog(Context context) {
        super(context);
        mButtonNegative.setVisibility(View.VISIBLE);
    }
}
