package com.example.androidxtbdcargoowner.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.androidxtbdcargoowner.commpro.CommProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    protected Context mContext;
    protected CommProgressDialog mLoadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext holds the host activity from here on, so showLoadingDialog only works after
        // onCreate has run.
        mContext = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with a page's register in onCreateView, so a destroyed view stops getting events
        // and a new view can register again. WaybillFragment may have unregistered the page
        // already when it left it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * show loading dialog
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommProgressDialog(mContext);
        }
        // Re-showing an open dialog keeps a single one on screen.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();
    }

    /**
     * dismiss loading dialog
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
