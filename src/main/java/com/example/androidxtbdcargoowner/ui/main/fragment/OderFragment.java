/*
 * Runs the cargo owner's home page: it shows a banner of images fetched from the server, and from
 * the release-order button it sends the user to qualification, wallet binding or the shipment
 * screen. Each time the view is created, initData builds a LoginPresenter and a WalltePresenter,
 * registers the anonymous callbacks held in fields, then sends the banner, waybill count and
 * wallet balance requests. Most replies carry an AES-encrypted JSON string. The callback decrypts
 * it with AES_KEY, parses it with fastjson and copies code and message back into the bean before
 * acting on them. The presenters are stopped in onDestroyView, and banner autoplay follows
 * onResume and onStop.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BannerUrlBean;
import com.example.androidxtbdcargoowner.base.BaseBannerBean;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.MyWayBillTyBean;
import com.example.androidxtbdcargoowner.ui.main.activity.GoToShipmentActivity;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.v.BannerUrlView;
import com.example.androidxtbdcargoowner.ui.v.BannerUrlView2;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankJsonAccountView;
import com.example.androidxtbdcargoowner.ui.v.WayBillTyTyCountView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.KXBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; only the release-order image registers it, so onClick handles
 * just that id.
 */
public class OderFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "OderFragment";
    // key for decrypting the server responses
    private static final String AES_KEY = Constants.AES_KEY;
    /**
     * Banner widget found in initView; onResume, onStop and the banner callbacks all use it, so it
     * has to exist before any of them runs.
     */
    private KXBannerView xBannerView;
    /**
     * Image URLs collected from banner replies; successful replies append to this list without
     * clearing it first.
     */
    private List<String> bannerUrlList = new ArrayList<>();
    private LoginPresenter mLoginPresenter;
    private ImageView mReleaseOrder;
    /**
     * Kept in a field so the confirm and cancel handlers of the bind popup can dismiss it.
     */
    private PopupWindow popupWindowPassword;
    private WalltePresenter walltePresenter;
    private TextView dzbText;
    private List<String> listUrlBanner;
    private TextView loadTime;
    private TextView unLoadTime;
    private EditText freight;
    private EditText consignee;
    private EditText phone;
    private TextView mailList;

    //Banner路图片由接口返回
    private BannerUrlView bannerUrlView = new BannerUrlView() {
        @Override
        public void onSuccess(BannerUrlBean dataBean) {
            if (dataBean == null){
                return;
            }
            // The encrypted payload is decrypted before anything else; for a reply such as
            // {"code":0,"data":{"imgArr":[a,b]}} the entries a and b are appended and the banner
            // is shown.
            String data = dataBean.getRetAESJsonStr();
            com.alibaba.fastjson.JSONObject jsonObjectAES = null;
            String json = null;
            json = AESEncrypt.decrypt(data,AES_KEY);
            jsonObjectAES = com.alibaba.fastjson.JSONObject.parseObject(json);
            // The code is parsed from its text, so a code of 0 gives 0; a missing code field
            // throws here, since this callback has no try block.
            dataBean.setCode(Integer.parseInt(jsonObjectAES.get("code").toString()));
            if (dataBean.getCode() == 0){
                dataBean.setMessage(jsonObjectAES.get("message")+"");
                JSONArray data2 = jsonObjectAES.getJSONObject("data").getJSONArray("imgArr");

                // Each array entry becomes a string by concatenation and is appended, so two
                // successful replies of three images each leave six entries.
                for (int i=0;i<data2.size();i++){
                    bannerUrlList.add(data2.get(i)+"");
                }

                for (int i=0;i<data2.size();i++){
                    Log.e("---data", "onSuccess: "+data2.get(i));
                    Log.d(TAG, "onSuccess: ---data="+data2.get(i));
                }
                // The banner widget is a view, so the update is posted to the UI thread through
                // the fragment's activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initXbannerData(bannerUrlList);
                        Log.d(TAG, "onSuccess: bannerUrlList="+bannerUrlList.toString());
                    }
                });
            }else {
                // For any non-zero code, one fixed fallback image is appended and shown instead.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerUrlList.add("https://t7.baidu.com/it/u=4162611394,4275913936&fm=193&f=GIF");
                        initXbannerData(bannerUrlList);
                    }
                });
            }
        }
        @Override
        public void onError(String errorString) {
            // Replaces the list with a new one that holds only the fallback image.
            bannerUrlList = new ArrayList<>();
            bannerUrlList.add("https://t7.baidu.com/it/u=4162611394,4275913936&fm=193&f=GIF");
        }
    };

    //查询是否绑定钱包账号
    private WallteSelectPankJsonAccountView wallteSelectPankAccountView = new WallteSelectPankJsonAccountView() {
        @Override
        public void onSuccess(JsonDataBean dataBean) {
            if (dataBean == null){
                return;
            }
            // Decrypts the binding query reply; parse and number errors are caught below and only
            // printed.
            String data = AESEncrypt.decrypt(dataBean.getRetAESJsonStr(),AES_KEY);
            JSONObject jsonObject ;
            try {
                jsonObject = JSONObject.parseObject(data);
                if (jsonObject != null) {
                    Log.d(TAG, "onSuccess: jsonObject="+jsonObject);
                    dataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    dataBean.setMessage(jsonObject.get("message") + "");
                    // The raw parsed value is compared with the boxed Integer -2: a reply code of
                    // -2 opens the bind popup, and any other code, such as 0, goes straight to
                    // GoToShipmentActivity.
                    if (jsonObject.get("code").equals(-2)){
                        showWallteBindLayout();
                    }else {
                        startActivity(new Intent(getContext(), GoToShipmentActivity.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String string) {
            Log.d(TAG, "onError: result="+string);
            // Errors from the binding query are shown to the user as a toast with the presenter's
            // message.
            Toast.makeText(getActivity(), ""+string, Toast.LENGTH_SHORT).show();
        }
    };


    //查询
    private WayBillTyTyCountView wayBillTyTyCountView = new WayBillTyTyCountView() {
        @Override
        public void onSuccess(MyWayBillTyBean dataBean) {
            if (dataBean == null){
                return;
            }
            if (dataBean.getCode() == 0) {

                String text= TextVUtils.format2(dataBean.getData().get(0).getTyContractMoney());
            }
        }

        @Override
        public void onError(String string) {

        }
    };


    //开通钱包
    private OpenWalletJsonView openWalletJsonView = new OpenWalletJsonView() {
        @Override
        public void onSuccess(JsonDataBean dataBean) {
            if (dataBean == null){
                return;
            }
            // Reply to the insertPaBank request sent from the bind popup; only code 0 moves on to
            // GoToShipmentActivity, and other codes are just stored on the bean.
            String data = AESEncrypt.decrypt(dataBean.getRetAESJsonStr(),AES_KEY);
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(data);
                if (jsonObject != null) {
                    Log.d(TAG, "onSuccess: jsonObject="+jsonObject);
                    dataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    dataBean.setMessage(jsonObject.get("message") + "");
                    if (dataBean.getCode() == 0){
                        startActivity(new Intent(getContext(), GoToShipmentActivity.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String string) {
            Log.d(TAG, "onError: result="+string);
        }
    };

    /**
     * Handles the wallet balance reply requested by selectPaBankYe; it decrypts, logs and stores
     * the code, and shows nothing.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean dataBean) {
            if (dataBean == null){
                return;
            }
            String data = AESEncrypt.decrypt(dataBean.getRetAESJsonStr(),AES_KEY);
            Log.d(TAG, "onSuccess: decrypt="+data);
            com.alibaba.fastjson.JSONObject jsonObjectAES = com.alibaba.fastjson.JSONObject.parseObject(data);
            dataBean.setCode(Integer.parseInt(jsonObjectAES.get("code").toString()));
        }

        @Override
        public void onError(String string) {

        }
    };

    private BannerUrlView2 bannerUrlView2 = new BannerUrlView2() {
        @Override
        public void onSuccess(BaseBannerBean dataBean) {
            if (dataBean == null){
                return;
            }
            // This reply form carries the URL list directly, without decryption, and it replaces
            // listUrlBanner before being shown.
            listUrlBanner = dataBean.getData();
            initXbannerData(listUrlBanner);
        }

        @Override
        public void onError(String string) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_oder, container, false);
        // initView ends by calling initData, so every new view sends the banner, count and balance
        // requests again.
        initView(view);
        return view;
    }


    private void initView(View view) {
        xBannerView = view.findViewById(R.id.kxBanner_Id);
        mReleaseOrder = view.findViewById(R.id.img_release_order);
        mReleaseOrder.setOnClickListener(this);
        initData();
    }


    public void initData() {
        // Both presenters get the context and onCreate before any callback is set or request sent;
        // onDestroyView stops them again.
        mLoginPresenter = new LoginPresenter(getContext());
        walltePresenter = new WalltePresenter(getContext());
        mLoginPresenter.onCreate();
        walltePresenter.onCreate();
        mLoginPresenter.setBannerUrlView(bannerUrlView);
        walltePresenter.setWallteSelectPankJsonAccountView(wallteSelectPankAccountView);
        walltePresenter.setOpenWalletJsonView(openWalletJsonView);
        HashMap<String, String> map = new HashMap<>();
        // An empty map sends the banner request with no parameters; its reply goes to
        // bannerUrlView.
        mLoginPresenter.getImgPath(map);
        //首页数据显示
        Map<String, String> mobileMap = new HashMap<>();
        // The waybill count is queried by the mobile number held in Constants.USER_MOBILE.
        mobileMap.put("mobile",Constants.USER_MOBILE);
        walltePresenter.WayBillTyCount(mobileMap);
        walltePresenter.setWayBillTyTyCountView(wayBillTyTyCountView);
        //请求服务器获取的当前用户钱包余额
        selectPaBankYe();
    }

    private void initXbannerData(List<String> data_list) {
        showBannerView(data_list);

    }

    private void showBannerView(List<String> list) {

        // The widget is passed to its own createBannerView together with the context and the URL
        // list.
        xBannerView.createBannerView(getContext(), list, xBannerView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stops whenever the fragment is no longer visible and starts again in onResume.
        xBannerView.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        xBannerView.startAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The replies use this fragment's activity, so the requests sent from initData are
        // cancelled with the view; the next onCreateView sends them again.
        mLoginPresenter.onStop();
        walltePresenter.onStop();
    }


    //发货点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_release_order:
                //判断userUpdateFalg 资质认证标志
                String userUpdateFalg = SpUtils.getString(getActivity(), "userUpdateFalg");
                // A flag of "1" blocks shipping with a toast and the qualification popup; any
                // other value moves on to the wallet query, whose reply
                // wallteSelectPankAccountView handles.
                if (userUpdateFalg.equals("1")){
                    Toast.makeText(getContext(), "请先完成资质认证后才可以发货！", Toast.LENGTH_SHORT).show();
                    showZiZhiRenZhengDialog();
                }else {
                    selectWalletType();
                }

                break;
        }

    }

    private void selectWalletType() {
        //请求服务器获取钱包绑定信息
        Map<String, String> map = new HashMap<>();
        // The wallet binding is looked up by the user id in Constants.USER_ID.
        map.put("id", Constants.USER_ID);
        walltePresenter.selectPankAccount(map);
    }

    private void showWallteBindLayout() {
        // Hides the keyboard before the popup covers the screen.
        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
        View popupView = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);

        popupWindowPassword = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable, so the popup receives input ahead of the page beneath it.
        popupWindowPassword.setFocusable(true);
        // The release button is looked up through the activity to anchor the full-size popup,
        // which sits at the bottom with no offset.
        popupWindowPassword.showAtLocation((View) getActivity().findViewById(R.id.img_release_order), Gravity.BOTTOM, 0, 0);
        popupWindowPassword.update();

        TextView confirmBtn = popupView.findViewById(R.id.confirm_btn);
        TextView cancelBtn = popupView.findViewById(R.id.cancel_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wallet opening request is built from the user data in Constants plus the
                // card number saved in SpUtils; its reply goes to openWalletJsonView.
                Map<String, String> map = new HashMap<>();

                map.put("id", Constants.USER_ID);
                map.put("managementType", Constants.USER_MANAGEMENT_TYPE);
                map.put("qualificationType", Constants.USER_QUALIFICATION_TYPE);
                map.put("cardType", Constants.CARD_TYPE);
                map.put("cardNumber", SpUtils.getString(getActivity(), "cardNumber"));
                map.put("userName", Constants.USER_NAME);
                map.put("userMobile", Constants.USER_MOBILE);
                map.put("company", Constants.USER_COMPANY);

                walltePresenter.insertPaBank(map);

                // The popup closes as soon as the request is sent, before any reply arrives.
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

    //钱包余额刷新
    private void selectPaBankYe() {
        Map<String, String> map = new HashMap<>();
        // Balance is requested by user id under the key qId, and baseView receives the reply.
        map.put("qId",Constants.USER_ID);
        walltePresenter.selectPaBankYe(map);
        walltePresenter.setBaseJsonView(baseView);
    }



    /**
     * 资质认证确认弹窗
     */
    private void showZiZhiRenZhengDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_renzheng, null);
        // A local popup; the listeners below capture it so they can dismiss it.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        TextView cancelBtn = popupView.findViewById(R.id.cancel_btn);
        TextView confirmBtn = popupView.findViewById(R.id.confirm_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup first, then starts SelectAuthontcationTypeActivity.
                popupWindow.dismiss();
                startActivity(new Intent(getActivity(), SelectAuthontcationTypeActivity.class));
            }
        });
        // Centred on the screen, anchored through the activity's release button.
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.img_release_order), Gravity.CENTER, 0, 0);
        popupWindow.update();
    }


}
