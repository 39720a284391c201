/*
 * Builds the welcome-screen consent notice in the same way as MixedColorTextView, with the same
 * styleable flag at index 0 choosing between a linked sentence and a plain one. With mark 1, two
 * blue ranges of the notice become ClickableSpans. The first opens TextActivity with an int
 * intentType of 2, and the second opens the privacy page in WebViewActivity. LinkMovementMethod
 * makes those spans respond to taps. After each measure, onMeasure sets the view's margin layout
 * params back onto it.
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
import com.example.androidxtbdcargoowner.ui.TextActivity;
import com.example.androidxtbdcargoowner.ui.login.WebViewActivity;

public class MixedColorTextViewWelcome extends TextView {
    public MixedColorTextViewWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MixedColorTextViewWelcome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // This reads the MixedColorTextView styleable rather than one of its own, so the same XML
        // attribute drives both classes.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MixedColorTextView);


        //text的文字内容
        int mark = typedArray.getInt(0, 0);
        if (mark == 1) {
            SpannableStringBuilder ssp = new SpannableStringBuilder("【请注意】您点击同意表示您已阅读并同意我们的《网络货运服务协议》和《隐私政策》，我们会不断完善技术和安全管理，保护您的个人信息。");
            ssp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), TextActivity.class);
                    // Unlike the second link, this one passes an int extra, not strings, and no
                    // URL, so TextActivity has to read intentType as an int.
                    intent.putExtra("intentType", 2);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 22, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // Opens the privacy policy page, as the same link of MixedColorTextView does.
                    intent.putExtra("type", "2");
                    intent.putExtra("url", "http://www.freight-host.example/app/yszc_hz.html");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // This is needed for the two spans to receive taps at all.
            this.setMovementMethod(LinkMovementMethod.getInstance());

            ssp.setSpan(new ForegroundColorSpan(Color.BLUE), 22, 32, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssp.setSpan(new ForegroundColorSpan(Color.BLUE), 33, 39, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setText(ssp);
        } else {
            // The plain fallback is the same sentence that MixedColorTextView shows.
            this.setText("我允许接收电话形式告知平台信息");
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // As in the sibling class, a parent that does not use MarginLayoutParams makes this cast
        // throw.
        ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        this.setLayoutParams(llp);

    }
}
