// Stand-in for Android-PickerView's (com.bigkoo.pickerview) OnOptionsSelectListener, which is not served.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * Called when the picker is submitted: the chosen index of each of the three wheels (this
     * stand-in has one wheel, so the other two are 0) and the view that was clicked.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
