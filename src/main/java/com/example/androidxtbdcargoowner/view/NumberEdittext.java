/*
 * An EditText with fixed styling and margins. The integer at index 0 of its styleable chooses
 * between the show_password_edittext_bg drawable (mark 1) and no background at all (anything
 * else). Text color, size, pixel height, padding and hint color are always set in init. Each
 * measure pass then writes fixed margins into the view's layout params.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;

public class NumberEdittext extends EditText {
    private LoginPresenter mLoginPresenter;
    private int margin=100;

    public NumberEdittext(Context context) {
        super(context);
    }

    public NumberEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberEdittext);
        int mark = typedArray.getInt(0, 0);

        if (mark == 1) {
            setBackground(getResources().getDrawable(R.drawable.show_password_edittext_bg));

        } else {
            // A null background also drops the default EditText underline and its padding, and
            // that is why the padding is set explicitly below.
            this.setBackground(null);

        }
        this.setTextColor(getResources().getColor(R.color.black));
        this.setTextSize(18);
        this.setHeight(158);
        this.setPadding(10, 0, 0, 0);
        this.setHintTextColor(getResources().getColor(R.color.grey_2));


    }

    //重写的onMeasure()方法
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // Left margin 15 and right margin 100 from the margin field, both in pixels, are written
        // on every measure pass and override any margins given in XML. The cast requires the
        // parent to use MarginLayoutParams.
        llp.setMargins(15,0, margin, 0);

        this.setLayoutParams(llp);

    }
}
