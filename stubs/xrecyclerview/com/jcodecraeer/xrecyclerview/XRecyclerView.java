/*
 * Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView, a pull-to-refresh list that no
 * registry serves. Written for this app from its callers: a RecyclerView that calls
 * LoadingListener.onRefresh when pulled down at its top, and onLoadMore when scrolled to its last
 * row, each once until refreshComplete or loadMoreComplete is called.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws no refresh header or loading footer view, unlike the library, which shows both. A pull
 * counts only if the list was already at its top on touch down and the finger then moves down far
 * enough before lifting. The last row is found only through a LinearLayoutManager.
 */
public class XRecyclerView extends RecyclerView {

    private static final float PULL_DISTANCE_DP = 60;

    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isAtLastRow()) {
                    loadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (downY >= 0 && e.getY() - downY >= pull) {
                refresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(e);
    }

    private boolean isAtLastRow() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof LinearLayoutManager && layoutManager.getItemCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    private void refresh() {
        if (loadingListener != null && !refreshing) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    private void loadMore() {
        if (loadingListener != null && !loadingMore && !refreshing) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
