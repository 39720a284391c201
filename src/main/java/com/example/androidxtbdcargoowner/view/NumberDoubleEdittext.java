/*
 * An EditText for decimal numbers that caps how many digits may follow the point. The integer at
 * index 0 of its styleable picks the cap: mark 1 allows three decimals, and anything else,
 * including the default 0, allows two. init also sets the text size, a fixed height, padding, hint
 * color and a numeric-decimal input type. Only the constructors that take an AttributeSet run
 * init, so an instance built with the one-argument constructor keeps plain EditText behaviour with
 * no filter.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;

public class NumberDoubleEdittext extends EditText {
    private LoginPresenter mLoginPresenter;
    private int margin=100;
    int maxSize=3;

    public NumberDoubleEdittext(Context context) {
        super(context);
    }

    public NumberDoubleEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberDoubleEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberDoubleEdittext);
        int mark = typedArray.getInt(0, 0);
        this.setTextSize(18);
        // setHeight takes pixels, so this field is 158 px tall whatever the screen density.
        this.setHeight(158);
        this.setPadding(10, 0, 0, 0);
        this.setHintTextColor(getResources().getColor(R.color.grey_2));
        this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // mark == 1 时允许三位小数，否则两位
        if (mark == 1) {
            // setFilters replaces the whole filter array, so a filter from android:maxLength in
            // XML does not survive this call.
            this.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // A dot typed into an empty field is turned into "0.", so the value never
                    // starts with a bare point.
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        // mlength counts the dot plus every character after it; for example,
                        // "12.345" gives 4.
                        int mlength = dest.toString().substring(index).length();
                        // At 4, which means three decimals, every insertion returns "" and is
                        // refused wherever the cursor is, because dstart is not consulted. A
                        // deletion arrives with an empty source, and returning "" for it still
                        // deletes.
                        if (mlength == 4) {
                            return "";
                        }
                    }
                    // Returning null keeps the typed text unchanged.
                    return null;
                }
            }});

        } else {
            this.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        int mlength = dest.toString().substring(index).length();
                        // Here 3 means two decimals; for example, once "3.14" is in the field,
                        // typing stops.
                        if (mlength == 3) {
                            return "";
                        }
                    }
                    return null;
                }
            }});

        }


    }


}
