package com.example.androidxtbdcargoowner.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.androidxtbdcargoowner.commpro.CommProgressDialog;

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
