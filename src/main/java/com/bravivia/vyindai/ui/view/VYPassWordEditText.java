/*
 * An EditText that, after each edit, looks only at the last character of the text and deletes it
 * unless it is an ASCII digit or letter. A character typed in the middle of the text is not
 * checked.
 */
package com.bravivia.vyindai.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class VYPassWordEditText extends EditText{

	public VYPassWordEditText(Context context) {
		super(context);
		addCharFilter();
	}
	public VYPassWordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addCharFilter();
	}
	public VYPassWordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addCharFilter();
	}
	private void addCharFilter() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				try{
					
					String str = s.toString();
					// Empty text makes substring throw here, and the empty catch leaves the text
					// unchanged.
					String lastChar = str.substring(str.length()-1, str.length());
					char cl = lastChar.toCharArray()[0];
					if(cl>='0' && cl <='9')return;//数字或0~9
					if(cl>='A' && cl <='Z')return;//大写字符A~Z
					if(cl>='a' && cl <='z')return;//小写字符a~z
					// Deleting runs this watcher again on the shorter text, so "ab#$" loses "$",
					// then "#", and stops at "b".
					s.delete(str.length()-1, str.length());
				}catch(Exception e){}
			}
		});
	}

}
