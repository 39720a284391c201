/*
 * A TextView styled as a button. init fixes its height, text look and a default background, then
 * reads one attribute from the TextViewBtn styleable to choose a background; getBgType reports
 * that attribute value back.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;

import java.util.HashMap;
import java.util.Map;

public class TextViewBtn extends TextView {

    private int iType = 0 ;///  背景样式
    private Map<String,String>  map ;
//  手机号  密码   短信码  公司名

    private String  mMobile ;
    private String  mPassword ;
    private String  mSmsCode ;
    private String  mCompany ;
    private String mType ;

    private LoginPresenter mLoginPresenter ;
    /**
     * Does not run init, so a view built in code keeps TextView's own look and getBgType returns
     * 0.
     */
    public TextViewBtn(Context context) {
        super(context);
    }

    public TextViewBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public  void  init(AttributeSet attrs){
        // setHeight takes pixels, so 130 is in device pixels, while setTextSize(float) below uses
        // sp.
        this.setHeight(130);
        this.setBackground(getResources().getDrawable(R.drawable.app_phone_blue_bg_r4));
        this.setTextColor(getResources().getColor(R.color.white));
        this.setTextSize(  18.0F);
        this.setGravity(Gravity.CENTER);

       TypedArray  array =  getContext().obtainStyledAttributes(attrs, R.styleable.TextViewBtn) ;
        // Index 0 of the styleable, defaulting to 0. A value of 2 picks app_blue_bg_r26, 4 picks
        // app_blue_bg_r4, and any other value keeps app_phone_blue_bg_r4 set above.
        iType =  array.getInt(0,0) ;

        if (iType == 2){
            this.setBackground(getResources().getDrawable(R.drawable.app_blue_bg_r26));
        }
        if (iType == 4){
            this.setBackground(getResources().getDrawable(R.drawable.app_blue_bg_r4));

        }
        map =  new HashMap<>() ;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast requires the parent to supply MarginLayoutParams; otherwise a
        // ClassCastException is thrown during measure.
        setLayoutParams( (ViewGroup.MarginLayoutParams)getLayoutParams());
    }

    /**
     * Returns the attribute read in init, for example 2 when the layout sets that value, and 0
     * when it is absent.
     */
    public  int getBgType(){
        return  iType ;
    }

}
