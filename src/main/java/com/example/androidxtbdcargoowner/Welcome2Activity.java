/*
 * Runs a welcome step that ends at PhoneLoginActivity, or at AppHomeActivity when a user token is
 * stored. Every button on the screen and on its full-screen popup does the same thing: it stores
 * wzdl as true, opens the login screen and finishes. The routing check runs 300 ms after onCreate.
 * The popup appears only when there is no token and wzdl has not yet been stored as true. Once
 * wzdl is stored, the last page of Welcome1Activity's pager leads straight to login.
 */
package com.example.androidxtbdcargoowner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.base.BaseMainActivity;
import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.gyf.immersionbar.ImmersionBar;

public class Welcome2Activity extends BaseMainActivity {
    private TextView btnConfirm,btnCancel;
    private LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the status bar to dark icons through ImmersionBar.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_welcome);
        btnConfirm=(TextView)findViewById(R.id.btn_confirm);
        btnCancel =(TextView)findViewById(R.id.btn_cencel);
        linearLayout =(LinearLayout)findViewById(R.id.ll);
       btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putBoolean(Welcome2Activity.this,"wzdl",true);
                startActivity(new Intent(Welcome2Activity.this, PhoneLoginActivity.class));
                finish();
            }
        });
       btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putBoolean(Welcome2Activity.this,"wzdl",true);
                startActivity(new Intent(Welcome2Activity.this, PhoneLoginActivity.class));
                finish();
            }
        });

        // Posting on the layout view runs the check on the main thread after onCreate returns, so
        // the activity window already exists when showAtLocation attaches the popup to it.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Constants.TOKEN= SpUtils.getString(Welcome2Activity.this, "userToken");
                if (Constants.TOKEN==null||Constants.TOKEN.isEmpty()){
                    // A missing wzdl key counts as false, so a first visit without a token gets
                    // the popup.
                    if (!SpUtils.getBoolean(Welcome2Activity.this,"wzdl",false)){
                        showWelcomePopLayout();
                    }else{
                        startActivity(new Intent(Welcome2Activity.this, PhoneLoginActivity.class));

                    }
                }else{
                    startActivity(new Intent(Welcome2Activity.this, AppHomeActivity.class));
                    finish();
                }

            }
        },300);


    }
    /**
     * Inflates welcome_pop_layout with no parent and shows it as a PopupWindow that covers the
     * whole screen, anchored to the ll layout at the bottom edge.
     */
    private void showWelcomePopLayout( ) {
        final View contentView = getLayoutInflater().inflate(R.layout.welcome_pop_layout, null);
        final PopupWindow popupWindowPassword = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);//设置此参数获得焦点，否则无法点击
        popupWindowPassword.showAtLocation((View) findViewById(R.id.ll),Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();
        final TextView confirmBtn = contentView.findViewById(R.id.confirm_btn);
        final TextView cancelBtn = contentView.findViewById(R.id.cancel_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so it is detached before the activity finishes
                // underneath it.
                popupWindowPassword.dismiss();
                SpUtils.putBoolean(Welcome2Activity.this,"wzdl",true);
                startActivity(new Intent(Welcome2Activity.this, PhoneLoginActivity.class));
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
                SpUtils.putBoolean(Welcome2Activity.this,"wzdl",true);
                startActivity(new Intent(Welcome2Activity.this, PhoneLoginActivity.class));
                finish();
            }
        });
    }
}
