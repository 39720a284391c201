/*
 * Collects a person's identity and bank-card details for UnionPay (银联) authentication, submits
 * them through WalltePresenter, then asks for a verification code in a full-screen popup. Bank and
 * branch names arrive as sticky EventBus events from picker screens. A MessageEvent fills the bank
 * name and starts a lookup of the bank's 超级网银号 into cjwyString, and a MessageEvent2 fills the
 * branch label. The presenter reports back through five anonymous callbacks wired in initData;
 * each ignores a null result, and several toast the server message on a nonzero code. The submit
 * map reads messageEvents and cjwyString, so both should be set before the next button is tapped.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BankCardTypeBean;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.BankCardBean;
import com.example.androidxtbdcargoowner.bean.JsonToListBean;
import com.example.androidxtbdcargoowner.event.MessageEvent;
import com.example.androidxtbdcargoowner.event.MessageEvent2;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.BankCardBaseView;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectCjwyhView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectExamineCode;
import com.example.androidxtbdcargoowner.ui.v.SelectWYHView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankCardYLActivity extends BaseActivity implements View.OnClickListener {

    private EditText vipName;
    private TextView certificatesType;
    private EditText certificatesCode;
    private TextView cardType;
    private TextView acctOpenBranchName;
    private EditText cardCode;
    private EditText mobile;

    /**
     * Last bank picked via MessageEvent; its value is sent as AcctOpenBranchName, and its aprValue
     * drives the 超级网银号 lookup.
     */
    private MessageEvent messageEvents;
    private Dialog mShareDialog;
    private String bankNameType = "1";      //默认平安   2其他
    private TextView openCardName;
    private TextView openBankName;
    private TextView cardNameZh;
    private PopupWindow popupWindow;
    private WalltePresenter presenter;
    /**
     * Sent as BankType; stays 2 unless 平安银行 is picked in the bank-type dialog.
     */
    private int cardTypeInt = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry, and pans the window instead of resizing it when a
        // field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registered here and unregistered in onDestroy; both subscribers below are sticky, so an
        // event posted before this screen opened is still delivered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_bank_card_yl);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleText = findViewById(R.id.app_title_text);
        titleText.setText("个人银联鉴权");
        TextView nextBtn = findViewById(R.id.next_btn);
        vipName = findViewById(R.id.vip_name);
        certificatesType = findViewById(R.id.certificates_type);
        certificatesCode = findViewById(R.id.certificates_code);
        cardType = findViewById(R.id.card_type);
        // acctOpenBranchName and openCardName both bind the same card_name view, so text set
        // through either shows in one place; clicks on it open the bank picker.
        acctOpenBranchName = findViewById(R.id.card_name);
        mobile = findViewById(R.id.user_phone);
        openBankName = findViewById(R.id.open_bank_name);
        cardCode = findViewById(R.id.card_code);
        openCardName = findViewById(R.id.card_name);
        cardNameZh = findViewById(R.id.card_name_zh);
        // The card-type and certificate-type fields both open the same bank-type dialog.
        cardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiaCarTypelog();
            }
        });
        certificatesType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiaCarTypelog();
            }
        });
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData runs before nextBtn and card_name get their listener, so presenter is set
        // before onClick can use it.
        initData();
        nextBtn.setOnClickListener(this);
        acctOpenBranchName.setOnClickListener(this);
    }

    private void initData() {
        // Each callback passed below is a field initialised when the activity is constructed, so
        // none is null at this point.
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        presenter.setBaseJsonView(baseView);
        presenter.setBaseSelectCjwyhView(baseSelectCjwyhView);
        presenter.setBaseSelectExamineCode(baseSelectExamineCodeView);
        presenter.setBankCardBaseView(bankCardBaseView);
        presenter.setSelectWYHView(selectWYHView);
    }

    private BaseSelectCjwyhView baseSelectCjwyhView = new BaseSelectCjwyhView() {
        @Override
        public void onSuccess(BankCardTypeBean data) {
            // bankSupercode and the bank name change only on code 0; other codes and onError leave
            // them as they were.
            if (data == null) return;
            if (data.getCode() == 0) {
                acctOpenBranchName.setText(data.getData().getBankName() + "");
                bankSupercode = data.getData().getBankSupercode();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_name:
                // Opens the bank picker while this screen stays registered for MessageEvent.
                startActivity(new Intent(AddBankCardYLActivity.this, SelectFindBackNameActivity.class));
                break;
            case R.id.next_btn:
                // Builds the bind request from the field text as typed; optTYpe and
                // MemberGlobalType are fixed at 1, and IndivBusinessFlag at 2.
                Map<String, String> mapParam = new HashMap<>();
                mapParam.put("optTYpe", 1 + "");
                mapParam.put("MemberName", vipName.getText().toString());
                mapParam.put("MemberGlobalType", 1 + "");
                mapParam.put("MemberGlobalId", certificatesCode.getText().toString());
                mapParam.put("MemberAcctNo", cardCode.getText().toString());
                mapParam.put("BankType", "" + cardTypeInt);
                // Sends the picked bank's value, or the literal text bankSupercode无效 when no
                // MessageEvent has arrived or its value is null.
                mapParam.put("AcctOpenBranchName", (messageEvents != null && messageEvents.getMessage().getValue() != null ? messageEvents.getMessage().getValue() : "bankSupercode无效")); //银行卡开户行全称
                // cjwyString is set only by selectWYHView on a code-0 reply; until then the
                // literal 超级网银号输入错误 is sent.
                mapParam.put("EiconBankBranchId", cjwyString == null ? "超级网银号输入错误" : cjwyString);
                mapParam.put("Mobile", mobile.getText().toString());
                mapParam.put("IndivBusinessFlag", (2 + ""));
                mapParam.put("TranNetMemberCode", Constants.USER_ID);
                presenter.bindBankCard(mapParam);
                break;

        }
    }

    private void showDiaCarTypelog() {
        // The dialog is built on first use and reused afterwards, so the listeners inside it are
        // attached only once.
        if (mShareDialog == null) {
            initBankCardNameDialog();
        }
        mShareDialog.show();
    }

    /**
     * Bottom dialog. Each option sets the cardType label and cardTypeInt (1 or 2), then closes the
     * dialog.
     */
    private void initBankCardNameDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        // Pinned to the bottom; the layout call below stretches it to full width with content
        // height.
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.popup_show_bank_card_layout, null);
        view.findViewById(R.id.card_type_pingan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType.setText("平安银行");
                cardTypeInt = 1;
                mShareDialog.dismiss();
            }
        });
        view.findViewById(R.id.card_type_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType.setText("其他银行");
                cardTypeInt = 2;
                mShareDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean data) {
            if (data == null) return;
            // The reply body is AES-encrypted JSON; it is decrypted with Constants.AES_KEY and
            // parsed before code and message are read.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(data.getRetAESJsonStr(), Constants.AES_KEY));
            // A missing message becomes the text "null" through string concatenation.
            data.setMessage(jsonObject.get("message") + "");
            // equals(0) compares against an Integer 0, so it matches when fastjson parses code as
            // the JSON number 0; any other value, including the text "0", goes to the toast.
            if ((jsonObject.get("code")).equals(0)) {
                showListPopWindow();
            } else {
                Toast.makeText(AddBankCardYLActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    private String cjwyString;
    private String bankSupercode;

    private void showListPopWindow() {
        View inflate = getLayoutInflater().inflate(R.layout.popup_window_examine_layout, null);
        // A new full-screen popup is created on each call and replaces the one held in
        // popupWindow; setting it focusable lets its EditTexts take input.
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.next_btn), Gravity.CENTER, 0, 0);
        popupWindow.update();
        EditText money = inflate.findViewById(R.id.money);
        EditText verification_code = inflate.findViewById(R.id.verification_code);
        LinearLayout moneyLayout = inflate.findViewById(R.id.money_layout);
        // The amount row is hidden, so AuthAmt below sends whatever text that hidden field holds.
        moneyLayout.setVisibility(View.GONE);
        inflate.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and also leaves this screen.
                popupWindow.dismiss();
                finish();
            }
        });
        inflate.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only shows a toast and keeps the popup open for another try.
                if (TextUtils.isEmpty(verification_code.getText().toString())) {
                    Toast.makeText(AddBankCardYLActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("TranNetMemberCode", Constants.USER_ID);
                map.put("AuthAmt", money.getText().toString());
                // The typed verification code travels as OrderNo, and TakeCashAcctNo repeats the
                // card number from the form.
                map.put("OrderNo", verification_code.getText().toString());
                map.put("TakeCashAcctNo", cardCode.getText().toString());
                map.put("Ccy", "RMB");
                presenter.examineCode(map);
                // The popup closes as soon as the request is sent, before any reply arrives.
                popupWindow.dismiss();
            }
        });
    }

    private BaseSelectExamineCode baseSelectExamineCodeView = new BaseSelectExamineCode() {
        @Override
        public void onSuccess(JsonDataBean data) {
            if (data == null) return;
            // Only failures are shown; code 0 has no visible effect here.
            if (data.getCode() != 0) {
                Toast.makeText(AddBankCardYLActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    private BankCardBaseView bankCardBaseView = new BankCardBaseView() {
        @Override
        public void onSuccess(BankCardBean data) {
            if (data == null) return;
            if (data.getCode() == 0) {
                // get(0) needs at least one entry; an empty list throws IndexOutOfBoundsException.
                List<JsonToListBean> jsonToListBeans = JsonUtil.jsonToList(data.getData(), JsonToListBean.class);
                String value = jsonToListBeans.get(0).getValue();
                String aprValue = jsonToListBeans.get(0).getAprValue();
            } else {
                Toast.makeText(AddBankCardYLActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    private SelectWYHView selectWYHView = new SelectWYHView() {
        @Override
        public void onSuccess(JsonDataBean data) {
            if (data == null) return;
            // Decrypted the same way as in baseView, but code is turned into a string and parsed
            // as an int, so the number 0 and the text "0" both count as success.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(data.getRetAESJsonStr(), Constants.AES_KEY));
            data.setMessage(jsonObject.get("message") + "");
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                data.setData(JsonUtil.strCheckNull(jsonObject.get("data")));
                // Holds the 超级网银号 that onClick sends as EiconBankBranchId.
                cjwyString = data.getData();
            } else {
                Toast.makeText(AddBankCardYLActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * Runs on the main thread when a bank is posted, and on registration if a sticky MessageEvent
     * is pending; it shows the bank name and starts the 超级网银号 lookup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(MessageEvent messageEvents) {
        this.messageEvents = messageEvents;
        openCardName.setText(messageEvents.getMessage().getValue());
        getOnlineBank();
    }

    private MessageEvent2 messageEvents2;

    /**
     * Shows the branch name from a MessageEvent2, which OpenBankCardZHActivity posts when a branch
     * is picked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(MessageEvent2 messageEvents2) {
        this.messageEvents2 = messageEvents2;
        cardNameZh.setText(messageEvents2.getMessage().getValue());
    }


    //查询所选银行的超级网银号
    private void getOnlineBank() {
        // Reads messageEvents without a null check, which holds because it is called only from
        // setTextDatas right after that field is assigned; cjwy gets the bank's value and code
        // gets its aprValue.
        Map<String, String> map = new HashMap<>();
        map.put("cjwy", messageEvents.getMessage().getValue());
        map.put("code", messageEvents.getMessage().getAprValue());
        presenter.selectWyh(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
