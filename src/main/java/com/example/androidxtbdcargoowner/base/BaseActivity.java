/*
 * Base activity for the app's screens. It sets the shared activity_base layout and keeps the
 * activity as the context for a progress dialog that is built only when first needed. It
 * unregisters the activity from the default EventBus on destroy and fills the title text view.
 * Subclasses should call setTitleText and the loading-dialog methods only after onCreate, because
 * both rely on the layout and context set there.
 */
package com.example.androidxtbdcargoowner.base;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.BankCardListAdapter;
import com.example.androidxtbdcargoowner.bean.UserLoginBean;
import com.example.androidxtbdcargoowner.commpro.CommProgressDialog;
import com.example.androidxtbdcargoowner.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public abstract  class BaseActivity extends BaseEventActivity  {
    private TextView mTitle;
    private RecyclerView xRec;
    private  BankCardListAdapter withdrawalRecordAdapter;

    private Context mContext;
    protected CommProgressDialog mLoadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // showLoadingDialog builds its dialog from this context, so calling it before onCreate
        // would pass null.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void setTitleText(String title) {
        // The view is looked up again on every call, so whichever content view is current must
        // contain app_title_text.
        mTitle = findViewById(R.id.app_title_text);
        mTitle.setText(title);
    }

    protected void setTitleText(String title, int rightImageId,OnRightImageClickListener listener) {
        mTitle = findViewById(R.id.app_title_text);
        mTitle.setText(title);
    }


    public void onBackClicked() {
        finish();
    }

    public interface OnRightImageClickListener{
        void onImageClick(Context mContext);
    }

    private void clearToken() {
        SpUtils.clear(mContext);
    }


    /**
     * show loading dialog
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommProgressDialog(mContext);
        }
        // A dialog that is already visible is dismissed and shown again, so the single reused
        // instance never stacks a second dialog.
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

   protected void initView(){

   }

    public boolean isValidUserInfo(UserLoginBean loginResultBean) {
        // This is only a null check: any non-null bean counts as valid, whatever its fields hold.
        if(loginResultBean != null) {
            return true;
        }
        return  false;
    }
}
