// Stand-in for Android-PickerView's (com.bigkoo.pickerview) OptionsPickerView, which is not served.
// One list of options instead of wheels: shown, it covers its decor view with a dimmed layer whose
// bottom panel has the cancel and submit buttons and the options; a tap on an option selects it,
// submit reports the selected index and hides the picker, cancel only hides it.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    /**
     * Unselected rows always get this fixed grey here, while the library's builder lets the caller
     * set that outer text colour.
     */
    private static final int OUTER_TEXT_COLOR = 0xFF9E9E9E;

    private final OptionsPickerBuilder config;
    private final List<Object> options = new ArrayList<>();
    private final List<TextView> rows = new ArrayList<>();
    private int selected;
    private FrameLayout root;

    public OptionsPickerView(OptionsPickerBuilder config) {
        this.config = config;
        this.selected = config.selectedOption;
    }

    /** Sets the options; each is shown by its toString(). */
    public void a(List options) {
        this.options.clear();
        this.options.addAll(options);
        if (selected < 0 || selected >= this.options.size()) {
            selected = 0;
        }
    }

    /** Shows the picker in the decor view. */
    public void d() {
        if (root != null) {
            return;
        }
        Context context = config.context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        // The dimmed layer takes the touches meant for the screen below.
        root.setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, config.cancelText, config.cancelColor, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView submit = button(context, config.submitText, config.submitColor, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);
        panel.addView(divider(context));

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSizeSp,
                context.getResources().getDisplayMetrics());
        // The library's wheel uses the multiplier to space the items it draws; here it only adds
        // padding above and below each row. With 18 sp at density 1 and 1.6, this is (int) (18 *
        // 0.6 / 2) = 5 px.
        int padding = Math.max(0, (int) (textPx * (config.lineSpacing - 1) / 2));
        rows.clear();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setText(String.valueOf(options.get(i)));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSizeSp);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            rows.add(row);
            list.addView(row);
            list.addView(divider(context));
        }
        select(selected);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        panel.addView(scroll);

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.listener != null && !options.isEmpty()) {
                    config.listener.onOptionsSelect(selected, 0, 0, v);
                }
                dismiss();
            }
        });

        config.decorView.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setTextColor(i == index ? config.centerTextColor : OUTER_TEXT_COLOR);
        }
    }

    private void dismiss() {
        if (root != null) {
            config.decorView.removeView(root);
            root = null;
        }
    }

    private TextView button(Context context, String text, int color, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(gravity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(config.dividerColor);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }
}
