/*
 * Screen that shows one of two fixed texts with a matching title, chosen by the int extra
 * "intentType". The back icon is made visible and simply finishes the activity.
 */
package com.example.androidxtbdcargoowner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;

public class TextActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        TextView textView = findViewById(R.id.text);
        TextView appTitleText = findViewById(R.id.app_title_text);
        ImageView ive_back = findViewById(R.id.iv_back);
        ive_back.setVisibility(View.VISIBLE);
        ive_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra gives 0. Any value other than 1 takes the else branch.
        int intentType = getIntent().getIntExtra("intentType",0);


        // Value 1 shows R.string.yinsiquanxian under the title R.string.yinsizhengce_string. Every
        // other value, including 0, shows R.string.yonghuxieyi under R.string.yonghuxieyi_string.
        if(intentType == 1){
            textView.setText(getString(R.string.yinsiquanxian));
            appTitleText.setText(getString(R.string.yinsizhengce_string));
        }else{
            textView.setText(getString(R.string.yonghuxieyi));
            appTitleText.setText(getString(R.string.yonghuxieyi_string));
        }

    }
}
