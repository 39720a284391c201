/*
 * Runs the wallet withdrawal screen. On start it asks a WalltePresenter for the balance and the
 * user's first bank card, and it lets the user pick another card from a bottom popup. Each server
 * reply arrives in one of the view callback fields, is AES-decrypted with Constants.AES_KEY and
 * parsed with fastjson, and its code decides between updating the UI and toasting the message.
 * Pressing the withdraw button requests the member's account details and opens a password popup;
 * completing the password calls userWithdrawal, which posts the amount, card and member values
 * gathered by earlier callbacks. Requests and callbacks share state only through the activity's
 * fields, so a withdrawal sends whatever values have arrived by then.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.BankCardListAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.BankCardListBean;
import com.example.androidxtbdcargoowner.bean.SelectbankCardInfoBean;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardGRActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.SelectBankCardTypeActivity;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonBankListBean;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.LoadBankOfDepositDataView;
import com.example.androidxtbdcargoowner.ui.v.MemberShipWithdRawCaseAndExamPwdView;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.SelectBankCardInfoView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.NumberDoubleEdittext;
import com.example.androidxtbdcargoowner.view.PayPsdInputView;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {
    private WalltePresenter presenter;
    private PopupWindow popupWindow;
    private TextViewBtn withdrawalBtn;
    private LinearLayout bankCardSize0, bankCardSize1, bankCardLayout;
    private TextView cardCode, confirmWithdrawalBtn, myMoney, withdrawalCharge, allWithdrawal, caseWithdrawal, withdrawalMoney;
    /**
     * Backing list for the card-picker adapter; bankCardListView clears and refills it on each
     * reply before calling notifyDataSetChanged.
     */
    private List<SelectbankCardInfoBean.DataDTO.ListDTO> listBankCard = new ArrayList<>();
    /**
     * Holds whichever of the password popup or the wallet-bind popup opened last, and their
     * listeners dismiss through this field, so opening one replaces the other's reference. The
     * card picker uses its own local window of the same name instead.
     */
    private PopupWindow popupWindowPassword;
    private EditText withdrawalUserName, withdrawalUserCode;
    private NumberDoubleEdittext munberMoney;
    private String passwordStr = "";
    public BankCardListAdapter withdrawalRecordAdapter;
    private RecyclerView xRec;
    /**
     * Index last chosen in the card picker, handed to each new BankCardListAdapter; it starts at 0
     * and is not reset when a new card list arrives.
     */
    private int mPositions;
    private List<BankCardListBean.DataDTO.ListDTO> list;
    /**
     * Values filled by callbacks and read by userWithdrawal: selectBankCard by the card replies or
     * a pick, the member fields by bankOfDepositDataView, payPassword by the password popup;
     * format keeps the last withdrawable amount text.
     */
    private String selectBankCard, payPassword, subAcctNo, memberGlobalId, memberName, memberGlobalType, tranNetMemberCode,format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wattle_withdrawal_layout);
        // setContentView must come first, because initView looks up every widget in this layout
        // and initData, which it calls, sets their visibility and starts the balance and card
        // requests.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title_text)).setText("提现");
        bankCardLayout = (LinearLayout) findViewById(R.id.bank_card_layout);
        myMoney = (TextView) findViewById(R.id.my_money);
        caseWithdrawal = (TextView) findViewById(R.id.case_withdrawal);
        withdrawalUserName = (EditText) findViewById(R.id.withdrawal_user_name);
        withdrawalUserCode = (EditText) findViewById(R.id.withdrawal_user_code);
        cardCode = (TextView) findViewById(R.id.card_code);
        bankCardSize0 = (LinearLayout) findViewById(R.id.bank_card_size0);
        bankCardSize1 = (LinearLayout) findViewById(R.id.bank_card_size1);
        withdrawalBtn = (TextViewBtn) findViewById(R.id.withdrawal_btn);
        munberMoney = (NumberDoubleEdittext) findViewById(R.id.munber_money);
        xRec = (RecyclerView) findViewById(R.id.x_rec);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicks on this row in the activity layout are consumed with no action; the add-card
        // action is wired on the same id inside the card-picker popup.
        findViewById(R.id.add_bankcard_pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // initData needs the widgets bound above, since it changes their visibility and attaches
        // click listeners.
        initData();
        withdrawalBtn.setOnClickListener(this);
    }

    private void initData() {
        // The presenter must exist before any request method runs, since each of them calls it
        // directly.
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        selectPaBankYe();
        selectBankCardInfoData();
        bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectBankCardLayout(bankCardLayout);
            }
        });
        // Until the card list reply arrives the empty-state row size0 is shown;
        // selectBankCardInfoView swaps to size1 when the list has at least one card.
        bankCardSize0.setVisibility(View.VISIBLE);
        bankCardSize1.setVisibility(View.GONE);
        bankCardSize0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectBankCardLayout(bankCardLayout);
            }
        });
        presenter.setWallteOpenJsonView(wallteOpenView);
    }

    private OpenWalletJsonView wallteOpenView = new OpenWalletJsonView() {
        @Override
        public void onSuccess(JsonDataBean baseJsonBean) {
            if (baseJsonBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(baseJsonBean.getRetAESJsonStr(), Constants.AES_KEY));
            baseJsonBean.setMessage(jsonObject.get("message") + "");
            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());
            // equals(0) matches only when fastjson parsed the code as the Integer 0; a code sent
            // as the string "0" would not match, and no toast appears.
            if (jsonObject.get("code").equals(0)) {
                Toast.makeText(WithdrawalActivity.this, "钱包开通成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String str) {

        }
    };

    /**
     * Builds the list popup's content and wires its cancel button to dismiss the popupWindow
     * field.
     */
    public void showListPopWindow(List<SelectbankCardInfoBean.DataDTO.ListDTO> list) {
        SoftKeyboardUtil.hideSoftKeyboard(WithdrawalActivity.this);
        View troughView = getLayoutInflater().inflate(R.layout.popup_window_list_layout, null);
        RecyclerView dialogListView = (RecyclerView) troughView.findViewById(R.id.dialog_list_view);
        TextView confirmBtn = (TextView) troughView.findViewById(R.id.cancel_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    private void editextAddTextChange() {
        withdrawalMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows a fee of 0.00; any other text must parse as a double, since
                // parseDouble throws NumberFormatException on text such as "1.2.3".
                if (TextUtils.isEmpty(s)) {
                    withdrawalCharge.setText("0.00");
                } else {
                    // The fee is TextVUtils.getMoneyConversion of the typed amount, joined with ""
                    // to turn the number into display text.
                    withdrawalCharge.setText(TextVUtils.getMoneyConversion(Double.parseDouble(s.toString())) + "");
                }
            }
        });
    }

    /**
     * Requests the balance for Constants.USER_ID under the key qId; the reply goes to baseView,
     * which is attached right after the request call.
     */
    private void selectPaBankYe() {
        Map<String, String> map = new HashMap<>();
        map.put("qId", Constants.USER_ID);
        presenter.selectPaBankYe(map);
        presenter.setBaseJsonView(baseView);
    }

    /**
     * Requests the member's account details for Constants.USER_ID; runs on every withdraw press,
     * and the reply goes to bankOfDepositDataView.
     */
    private void loadBankOfDepositData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", Constants.USER_ID);
        presenter.selectMemberInfoByMemberCode(map);
        presenter.setLoadBankOfDepositDataView(bankOfDepositDataView);
    }


    private BaseJsonView baseView = new BaseJsonView() {

        @Override
        public void onSuccess(JsonDataBean baseJsonBean) {
            if (baseJsonBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(baseJsonBean.getRetAESJsonStr(), Constants.AES_KEY));
            // The code goes through strCheckNull and parseInt, so both a numeric 0 and the text
            // "0" count as success, unlike the equals(0) checks elsewhere; non-numeric text throws
            // NumberFormatException.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                double balance = Double.parseDouble(JsonUtil.strCheckNull(jsonObject.get("data")));
                // Concatenating a double uses Double.toString, so a balance of 100 shows as ￥100.0
                // and 12345678 as ￥1.2345678E7.
                myMoney.setText("￥" + balance);

                // Balances of 0.1 or less show 0.00 withdrawable without calling
                // getMoneyConversion.
                if(balance<=0.1){
                    caseWithdrawal.setText("0.00");
                }else{
                    // Withdrawable amount is the balance minus what getMoneyConversion returns for
                    // it; if that returned 0.5 for a balance of 100, this gives 99.5.
                    double withdrawable =balance - TextVUtils.getMoneyConversion(balance) ;
                    // With #.00 the integer part is optional and two decimals are fixed, rounding
                    // half-even: 99.5 becomes "99.50", while 0.5 becomes ".50" with no leading
                    // zero.
                    DecimalFormat decimalFormat=new DecimalFormat("#.00");
                    format = decimalFormat.format(withdrawable);
                    caseWithdrawal.setText(format+ "");
                }
            } else {
                // This branch toasts the message the bean already carries; unlike the other
                // callbacks, this one does not copy the decrypted message into it first.
                Toast.makeText(WithdrawalActivity.this, baseJsonBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String str) {

        }
    };

    private LoadBankOfDepositDataView bankOfDepositDataView = new LoadBankOfDepositDataView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            jsonDataBean.setMessage(jsonObject.get("message") + "");
            Log.e("---jsonObject1", "onSuccess: " + jsonObject.get("code"));
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                // These values stay in the fields for userWithdrawal; a later failing reply leaves
                // the earlier values in place.
                subAcctNo = JsonUtil.strCheckNull(jsonObject.get("subAcctNo"));
                memberGlobalId = JsonUtil.strCheckNull(jsonObject.get("memberGlobalId"));
                memberName = JsonUtil.strCheckNull(jsonObject.get("memberName"));
                memberGlobalType = JsonUtil.strCheckNull(jsonObject.get("memberGlobalType"));
                tranNetMemberCode = JsonUtil.strCheckNull(jsonObject.get("tranNetMemberCode"));
                // The fallback texts stand in for a null name or ID number in the form only;
                // userWithdrawal sends the stored fields, not these form texts.
                withdrawalUserName.setText(memberName != null ? memberName : "姓名获取失败");
                withdrawalUserCode.setText(memberGlobalId != null ? memberGlobalId : "身份证号获取失败");
            } else {
                Toast.makeText(WithdrawalActivity.this, JsonUtil.strCheckNull(jsonObject.get("message")), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String str) {

        }
    };
    private BaseJsonBankListBean selectBankCardInfoView = new BaseJsonBankListBean() {
        @Override
        public void onSuccess(JsonDataBean baseJsonBean) {
            // The loading dialog is closed before the null check, so even a null reply hides it.
            dismissLoadingDialog();
            if (baseJsonBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(baseJsonBean.getRetAESJsonStr(), Constants.AES_KEY));
            baseJsonBean.setMessage(jsonObject.get("message") + "");
            if (jsonObject.get("code").equals(0)) {
                // Reads data.list straight from the JSON tree rather than mapping it to a bean,
                // and only entry 0 is used.
                JSONArray jsonArray = ((JSONObject) jsonObject.get("data")).getJSONArray("list");
                if (jsonArray.size() > 0) {
                    bankCardSize1.setVisibility(View.VISIBLE);
                    bankCardSize0.setVisibility(View.GONE);
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                    SelectbankCardInfoBean.DataDTO.ListDTO listDTO = new SelectbankCardInfoBean.DataDTO.ListDTO();
                    listDTO.setName(JsonUtil.strCheckNull(jsonObject1.get("name")));
                    listDTO.setAcctOpenBranchName(JsonUtil.strCheckNull(jsonObject1.get("acctOpenBranchName")));
                    // The card number is read from "name", as in the card picker, and supplies the
                    // masked last four characters. It must be at least 4 characters long.
                    cardCode.setText(listDTO.getAcctOpenBranchName() + "(**** " + listDTO.getName().substring(listDTO.getName().length() - 4) + ")");
                    // The full number taken from name is what userWithdrawal later sends as
                    // TakeCashAcctNo.
                    selectBankCard = listDTO.getName();

                } else {
                    bankCardSize1.setVisibility(View.GONE);
                    bankCardSize0.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(WithdrawalActivity.this, JsonUtil.strCheckNull(jsonObject.get("message")), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String str) {

        }
    };

    private MemberShipWithdRawCaseAndExamPwdView memberShipWithdRawCaseAndExamPwdView = new MemberShipWithdRawCaseAndExamPwdView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            jsonDataBean.setMessage(jsonObject.get("message") + "");
            // On success the message is shown and the screen closes; on failure the message is
            // shown and the screen stays open so the user can retry.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                Toast.makeText(WithdrawalActivity.this, JsonUtil.strCheckNull(jsonObject.get("message")), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(WithdrawalActivity.this, JsonUtil.strCheckNull(jsonObject.get("message")), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String str) {

        }
    };

    /**
     * Requests a page of the user's cards using the paging constants; the reply goes to
     * selectBankCardInfoView.
     */
    private void selectBankCardInfoData() {
        Map<String, String> map = new HashMap<>();
        map.put("qId", Constants.USER_ID);
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);
        presenter.selectPabankCardInfoListByPage(map);
        presenter.setBaseJsonBankListBean(selectBankCardInfoView);
    }

    /**
     * Builds the withdrawal request from fields set by earlier callbacks: a missing sub-account
     * sends a fixed error text, other missing values send an empty string.
     */
    private void userWithdrawal() {
        Map<String, String> map = new HashMap<>();
        map.put("SubAcctNo", subAcctNo == null ? "子账户账号获取失败！" : subAcctNo);
        map.put("value", payPassword == null ? "" : payPassword);
        // CashAmt is the raw text of the amount field, sent without parsing or a range check here.
        map.put("CashAmt", munberMoney.getText().toString() != null ? munberMoney.getText().toString() : "");
        map.put("MemberGlobalId", memberGlobalId == null ? "" : memberGlobalId);
        map.put("memberName", memberName == null ? "" : memberName);

        map.put("TakeCashAcctNo", selectBankCard == null ? "" : selectBankCard);
        // MemberGlobalType is always sent as "1", not the memberGlobalType value read from the
        // member reply; the currency is fixed to RMB.
        map.put("MemberGlobalType", "1");
        map.put("Ccy", "RMB");
        map.put("TranNetMemberCode", tranNetMemberCode != null ? tranNetMemberCode : "");
        presenter.MembershipWithdrawCashAndExamPwd(map);
        presenter.setMemberShipWithdRawCaseAndExamPwdView(memberShipWithdRawCaseAndExamPwdView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawal_btn:
                // The member-info request goes out before the password popup opens, and
                // userWithdrawal reads its results once the password is complete; if that reply
                // has not arrived yet, the fields hold values from an earlier press or are null
                // and go out as fallbacks.
                loadBankOfDepositData();
                withdrawal();
                break;
            default:
                break;
        }
    }


    private void withdrawal() {
        showPasswordPop();
    }

    public void showSelectBankCardLayout(View anchorView) {
        // The loading dialog opened here is closed by bankCardListView in both its success and
        // error callbacks.
        showLoadingDialog();
        SoftKeyboardUtil.hideSoftKeyboard(WithdrawalActivity.this);
        View troughView = getLayoutInflater().inflate(R.layout.select_bank_card_layout, null);
        // local popup, the field is left untouched
        final PopupWindow popupWindowPassword = new PopupWindow(troughView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();
        // xRec is repointed from the activity's list to the popup's list, so later uses of the
        // field refer to the popup's RecyclerView.
        xRec = (RecyclerView) troughView.findViewById(R.id.x_rec);
        ImageView imageView = (ImageView) troughView.findViewById(R.id.iv_x);
        // The reply view is attached before the request here, the reverse of the other request
        // methods.
        presenter.selectPabankCardInfoPageListAppView(bankCardListView);
        Map<String, String> map = new HashMap<>();
        map.put("qId", Constants.USER_ID);
        presenter.selectPabankCardInfoPageListApp(map);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowPassword.dismiss();
            }
        });

        troughView.findViewById(R.id.add_bankcard_pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty management type, or any value other than 1 and 2, opens the add-card
                // screen with xeJq set to true. Types 1 and 2 open the card-type chooser first. A
                // non-numeric value makes parseInt throw.
                if (TextUtils.isEmpty(Constants.USER_MANAGEMENT_TYPE)) {
                    Intent intent = new Intent(WithdrawalActivity.this, AddBankCardGRActivity.class);
                    intent.putExtra("xeJq", true);
                    startActivity(intent);
                } else {
                    if (Integer.parseInt(Constants.USER_MANAGEMENT_TYPE) == 1 || Integer.parseInt(Constants.USER_MANAGEMENT_TYPE) == 2) {
                        startActivity(new Intent(WithdrawalActivity.this, SelectBankCardTypeActivity.class));
                    } else {
                        Intent intent = new Intent(WithdrawalActivity.this, AddBankCardGRActivity.class);
                        intent.putExtra("xeJq", true);
                        startActivity(intent);
                    }
                }
            }
        });
        // Both branches pass mPositions, since it is 0 in the else branch; for example, after
        // index 2 was picked earlier, the adapter gets 2.
        if (mPositions != 0) {
            withdrawalRecordAdapter = new BankCardListAdapter(WithdrawalActivity.this, listBankCard, mPositions);
        } else {
            withdrawalRecordAdapter = new BankCardListAdapter(WithdrawalActivity.this, listBankCard, 0);
        }
        xRec.setLayoutManager(new LinearLayoutManager(WithdrawalActivity.this));
        // The adapter is given listBankCard, which holds the previous result until
        // bankCardListView refills it and calls notifyDataSetChanged on this adapter field; that
        // relies on the reply arriving after this method has assigned the adapter.
        xRec.setAdapter(withdrawalRecordAdapter);
        withdrawalRecordAdapter.setBankCardData(new BankCardListAdapter.BankCardData() {
            @Override
            public void setBankCardData(SelectbankCardInfoBean.DataDTO.ListDTO itemBean, int positions) {
                // A pick updates the shown card and selectBankCard for userWithdrawal; the name
                // must be at least 4 characters for the substring.
                mPositions = positions;
                cardCode.setText(itemBean.getAcctOpenBranchName() + "(**** " + itemBean.getName().substring(itemBean.getName().length() - 4) + ")");
                selectBankCard = itemBean.getName();
                popupWindowPassword.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen password popup anchored at the withdraw button; completing the entry
     * starts the withdrawal.
     */
    private void showPasswordPop() {
        SoftKeyboardUtil.hideSoftKeyboard(WithdrawalActivity.this);
        View troughView = getLayoutInflater().inflate(R.layout.show_password_popwindow, null);
        popupWindowPassword = new PopupWindow(troughView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();
        final PayPsdInputView payPsdInputView = (PayPsdInputView) troughView.findViewById(R.id.payPsdInputView);
        TextView cancelBtn = (TextView) troughView.findViewById(R.id.cancel_btn);
        // Only whether a password string exists is logged, never its value.
        String pass = payPsdInputView.getPasswordString();
        if (pass != null) {
            Log.d("WHT", "pass: present");
        }

        // The withdrawal is sent from onDifference, so an entry that PayPsdInputView reports as
        // different from "~~~~~" starts it, while onEqual and inputFinished only log.
        payPsdInputView.setComparePassword("~~~~~", new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {
                // The password must be stored before userWithdrawal runs, since it reads the field
                // into the value entry.
                payPassword = newPsd;
                userWithdrawal();
                popupWindowPassword.dismiss();
            }

            @Override
            public void onEqual(String psd) {
                Log.d("WHT", "onEqual: ");
            }

            @Override
            public void inputFinished(String inputPsd) {
                Log.d("WHT", "inputFinished: ");
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowPassword.dismiss();
            }
        });
    }

    /**
     * Confirm sends the user's profile constants to insertPaBank and closes the popup; cancel only
     * closes it. Each constant is passed through unchanged, empty or not.
     */
    private void showWallteBindLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(WithdrawalActivity.this);
        View troughView = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);
        popupWindowPassword = new PopupWindow(troughView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) findViewById(R.id.withdrawal_btn), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();

        TextView confirmBtn = (TextView) troughView.findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) troughView.findViewById(R.id.cancel_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> mMap = new HashMap<>();
                mMap.put("id", Constants.USER_ID);
                mMap.put("managementType", Constants.USER_MANAGEMENT_TYPE);
                mMap.put("qualificationType", Constants.USER_QUALIFICATION_TYPE);
                mMap.put("cardType", Constants.CARD_TYPE);
                mMap.put("cardNumber", Constants.CARD_NUMBER);
                mMap.put("userName", Constants.USER_NAME);
                mMap.put("userMobile", Constants.USER_MOBILE);
                mMap.put("company", Constants.USER_COMPANY);
                presenter.insertPaBank(mMap);
                popupWindowPassword.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowPassword.dismiss();
            }
        });
    }


    /**
     * Receives the card picker's list: it refills listBankCard, refreshes the adapter and resets
     * the shown card to entry 0, replacing an earlier pick, while mPositions keeps the old index.
     */
    private SelectBankCardInfoView bankCardListView = new SelectBankCardInfoView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            dismissLoadingDialog();
            // The decrypted reply is mapped straight into BankCardListBean, and no code field is
            // checked here.
            BankCardListBean bankCardListBean = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY), BankCardListBean.class);
            list = bankCardListBean.getData().getList();
            listBankCard.clear();
            listBankCard.addAll(list);
            withdrawalRecordAdapter.notifyDataSetChanged();
            if (list.size() > 0) {
                bankCardSize1.setVisibility(View.VISIBLE);
                bankCardSize0.setVisibility(View.GONE);
                BankCardListBean.DataDTO.ListDTO listDTO = list.get(0);
                // The card name must be at least 4 characters, or substring throws.
                cardCode.setText(listDTO.getAcctOpenBranchName() + "(**** " + listDTO.getName().substring(listDTO.getName().length() - 4) + ")");
                selectBankCard = listDTO.getName();
            } else {
                bankCardSize1.setVisibility(View.GONE);
                bankCardSize0.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(String msg) {
            // Errors only close the loading dialog; the list and the shown card stay as they were.
            dismissLoadingDialog();
        }
    };
}
