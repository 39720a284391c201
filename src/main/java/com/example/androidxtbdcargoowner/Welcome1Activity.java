/*
 * Shows a splash image that fades out over three seconds, then picks the next screen from
 * preferences read through SpUtils. A saved user token goes straight to AppHomeActivity. With no
 * token, a first run shows a three-page image ViewPager whose last page leads to
 * PhoneLoginActivity or Welcome2Activity, while a device with oneLogin stored as true goes
 * straight to PhoneLoginActivity. All routing runs in the CountDownTimer's onFinish, so imgs and
 * titles stay null until then and the pager gets its adapter only after they are filled.
 */
package com.example.androidxtbdcargoowner;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.androidxtbdcargoowner.base.BaseMainActivity;
import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.SpUtils;

public class Welcome1Activity extends BaseMainActivity {
    private ViewPager mViewPager;
    private ImageView imageView;
    /**
     * Page images for the pager; they stay null until the timer finishes, and MyAdapter.getCount
     * treats null as zero pages.
     */
    int [] imgs;
    String[] titles;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_a1);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        imageView=(ImageView) findViewById(R.id.image_id);
        // Alpha goes from 1.0 to 0.1 over 3000 ms, which matches the timer length, and
        // setFillAfter keeps the image at 0.1 instead of snapping back to full opacity when the
        // fade ends.
        AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f,0.1f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        imageView.startAnimation(alphaAnimation);//开启该动画
        //启动倒计时，3000表示这个倒计时总时长为3秒，1000表示每隔一秒运行一次onTick()
        countDownTimer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {}
            //结束倒计时（3秒到时）
            @Override
            public void onFinish() {
                // The token is copied into the shared Constants.TOKEN so later screens can read it
                // without going back to preferences.
                Constants.TOKEN= SpUtils.getString(Welcome1Activity.this, "userToken");
                // A missing wzdl key counts as true here, so a fresh install takes this branch;
                // only a stored false skips routing and just hides the splash image.
                if (SpUtils.getBoolean(Welcome1Activity.this,"wzdl",true)){
                    if (Constants.TOKEN==null||Constants.TOKEN.isEmpty()){
                        if(!SpUtils.getBoolean(Welcome1Activity.this,"oneLogin",false)){
                            imgs = new int[]{R.mipmap.app_welcome_icon_2, R.mipmap.app_welcome_icon_3, R.mipmap.app_welcome_icon_4};
                            titles = new String[]{"","","",""};

                            imageView.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.VISIBLE);
                            MyAdapter myAdapter = new MyAdapter();
                            // The adapter is attached only after imgs is assigned, so the pager
                            // sees all three pages.
                            mViewPager.setAdapter(myAdapter);
                        }else{
                            startActivity(new Intent(Welcome1Activity.this, PhoneLoginActivity.class));
                            finish();
                        }

                    }else{
                        startActivity(new Intent(Welcome1Activity.this, AppHomeActivity.class));
                        finish();
                    }
                }else{
                    imageView.setVisibility(View.GONE);
                }

            }
        }.start();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the three seconds end stops the routing with it.
        countDownTimer.cancel();
    }

    /**
     * Builds one ImageView per entry of imgs. Each view is its own page key, which is why
     * isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter {
        //获取页的个数
        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        //判断当前view是否是来自我们创建的对象，object是当前的view（一般直接return view==object;）
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        //目的：销毁不需要的页
        @Override
        public void destroyItem(ViewGroup container, int position,  Object object) {
            container.removeView((View) object);//将当前的view移除
        }

        //实例化Item(将一个view 添加为viewpager一页)
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setImageResource(imgs[position]);

            container.addView(iv);//添加到容器中

            //最后一页点击后跳转
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last page reacts, which is position 2 for three images. Unlike the
                    // splash check, a missing wzdl key counts as false here, so a device that
                    // never stored it goes on to Welcome2Activity.
                    if (position==imgs.length-1){
                        if (SpUtils.getBoolean(Welcome1Activity.this,"wzdl",false)){
                            startActivity(new Intent(Welcome1Activity.this,PhoneLoginActivity.class));
                            finish();
                        }else{
                            startActivity(new Intent(Welcome1Activity.this,Welcome2Activity.class));
                            finish();
                        }
                    }
                }
            });
            return iv;//返回当前view,与isViewFromObject进行比较
        }
    }
}
