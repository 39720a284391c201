/*
 * Screen with two actions, each wired in initView to this activity's onClick. send_code_login
 * closes the screen. forget_password opens SetAppPasswordActivity on top of it and leaves this
 * screen in the back stack.
 */
package com.example.androidxtbdcargoowner.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseLoginActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.setpassword.SetAppPasswordActivity;

/**
 * 修改密码
 */
public class ForgetPasswordActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * Kept as fields only for registering listeners; onClick tells them apart by view id.
     */
    private TextView sendCodeLogin;
    private TextView forgetPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();

    }


    @Override
    public void initView() {
        sendCodeLogin = findViewById(R.id.send_code_login);
        forgetPassword = findViewById(R.id.forget_password);
        sendCodeLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        initData();

    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code_login:

                // Finishing returns to the screen that opened this one, such as the account login
                // screen.
                finish();
                break;
            case R.id.forget_password:
                // Started without extras, so SetAppPasswordActivity gets no context from this
                // screen.
                Intent intent=new Intent(this, SetAppPasswordActivity.class);
                startActivity(intent);
                break;
        }

    }
}
