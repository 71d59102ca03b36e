/*
 * Default BaseUIFactory that builds stock widgets by inflating library layouts with the factory's
 * stored context. For yes/no prompts it picks one of three dialog classes, depending on which
 * texts are given.
 */
package com.bravivia.vyindai.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravivia.vyindai.dialog.VYDialog;
import com.bravivia.vyindai.dialog.VYSDialog;
import com.bravivia.vyindai.dialog.VYYNDialog;
import com.bravivia.wysd_library.R;

public class SimpleBaseUIFactory extends BaseUIFactory {

    public SimpleBaseUIFactory(Context context) {
        super(context);
    }

    @Override
    public View createBackButton() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are ignored and
        // the caller must attach the view itself.
        return LayoutInflater.from(context).inflate(R.layout.title_left_view,
                null, false);
    }

    @Override
    public Dialog createYesNoDialog(Context context, String title, String message,
            String positiveText, String negativeText, DialogInterface.OnClickListener listener) {
        // The context parameter, not the factory's field, builds the dialog. No title and no
        // negative text gives a one-button VYDialog, and no title with a negative text gives a
        // VYYNDialog. Any title gives a VYSDialog: for example, an empty title with negativeText
        // "Cancel" takes the VYYNDialog branch.
        VYDialog dialog = null;
        if (TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(negativeText)) {
                dialog = new VYDialog(context);
                dialog.setMessage(message)
                        .setPositiveButton(positiveText, listener);
            } else {
                dialog = new VYYNDialog(context);
                dialog.setMessage(message)
                        .setPositiveButton(positiveText, listener);
                dialog.setNegativeButton(negativeText, listener);
            }
        } else {
            dialog = new VYSDialog(context);
            // With a title, the negative button is hidden when its text is empty, and
            // setNegativeButton below still runs with that text.
            if (TextUtils.isEmpty(negativeText)) {
                ((VYSDialog) dialog).hideNegativeButton();
            }
            dialog.setMessage(message).setTitle(title)
                    .setPositiveButton(positiveText, listener);
            dialog.setNegativeButton(negativeText, listener);
        }
        return dialog;
    }

    @Override
    public View createTitleButton(int resId) {
        // resId reaches TextView.setText(int), so it must be a string resource, and the layout
        // must contain a TextView with id right.
        View rootView = LayoutInflater.from(context).inflate(R.layout.textview_titleright, null, false);
        TextView tv = (TextView) rootView.findViewById(R.id.right);
        tv.setText(resId);
        return rootView;
    }

    @Override
    public View createProgressView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_progress,
                null, false);
    }
}
