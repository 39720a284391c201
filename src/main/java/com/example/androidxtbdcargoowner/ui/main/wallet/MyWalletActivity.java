/*
 * Shows the user's wallet: the balance, the first page of transaction records, and the entry
 * points for recharge, withdrawal, payment settings and pay-password actions. initView wires the
 * views and calls initData, which builds one WalltePresenter, registers the reply handlers and
 * sends the record and balance queries. Each handler decrypts the reply's AES payload with
 * Constants.AES_KEY, parses it as JSON and branches on its "code" field. The recharge and
 * withdrawal buttons share one account-type query. mInputType, set just before that query, tells
 * the shared handler which flow to continue, and the stored "userUpdateFalg" value decides whether
 * the qualification prompt comes first.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.WalletListAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.main.wallet.setpassword.SetPayPasswordActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.withdrawal.WithdrawalActivity;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankJsonAccountView;
import com.example.androidxtbdcargoowner.ui.v.WithdrawalJsonRecordView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextViewBtn confirmBtn;
    private Dialog mPasswordDialog;
    private PopupWindow popupWindow;
    private PopupWindow popupWindowPassword;
    private TextView withdrawalBtn;
    private TextView rechargeBtn;
    private TextView myMoney;
    private TextView allRecords;
    private WalletListAdapter adapter;
    private XRecyclerView walletList;
    private TextView setPayPassword;
    private TextView set_pay_money;
    /**
     * Never reassigned in this class, so the record adapter is always built with 0.
     */
    private int showType = 0; //0:充值记录 1:提现记录
    /**
     * Written by onClick right before selectWalletType and read when the account-type reply is
     * handled, so it must be set before that query is sent.
     */
    private int mInputType = 0; //0: 充值   1: 提现
    /**
     * 余额查询
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            Log.e("---jsonObject", "onSuccess: 11111");
            if (bean == null)
                return;
            //对业务数据进行解密(需要解密)
            String result = bean.getRetAESJsonStr();
            String deKey = Constants.AES_KEY;//解密秘钥(16位)
            String decrypt = AESEncrypt.decrypt(result, deKey);//解密
            JSONObject jsonObject = JSONObject.parseObject(decrypt);
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            // A code of 0 means "data" holds the balance. It is shown as text first and then
            // parsed as a double: "0.00" disables withdrawal, while "12.5" enables it and gives it
            // the blue background.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                myMoney.setText(JsonUtil.strCheckNull(jsonObject.get("data")));
                if (Double.parseDouble(JsonUtil.strCheckNull(jsonObject.get("data"))) <= 0) {
                    withdrawalBtn.setEnabled(false);
                } else {
                    withdrawalBtn.setEnabled(true);
                    withdrawalBtn.setBackground(getResources().getDrawable(R.drawable.app_blue_bg_r4));
                }
            } else {
                // Any non-zero code disables withdrawal and toasts bean.getData() rather than the
                // decrypted reply.
                withdrawalBtn.setEnabled(false);
                Toast.makeText(MyWalletActivity.this, bean.getData().toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String result) {

        }
    };

    private WalltePresenter walltePresenter;
    /**
     * 查询钱包账户类型
     */
    private WallteSelectPankJsonAccountView wallteSelectPankAccountView = new WallteSelectPankJsonAccountView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null)
                return;

            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));//解密
            bean.setMessage(jsonObject.get("message") + "");
            Log.e("---wallteSelect", "onSuccess: " + jsonObject.toJSONString());
            if (mInputType == 0) {
                // 0：充值
                if (TextVUtils.isEmpty(SpUtils.getString(MyWalletActivity.this, "userUpdateFalg"))) {
                    if (SpUtils.getString(MyWalletActivity.this, "userUpdateFalg").equals("1")) {
                        showZiZhiRenZhengDialog();
                    } else {
                        // equals compares against a boxed Integer, so this matches only when
                        // fastjson parsed code as the Integer -2.
                        if (jsonObject.get("code").equals(-2)) {
                            showWallteBindLayout();
                        } else {
                            showWithdrawalPopLayout();
                        }
                    }
                } else {
                    Log.e("---logsss", "onClick: 8");
                    showZiZhiRenZhengDialog();
                }
            }
            // Same checks as the recharge branch, but the last step opens WithdrawalActivity
            // instead of the recharge popup.
            if (mInputType == 1) {
                // 1：提现
                if (TextVUtils.isEmpty(SpUtils.getString(MyWalletActivity.this, "userUpdateFalg"))) {
                    if (SpUtils.getString(MyWalletActivity.this, "userUpdateFalg").equals("1")) {
                        showZiZhiRenZhengDialog();
                    } else {
                        if (jsonObject.get("code").equals(-2)) {
                            showWallteBindLayout();
                        } else {
                            startWithdrawalActivity();
                        }
                    }
                } else {
                    showZiZhiRenZhengDialog();
                }
            }
        }

        @Override
        public void onError(String result) {
            Log.e("---logsss", "onClick: 1.3");
        }
    };
    /**
     * Wallet-opening reply handler: only code 0 gives the user feedback; other codes are only
     * logged.
     */
    private OpenWalletJsonView wallteOpenView = new OpenWalletJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null)
                return;

            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));//解密
            bean.setMessage(jsonObject.get("message") + "");
            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());
            if (jsonObject.get("code").equals(0)) {
                Toast.makeText(MyWalletActivity.this, "钱包开通成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String result) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleText = findViewById(R.id.app_title_text);
        walletList = findViewById(R.id.wallet_list);
        myMoney = findViewById(R.id.my_money);
        allRecords = findViewById(R.id.all_records);
        withdrawalBtn = findViewById(R.id.withdrawal_btn);
        rechargeBtn = findViewById(R.id.recharge_btn);
        setPayPassword = findViewById(R.id.set_pay_password);
        set_pay_money = findViewById(R.id.set_pay_money);

        titleText.setText("钱包");
        titleText.setTextColor(getResources().getColor(R.color.black));

        walletList.setLayoutManager(new LinearLayoutManager(this));

        ImageView backIcon = findViewById(R.id.iv_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();

        allRecords.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        setPayPassword.setOnClickListener(this);
        set_pay_money.setOnClickListener(this);
    }

    private void initData() {
        // The presenter must exist, with onCreate called, before the two queries below, which both
        // use it.
        walltePresenter = new WalltePresenter(this);
        walltePresenter.onCreate();
        // The account-type and open-wallet handlers are registered once here, while the record and
        // balance handlers are set inside their own query methods.
        walltePresenter.setWallteSelectPankJsonAccountView(wallteSelectPankAccountView);
        walltePresenter.setWallteOpenJsonView(wallteOpenView);      // 开通钱包接口
        selectTakeCashList();

        // 余额查询
        selectPaBankYe();
    }

    /**
     * 查询钱包余额
     */
    private void selectPaBankYe() {
        // The balance query sends only the user id under qId, and baseView is handed to the
        // presenter right after the call.
        Map<String, String> map = new HashMap<>();
        map.put("qId", Constants.USER_ID);
        walltePresenter.selectPaBankYe(map);
        walltePresenter.setBaseJsonView(baseView);
    }

    /**
     * 获取交易记录
     */
    private void selectTakeCashList() {
        Map<String, String> map = new HashMap<>();
        map.put("qId", Constants.USER_ID);
        // Only page 1 with a page size of 10 is requested.
        map.put("pageNum", "1");
        map.put("pageSize", "10");

        walltePresenter.selectTakeCashList(map);
        walltePresenter.setWithdrawalJsonRecordView(withdrawalJsonRecordView);
    }

    /**
     * Record-list reply handler. The adapter is created only for a non-empty list, so an empty
     * page leaves the list as it was. A non-zero code toasts the decrypted message.
     */
    private WithdrawalJsonRecordView withdrawalJsonRecordView = new WithdrawalJsonRecordView() {
        @Override
        public void onSuccess(JsonDataBean bean) {

            if (bean == null)
                return;
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));//解密
            bean.setMessage(jsonObject.get("message") + "");
            Log.e("---myWallet", "onSuccess: " + jsonObject.toJSONString());


            if (jsonObject.get("code").equals(0)) {
                // Only a successful reply carries data.list.
                JSONArray jsonArray = ((JSONObject) jsonObject.get("data")).getJSONArray("list");
                if (jsonArray.size() > 0) {
                    adapter = new WalletListAdapter(jsonArray, MyWalletActivity.this, showType);
                    walletList.setAdapter(adapter);
                }
            } else {
                Toast.makeText(MyWalletActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(String result) {

        }
    };

    @Override
    public void onClick(View v) {

        // Recharge and withdrawal both end in selectWalletType and differ only in the mInputType
        // value that the shared handler reads.
        switch (v.getId()) {
            case R.id.set_pay_money:
                startActivity(new Intent(this, PaymentManagementActivity.class));
                break;
            case R.id.set_pay_password:
                showPasswordDialog();
                break;
            case R.id.all_records:
                startActivity(new Intent(this, WithdrawalRecordActivity.class));
                break;
            case R.id.recharge_btn:
                // 充值
                mInputType = 0;
                selectWalletType();
                break;
            case R.id.withdrawal_btn:
                // 提现
                mInputType = 1;
                selectWalletType();
                break;
        }

    }

    /**
     * Full-screen focusable recharge popup shown at the bottom, anchored through the recharge
     * button's window; its confirm button only closes it.
     */
    private void showWithdrawalPopLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View inflate = getLayoutInflater().inflate(R.layout.wattle_recharge_layout, null);
        // This local window is separate from the popupWindowPassword field, which only
        // showWallteBindLayout assigns; confirmBtn, however, is stored in the field.
        PopupWindow popupWindowPassword = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.recharge_btn), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();

        confirmBtn = inflate.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });
    }

    /**
     * 跳转提现页面
     */
    public void startWithdrawalActivity() {
        startActivity(new Intent(this, WithdrawalActivity.class));
    }

    /**
     * The dialog is built on first use and then reused, so its listeners are attached only once.
     */
    private void showPasswordDialog() {
        if (mPasswordDialog == null) {
            initPasswordDialog();
        }
        mPasswordDialog.show();
    }

    private void initPasswordDialog() {
        // Bottom-aligned dialog: the window gravity is BOTTOM, and setLayout after setContentView
        // makes it full width and as tall as its content.
        mPasswordDialog = new Dialog(this, R.style.dialog_bottom_full);
        mPasswordDialog.setCanceledOnTouchOutside(true);
        mPasswordDialog.setCancelable(true);
        Window window = mPasswordDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.popup_show_set_pay_password_layout, null);
        view.findViewById(R.id.set_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option starts its action and then dismisses the dialog; forget-password
                // opens showGetForPasswordPop.
                startActivity(new Intent(MyWalletActivity.this, SetPayPasswordActivity.class));
                mPasswordDialog.dismiss();
            }
        });
        view.findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetForPasswordPop();
                mPasswordDialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showGetForPasswordPop() {
        View inflate = getLayoutInflater().inflate(R.layout.popup_getfor_password_layout, null);
        // A new window replaces the popupWindow field on every call; both of its buttons only
        // dismiss it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView getForBtn = inflate.findViewById(R.id.cancel_btn);
        TextView confirmBtn = inflate.findViewById(R.id.confirm_btn);
        getForBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Centered over the window that holds the set-password view.
        popupWindow.showAtLocation((View) findViewById(R.id.set_pay_password), Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /**
     * 查询钱包类型
     */
    private void selectWalletType() {
        Log.e("---logsss", "withdrawal: 1.1");

        Map<String, String> map = new HashMap<>();
        // The account-type query keys the user under "id" rather than qId; the presenter was given
        // wallteSelectPankAccountView in initData.
        map.put("id", Constants.USER_ID);

        walltePresenter.selectPankAccount(map);
    }

    /**
     * Offers to bind a wallet; reached when the account-type reply has code -2.
     */
    private void showWallteBindLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View inflate = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);
        // Stored in the field, replacing any earlier window, so the button listeners below dismiss
        // the latest one.
        popupWindowPassword = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();

        TextView confirmBtn = inflate.findViewById(R.id.confirm_btn);
        TextView cancelBtn = inflate.findViewById(R.id.cancel_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every bind field is read from static Constants values at click time, not from
                // input on this popup.
                Map<String, String> map = new HashMap<>();
                map.put("id", Constants.USER_ID);
                map.put("managementType", Constants.USER_MANAGEMENT_TYPE);
                map.put("qualificationType", Constants.USER_QUALIFICATION_TYPE);
                map.put("cardType", Constants.CARD_TYPE);
                map.put("cardNumber", Constants.CARD_NUMBER);
                map.put("userName", Constants.USER_NAME);
                map.put("userMobile", Constants.USER_MOBILE);
                map.put("company", Constants.USER_COMPANY);

                walltePresenter.insertPaBank(map);

                // The popup closes as soon as the request is handed to the presenter, without
                // waiting for a result.
                popupWindowPassword.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });
    }

    /**
     * 资质认证
     */
    private void showZiZhiRenZhengDialog() {

        // Qualification prompt used by both the recharge and withdrawal flows. Confirm closes it
        // and opens SelectAuthontcationTypeActivity, and cancel just closes it. The window is a
        // local, so only its own listeners can dismiss it.
        View inflate = getLayoutInflater().inflate(R.layout.popup_renzheng, null);
        PopupWindow showPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView getForBtn = inflate.findViewById(R.id.cancel_btn);
        TextView confirmBtn = inflate.findViewById(R.id.confirm_btn);
        getForBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow.dismiss();
                startActivity(new Intent(MyWalletActivity.this, SelectAuthontcationTypeActivity.class));
            }
        });
        showPopupWindow.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.CENTER, 0, 0);
        showPopupWindow.update();
    }

}
