/*
 * Hosts the app's four-tab main screen. It copies saved login and profile values from SpUtils into
 * static Constants fields for later screens, builds one TabLayout tab per page, and swaps the
 * matching fragment into frame_content_view. Every tab change goes through the listener to
 * showFragment. That method sets the title, shows the settings button only on the last tab, and
 * hides every other page in the container. An intent flag of 1 opens the qualification-type screen
 * on top.
 */
package com.example.androidxtbdcargoowner.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseMainActivity;
import com.example.androidxtbdcargoowner.ui.main.fragment.MineFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.OderFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.WaybillFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.MessageFragment;
import com.example.androidxtbdcargoowner.ui.main.setting.AppSettingActivity;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AppHomeActivity extends BaseMainActivity implements View.OnClickListener {

    private List<Fragment> fragmentList;
    private TabLayout tabLayout;
    private Fragment mCurrentFragment;
    /**
     * 选中
     */
    private int[] selectTabRes = {
            R.mipmap.m_app_home_icon_check,R.mipmap.m_app_dingdan_check,
            R.mipmap.m_app_message_check,R.mipmap.m_app_myicon_check
    };
    /**
     * 未选中
     */
    private int[] unSelectTabRes;

    private TextView titleView;
    private String[] titleArr;
    private ImageView titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        /**
         * 屏幕常亮
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each value is read under its own preference key into a static field, so screens opened
        // later see the saved user without reading preferences themselves; the address form, for
        // example, sends Constants.USER_ID and USER_NAME.
        Constants.TOKEN = SpUtils.getString(this,"userToken");
        Constants.USER_NAME = SpUtils.getString(this,"userName");
        Constants.USER_MOBILE = SpUtils.getString(this,"userMobile");
        Constants.IDENTITY_NUMBER_TEXT = SpUtils.getString(this,"identityNumberEd");
        Constants.USER_ID = SpUtils.getString(this,"userId");
        Constants.USER_UPDATE_FALG = SpUtils.getString(this,"userUpdateFalg");
        Constants.USER_COMPANY = SpUtils.getString(this,"company");
        Constants.USER_QUALIFICATION_TYPE = SpUtils.getString(this,"qualificationType");
        Constants.USER_MANAGEMENT_TYPE = SpUtils.getString(this,"managementType");
        Constants.QY_SHTYXYDM = SpUtils.getString(this,"qySHTYXYDM");
        Constants.GR_USER_CODE = SpUtils.getString(this,"grUserCode");
        Constants.PT = SpUtils.getString(this,"ptStr");
        Constants.CARD_NUMBER = SpUtils.getString(this,"cardNumber");
        Constants.CARD_TYPE = SpUtils.getString(this,"cardType");
        Log.e(TAG, "---OnClick Constants.cardNumber   "+ Constants.CARD_NUMBER);
        // Index i in this array, selectTabRes, titleArr and fragmentList all describe the same
        // tab, so the four must keep the same order and length; the loop below indexes them by
        // fragmentList's size.
        unSelectTabRes = new int[]{
                R.mipmap.m_app_home_icon,R.mipmap.m_app_dingdan,
                R.mipmap.m_app_message, R.mipmap.m_app_myicon
        };

        tabLayout = findViewById(R.id.tab_layout);
        titleView = findViewById(R.id.app_title_text);
        titleRight = findViewById(R.id.title_right);
        titleView.setText("订单");
        fragmentList = new ArrayList<>();
        fragmentList.add(new OderFragment());
        fragmentList.add(new WaybillFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new MineFragment());

        titleArr = new String[]{"订单", "运单", "消息", "我的"};
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titleArr[i]);
            tab.setIcon(unSelectTabRes[i]);
            tabLayout.addTab(tab);
        }
        // The first added tab becomes selected before the listener is attached, so its checked
        // icon is set by hand here, and showFragment(0) below loads its page because no selection
        // callback fires for it.
        tabLayout.getTabAt(0).setIcon(selectTabRes[0]);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            /**
             * tab选择回调
             *
             * @param tab
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is matched by identity against each position to find its index, which
                // then picks the page, title and checked icon.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (tab == tabLayout.getTabAt(i)) {
                        showFragment(i);
                        tabLayout.getTabAt(i).setIcon(selectTabRes[i]);

                    }
                }
            }
            /**
             * tab非选择回调
             *
             * @param tab
             */
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (tab == tabLayout.getTabAt(i)) {
                        // This restores the unchecked icon at the same index, so only the selected
                        // tab shows a checked icon.
                        tabLayout.getTabAt(i).setIcon(unSelectTabRes[i]);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        /**
         * 默认第一个
         */
        showFragment(0);
        titleRight.setOnClickListener(this);
        // The extra defaults to 0 when absent; only a value of 1 shows it in a toast and opens
        // SelectAuthontcationTypeActivity above this screen.
        int userUpdateFalg = getIntent().getIntExtra("userUpdateFalg",0);
        if (userUpdateFalg ==1){
            Toast.makeText(mContext,""+userUpdateFalg,Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AppHomeActivity.this, SelectAuthontcationTypeActivity.class));
        }
    }

    /**
     * 显示fragment
     *
     * @param position
     */
    private void showFragment(final int position) {
        // position indexes the tabs, titleArr and fragmentList together, so it must be 0 to 3.
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        titleView.setText(titleArr[position]);

        // Position 3 is the last tab, and only there is the title_right image shown; its click
        // opens AppSettingActivity through onClick. INVISIBLE keeps its space, so the title does
        // not shift.
        if (position == 3){
            titleRight.setVisibility(View.VISIBLE);
        }else {
            titleRight.setVisibility(View.INVISIBLE);

        }
        /** 必须要CALL 才能切换*/
        if (tabAt != null) {
            // When called from onTabSelected the tab is already selected, so select() only fires
            // the empty onTabReselected and does not recurse. When called directly, it moves the
            // tab bar to match the page.
            tabAt.select();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        /** 隐藏上一个选项*/
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        // Each added page carries its class name as tag, so after the activity is recreated the
        // restored instance is found here and reused instead of the new one in fragmentList.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentList.get(position).getClass().getName());
        if (null == fragment) {
            fragment = fragmentList.get(position);
        }
        // Pages restored with a recreated activity are hidden as well, so only this tab's page shows.
        for (Fragment added : fragmentManager.getFragments()) {
            if (added.getId() == R.id.frame_content_view && added != fragment) {
                ft.hide(added);
            }
        }
        mCurrentFragment = fragment;
        // A page is added once, with its class name as tag, and afterwards only shown or hidden,
        // so switching tabs keeps each page's state.
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_content_view, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // commit() schedules the hide, add and show steps to run later on the main thread rather
        // than before this method returns.
        ft.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right:
                startActivity(new Intent(AppHomeActivity.this, AppSettingActivity.class));
                break;
        }

    }
}
