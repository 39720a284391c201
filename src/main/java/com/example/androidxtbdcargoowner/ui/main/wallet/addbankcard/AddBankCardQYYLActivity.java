/*
 * Collects a company's UnionPay bank-card authentication details and submits them for binding
 * through WalltePresenter. A bank branch picked on another screen comes back as a sticky
 * MessageEvent, which fills in the branch field and starts a lookup that stores its result in
 * cjwyString. The next button turns the form, the branch and that lookup result into one parameter
 * map for bindBankCard. A successful decoded reply opens a verification-code popup whose confirm
 * button calls examineCode. Depending on the stored userUpdateFalg value, the screen either
 * enables the form pickers and submit, or shows a qualification dialog.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.v.BankCardBaseView;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectCjwyhView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectExamineCode;
import com.example.androidxtbdcargoowner.ui.v.SelectWYHView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the click listener for next_btn and card_name; other views get anonymous
 * listeners, and presenter results arrive at the callback objects held in the fields below.
 */
public class AddBankCardQYYLActivity extends BaseActivity implements View.OnClickListener {

    private EditText certificatesCode;
    /**
     * Sent as MemberGlobalType. It holds "1" for the ID-card choice and "73" for the unified
     * social credit code choice made in showListPopWindows.
     */
    private String bankNameType = "1";
    private WalltePresenter presenter;
    private TextView certificatesType;
    private TextView cardType;
    /**
     * Sent as BankType. It is 1 after picking 平安银行 and 2 after 其他银行; it starts at 2, so a form
     * submitted without opening the card-type picker sends 2.
     */
    private int cardTypeInt = 2;
    private TextView appTitleText;
    private EditText qyFrName;
    private EditText frzjh;
    private EditText cardCode;
    private EditText mobile;
    private EditText vipName;
    private TextView cardNameZh;
    private TextView openCardName, openBankName, frzjLx;
    /**
     * Last bank branch delivered by the branch picker. It is null until one arrives, and both the
     * 网银 click handler and next_btn check it before use.
     */
    private MessageEvent messageEvents;
    private MessageEvent2 messageEvents2;
    private PopupWindow popupWindow;
    /**
     * Tells the shared certificate picker which field it serves: true when it is opened from
     * certificatesType (company), false when opened from frzjLx (legal person).
     */
    private boolean isShow = false;
    /**
     * cjwyString is filled only by selectWYHView and stays null until that lookup succeeds.
     */
    private String bankSupercode, cjwyString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registration is paired with the unregister in onDestroy. Because both subscribers are
        // sticky, an event that was already posted is delivered during this call.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_bank_card_yl_qy);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();

        appTitleText = findViewById(R.id.app_title_text);
        appTitleText.setText("企业银联鉴权");
        TextView nextBtn = findViewById(R.id.next_btn);
        vipName = findViewById(R.id.vip_name);//开户名称
        certificatesType = findViewById(R.id.certificates_type);//证件类型
        certificatesCode = findViewById(R.id.certificates_code);//证件号码
        cardType = findViewById(R.id.card_type);//卡类型
        mobile = findViewById(R.id.user_phone);//手机号
        openBankName = findViewById(R.id.open_bank_name);//开户行
        cardNameZh = findViewById(R.id.card_name_zh);//网银
        openCardName = findViewById(R.id.card_name);//开户行
        cardCode = findViewById(R.id.card_code);//卡号
        frzjLx = findViewById(R.id.frzj_lx);
        qyFrName = findViewById(R.id.qy_fr_name);
        frzjh = findViewById(R.id.frzjh);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A tap here reaches onClick below, which opens SelectFindBackNameActivity. The chosen
        // branch then returns as a sticky MessageEvent to setTextDatas.
        openCardName.setOnClickListener(this);
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        presenter.setSelectPaBankYeView(baseView);//获取开户行信息
        presenter.setBaseJsonView(baseView);
        presenter.setBaseSelectCjwyhView(baseSelectCjwyhView);//判断开户行
        presenter.setBaseSelectExamineCode(baseSelectExamineCodeView);//绑卡判断验证码
        presenter.setBankCardBaseView(bankCardBaseView);//获取银行卡
        presenter.setSelectWYHView(selectWYHView);//通过网银号查超级网银号
        cardNameZh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddBankCardQYYLActivity.this, OpenBankCardZHActivity.class);
                // OpenBankCardZHActivity needs the chosen bank's aprValue, so it is not opened
                // until a branch has arrived.
                if (messageEvents != null) {
                    intent.putExtra("aprValue", messageEvents.getMessage().getAprValue());
                    startActivity(intent);
                } else {
                    Toast.makeText(AddBankCardQYYLActivity.this, "请选择开户行", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The result depends on TextVUtils.isEmpty for the stored userUpdateFalg. When it returns
        // true, a flag of "1" still shows the qualification dialog, and any other value wires the
        // pickers, re-creates the presenter and enables next_btn. When it returns false, the
        // dialog is shown, and next_btn, cardType and certificatesType get no listener.
        if (TextVUtils.isEmpty(SpUtils.getString(this, "userUpdateFalg"))) {
            if (SpUtils.getString(this, "userUpdateFalg").equals("1")) {
                showZiZhiRenZhengDialog();
            } else {
                cardType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showListPopWindow2();
                    }
                });
                certificatesType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isShow = true;
                        showListPopWindows(view);
                    }
                });
                initData();
                nextBtn.setOnClickListener(this);
            }
        } else {
            showZiZhiRenZhengDialog();
        }
        // The legal person certificate picker is wired in every branch, so it responds even when
        // submitting is not enabled.
        frzjLx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShow = false;
                showListPopWindows(view);
            }
        });
    }

    /**
     * Builds a second presenter that replaces the one made in initView, and attaches the same
     * callbacks.
     */
    private void initData() {
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        presenter.setSelectPaBankYeView(baseView);//获取开户行信息
        presenter.setBaseJsonView(baseView);
        presenter.setBaseSelectCjwyhView(baseSelectCjwyhView);//判断开户行
        presenter.setBaseSelectExamineCode(baseSelectExamineCodeView);//绑卡判断验证码
        presenter.setBankCardBaseView(bankCardBaseView);//获取银行卡
        presenter.setSelectWYHView(selectWYHView);//通过网银号查超级网银号
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // Each value is sent exactly as typed. No field is checked for emptiness or format
                // before the request goes out.
                Map<String, String> map = new HashMap<>();
                map.put("optTYpe", "2");
                // MemberName comes from Constants.USER_NAME rather than from vipName; vipName's
                // text is sent as ShopName.
                map.put("MemberName", Constants.USER_NAME);//用户姓名
                map.put("MemberGlobalType", bankNameType);//证件类别
                map.put("MemberAcctNo", cardCode.getText().toString());//银行账号
                map.put("BankType", cardTypeInt + "");//账户类型
                // If no branch has arrived or its value is null, the literal placeholder text is
                // sent in place of a branch name. EiconBankBranchId likewise falls back to a
                // placeholder while cjwyString is still null.
                map.put("AcctOpenBranchName", messageEvents != null && messageEvents.getMessage().getValue() != null ? messageEvents.getMessage().getValue() : "bankSupercode无效");//支行名
                map.put("EiconBankBranchId", cjwyString == null ? "超级网银号输入错误" : cjwyString);//超级网银行号
                map.put("Mobile", mobile.getText().toString());//手机号
                map.put("IndivBusinessFlag", "2");//是否个人  2 企业  1   个人
                map.put("TranNetMemberCode", Constants.USER_ID);//用户id
                map.put("ReprName", qyFrName.getText().toString());//法人姓名
                map.put("ReprGlobalType", "1");//法人证件类型
                map.put("ReprGlobalId", frzjh.getText().toString());//法人证件号
                map.put("AgencyClientFlag", "2");//	代理人标志    1  自然人    2 单位
                map.put("RepFlag", "1");//法人代表标志    1 是   2   否
                map.put("ShopName", vipName.getText().toString());//商户名称
                // The opening certificate number is the company certificate number, of the type
                // MemberGlobalType gives.
                map.put("MemberGlobalId", certificatesCode.getText().toString());//开户证件号
                // The company certificate number is also sent as ShopId.
                map.put("ShopId", certificatesCode.getText().toString());//社会信用代码
                // baseView, registered as the JSON view, is the handler that opens the
                // verification popup when its decoded code is 0.
                presenter.bindBankCard(map);
                break;
            case R.id.card_name:
                Intent intents = new Intent(this, SelectFindBackNameActivity.class);
                startActivity(intents);
                break;
        }
    }

    /**
     * Opens the full-screen verification popup. Confirm sends the code check, while cancel closes
     * the popup and also finishes the activity, leaving the binding unfinished.
     */
    private void showListPopWindow() {
        View inflate = getLayoutInflater().inflate(R.layout.popup_window_examine_layout, null);
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.next_btn), Gravity.CENTER, 0, 0);
        popupWindow.update();
        EditText money = inflate.findViewById(R.id.money);
        EditText verificationCode = inflate.findViewById(R.id.verification_code);
        LinearLayout moneyLayout = inflate.findViewById(R.id.money_layout);
        // With the amount row hidden, AuthAmt carries whatever text that hidden field holds.
        moneyLayout.setVisibility(View.GONE);
        View cancelBtn = inflate.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupWindow is the shared field. At click time it points to the most recent
                // popup stored by this method or by showListPopWindows, and that is the one
                // dismissed.
                popupWindow.dismiss();
                finish();
            }
        });
        View confirmBtn = inflate.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(verificationCode.getText().toString())) {
                    Toast.makeText(AddBankCardQYYLActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("TranNetMemberCode", Constants.USER_ID);
                map.put("AuthAmt", money.getText().toString());
                // The entered code is sent under OrderNo, and the form's card number is sent as
                // TakeCashAcctNo.
                map.put("OrderNo", verificationCode.getText().toString());
                map.put("TakeCashAcctNo", cardCode.getText().toString());
                map.put("Ccy", "RMB");//交易币种
                presenter.examineCode(map);
                // The popup closes as soon as the request is sent. The result only surfaces as a
                // toast from baseSelectExamineCodeView when its code is non-zero.
                popupWindow.dismiss();
            }
        });
    }

    //选择卡类型
    private void showListPopWindow2() {
        View popup_show_bank_card_layout = getLayoutInflater().inflate(R.layout.popup_show_bank_card_layout, null);
        TextView cardTypePingan = popup_show_bank_card_layout.findViewById(R.id.card_type_pingan);
        // This local popupWindow shadows the field, so opening this picker does not change which
        // popup the other dismiss calls act on. It is not made focusable.
        PopupWindow popupWindow = new PopupWindow(popup_show_bank_card_layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(cardType, Gravity.BOTTOM, 80, 17);
        cardTypePingan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                cardTypeInt = 1;
                cardType.setText("平安银行");
            }
        });
        View cardTypeOther = popup_show_bank_card_layout.findViewById(R.id.card_type_other);
        cardTypeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                cardTypeInt = 2;
                cardType.setText("其他银行");
            }
        });
    }

    /**
     * Shows the branch name and starts the online-bank lookup each time a branch is chosen. Sticky
     * delivery means a branch posted before registration still reaches this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(MessageEvent messageEvents) {
        this.messageEvents = messageEvents;
        openCardName.setText(messageEvents.getMessage().getValue());
        getOnlineBank();
    }

    /**
     * Only displays the 网银 choice. The binding request reads nothing from messageEvents2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(MessageEvent2 messageEvents2) {
        this.messageEvents2 = messageEvents2;
        cardNameZh.setText(messageEvents2.getMessage().getValue());
    }

    /**
     * Sends the branch value as cjwy and its aprValue as code. This requires messageEvents to be
     * non-null, which setTextDatas ensures by assigning it before calling here.
     */
    private void getOnlineBank() {
        Map<String, String> map = new HashMap<>();
        map.put("cjwy", messageEvents.getMessage().getValue());
        map.put("code", messageEvents.getMessage().getAprValue());
        presenter.selectWyh(map);
    }

    /**
     * Beyond the null check, neither the result nor the error changes any state.
     */
    private BaseSelectCjwyhView baseSelectCjwyhView = new BaseSelectCjwyhView() {
        @Override
        public void onSuccess(BankCardTypeBean bankCardTypeBean) {
            if (bankCardTypeBean == null) {
                return;
            }
        }

        @Override
        public void onError(String throwable) {

        }
    };

    /**
     * Handles the code check result: a non-zero code is shown as a toast, while code 0 and errors
     * show nothing.
     */
    private BaseSelectExamineCode baseSelectExamineCodeView = new BaseSelectExamineCode() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            if (jsonDataBean.getCode() != 0) {
                Toast.makeText(AddBankCardQYYLActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String throwable) {

        }
    };

    /**
     * baseView is also registered through setSelectPaBankYeView. It decrypts the reply string with
     * Constants.AES_KEY and parses it with fastjson before reading code and message.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            jsonDataBean.setMessage("" + jsonObject.get("message"));
            // equals(0) compares against the Integer 0, so it matches only when fastjson parsed
            // code as that Integer. A code sent as the string "0" falls through to the toast
            // branch.
            if (jsonObject.get("code").equals(0)) {
                showListPopWindow();
            } else {
                Toast.makeText(AddBankCardQYYLActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String throwable) {

        }
    };

    /**
     * On code 0 it parses data into a list and reads the first entry's value and aprValue. Any
     * other code is shown as a toast, and errors are ignored.
     */
    private BankCardBaseView bankCardBaseView = new BankCardBaseView() {
        @Override
        public void onSuccess(BankCardBean bankCardBean) {
            if (bankCardBean == null) {
                return;
            }
            if (bankCardBean.getCode() == 0) {
                List<JsonToListBean> jsonToListBeans = JsonUtil.jsonToList(bankCardBean.getData(), JsonToListBean.class);
                String value = jsonToListBeans.get(0).getValue();
                String aprValue = jsonToListBeans.get(0).getAprValue();

            } else {
                Toast.makeText(AddBankCardQYYLActivity.this, bankCardBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String throwable) {

        }
    };


    private SelectWYHView selectWYHView = new SelectWYHView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            jsonDataBean.setMessage("" + jsonObject.get("message"));
            // Here the code is passed through JsonUtil.strCheckNull and then Integer.parseInt, so
            // it is read as text, unlike the equals(0) test in baseView.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                jsonDataBean.setData(JsonUtil.strCheckNull(jsonObject.get("data")));
                // Stored for next_btn, which sends it as EiconBankBranchId. A failed lookup takes
                // the toast branch and leaves any earlier value in place.
                cjwyString = jsonDataBean.getData();
            } else {
                Toast.makeText(AddBankCardQYYLActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String throwable) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no sticky event is delivered to this instance once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offers the qualification step. Confirm opens SelectAuthontcationTypeActivity, and cancel
     * only closes the popup, leaving the form wired as initView left it.
     */
    private void showZiZhiRenZhengDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.popup_renzheng, null);
        PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView cancelBtn = inflate.findViewById(R.id.cancel_btn);
        TextView confirmBtn = inflate.findViewById(R.id.confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                startActivity(new Intent(AddBankCardQYYLActivity.this, SelectAuthontcationTypeActivity.class));
            }
        });
        // The window is anchored to withdrawal_btn, so that view must exist in this screen's
        // layout. Shown from onCreate, so it is posted until the window exists.
        View anchor = findViewById(R.id.withdrawal_btn);
        anchor.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                popupWindow.update();
            }
        });
    }

    /**
     * Shared certificate-type picker for both the company field and the legal person field. The
     * ID-card item writes to whichever field isShow selects, and the credit-code item is offered
     * only for the company field.
     */
    public void showListPopWindows(View view) {
        //隐藏软键盘
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View inflate = getLayoutInflater().inflate(R.layout.popup_layout_shenfenzheng, null);
        // Kept in the shared field so that the dismiss calls in this picker's listeners read it at
        // click time.
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        View itemShenfenzheng = inflate.findViewById(R.id.item_shenfenzheng);
        itemShenfenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the company picker sets bankNameType back to "1"; the legal person's type
                // is sent as ReprGlobalType and leaves MemberGlobalType alone.
                if (isShow) {
                    certificatesType.setText("身份证");
                    bankNameType = "1";
                } else
                    frzjLx.setText("身份证");
                popupWindow.dismiss();
            }
        });
        TextView itemXydm = inflate.findViewById(R.id.item_xydm);
        // Hiding the credit-code item for the legal person picker keeps its handler unreachable
        // from frzjLx, since that handler always writes certificatesType and sets bankNameType to
        // "73".
        if (isShow)
            itemXydm.setVisibility(View.VISIBLE);
        else
            itemXydm.setVisibility(View.GONE);
        View cancelItem = inflate.findViewById(R.id.cancel_btn);
        cancelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        itemXydm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                certificatesType.setText("社会统一信用代码");
                bankNameType = "73";
                popupWindow.dismiss();
            }
        });
    }

}
