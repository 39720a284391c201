/*
 * A text button that requests an SMS code and then blocks itself during a countdown. init styles
 * it. setSendMessageData installs a click listener that sends the number to the given
 * LoginPresenter, disables the view and starts a CountDownTimer. The timer's ticks show the
 * seconds left, and onFinish restores the label and enables the view again.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/// 获取短信码按钮
public class TextViewSendMessageCode extends TextView {
     /**
      * Padding in pixels, applied to all four sides in init.
      */
     private  int mPaddingSize = 10 ;
    private  CountDownTimer  countDownTimer  ;

    public TextViewSendMessageCode(Context context) {
        super(context);
        init();
    }

    public TextViewSendMessageCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewSendMessageCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public  void  init(){
        this.setTextColor(getResources().getColor(R.color.app_blue));
        this.setTextSize(  14.0F);
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.setText("获取验证码");
        this.setPadding(mPaddingSize,mPaddingSize,mPaddingSize,mPaddingSize);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setLayoutParams( (ViewGroup.MarginLayoutParams)getLayoutParams());
    }


    /// 设置短信数据
    public void setSendMessageData(String mobile, LoginPresenter loginPresenter) {
        // The mobile value is captured now, so later edits elsewhere are not seen until this is
        // called again. A null mobile throws when the view is clicked.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ///  获取手机短信
                //  mobile ： 手机号
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile.toString());
                loginPresenter.getSMSCode(map);

                // Stays disabled until onFinish, so a second request cannot be sent during the
                // countdown.
                setEnabled(false);//设置按钮不可点击
                // Both the total length and the tick step come from Constants, in milliseconds.
                countDownTimer = new CountDownTimer(Constants.SEND_MESSAGE_CODE_TIME_SIZE, Constants.MILLISECOND) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the remainder. For example, with a step of 1000,
                        // 59400 ms left shows 59s.
                        setText("重新发送(" + millisUntilFinished / Constants.MILLISECOND + "s)");
                    }

                    @Override
                    public void onFinish() {
                        // The label is reset before re-enabling, so the view never shows a stale
                        // count while clickable.
                        setText("获取验证码");
                        setEnabled(true);
                    }
                }.start();

            }
        });
    }
}
