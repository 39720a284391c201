/*
 * Runs an enterprise bank-card authentication form. The user picks a bank and a branch on other
 * screens, which answer with sticky EventBus events. The user then fills in member, legal
 * representative and card details and submits them through WalltePresenter. Each presenter request
 * reports back through one of the anonymous view callbacks held in fields, and most of those
 * callbacks decrypt an AES payload with Constants.AES_KEY and branch on its code. A successful
 * reply can open a popup where the received amount and code are entered and sent for checking.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.v.BankCardBaseView;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectCjwyhView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectExamineCode;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.SelectWYHView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankJsonAccountView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own OnClickListener for the bank-name field and the next button; every other view
 * gets an anonymous listener.
 */
public class AddBankCardQYGRActivity extends BaseActivity implements View.OnClickListener{
    private WalltePresenter presenter;
    private TextViewBtn confirmBtn;
    private EditText qyFrName;
    // 法人证件类型
    private TextView frzjLx;
    private EditText frzjh;
    private TextView appTitleText;
    private TextView certificatesType;
    private EditText certificatesCode;
    private TextView cardType;
    private TextView cardNameZh;
    private TextView openCardName;
    private EditText cardCode; // 卡号
    private TextView openBankName;
    private EditText mobile;
    private EditText vipName;
    /**
     * Holds the wallet-binding popup from showWallteBindLayout so its cancel button can dismiss
     * it; showWithdrawalPopLayout uses a local of the same name instead.
     */
    private PopupWindow popupWindowPassword;
    private String bankSupercode;
    // 证件类型  1、身份证  73、社会统一信用代码
    private String bankNameType = "1";
    // 卡类型  1、平安银行  2、其他银行
    private int cardTypeInt = 2;
    /**
     * Shared by showListPopWindow and showListPopWindows. Each call replaces it, and their
     * listeners dismiss whatever the field holds at click time.
     */
    private PopupWindow popupWindow;
    /**
     * Last bank chosen, delivered by setTextDatas(MessageEvent). It is null until then, which the
     * branch field checks before opening the branch list.
     */
    private MessageEvent messageEvents;
    /**
     * Last branch chosen. It is reset to null whenever a new bank arrives, so the submitted
     * CnapsBranchId cannot come from a branch of a previously chosen bank.
     */
    private MessageEvent2 messageEvents2;
    /**
     * Written by the two certificate-type click listeners right before showListPopWindows, which
     * reads it to decide which options the popup shows and which field a pick fills.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window instead of resizing the layout when the keyboard opens, and
        // STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Undone in onDestroy. Because both subscribers are sticky, events posted before this
        // screen existed are delivered at registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_bank_card_gr_qy);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        appTitleText = (TextView) findViewById(R.id.app_title_text);
        appTitleText.setText("企业小额鉴权");
        TextView nextBtn = findViewById(R.id.next_btn);
        vipName = findViewById(R.id.vip_name);
        certificatesType = findViewById(R.id.certificates_type);
        certificatesCode = findViewById(R.id.certificates_code);
        cardType = findViewById(R.id.card_type);
        mobile = findViewById(R.id.user_phone);
        openBankName = findViewById(R.id.open_bank_name);
        cardNameZh = findViewById(R.id.card_name_zh);
        openCardName = findViewById(R.id.card_name);
        cardCode = findViewById(R.id.card_code);
        frzjLx = findViewById(R.id.frzj_lx);
        qyFrName = findViewById(R.id.qy_fr_name);
        frzjh = findViewById(R.id.frzjh);

        ImageView backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openCardName.setOnClickListener(this);
        // The presenter must exist and be set up before the callback setters below and before
        // initData, which all call into it.
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        // 设置查询账户余额，以及鉴权申请的回调
        presenter.setSelectPaBankYeView(baseView);
        // The same baseView is passed to two setters, so replies routed through either of them run
        // the same handler.
        presenter.setBaseJsonView(baseView);
        // 查询城间网元号
        presenter.setBaseSelectCjwyhView(baseSelectCjwyhView);
        // 鉴权打款校验
        presenter.setBaseSelectExamineCode(baseSelectExamineCodeView);
        // 查询本行卡
        presenter.setBankCardBaseView(bankCardBaseView);
        // 查询网元号
        presenter.setSelectWYHView(selectWYHView);

        // The branch list needs the bank's aprValue, so it opens only after a bank has been
        // chosen; otherwise a toast asks for the bank first.
        cardNameZh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBankCardQYGRActivity.this, OpenBankCardZHActivity.class);
                if (messageEvents!=null){
                    intent.putExtra("aprValue",messageEvents.getMessage().getAprValue());
                    startActivity(intent);
                }else {
                    Toast.makeText(AddBankCardQYGRActivity.this,"请选择开户行",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The stored userUpdateFalg picks the mode. When TextVUtils.isEmpty reports false, or
        // reports true and the flag equals "1", the qualification prompt is shown, and the card
        // type, member certificate type and next button get no listeners. Only the remaining case
        // wires them up and registers the wallet callbacks.
        if (TextVUtils.isEmpty(SpUtils.getString(this,"userUpdateFalg"))){
            if (SpUtils.getString(this,"userUpdateFalg").equals("1")){
                showZiZhiRenZhengDialog();
            }else {
                cardType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListPopWindow2();
                    }
                });
                certificatesType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShow = true;
                        showListPopWindows(v);
                    }
                });
                initData();
                nextBtn.setOnClickListener(this);
            }
        }else {
            showZiZhiRenZhengDialog();
        }

        // Wired in every mode. It clears isShow so that the shared popup hides the credit-code
        // option and a pick fills frzjLx.
        frzjLx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                showListPopWindows(v);
            }
        });
    }

    /**
     * Registers the account-query and wallet-opening callbacks; it is called only in the mode
     * where the form can be submitted.
     */
    private void initData() {
        presenter.setWallteSelectPankJsonAccountView(wallteSelectPankAccountView);
        presenter.setWallteOpenJsonView(wallteOpenView);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 银行名称
            case R.id.card_name:
                // Opens the bank picker; its choice comes back as a sticky MessageEvent to
                // setTextDatas.
                Intent intent = new Intent(this,SelectFindBackNameActivity.class);
                startActivity(intent);
                break;
            case R.id.next_btn:
                // Builds the authentication application. MemberGlobalType follows the member
                // certificate choice: "1" by default, or "73" after the credit-code pick. BankType
                // is cardTypeInt, which is 2 unless 平安银行 was picked. Bank name and branch code
                // fall back to a fixed text when no bank or branch was chosen.
                Map<String,String> map = new HashMap<>();
                map.put("optTYpe","2");// 2、鉴权申请
                map.put("MemberName",Constants.USER_NAME);
                map.put("MemberGlobalType",bankNameType);
                map.put("MemberAcctNo",cardCode.getText().toString());
                map.put("BankType",cardTypeInt+"");
                map.put("AcctOpenBranchName",messageEvents != null && messageEvents.getMessage().getValue() != null
                        ? messageEvents.getMessage().getValue() : "bankSupercode无效");
                map.put("CnapsBranchId",messageEvents2 != null && messageEvents2.getMessage().getBankBnkcode() != null
                        ? messageEvents2.getMessage().getBankBnkcode() : "bankSupercode无效");
                map.put("Mobile",mobile.getText().toString());
                map.put("IndivBusinessFlag","2");
                map.put("TranNetMemberCode",Constants.USER_ID);
                map.put("ReprName",qyFrName.getText().toString());
                map.put("ReprGlobalType","1");
                map.put("ReprGlobalId",frzjh.getText().toString());
                map.put("AgencyClientFlag","2");
                map.put("RepFlag","1");
                map.put("ShopName",vipName.getText().toString());
                // The certificate number goes out both as MemberGlobalId and as ShopId. Every text
                // field is sent as typed, including an empty one.
                map.put("MemberGlobalId",certificatesCode.getText().toString());
                map.put("ShopId",certificatesCode.getText().toString());
                presenter.bindBankCard(map);
                break;
        }
    }
    /**
     * Asks for the network member number of the chosen bank, sending the event's value as cjwy and
     * its aprValue as code. setTextDatas calls it only after assigning messageEvents.
     */
    private void getOnlineBank() {
        Map<String, String> map = new HashMap<>();
        map.put("cjwy", messageEvents.getMessage().getValue());
        map.put("code", messageEvents.getMessage().getAprValue());
        presenter.selectWyh(map);
    }

    /**
     * Verification popup for the small payment. It is full-screen and focusable so its EditTexts
     * can take input, and it is stored in the shared popupWindow field.
     */
    private void showListPopWindow() {
        View examineCodeLayout = getLayoutInflater().inflate(R.layout.popup_window_examine_layout, null);
        popupWindow = new PopupWindow(examineCodeLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // next_btn is only the anchor; Gravity.CENTER with zero offsets places the popup in the
        // middle of the screen.
        popupWindow.showAtLocation((View) findViewById(R.id.next_btn), Gravity.CENTER,
                0, 0);
        popupWindow.update();
        EditText money = (EditText) examineCodeLayout.findViewById(R.id.money);
        EditText verificationCode = (EditText) examineCodeLayout.findViewById(R.id.verification_code);
        View cancelBtn = examineCodeLayout.findViewById(R.id.cancel_btn);
        View confirmBtn = examineCodeLayout.findViewById(R.id.confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the whole screen, not just the popup.
                popupWindow.dismiss();
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked before the amount, so with both fields empty only the code
                // toast appears.
                if (TextUtils.isEmpty(verificationCode.getText().toString())) {
                    Toast.makeText(AddBankCardQYGRActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(money.getText().toString())) {
                    Toast.makeText(AddBankCardQYGRActivity.this, "短信金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The entered code is sent as OrderNo and the amount as AuthAmt, with the card
                // number still in the form as TakeCashAcctNo. The popup closes as soon as the
                // request is sent, before any reply.
                Map<String, String> map = new HashMap<>();
                map.put("TranNetMemberCode", Constants.USER_ID);
                map.put("AuthAmt", money.getText().toString());
                map.put("OrderNo", verificationCode.getText().toString());
                map.put("TakeCashAcctNo", cardCode.getText().toString() + "");
                map.put("Ccy", "RMB");
                presenter.examineCode(map);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber, so the last posted MessageEvent is also delivered on registration.
     * messageEvents must be assigned before getOnlineBank, which reads it. The branch text and
     * event are cleared because a branch chosen earlier belongs to the previous bank.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(MessageEvent event) {
        messageEvents = event;
        openCardName.setText(messageEvents.getMessage().getValue());
        cardNameZh.setText("");
        messageEvents2 = null;
        getOnlineBank();
    }

    /**
     * Sticky like the bank event. It stores the chosen branch, whose getBankBnkcode is later sent
     * as CnapsBranchId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(MessageEvent2 event) {
        messageEvents2 = event;
        cardNameZh.setText(messageEvents2.getMessage().getValue());
    }
    private BaseSelectCjwyhView baseSelectCjwyhView = new BaseSelectCjwyhView() {
        @Override
        public void onSuccess(BankCardTypeBean bandCardTypeBean) {
            if (bandCardTypeBean == null) {
                return;
            }
            if (bandCardTypeBean.getCode() == 0) {

            } else {

            }
        }

        @Override
        public void onError(String error) {

        }
    };

    /**
     * 鉴权打款校验
     */
    private BaseSelectExamineCode baseSelectExamineCodeView = new BaseSelectExamineCode() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            // Code 0 gives no feedback here; only a failure is reported, with the server's
            // message.
            if (bean.getCode() == 0) {
            } else {
                Toast.makeText(AddBankCardQYGRActivity.this, bean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {

        }
    };
    /**
     * 成功后弹出鉴权打款校验窗口
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            // The reply arrives AES-encrypted and is decrypted with Constants.AES_KEY, then parsed
            // by fastjson. Concatenating with "" turns a missing message into the text "null".
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY);
            JSONObject parse = JSONObject.parseObject(json);
            bean.setMessage(parse.get("message")+"");
            // fastjson yields an Integer for a small JSON number, so equals(0) holds only when
            // code is the number 0, not the string "0". Code 0 opens the verification popup.
            if (parse.get("code").equals(0)) {
                showListPopWindow();
            } else {
                Toast.makeText(AddBankCardQYGRActivity.this, bean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {

        }
    };
    /**
     * code 为 -2 时弹出钱包绑定窗口，否则弹出提现窗口
     */
    private WallteSelectPankJsonAccountView wallteSelectPankAccountView = new WallteSelectPankJsonAccountView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            // Same decrypt-and-parse steps as baseView; the whole reply is also logged at error
            // level under the ---openWallet tag.
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY);
            JSONObject parse = JSONObject.parseObject(json);
            bean.setMessage(parse.get("message")+"");
            Log.e("---openWallet", "onSuccess: " + parse.toJSONString());

            // Compared against the Integer -2, so a code of -2 opens the binding popup only when
            // it arrives as a JSON number; every other reply opens the withdrawal popup.
            if (parse.get("code").equals(-2)) {
                showWallteBindLayout();
            } else {
                showWithdrawalPopLayout();
            }
        }

        @Override
        public void onError(String error) {

        }
    };
    /**
     * 查看银行卡
     */
    private BankCardBaseView bankCardBaseView = new BankCardBaseView() {
        @Override
        public void onSuccess(BankCardBean bandCardTypeBean) {
            if (bandCardTypeBean == null) {
                return;
            }
            String paPankAccountStatus = "";
            String paPankAccountId = "";
            if (bandCardTypeBean.getCode() == 0) {

                List<JsonToListBean> jsonToListBeans = JsonUtil.jsonToList(bandCardTypeBean.getData(),
                        JsonToListBean.class);
                paPankAccountStatus = jsonToListBeans.get(0).getValue();
                paPankAccountId = jsonToListBeans.get(0).getAprValue();
            } else {
                Toast.makeText(AddBankCardQYGRActivity.this, bandCardTypeBean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {

        }
    };

    /**
     * 开通钱包的回调
     */
    private OpenWalletJsonView wallteOpenView = new OpenWalletJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            // Only code 0 gives feedback; any other code, like a null bean, passes without a
            // message.
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY);
            JSONObject parse = JSONObject.parseObject(json);
            bean.setMessage(parse.get("message")+"");
            Log.e("---openWallet", "onSuccess: " + parse.toJSONString());
            if (parse.get("code").equals(0)) {
                Toast.makeText(AddBankCardQYGRActivity.this, "钱包开通成功",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {

        }
    };
    private String cjwyString;
    /**
     * 查询网元号
     */
    private SelectWYHView selectWYHView = new SelectWYHView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY);
            JSONObject parse = JSONObject.parseObject(json);
            bean.setMessage(parse.get("message")+"");

            // Here the code is turned into text by JsonUtil.strCheckNull and then by
            // Integer.parseInt, so it is read from its text form rather than by Integer equality
            // as in the other callbacks.
            if (Integer.parseInt(JsonUtil.strCheckNull(parse.get("code"))) == 0) {
                bean.setData(JsonUtil.strCheckNull(parse.get("data")));
                cjwyString = bean.getData();
            } else {
                Toast.makeText(AddBankCardQYGRActivity.this, bean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {

        }
    };
    /**
     * Bank-type picker: 平安银行 sets cardTypeInt to 1 and 其他银行 sets it to 2, the value later sent as
     * BankType. The popup is anchored to cardType at the bottom with an 80, 17 offset and is not
     * made focusable.
     */
    private void showListPopWindow2() {
        View examineCodeLayout = getLayoutInflater().inflate(R.layout.popup_show_bank_card_layout, null);
        TextView cardTypePingan = (TextView) examineCodeLayout.findViewById(R.id.card_type_pingan);
        PopupWindow bankCardPopWindow = new PopupWindow(examineCodeLayout,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        bankCardPopWindow.showAtLocation(cardType, Gravity.BOTTOM,
                80, 17);
        cardTypePingan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardPopWindow.dismiss();
                cardTypeInt = 1;
                cardType.setText("平安银行");
            }
        });
        View cardType_other = examineCodeLayout.findViewById(R.id.card_type_other);
        cardType_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardPopWindow.dismiss();
                cardTypeInt = 2;
                cardType.setText("其他银行");
            }
        });
    }
    /**
     * 对于没有认证的用户进行的操作
     */
    private void showZiZhiRenZhengDialog() {
        // Full-screen prompt: confirm opens SelectAuthontcationTypeActivity, and cancel only
        // dismisses it, leaving the form as initView wired it.
        View examineCodeLayout = getLayoutInflater().inflate(R.layout.popup_renzheng, null);
        final PopupWindow inputWallteBind = new PopupWindow(examineCodeLayout,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView cancelBtn = (TextView) examineCodeLayout.findViewById(R.id.cancel_btn);
        TextView confirmBtn = (TextView) examineCodeLayout.findViewById(R.id.confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWallteBind.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWallteBind.dismiss();
                startActivity(new Intent(AddBankCardQYGRActivity.this, SelectAuthontcationTypeActivity.class));
            }
        });
        // The anchor view only supplies a window token for showing the popup; the position comes
        // from the gravity. Shown from onCreate, so it is posted until the window exists.
        View anchor = findViewById(R.id.withdrawal_btn);
        anchor.post(new Runnable() {
            @Override
            public void run() {
                inputWallteBind.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                inputWallteBind.update();
            }
        });
    }
    /**
     * 绑定银行卡的时候给银行卡绑定钱包
     */
    private void showWallteBindLayout() {

        // Closes the keyboard before the bottom popup is shown.
        SoftKeyboardUtil.hideSoftKeyboard(this);

        View examineCodeLayout = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);
        popupWindowPassword = new PopupWindow(examineCodeLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.BOTTOM,
                0, 0);
        popupWindowPassword.update();
        TextView confirmBtn = (TextView) examineCodeLayout.findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) examineCodeLayout.findViewById(R.id.cancel_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built only from the profile values in Constants, not from the
                // form fields, and the popup stays open after it is sent.
                Map<String, String> map = new HashMap<>();
                map.put("id", Constants.USER_ID);
                map.put("managementType", Constants.USER_MANAGEMENT_TYPE);
                map.put("qualificationType", Constants.USER_QUALIFICATION_TYPE);
                map.put("cardType", Constants.CARD_TYPE);
                map.put("cardNumber", Constants.CARD_NUMBER);
                map.put("userName", Constants.USER_NAME);
                map.put("userMobile", Constants.USER_MOBILE);
                map.put("company", Constants.USER_COMPANY);
                presenter.insertPaBank(map);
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
     * 提现功能
     */
    private void withdrawal() {
        Map<String, String> map = new HashMap<>();
        map.put("id", Constants.USER_ID);
        presenter.selectPankAccount(map);
    }

    private void showWithdrawalPopLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View examineCodeLayout = getLayoutInflater().inflate(R.layout.wattle_recharge_layout, null);
        // This local shadows the popupWindowPassword field, so the bind popup kept in the field is
        // not replaced.
        PopupWindow popupWindowPassword = new PopupWindow(examineCodeLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.recharge_btn), Gravity.BOTTOM,
                0, 0);
        popupWindowPassword.update();

        // Assigns the confirmBtn field to this popup's button, whose only action is to close the
        // popup.
        confirmBtn = (TextViewBtn) examineCodeLayout.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });
    }
    /**
     * Certificate-type popup shared by both type fields; the caller must set isShow first, since
     * the listeners read it when clicked.
     */
    public void showListPopWindows(View bankCardPop) {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View examineCodeLayout = getLayoutInflater().inflate(R.layout.popup_layout_shenfenzheng, null);
        popupWindow = new PopupWindow(examineCodeLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Anchored to the clicked field and centered on screen with zero offsets.
        popupWindow.showAtLocation(bankCardPop, Gravity.CENTER,
                0, 0);
        View item_shenfenzheng = examineCodeLayout.findViewById(R.id.item_shenfenzheng);
        item_shenfenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow tells which field opened the popup: true for the member certificate type,
                // false for the legal representative type. Only the member field sets
                // bankNameType to "1"; the legal representative's type is always sent as "1".
                if (isShow) {
                    certificatesType.setText("身份证");
                    bankNameType = "1";
                } else {
                    frzjLx.setText("身份证");
                }
                popupWindow.dismiss();
            }
        });
        TextView item_xydm = (TextView) examineCodeLayout.findViewById(R.id.item_xydm);
        // The credit-code option is offered only for the member certificate type.
        if (isShow) {
            item_xydm.setVisibility(View.VISIBLE);
        }else {
            item_xydm.setVisibility(View.GONE);
        }
        View cancel_btn = examineCodeLayout.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // item_xydm is looked up again for its listener. Choosing it always writes the member
        // field and sets bankNameType to "73", the value sent as MemberGlobalType.
        View item_xydm2 = examineCodeLayout.findViewById(R.id.item_xydm);
        item_xydm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificatesType.setText("社会统一信用代码");
                bankNameType = "73";
                popupWindow.dismiss();
            }
        });
    }
}
