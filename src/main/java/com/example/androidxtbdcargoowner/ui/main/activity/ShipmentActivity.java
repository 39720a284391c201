/*
 * Final step of publishing a shipment. It collects route, time, goods and remark values from the
 * previous screen, takes freight and other input here, lets the user attach a photo, and submits.
 * Photo flow: tapping the image checks permissions, opens a bottom dialog and launches the picture
 * selector. The picked path then goes from onActivityResult to UploadPresenter, and uploadView
 * keeps the returned server path and shows the image. Submit flow: the next button requires a
 * non-empty freight value, then MDeliverGoods sends a map through HomeOderPresenter. baseView
 * decrypts the reply and, for code 0 or -50 with data, opens ShipmentSucceedActivity. Both
 * presenters are created in initData at the end of onCreate.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.UploadResponse;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.ui.precenter.UploadPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.UploadView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.PictureSelectorUtil;
import com.example.androidxtbdcargoowner.view.NumberDoubleEdittext;
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShipmentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShipmentActivity";
    /**
     * Request code for the combined camera and storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_REQ_CODE = 50;
    private TextViewBtn next_btn;
    private ImageView huowuImage;
    /**
     * Built on the first showDialog call, reused after that, and dismissed once a picture result
     * arrives.
     */
    public Dialog mShareDialog;
    private UploadPresenter uploadPresenter;
    private HomeOderPresenter presenter;
    /**
     * Server-relative path of the uploaded photo. It stays empty until an upload succeeds and is
     * sent as goodsImgPath.
     */
    private String huowuImageUrl = "";
    private EditText huowuBeiZhu;
    /**
     * This field and huowuTiJi are both bound to R.id.huowu_tiji in onCreate, so they refer to the
     * same view.
     */
    private NumberDoubleEdittext huowu_tiji;
    private NumberDoubleEdittext huowuTiJi;
    private EditText huowuName;
    private EditText et_money;


    //上一页面---装货--起始地
    private String loadDataString = "";
    /**
     * Town or street part of the loading address, sent as loadAddress.
     */
    private String loadDataStringX = "";
    //送货---目的地---省市区
    private String unLoadDataString = "";
    //供货---目的地---镇或街道
    private String unLoadDataStringX = "";
    /**
     * This field and the ones below are filled from intent extras of the same names in onCreate,
     * and become null when an extra is missing.
     */
    private String loadTime = "";
    private String consignee = "";//收货人

    private String phone = "";//收货人电话
    private String vehicles = "";//车型
    /**
     * Only forwarded to the success screen; it is not part of the submit request.
     */
    private String category = "";//配货方式 zp 或者 pz
    private String modifyRemark = "";
    private String measureUnit = "";//计量单位
    private String amount = "";//货物数量

    private String freight = "";
    private String goodName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment);

        TextView app_title_text = findViewById(R.id.app_title_text);
        app_title_text.setText("货物资料");
        huowuName = findViewById(R.id.huowu_name);//货物名称
        huowuTiJi = findViewById(R.id.huowu_tiji);//货物体积
        et_money = findViewById(R.id.et_money);//货物运费
        huowuBeiZhu = findViewById(R.id.beizhu);
        huowuImage = findViewById(R.id.huowu_image);
        next_btn = findViewById(R.id.next_btn);
        // Numeric keyboard with a decimal point allowed, for the freight amount.
        et_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        huowu_tiji = (NumberDoubleEdittext) findViewById(R.id.huowu_tiji);

        // Every extra here is read as a String, so the previous screen must put them as Strings
        // for the values to arrive.
        Intent intent = getIntent();
        loadDataString = intent.getStringExtra("loadDataString");
        unLoadDataString = intent.getStringExtra("unLoadDataString");
        loadDataStringX = intent.getStringExtra("loadDataStringX");
        unLoadDataStringX = intent.getStringExtra("unLoadDataStringX");
        loadTime = intent.getStringExtra("loadTime");
        consignee = intent.getStringExtra("consignee");
        freight = intent.getStringExtra("freight");
        goodName = intent.getStringExtra("goodName");
        vehicles = intent.getStringExtra("vehicles");
        category = intent.getStringExtra("category");
        modifyRemark = intent.getStringExtra("modifyRemark");
        measureUnit = intent.getStringExtra("measureUnit");
        amount = intent.getStringExtra("amount");

        Log.d(TAG, "onCreate: loadDataString=" + loadDataString);
        Log.d(TAG, "onCreate: unLoadDataString=" + unLoadDataString);
        Log.d(TAG, "onCreate: loadDataStringX=" + loadDataStringX);
        Log.d(TAG, "onCreate: unLoadDataStringX=" + unLoadDataStringX);
        Log.d(TAG, "onCreate: loadTime=" + loadTime);
        Log.d(TAG, "onCreate: amount=" + amount);
        Log.d(TAG, "onCreate: modifyRemark=" + modifyRemark);
        Log.d(TAG, "onCreate: goodName=" + goodName);
        Log.d(TAG, "onCreate: vehicles=" + vehicles);
        Log.d(TAG, "onCreate: category=" + category);
        Log.d(TAG, "onCreate: measureUnit=" + measureUnit);

        // Both views route to this activity's onClick, which switches on the view id.
        next_btn.setOnClickListener(ShipmentActivity.this);
        huowuImage.setOnClickListener(ShipmentActivity.this);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Sets up both presenters, which must exist before a submit or an upload can run.
        initData();
    }


    //初始化网络请求
    private void initData() {
        //发货网络请求
        presenter = new HomeOderPresenter(this);
        // The presenter's onCreate runs before the view is attached; delivery results then arrive
        // in baseView.
        presenter.onCreate();
        presenter.setBaseJsonView(baseView);

        //上传图片
        uploadPresenter = new UploadPresenter(this);
        // Upload results arrive in uploadView.
        uploadPresenter.onCreate();
        uploadPresenter.attachGetUpLoadFileView(uploadView);
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // The text of the huowu_tiji view is stored as phone and the goods-name field as
                // consignee; the request sends them as consigneeMobile and consigneeName.
                phone = huowu_tiji.getText().toString();
                consignee = huowuName.getText().toString();
                String s = et_money.getText().toString();
                // Freight is the only field validated here; an empty value blocks the request and
                // shows a toast.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(this, "运费不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    MDeliverGoods();
                }
                break;
            case R.id.huowu_image:
                //如果大于23就需要进行运行时权限申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runs on API 23 and above, where camera and storage read are runtime
                    // permissions. The dialog opens only when both are held; otherwise both are
                    // requested together under CAMERA_REQ_CODE, and the answer arrives in
                    // onRequestPermissionsResult.
                    int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

                    //1.获取权限
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                        showDialog();
                    } else {
                        //申请权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                    }

                } else {
                    // Below API 23 permissions are granted at install time, so the dialog opens
                    // directly.
                    showDialog();
                }

                break;
        }
    }

    //同意或者拒绝运行时权限弹框后
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //2.判断权限是否通过
        switch (requestCode) {
            // Results follow the order of the request array: index 0 is camera and index 1 is
            // storage read, and both must be granted.
            case CAMERA_REQ_CODE:
                //相机权限和读写权限都得通过
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showDialog();
                } else {
                    // On denial the user gets a toast and is sent to this app's system settings
                    // page to grant the permissions by hand.
                    Toast.makeText(this, "请给与权限", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onRequestPermissionsResult: 99999999999999");
                    //跳转到应用设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }


                break;

        }

    }

    /**
     * Builds the delivery request from the intent values, the current freight text and the
     * uploaded image path, then sends it.
     */
    private void MDeliverGoods() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constants.USER_ID);
        map.put("operator", Constants.USER_NAME);
        map.put("loadAreaRegion", loadDataString);//装货---起始地--省市区
        map.put("loadAddress", loadDataStringX);//装货---起始地--镇或街道
        // The company code is always this fixed value, whatever the user entered.
        map.put("companyId", "AHZ");//公司代码 安徽：AHZ XA:陕西 未输入在这里全部都设置成安徽
        map.put("modifyRemark", modifyRemark);//备注
        map.put("unloadAreaRegion", unLoadDataString);//送货地---完的地址
        map.put("unloadAddress", unLoadDataStringX);//送货地---镇街详细地址
        map.put("loadDate", loadTime);//装货时间
        map.put("consigneeName", consignee);//卸货联系人
        map.put("consigneeMobile", phone);//卸货联系人电话...
        // Freight is read again at send time; onClick has already checked that it is not empty.
        map.put("tyContractMoney", et_money.getText().toString());//运费
        map.put("goodsName", goodName);//货物名称
        map.put("amount", amount);//货物数量
        map.put("measureUnit", measureUnit);//计量单位
        // Stays empty when no photo has been uploaded successfully.
        map.put("goodsImgPath", huowuImageUrl);//货物图片
        // Same key and value as the earlier put, so this put only overwrites it with the same
        // value.
        map.put("operator", Constants.USER_NAME);//操作员 就是您


        // Runs asynchronously, and the outcome comes back through baseView.
        presenter.deliverGoods(map);

    }


    /**
     * Handles results from the picture selector started from the dialog and hands the chosen file
     * to the uploader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = "";
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
            // Camera and gallery results share this branch, which first dismisses the picker
            // dialog.
            case PictureConfig.REQUEST_CAMERA:
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
                // Only the first item is used, since the selector is launched for a single image.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (requestCode == PictureConfig.REQUEST_CAMERA) {
                    // For a camera shot the compressed file is preferred, and the Android Q copy
                    // path is used when no compressed path is set.
                    path = selectList.get(0).getCompressPath();//得到照相的图片
                    if (TextUtils.isEmpty(path)) {
                        path = selectList.get(0).getAndroidQToPath();
                    }
                } else {
                    // For a gallery pick the crop output path is uploaded.
                    path = selectList.get(0).getCutPath();
                }
                // The upload is asynchronous, and its result lands in uploadView.
                uploadPresenter.upload(path);
                break;
        }
    }

    /**
     * Handles the delivery reply. The payload is an AES-encrypted JSON string that is decrypted,
     * parsed, and copied onto the bean's code and message.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) return;
            // Decrypted with Constants.AES_KEY before parsing; a parse result of null ends
            // handling.
            JSONObject jsonObject1 = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));//解密 全部信息
            Log.d(TAG, "onSuccess: jsonObject=" + jsonObject1);
            if (jsonObject1 == null) return;
            try {
                Map map = jsonObject1;
                Log.d(TAG, "onSuccess: jsonObject=" + map.toString());
                // A missing "code" entry, or one that is not an integer, throws, and the catch
                // below swallows it.
                jsonDataBean.setCode(Integer.parseInt(map.get("code").toString()));
                String message = map.get("message") + "";
                jsonDataBean.setMessage(message);
                Log.d(TAG, "onSuccess: message=" + jsonDataBean.getMessage());
                // Both 0 and -50 take the success path, which also needs a data object before
                // anything is shown.
                if (jsonDataBean.getCode() == 0 || jsonDataBean.getCode() == -50) {
                    // A "data" value that is not a JSON object throws ClassCastException, which
                    // the catch below handles.
                    JSONObject jsonObject = (JSONObject) map.get("data");//data  所有信息
                    //货源单号  货源类型
                    if (jsonObject != null) {
                        Toast.makeText(ShipmentActivity.this, "" + jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                        String orderNumber = (String) jsonObject.get("orderNumber");
                        String type = (String) jsonObject.get("type");

                        //发送成功
                        Intent intent = new Intent(ShipmentActivity.this, ShipmentSucceedActivity.class);
                        // The success screen gets the intent values plus the order number and type
                        // returned by the server.
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("loadDataString", loadDataString);
                        hashMap.put("unLoadDataString", unLoadDataString);
                        hashMap.put("loadDataStringX", loadDataStringX);
                        hashMap.put("unLoadDataStringX", unLoadDataStringX);
                        hashMap.put("loadTime", loadTime);
                        hashMap.put("amount", amount);
                        hashMap.put("modifyRemark", modifyRemark);
                        hashMap.put("goodName", goodName);
                        hashMap.put("vehicles", vehicles);
                        hashMap.put("category", category);
                        hashMap.put("measureUnit", measureUnit);
                        hashMap.put("orderNumber", orderNumber);
                        hashMap.put("type", type);
                        // HashMap is Serializable, so the whole map travels as the single extra
                        // "hashMap".
                        intent.putExtra("hashMap", (Serializable) hashMap);
                        startActivity(intent);
                    }

                } else {
                    // For any other code the server's message is shown as is.
                    String messages = jsonObject1.getString("message");
                    Log.d(TAG, "onSuccess: message=" + messages);
                    Toast.makeText(ShipmentActivity.this, "" + messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure while reading the reply is only printed, and the user sees nothing.
                e.printStackTrace();
            }

        }

        @Override
        public void onError(String message) {
            // Network or presenter errors are shown to the user as is.
            Toast.makeText(ShipmentActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };

    private UploadView uploadView = new UploadView() {
        @Override
        public void onSuccess(UploadResponse response) {
            if (response == null) return;
            // Only code 0 counts as a successful upload.
            if (response.getCode() == 0) {
                UploadResponse.DataBean data = response.getData();
                String path = data.getPath();
                // The image is loaded from BASE_IMAGE_URL plus the path, while only the relative
                // path is kept for the request.
                Glide.with(ShipmentActivity.this).load(Constants.BASE_IMAGE_URL + path).into(huowuImage);
                huowuImageUrl = path;

            } else {
                // On failure huowuImageUrl keeps its previous value.
                Toast.makeText(ShipmentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onError(String message) {
            Toast.makeText(ShipmentActivity.this, message, Toast.LENGTH_SHORT).show();

        }
    };


    //显示提交框
    private void showDialog() {
        // The dialog is built lazily on first use and reused afterwards.
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();
    }

    /**
     * 初始化dialog
     */
    public void initShareDialog() {
        // Uses the dialog_bottom_full style; the window is set to bottom gravity and full width
        // below.
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        // Tapping outside or pressing back closes the dialog without picking.
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        // dialog显示在底部
        window.setGravity(Gravity.BOTTOM);
        // 获取到dialog需要显示的内容试图
        View dialog = View.inflate(this, R.layout.popup_show_camera_layout, null);
        // The camera entry launches image capture, and its result returns to onActivityResult.
        dialog.findViewById(R.id.camera_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍照
                PictureSelectorUtil.setCameraSelector(ShipmentActivity.this, 1, PictureMimeType.ofImage(), null);
            }
        });


        // The gallery entry launches the picker with PictureConfig.CHOOSE_REQUEST, the code
        // onActivityResult matches.
        dialog.findViewById(R.id.image_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转相册
                PictureSelectorUtil.setSelector(ShipmentActivity.this, null, PictureMimeType.ofImage(),
                        false, true, 1,
                        1, PictureConfig.CHOOSE_REQUEST);
            }
        });

        // 添加到window
        window.setContentView(dialog);
        // 宽度撑满屏幕，高度自适应
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
