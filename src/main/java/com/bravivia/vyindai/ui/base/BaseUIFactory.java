/*
 * Abstract source of the shared UI pieces (yes/no dialog, back button, title button and progress
 * view) that the base activity and fragment use for title bars, dialogs and the loading overlay.
 * Subclasses receive the context through the constructor.
 */
package com.bravivia.vyindai.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public abstract class BaseUIFactory {
    protected Context context;

    public BaseUIFactory(Context context) {
        this.context = context;
    }

    public abstract Dialog createYesNoDialog(Context context, String title, String message,
                                             String positiveText, String negativeText, DialogInterface.OnClickListener listener);

    public abstract View createBackButton();
    public abstract View createTitleButton(int textId);
    public abstract View createProgressView();

}
