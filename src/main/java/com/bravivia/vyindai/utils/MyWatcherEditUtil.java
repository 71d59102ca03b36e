/*
 * Watches a numeric text field and corrects the text after each edit. trimInput repairs a leading
 * point and extra leading zeros, and cuts digits past the integer or decimal limit. The limit type
 * then clears values above 30 or 360 and shows a toast. Each edit made to the Editable fires
 * afterTextChanged again, so corrections happen one character per pass. The setters return this
 * for chaining, and context must be set before a toast can show.
 */
package com.bravivia.vyindai.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

public class MyWatcherEditUtil implements TextWatcher {

    /**
     * A value of -1 means no limit on integer digits.
     */
    private int maxIntegerLength;//输入的整数最大位数
    /**
     * A value of -1 means no limit on decimal digits.
     */
    private int maxDecimalLength;//输入的小数位数

    /**
     * 1 caps the value at 30, 2 caps it at 360, and any other value applies no cap.
     */
    private int limitType;
    private Context context;

    public MyWatcherEditUtil setContext(Context context){
        this.context = context;
        return this;
    }

    public int getLimitType() {
        return limitType;
    }

    public MyWatcherEditUtil setLimitType(int limitType) {
        this.limitType = limitType;
        return this;
    }

    public MyWatcherEditUtil(int maxIntegerLength, int maxDecimalLength){
        this.maxIntegerLength = maxIntegerLength;
        this.maxDecimalLength = maxDecimalLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit trimInput makes runs this method again before the current call continues.
        trimInput(s);
        if(limitType==1){
            LogUtils.logError("================",s.toString());
            if(TextUtils.isEmpty(s.toString()))
                return;
            // Values like "31" or "30.5" exceed 30 and the whole text is cleared.
            if(Double.parseDouble(s.toString())>30){
                // Clearing the text re-enters this method with empty text, which stops at the
                // isEmpty check.
                s.delete(0,s.toString().length());
                Toast.makeText(context,"输入期限不能超过30年",Toast.LENGTH_LONG).show();
            }
        }else if(limitType==2){
            if(TextUtils.isEmpty(s.toString()))
                return;
            if(Double.parseDouble(s.toString())>360){
                s.delete(0,s.toString().length());
                Toast.makeText(context,"输入期限不能超过360个月",Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 对输入框输入的字做出一些限制
     *
     * @param text
     */
    private void trimInput(Editable text) {
        String input = text.toString();
        int index = input.indexOf(".");

        // ".5" becomes "0.5"; the method returns because the insert re-runs the watcher.
        if(index==0){//以小数点开头时补0
            text.insert(0,"0");
            return;
        }
        // "00" becomes "0".
        if (input.equals("00")) {//禁止输入0第二个0
            text.delete(1,2);
            return;
        }
        // "05" becomes "5", and "00.5" (point at index 2) becomes "0.5", while "0.5" is left
        // alone.
        if (input.startsWith("0")) {//禁止多0开头
            if (index == -1) {// 整数
                if (input.length() > 1) {
                    text.delete(0, 1);
                    return;
                }
                // 零开头的整数只能为1位
            } else if (index > 1) {// 小数
                text.delete(0, 1);
                return;
            }
        }

        if (index < 0 && maxIntegerLength == -1) {
            return;
        }

        // With a limit of 3, "1234" loses the character at index 3 to become "123"; longer pasted
        // text is cut one character per re-entry.
        if (index < 0 && maxIntegerLength != -1) {// 整数位数超过上限时删除多出的一位
            if (input.length() > maxIntegerLength) {
                text.delete(maxIntegerLength, maxIntegerLength + 1);
            }
            return;
        }

        // For "1.234" the point is at index 1, so there are 3 decimals; with a limit of 2 the
        // character at index 4 is deleted, giving "1.23".
        int decimalCount = input.length() - index - 1;

        if (decimalCount > maxDecimalLength && maxDecimalLength != -1) {
            text.delete(index + maxDecimalLength + 1,
                    index + maxDecimalLength + 2);
        }
    }
}
