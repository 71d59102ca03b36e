package com.bravivia.vyindai.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MyEditViewSum {
	/**
	 * Keeps at most two decimals, turns a lone "." into "0.", and cuts digits after a leading zero
	 * that is not followed by ".".
	 */
	public static void addDecimalLimit(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// For "1.234": 5 - 1 - 1 = 3, which is above 2, so it is cut to "1.23".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						// setText fires this watcher again with the shortened text, which may shorten it
						// further (e.g. "01.23" to "0"), so the cursor goes to the end of what is left.
						editText.setText(s);
						editText.setSelection(editText.length());
					}
				}
				if (s.toString().trim().equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						// For example, "05" becomes "0".
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
