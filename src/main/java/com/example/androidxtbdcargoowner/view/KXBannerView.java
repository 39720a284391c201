/*
 * A ViewPager that shows one Glide-loaded, center-cropped ImageView per URL. createBannerView
 * fills the list and sets the adapter. startAutoPlay posts a self-rescheduling runnable that
 * advances a page every 3000 ms, and stopAutoPlay removes that runnable. Calls must pair up: each
 * start is undone only by a stop.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the orders tab: one page per image URL, turned every few seconds while auto-play is on.
 */
public class KXBannerView extends ViewPager {

    private static final long PLAY_INTERVAL = 3000;

    private final List<String> urls = new ArrayList<>();
    private boolean autoPlay;

    /**
     * The runnable reposts itself at the end of every run, so turning stops only when stopAutoPlay
     * removes it.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // The modulo wraps from the last page back to the first; for example, with 3 URLs,
                // page 2 becomes page 0. With 0 or 1 URL, the page is left alone but the timer
                // keeps running.
                setCurrentItem((getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, PLAY_INTERVAL);
        }
    };

    public KXBannerView(Context context) {
        super(context);
    }

    public KXBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given images in the given banner.
     */
    public void createBannerView(final Context context, List<String> list, KXBannerView bannerView) {
        // The list is cleared before refilling, so a second call replaces the images instead of
        // adding to them.
        bannerView.urls.clear();
        bannerView.urls.addAll(list);
        bannerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The object returned by instantiateItem is the page view itself, so identity is
                // the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView is built each time a page is instantiated; destroyItem removes
                // it again when the pager drops that page.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startAutoPlay() {
        // The guard stops repeated calls from posting a second copy of the runnable, which would
        // turn pages twice per interval.
        if (!autoPlay) {
            autoPlay = true;
            postDelayed(nextPage, PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        autoPlay = false;
        // Clearing the flag alone would not stop a runnable already queued, so it is also removed
        // from the queue.
        removeCallbacks(nextPage);
    }
}
