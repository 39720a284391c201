/*
 * Shows one of two fixed consent sentences, chosen by the integer at index 0 of the
 * MixedColorTextView styleable, which defaults to 0. With mark 1 the text is a
 * SpannableStringBuilder in which two character ranges are clickable and blue, and each tap opens
 * WebViewActivity with a type extra and a page URL. Any other mark shows a plain sentence with no
 * links. Both constructors call init after the superclass has applied the XML attributes, so the
 * text set here replaces any android:text from the layout.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.ui.login.WebViewActivity;

public class MixedColorTextView extends TextView {
    public MixedColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MixedColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MixedColorTextView);


        //text的文字内容
        int mark = typedArray.getInt(0, 0);
        // Any value other than 1, including a missing attribute, takes the plain sentence in the
        // else branch.
        if (mark == 1) {
            SpannableStringBuilder ssp = new SpannableStringBuilder("我已阅读并同意《用户协议》和《隐私协议》了解详细内容。");
            ssp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Both links build the same kind of Intent and differ only in the type extra
                    // and the URL.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("url", "http://www.freight-host.example/app/fwxy.html");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super.updateDrawState applies the link color and underline, so the underline
                    // has to be turned off after that call.
                    ds.setUnderlineText(false);
                }
            }, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("url", "http://www.freight-host.example/app/yszc_hz.html");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 14, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod, taps are not routed to the ClickableSpans and onClick
            // never runs.
            this.setMovementMethod(LinkMovementMethod.getInstance());

            ssp.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssp.setSpan(new ForegroundColorSpan(Color.BLUE), 14, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setText(ssp);
        } else {
            this.setText("我允许接收电话形式告知平台信息");
        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast requires the parent to supply MarginLayoutParams; any other params type throws
        // ClassCastException during measure.
        ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

        this.setLayoutParams(llp);

    }
}
