/*
 * Input filter for money amounts. It allows only digits and one decimal point, at most two
 * decimals, no leading point, no digit typed after a text of just "0", and values up to
 * Integer.MAX_VALUE. It builds the text as it would read after the edit. It returns the source to
 * accept, an empty string to reject, or the replaced slice of dest to leave the text unchanged.
 */
package com.fennonor.car.widgets;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    //匹配数子或小数点字符的正则表达式

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    /**
     * Most digits allowed after the point.
     */
    private static final int POINTER_LENGTH = 2;

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    /**

     * 该方法是对后期输入的内容的过滤.

     *

     * @param source : 将要输入的内容

     * @param start : 开始位置

     * @param end : 结束位置

     * @param dest : 已有的内容

     * @param dstart : 光标位置

     * @param dend : 被替换区间的结束位置

     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        // For dest "12.3" with the cursor at the end and source "4", this gives "12.34".
        String newText = destText.substring(0, dstart) + sourceText + destText.substring(dend);

        CharSequence result;

        //验证删除等按键

        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion; returning an empty replacement lets it go through.
            result = "";
        } else {
            Matcher matcher = mPattern.matcher(source);
            // 已经输入小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                // Only the inserted characters are checked here; the whole result is parsed
                // further down.
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(source.toString())) {  //只能输入一个小数点
                        return "";
                    }
                }
                // 验证小数位精度是否正确
                // Counts the decimals the text will have after the edit. More than two keeps the
                // replaced text.
                if (exceedsDecimals(newText)) {
                    result = dest.subSequence(dstart, dend);
                    return result;
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {  //第一个不能输入小数点
                        return "";
                    } else if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {  //如果第一个数是0，第二个不能直接输入数字
                        return "";
                    }
                }
                // Covers an edit that brings its own point, such as pasting ".123" after "5",
                // which gives three decimals and is refused.
                if (exceedsDecimals(newText)) {
                    return dest.subSequence(dstart, dend);
                }
            }

            // The check parses the text as it will read after the edit.
            double value;
            try {
                value = Double.parseDouble(newText);
            } catch (NumberFormatException e) {
                // Text that is still not a number, such as two points pasted at once, leaves dest
                // unchanged.
                return dest.subSequence(dstart, dend);
            }
            // Returning the replaced slice keeps the old text when the result would be too large.
            if (value > MAX_VALUE) {
                result = dest.subSequence(dstart, dend);
            } else {

                result = sourceText;
            }
        }

        return result;

    }

    private static boolean exceedsDecimals(String text) {
        int index = text.indexOf(POINTER);
        // For "1.234" the point is at index 1, leaving 5 - 1 - 1 = 3 decimals, more than 2; text
        // with no point never exceeds.
        return index >= 0 && text.length() - index - 1 > POINTER_LENGTH;
    }

}
