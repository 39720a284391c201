/*
 * Shows a two-tab profile completion screen. A ViewPager2 hosts a personal and an enterprise
 * certification fragment, and a TabLayout is labelled from a parallel list of titles. initView
 * builds both lists, hands the fragments to GiveAdapter and links tabs to pages with
 * TabLayoutMediator.
 */
package com.example.androidxtbdcargoowner.ui.qualification;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.ui.qualification.fragment.EnterpriseCertificationFragment;
import com.example.androidxtbdcargoowner.ui.qualification.fragment.PersonalCertificationFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class RegistQualificationCertificationActivity extends BaseActivity {
    /**
     * Serves fragments built in advance, by position; the page count comes from listFragment.
     */
    public class GiveAdapter extends FragmentStateAdapter {

        private List<String> listTitle;
        private List<Fragment> listFragment;


        public GiveAdapter(FragmentActivity fragmentActivity,List<String> listTitle, List<Fragment> listFragment) {
            super(fragmentActivity);
            this.listTitle = listTitle;
            this.listFragment = listFragment;
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance rather than a new one, so each position always maps to
            // the same fragment object.
            return listFragment.get(position);
        }

        @Override
        public int getItemCount() {
            return listFragment.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_qualification_cation);
        initView();

    }



    @Override
    protected void initView() {
        TabLayout tabLayout = findViewById(R.id.tl_tablayout);
        ViewPager2 viewPager2 = findViewById(R.id.vp_give);
        TextView appTitle = findViewById(R.id.app_title_text);
        appTitle.setText("完善资料");

        // Must match listFragment in length and order. The mediator reads listTitle at each
        // fragment position, so index 0 labels PersonalCertificationFragment and index 1 labels
        // EnterpriseCertificationFragment.
        List<String> listTitle = new ArrayList<>();
        listTitle.add("个人");
        listTitle.add("企业");


        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new PersonalCertificationFragment());
        listFragment.add(new EnterpriseCertificationFragment());

        GiveAdapter giveAdapter = new GiveAdapter(this, listTitle, listFragment);
        viewPager2.setAdapter(giveAdapter);
        // Attached after setAdapter so tabs are created from the adapter's item count.
        new TabLayoutMediator(tabLayout, viewPager2,((tab,position) ->{
            tab.setText(listTitle.get(position));
        })).attach();
    }

}
