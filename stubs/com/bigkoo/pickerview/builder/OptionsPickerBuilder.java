// Stand-in for Android-PickerView's (com.bigkoo.pickerview) OptionsPickerBuilder, which is not served.
// Only the members CarHomeFragment calls, under the names it calls them.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener listener;
    public ViewGroup decorView;
    public String cancelText = "Cancel";
    public int cancelColor = 0xFF757575;
    public String submitText = "Submit";
    public int submitColor = 0xFF1E88E5;
    public int textSizeSp = 18;
    public int centerTextColor = 0xFF212121;
    public float lineSpacing = 1.6F;
    public int dividerColor = 0xFFBDBDBD;
    public int selectedOption;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The view group the picker is shown in. */
    public OptionsPickerBuilder a(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Cancel button text. */
    public OptionsPickerBuilder b(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** Cancel button colour. */
    public OptionsPickerBuilder b(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /** Submit button text. */
    public OptionsPickerBuilder a(String submitText) {
        this.submitText = submitText;
        return this;
    }

    /** Submit button colour. */
    public OptionsPickerBuilder a(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    /** Option text size in sp. */
    public OptionsPickerBuilder i(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /** Text colour of the selected option. */
    public OptionsPickerBuilder k(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        return this;
    }

    /** Row height as a multiple of the text height. */
    public OptionsPickerBuilder a(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    /** Colour of the lines between the options. */
    public OptionsPickerBuilder j(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** Index of the option selected when the picker shows. */
    public OptionsPickerBuilder m(int selectedOption) {
        this.selectedOption = selectedOption;
        return this;
    }

    /** Builds the picker. */
    public OptionsPickerView a() {
        return new OptionsPickerView(this);
    }
}
