/*
 * Collects a person's name, ID number, phone and bank card for a small-amount verification
 * binding, and sends them to the server through WalltePresenter. The bank and branch are chosen on
 * separate screens and arrive back as sticky EventBus events: MessageEvent carries the bank,
 * MessageEvent2 carries the branch. Presenter replies come back through the anonymous view
 * callbacks held in fields. Most callbacks decrypt an AES payload and branch on its "code" value.
 * A successful binding opens a popup where the user types the amount and code they received, which
 * are then sent for checking. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class AddBankCardGRActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs; their text is read only when a request map is built, so whatever is in them at
     * that moment is sent unchecked.
     */
    private EditText vipName;
    private TextView certificatesType;
    private EditText certificatesCode;
    private TextView cardType;
    private EditText mobile;
    private TextView openBankName;
    private TextView cardNameZh;
    private TextView openCardName;
    private EditText cardCode;
    private WalltePresenter presenter;
    /**
     * Set to "1" when the ID-type dialog's only item is picked; the binding request hardcodes
     * MemberGlobalType instead of reading this.
     */
    private String bankNameType = "1";
    /**
     * Sent as BankType. Stays 2 unless the bank-type popup sets 1 or 2.
     */
    private int cardTypeInt = 2;
    private TextView appTitleText;

    private TextViewBtn confirmBtn;
    /**
     * Holds the wallet-binding popup so its own buttons can dismiss it.
     */
    private PopupWindow popupWindowPassword;
    /**
     * Latest bank event, or null until a bank is picked. The branch picker, the lookup request and
     * the binding request all read its value and aprValue.
     */
    private MessageEvent messageEvents;
    /**
     * Latest branch event; reset to null whenever a new bank arrives, and its bank code becomes
     * CnapsBranchId.
     */
    private MessageEvent2 messageEvents2;
    /**
     * ID-type dialog, built on first use and reused afterwards.
     */
    private Dialog mShareDialog;
    /**
     * Verification popup, kept in a field so the confirm and cancel listeners created with it can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    private String bankSupercode;
    /**
     * Filled with the "data" string from a successful selectWyh reply.
     */
    private String cjwyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_bank_card_gr);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        appTitleText = findViewById(R.id.app_title_text);
        appTitleText.setText("个人小额鉴权");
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

        final ImageView backTV = findViewById(R.id.iv_back);
        backTV.setVisibility(View.VISIBLE);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openCardName.setOnClickListener(this);
        // The presenter is created and every callback is attached before any request can be sent,
        // so each reply has a listener to reach.
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        // One BaseJsonView instance serves both the bank-query and the generic JSON reply, so both
        // end in the same code check and popup.
        presenter.setSelectPaBankYeView(baseView);
        presenter.setBaseJsonView(baseView);
        presenter.setBaseSelectCjwyhView(baseSelectCjwyhView);
        presenter.setBaseSelectExamineCode(baseSelectExamineCodeView);
        presenter.setBankCardBaseView(bankCardBaseView);
        presenter.setSelectWYHView(selectWYHView);

        cardNameZh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The branch list needs the chosen bank's aprValue. Without a bank event the
                 // screen is not opened, and a toast asks for a bank first.
                 Intent intentSelfAccount = new Intent(AddBankCardGRActivity.this, OpenBankCardZHActivity.class);
                 if (messageEvents != null) {
                     intentSelfAccount.putExtra("aprValue", messageEvents.getMessage().getAprValue());
                     startActivity(intentSelfAccount);
                 } else {
                     Toast.makeText(AddBankCardGRActivity.this, "请选择开户行", Toast.LENGTH_SHORT).show();
                 }
            }
        });


        // The stored "userUpdateFalg" decides the screen's mode. The qualification prompt is shown
        // when the value equals "1" and also when the outer check fails. Only the remaining case
        // wires the pickers, the wallet callbacks and the next button, so in the other cases the
        // form cannot be submitted.
        if (TextVUtils.isEmpty(SpUtils.getString(this, "userUpdateFalg"))) {
            if (SpUtils.getString(this, "userUpdateFalg").equals("1")) {
                showZiZhiRenZhengDialog();
            } else {
                cardType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListPopWindow2();
                    }
                });
                certificatesType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDiaCarTypelog();
                    }
                });
                initData();

                nextBtn.setOnClickListener(this);
            }
        } else {
            showZiZhiRenZhengDialog();
        }


    }


    /**
     * Attaches the wallet account and wallet-opening callbacks; reached only on the path where the
     * form is usable.
     */
    private void initData() {
        presenter.setWallteSelectPankJsonAccountView(wallteSelectPankAccountView);
        presenter.setWallteOpenJsonView(wallteOpenView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_name:
                Intent intent = new Intent(this, SelectFindBackNameActivity.class);
                startActivity(intent);
                break;
            case R.id.next_btn:
                // Builds the binding request straight from the form fields. A bank or branch that
                // was never picked is replaced by a fixed placeholder string instead of being
                // null.
                Map<String, String> map = new HashMap<>();
                map.put("optTYpe", "2");
                map.put("MemberName", vipName.getText().toString());
                map.put("MemberGlobalType", "1");
                map.put("MemberGlobalId", certificatesCode.getText().toString());
                map.put("MemberAcctNo", cardCode.getText().toString());
                map.put("BankType", cardTypeInt + "");//1：平安银行 2：其它银行
                map.put("AcctOpenBranchName", messageEvents != null && messageEvents.getMessage().getValue() != null ? messageEvents.getMessage().getValue() : "bankSupercode无效");
                map.put("CnapsBranchId", messageEvents2 != null && messageEvents2.getMessage().getBankBnkcode() != null ? messageEvents2.getMessage().getBankBnkcode() : "bankSupercode无效");
                map.put("Mobile", mobile.getText().toString());
                map.put("IndivBusinessFlag", "2");
                map.put("TranNetMemberCode", Constants.USER_ID);
                // The reply arrives in baseView, which opens the verification popup on success.
                presenter.bindBankCard(map);
                break;
        }
    }

    /**
     * Decrypts retAESJsonStr with Constants.AES_KEY, parses it with fastjson and copies "message"
     * back onto the bean for the toast. equals(0) matches only an Integer 0, which fastjson
     * produces for a small JSON number. A code of 0 opens the verification popup; any other code
     * shows the server message.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            String retAESJsonStr = walltePayOrder.getRetAESJsonStr();
            String json = AESEncrypt.decrypt(retAESJsonStr, Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(json);
            walltePayOrder.setMessage(jsonObject.get("message") + "");
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            if (jsonObject.get("code").equals(0)) {
                showListPopWindow();
            } else {
                Toast.makeText(AddBankCardGRActivity.this, walltePayOrder.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * Called only from the bank event handler, right after messageEvents is set, so both getters
     * have a bank to read. The bank's value is sent as "cjwy" and its aprValue as "code".
     */
    private void getOnlineBank() {
        Map<String, String> map = new HashMap<>();
        map.put("cjwy", messageEvents.getMessage().getValue());
        map.put("code", messageEvents.getMessage().getAprValue());
        presenter.selectWyh(map);
    }

    private BaseSelectCjwyhView baseSelectCjwyhView = new BaseSelectCjwyhView() {
        @Override
        public void onSuccess(BankCardTypeBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            walltePayOrder.getCode().intValue();
        }

        @Override
        public void onError(String msg) {

        }
    };
    /**
     * A decrypted code of -2 shows the wallet-binding popup. Every other code, failures included,
     * shows the withdrawal popup.
     */
    private WallteSelectPankJsonAccountView wallteSelectPankAccountView = new WallteSelectPankJsonAccountView() {
        @Override
        public void onSuccess(JsonDataBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            String retAESJsonStr = walltePayOrder.getRetAESJsonStr();
            String json = AESEncrypt.decrypt(retAESJsonStr, Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(json);
            walltePayOrder.setMessage(jsonObject.get("message") + "");
            if (jsonObject.get("code").equals(-2)) {// 没有钱包
                showWallteBindLayout();
            } else {
                showWithdrawalPopLayout();// 有钱包
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
    /**
     * On code 0 the "data" string, passed through strCheckNull, is stored in cjwyString; any other
     * code shows the server message as a toast.
     */
    private SelectWYHView selectWYHView = new SelectWYHView() {
        @Override
        public void onSuccess(JsonDataBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            String retAESJsonStr = walltePayOrder.getRetAESJsonStr();
            String json = AESEncrypt.decrypt(retAESJsonStr, Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(json);
            walltePayOrder.setMessage(jsonObject.get("message") + "");
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                walltePayOrder.setData(JsonUtil.strCheckNull(jsonObject.get("data")));
                cjwyString = walltePayOrder.getData();
            } else {
                Toast.makeText(AddBankCardGRActivity.this, walltePayOrder.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
    /**
     * Shows a success toast only for code 0; other codes and errors show nothing.
     */
    private OpenWalletJsonView wallteOpenView = new OpenWalletJsonView() {
        @Override
        public void onSuccess(JsonDataBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            String retAESJsonStr = walltePayOrder.getRetAESJsonStr();
            String json = AESEncrypt.decrypt(retAESJsonStr, Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(json);
            walltePayOrder.setMessage(jsonObject.get("message") + "");
            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());
            if (jsonObject.get("code").equals(0)) {
                Toast.makeText(AddBankCardGRActivity.this, "钱包开通成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
    private void showDiaCarTypelog() {
        if (mShareDialog == null) {
            initBankCardNameDialog();
        }
        mShareDialog.show();
    }

    /**
     * Full-width dialog anchored to the bottom that closes on an outside touch or back. Its single
     * ID-type item writes the label, sets bankNameType and closes the dialog.
     */
    private void initBankCardNameDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.popup_layout_shenfenzheng, null);

        view.findViewById(R.id.item_shenfenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certificatesType.setText("身份证");
                bankNameType = "1";
                mShareDialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Full-screen, focusable popup so its two EditTexts can take keyboard input. next_btn serves
     * only as the anchor that gives the popup a window. Cancel also finishes the activity and
     * leaves the binding flow.
     */
    private void showListPopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_window_examine_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.next_btn), Gravity.CENTER, 0, 0);
        popupWindow.update();

        EditText money = contentView.findViewById(R.id.money);
        EditText verificationCode = contentView.findViewById(R.id.verification_code);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked before the amount, so with both empty only the code toast
                // appears.
                if (TextUtils.isEmpty(verificationCode.getText().toString())) {
                    Toast.makeText(AddBankCardGRActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(money.getText().toString())) {
                    Toast.makeText(AddBankCardGRActivity.this, "短信金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // OrderNo takes the text of the verification-code field and AuthAmt the amount.
                // The popup closes right after sending, without waiting for the reply.
                Map<String, String> map = new HashMap<>();
                map.put("TranNetMemberCode", Constants.USER_ID);
                map.put("AuthAmt", money.getText().toString());
                map.put("OrderNo", verificationCode.getText().toString());
                map.put("TakeCashAcctNo", cardCode.getText().toString());
                map.put("Ccy", "RMB");//币种
                presenter.examineCode(map);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Stays silent on code 0 and shows the message otherwise. It reads the bean's code directly
     * rather than decrypting a payload.
     */
    private BaseSelectExamineCode baseSelectExamineCodeView = new BaseSelectExamineCode() {
        @Override
        public void onSuccess(JsonDataBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            if (walltePayOrder.getCode() != 0) {
                Toast.makeText(AddBankCardGRActivity.this, walltePayOrder.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {
        }
    };
    private BankCardBaseView bankCardBaseView = new BankCardBaseView() {
        @Override
        public void onSuccess(BankCardBean walltePayOrder) {
            if (walltePayOrder == null) {
                return;
            }
            if (walltePayOrder.getCode() == 0) {
                List<JsonToListBean> jsonToBeans = JsonUtil.jsonToList(walltePayOrder.getData(), JsonToListBean.class);
                String value = jsonToBeans.get(0).getValue();
                String cnaps = jsonToBeans.get(0).getAprValue();
            } else {
                Toast.makeText(AddBankCardGRActivity.this, walltePayOrder.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery passes on a bank event posted before this activity registered. The MAIN
     * thread mode keeps the view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setTextDatas(MessageEvent messageEvent) {
        messageEvents = messageEvent;
        openCardName.setText(messageEvent.getMessage().getValue());
        // A new bank clears the displayed branch and drops the picked one, because a branch
        // belongs to the bank chosen before it.
        cardNameZh.setText("");
        messageEvents2 = null;
        getOnlineBank();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setTextDatas(MessageEvent2 messageEvent2) {
        messageEvents2 = messageEvent2;
        cardNameZh.setText(messageEvent2.getMessage().getValue());
    }

    /**
     * 1：平安银行 2：其它银行
     */
    private void showListPopWindow2() {
        // Builds a new full-screen popup on every tap. This popupWindow is a local that hides the
        // field of the same name, so closing it leaves the verification popup untouched. Each
        // option closes the popup, then sets cardTypeInt and the label together.
        View contentView = getLayoutInflater().inflate(R.layout.popup_show_bank_card_layout, null);
        TextView cardTypePingan = contentView.findViewById(R.id.card_type_pingan);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(cardType, Gravity.BOTTOM, 80, Gravity.CENTER);
        cardTypePingan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                cardTypeInt = 1;
                cardType.setText("平安银行");
            }
        });
        contentView.findViewById(R.id.card_type_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                cardTypeInt = 2;
                cardType.setText("其他银行");
            }
        });
    }

    /**
     * Confirm closes the prompt and opens the qualification-type screen; cancel only closes it and
     * leaves this form on screen.
     */
    private void showZiZhiRenZhengDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.popup_renzheng, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView cancel_btn = contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = contentView.findViewById(R.id.confirm_btn);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(AddBankCardGRActivity.this, SelectAuthontcationTypeActivity.class));
            }
        });
        // The popup is anchored to a withdrawal_btn view found in this activity's layout. When no
        // such view exists, the activity shows a toast asking for qualification first and closes.
        if (findViewById(R.id.withdrawal_btn) != null) {
            popupWindow.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.CENTER, 0, 0);
            popupWindow.update();
        } else {
            Toast.makeText(this, "请先完成资质认证", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Offers to bind a wallet. Confirm sends the user profile stored in Constants to insertPaBank
     * and closes the popup without waiting for the reply; cancel just closes it.
     */
    private void showWallteBindLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View contentView1 = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);
        popupWindowPassword = new PopupWindow(contentView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();
        TextView confirm_btn = contentView1.findViewById(R.id.confirm_btn);
        TextView cancel_btn = contentView1.findViewById(R.id.cancel_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                popupWindowPassword.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });

    }

    /**
     * Queries the wallet account by user id; wallteSelectPankAccountView then picks between the
     * bind and withdrawal popups.
     */
    private void withdrawal() {
        Map<String, String> map = new HashMap<>();
        map.put("id", Constants.USER_ID);
        presenter.selectPankAccount(map);
    }

    /**
     * Popup anchored to a recharge_btn view. Its confirm button only closes it, so it sends
     * nothing.
     */
    private void showWithdrawalPopLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        View contentView1 = getLayoutInflater().inflate(R.layout.wattle_recharge_layout, null);
        final PopupWindow popupWindowPassword = new PopupWindow(contentView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.recharge_btn), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();
        confirmBtn = contentView1.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });
    }
}
