/*
 * Builds the account tab. On view creation it binds the rows, shows the certification state from a
 * stored flag, registers three callbacks on one WalltePresenter and requests this month's waybill
 * totals for the user's mobile. The bank-card row queries the user's bank account; the reply then
 * chooses between the certification popup, an open-wallet popup whose confirm button posts
 * insertPaBank, and a bank-card screen. The customer-service row opens a bottom popup whose item
 * dials a number once CALL_PHONE and READ_PHONE_STATE are granted; onRequestPermissionsResult
 * completes the dial after the system prompt. Every server reply is AES-decrypted with
 * Constants.AES_KEY before its JSON code field is read.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.MyWayBillTyBean;
import com.example.androidxtbdcargoowner.ui.main.activity.LocationManagerActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.YiJianFanKuiActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.MyWalletActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.WithdrawalRecordActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardGRActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.SelectBankCardTypeActivity;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankJsonAccountView;
import com.example.androidxtbdcargoowner.ui.v.WayBillTyTyCountView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag for the permission and dialing messages.
     */
    private static final String TAG = "MineFragment";

    //资质认证
    private LinearLayout qualificationCertification;
    /**
     * Its text is set only once, in initView, from the stored "userUpdateFalg" value.
     */
    private TextView authenticationTypeId;
    //我的钱包
    private LinearLayout walletLayoutId;
    //发货地址管理
    private LinearLayout locationManager;
    //绑定银行卡
    private LinearLayout bankCardItem;
    //本月金额和单数
    private TextView byJe, byDs;
    private LinearLayout contactId;// 联系客服
    private LinearLayout yijianId;//意见反馈
    private LinearLayout walletItem; // 我的钱包

    private View vPopupWindow;
    private PopupWindow popupWindow;
    /**
     * Kept in a field so the confirm and cancel listeners of the open-wallet popup can dismiss the
     * instance that is showing.
     */
    private PopupWindow popupWindowPassword;

    /**
     * Request code shared by both permission requests in startCallPhone;
     * onRequestPermissionsResult acts only on this value.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    private WalltePresenter presenter;
    /**
     * Dialed by callPhone as "tel:" plus this value.
     */
    private String phoneNumber = "0000-00000000";//客服电话

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mind, container, false);
        // Every field and presenter callback is set up here, before the view is returned to the
        // fragment manager.
        initView(view);
        return view;
    }

    private void initView(View view) {
        qualificationCertification = (LinearLayout) view.findViewById(R.id.qualification_certification);
        authenticationTypeId = (TextView) view.findViewById(R.id.authentication_type_id);
        walletLayoutId = (LinearLayout) view.findViewById(R.id.wallet_layout_id);
        locationManager = (LinearLayout) view.findViewById(R.id.location_manager);
        bankCardItem = (LinearLayout) view.findViewById(R.id.bank_card_item);
        byJe = (TextView) view.findViewById(R.id.byje);
        byDs = (TextView) view.findViewById(R.id.byds);
        TextView user_phone = view.findViewById(R.id.user_phone);
        TextView user_name = view.findViewById(R.id.user_name);
        contactId = view.findViewById(R.id.contact_id);
        yijianId = view.findViewById(R.id.yijianfankui_id);
        walletItem = view.findViewById(R.id.wallet_item);

        qualificationCertification.setOnClickListener(this);
        walletLayoutId.setOnClickListener(this);
        locationManager.setOnClickListener(this);
        bankCardItem.setOnClickListener(this);
        walletItem.setOnClickListener(this);
        SpUtils.getString(getContext(), "userUpdateFalg");
        // When TextVUtils.isEmpty returns true for the stored flag, a stored "1" shows 未认证 and any
        // other value shows 已认证. When it returns false, 未认证 shows. wallteSelectPankAccountView
        // repeats this same branch structure.
        if (TextVUtils.isEmpty(SpUtils.getString(getContext(), "userUpdateFalg"))) {
            if (SpUtils.getString(getContext(), "userUpdateFalg").equals("1")) {
                authenticationTypeId.setText("未认证");
            } else {
                authenticationTypeId.setText("已认证");
            }
        } else {
            authenticationTypeId.setText("未认证");
        }
        // The presenter is built on the fragment's Context. All three views are registered before
        // the first request is sent below.
        presenter = new WalltePresenter(getContext());
        presenter.onCreate();
        presenter.setWayBillTyTyCountView(wayBillTyTyCountView);
        presenter.setWallteOpenJsonView(wallteOpenView);
        presenter.setWallteSelectPankJsonAccountView(wallteSelectPankAccountView);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", Constants.USER_MOBILE);
        // Only the mobile number is sent. The reply is handled by wayBillTyTyCountView, which
        // fills byJe and byDs.
        presenter.WayBillTyCount(map);
        // The "" prefix shows a null constant as the text "null" instead of throwing.
        user_name.setText("" + Constants.USER_NAME);
        user_phone.setText("" + Constants.USER_MOBILE);
        //联系客服
        contactId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactCustomerService();
            }
        });
        //意见反馈
        yijianId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YiJianFanKuiActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the five rows registered with this listener arrive here; the contact and feedback
        // rows have their own listeners.
        switch (v.getId()) {
            case R.id.qualification_certification:
                //资质认证
                startActivity(new Intent(getActivity(), SelectAuthontcationTypeActivity.class));
                break;
            case R.id.wallet_layout_id:
                //我的钱包
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.wallet_item:
                //我的钱包2
                startActivity(new Intent(getActivity(), WithdrawalRecordActivity.class));
                break;
            case R.id.location_manager:
                //发货地址管理
                if (Constants.USER_UPDATE_FALG.equals("1")) {
                    Toast.makeText(getContext(), "请先完成资质认证后才可以发货！", Toast.LENGTH_SHORT).show();
                    showZiZhiRenZhengDialog();
                    return;
                }
                startActivity(new Intent(getActivity(), LocationManagerActivity.class));
                break;
            case R.id.bank_card_item:
                //绑定银行卡
                selectWalletType();
                break;
            default:
                break;
        }

    }

    /**
     * 弹出资质认证的对话框
     */
    private void showZiZhiRenZhengDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.popup_renzheng, null);
        // This local popupWindow shadows the field, so opening this dialog leaves the
        // customer-service popup reference untouched.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView cancel_btn = (TextView) inflate.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) inflate.findViewById(R.id.confirm_btn);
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
                startActivity(new Intent(getActivity(), SelectAuthontcationTypeActivity.class));
            }
        });
        // The anchor is looked up through the host activity, so the activity's current layout must
        // contain img_release_order. The full-screen popup is centred with no offset.
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.img_release_order), Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /**
     * Each call inflates a new view and overwrites vPopupWindow and popupWindow. showBottom reads
     * popupWindow, so it must run after it is assigned.
     */
    private void showContactCustomerService() {
        // 获取联系客服弹框的视图
        vPopupWindow = getLayoutInflater().inflate(R.layout.popup_contact_customer_service, null, false);
        // 创建全屏的PopupWindow实例
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup created just above is focusable (last constructor argument true), so it takes
        // input while shown.
        TextView cancel_tv = vPopupWindow.findViewById(R.id.cancel_tv);
        TextView cancel_tv_x = vPopupWindow.findViewById(R.id.cancel_tv_x);
        LinearLayout kefu_item = vPopupWindow.findViewById(R.id.kefu_item);
        // Both cancel views dismiss the same popup that is stored in the field.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel_tv_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dialing starts without dismissing the popup, so it is still showing when the user
        // returns.
        kefu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallPhone();
            }
        });
        showBottom();

    }

    // 底部弹出框
    private void showBottom() {
        // The animation style is set before showAtLocation so that it applies to this showing.
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Anchored to the tab's own view, which is attached to the activity's window; the last two
        // arguments are pixel offsets.
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * On API 23 and above, both permissions must already be granted; otherwise both are requested
     * and the method returns, leaving the dial to onRequestPermissionsResult. Below 23, only
     * CALL_PHONE is checked. If a rationale should be shown, the app settings page opens instead
     * of a request.
     */
    protected void startCallPhone() {
        //Android6.0以后需要权限
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            int checkReadPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);

            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED || checkReadPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // This is the Fragment's own requestPermissions, so the result comes back to this
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                Log.d(TAG, "startCallPhone: 申请权限...");
                return;
            }
            Log.d(TAG, "startCallPhone: 已经授权...");
            callPhone();
        } else { //小于6.0手机的处理
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                //应用权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CALL_PHONE)) {
                    //拒绝过了之后，提示用户授权
                    Toast.makeText(getContext(), "请授权", Toast.LENGTH_SHORT).show();

                    //拒绝过这个权限
                    //启动系统设置
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme URI points the settings screen at this app's details
                    // page.
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    //申请权限
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
            } else { //直接执行相应操作
                //拨打电话
                callPhone();
            }
        }
    }

    //调用系统拨打电话
    private void callPhone() {
        //跳转到拨打电话的页面
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//增加打开新的activity
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //拨打电话
        switch (requestCode) {
            // grantResults follows the order of the request array: [0] is CALL_PHONE and [1] is
            // READ_PHONE_STATE, and both must be granted. Empty arrays, as on a cancelled request,
            // take the else branch.
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意了(注意这个是年数组 因为传过来的权限可不止一个)
                    callPhone();
                    Log.d(TAG, "onRequestPermissionsResult: 7777777777777...");
                } else {
                    // Any denial shows a toast and opens this app's settings page.
                    Toast.makeText(getContext(), "请给与权限", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onRequestPermissionsResult: 99999999999999");
                    //启动系统设置
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }

                break;
            }
        }
    }


    /**
     * 本月运单统计
     */
    private WayBillTyTyCountView wayBillTyTyCountView = new WayBillTyTyCountView() {
        @Override
        public void onSuccess(MyWayBillTyBean dataObject) {
            String pass = Constants.AES_KEY;
            if (dataObject == null) {
                return;
            }
            // Decrypts the reply with the same AES key used by the other callbacks, then parses it
            // as JSON.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(dataObject.getRetAESJsonStr(), pass));
            Log.e("---dataObjectsss", "onSuccess: " + jsonObject.toJSONString());
            // The code is stored on the bean through parseInt. The check below compares the raw
            // parsed value with equals(0), which matches only an Integer 0; a string "0" does not
            // match.
            dataObject.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            if (jsonObject.get("code").equals(0)) { //查询成功
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each element overwrites byJe and byDs, so the last element's values stay on
                // screen. An empty array leaves both views unchanged.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // The amount is formatted before the check below. That check compares the raw
                    // value with the string "0", so a numeric 0 takes the else branch and shows
                    // format2's output.
                    String tyCountMoney = TextVUtils.format2(Double.parseDouble(JsonUtil.strCheckNull(object.get("tyContractMoney"))));
                    if (object.get("tyContractMoney").equals("0")) {
                        byJe.setText("0.00");
                    } else {
                        byJe.setText(tyCountMoney);
                    }
                    byDs.setText(JsonUtil.strCheckNull(object.get("totalWayBillCount")));
                }

            }
        }

        @Override
        public void onError(String meg) {

        }
    };


    /**
     * 开通钱包
     */
    private OpenWalletJsonView wallteOpenView = new OpenWalletJsonView() {
        // Registered as the open-wallet view in initView. The decrypted message is copied onto the
        // bean and shown as the toast when the code is anything other than an Integer 0.
        @Override
        public void onSuccess(JsonDataBean dataObject) {
            String pass = Constants.AES_KEY;
            if (dataObject == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(dataObject.getRetAESJsonStr(), pass));
            dataObject.setMessage(jsonObject.get("message") + "");
            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());
            if (jsonObject.get("code").equals(0)) { //钱包开通成功
                Toast.makeText(getActivity(), "钱包开通成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), dataObject.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(String meg) {

        }
    };

    /**
     * Handles the bank-account lookup sent by selectWalletType. It uses the same stored-flag
     * branch as initView: when isEmpty is true and the flag is not "1", code -2 opens the
     * open-wallet popup and any other code opens the bank-card screen. Every other case shows the
     * certification dialog.
     */
    private WallteSelectPankJsonAccountView wallteSelectPankAccountView = new WallteSelectPankJsonAccountView() {
        @Override
        public void onSuccess(JsonDataBean dataObject) {
            String pass = Constants.AES_KEY;
            if (dataObject == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(dataObject.getRetAESJsonStr(), pass));
            dataObject.setMessage(jsonObject.get("message") + "");
            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());
            if (TextVUtils.isEmpty(SpUtils.getString(getActivity(), "userUpdateFalg"))) {
                if (SpUtils.getString(getActivity(), "userUpdateFalg").equals("1")) {
                    showZiZhiRenZhengDialog();
                    return;
                } else {
                    // As with equals(0) above, this matches only when the parsed code is the
                    // Integer -2.
                    if (jsonObject.get("code").equals(-2)) {
                        showWallteBindLayout();
                    } else {
                        //跳转绑定银行卡页面
                        startBankCardActivity();
                    }
                }
            } else {
                showZiZhiRenZhengDialog();
                return;
            }
        }

        @Override
        public void onError(String meg) {
            Log.e("---logsss", "onClick: 1.3");
        }
    };

    /**
     * Only the user id is sent. The outcome is handled in wallteSelectPankAccountView.onSuccess.
     */
    private void selectWalletType() {
        Map<String, String> map = new HashMap<>();
        map.put("id", Constants.USER_ID);
        presenter.selectPankAccount(map);
    }

    //开通钱包弹框
    private void showWallteBindLayout() {
        // Hides the keyboard first so it does not sit over the full-screen popup.
        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
        View inflate = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);
        popupWindowPassword = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable is set before showAtLocation so that it applies to this showing.
        popupWindowPassword.setFocusable(true);
        // The anchor is found through the host activity, so the bank-card row must be in the
        // activity's current view tree.
        popupWindowPassword.showAtLocation((View) getActivity().findViewById(R.id.bank_card_item), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();
        TextView confirmWallte = inflate.findViewById(R.id.confirm_btn);
        TextView cancelBtn = inflate.findViewById(R.id.cancel_btn);

        confirmWallte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built entirely from values held in Constants; nothing is read
                // from the popup.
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
                // The popup is dismissed right after sending, without waiting for the reply; the
                // result reaches the user only as the toast from wallteOpenView.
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
     * Empty USER_MANAGEMENT_TYPE opens the personal card page with xeJq=true. "1" (personal) and
     * "2" (enterprise) open the card type selection. Any other integer also opens the personal
     * page. Non-numeric text throws NumberFormatException.
     */
    private void startBankCardActivity() {
        if (TextUtils.isEmpty(Constants.USER_MANAGEMENT_TYPE)) { //个人
            Intent intent = new Intent(getActivity(), AddBankCardGRActivity.class);
            intent.putExtra("xeJq", true);
            startActivity(intent);
            return;
        }

        // parseInt runs on the same string twice. Only 1 and 2 lead to the type selection; see the
        // method's note for the other cases.
        if ((Integer.parseInt(Constants.USER_MANAGEMENT_TYPE) == 1) || (Integer.parseInt(Constants.USER_MANAGEMENT_TYPE) == 2)) { //个人、企业
            startActivity(new Intent(getActivity(), SelectBankCardTypeActivity.class));
            return;
        }
        Intent intent = new Intent(getActivity(), AddBankCardGRActivity.class);
        intent.putExtra("xeJq", true);
        startActivity(intent);
    }
}
