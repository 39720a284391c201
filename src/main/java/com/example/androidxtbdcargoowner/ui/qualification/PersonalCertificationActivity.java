/*
 * Collects a name, an identity number and three uploaded images, then submits them as a personal
 * qualification. Tapping one of the three image views records its slot in imageType. It then
 * checks camera and storage permission and opens a bottom dialog that offers the camera or the
 * gallery. The picker result comes back in onActivityResult and is sent to uploadPresenter.
 * uploadView stores the returned server path in the field for the recorded slot and shows the
 * image. The confirm button sends every field through loginPresenter. Its reply arrives in
 * baseView, which decrypts it, persists the values, opens AppHomeActivity and finishes.
 */
package com.example.androidxtbdcargoowner.ui.qualification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.UploadResponse;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.ui.precenter.UploadPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.UploadView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.PictureSelectorUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCertificationActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created in initData; registTyInfo results are delivered to baseView, not returned.
     */
    private LoginPresenter loginPresenter;
    /**
     * Slot the next upload fills: 0 for shenfenzhengZ, 1 for shenfenzhengF, 2 for shouchiZheng. It
     * is set on tap and read only when the upload reply arrives, so the value at reply time
     * decides which slot gets the path.
     */
    private int imageType = 0;

    private UploadPresenter uploadPresenter;


    private TextView confirmBtn;
    private EditText userName;
    private EditText identityNumberEd;

    private ImageView shenfenzhengZ;
    private ImageView shenfenzhengF;
    private ImageView shouchiZheng;

    /**
     * Server paths returned by uploads; only uploadView assigns them. getUserInfo shows saved
     * images but leaves these empty, so a shown image is submitted as "" unless it is uploaded
     * again in this session.
     */
    private String frontOfDriversLicensUrl="";
    private String employmentCertificateUrl="";
    private String shouchizhengUrl="";


    /**
     * Built lazily by showDialog and reused for every later image tap.
     */
    public Dialog mShareDialog;
    private static final String TAG = "PersonalCertificationActivity";
    /**
     * Request code shared by the three permission requests and matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_REQ_CODE=50;

    /**
     * Dereferences mShareDialog directly; onActivityResult checks for null before calling this.
     */
    public void dialogDissmiss() {
        mShareDialog.dismiss();
    }

    /**
     * The first call builds the dialog, so its listeners are attached once.
     */
    private void showDialog() {
        if (mShareDialog == null) {
            initShareDialog();
        }
        mShareDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_certification);
        // initView wires the click listeners before initData creates the presenters. Clicks are
        // only delivered after onCreate returns, so both presenters exist by then.
        initView();
        initData();

    }






    @Override
    protected void initView() {
        TextView appTitle = findViewById(R.id.app_title_text);
        TextView appSkip = findViewById(R.id.app_skip_text);
        confirmBtn = findViewById(R.id.confirm_btn);

        userName = findViewById(R.id.user_name);
        identityNumberEd = findViewById(R.id.identity_number_ed);
        shenfenzhengZ = findViewById(R.id.shenfenzheng_z);
        shenfenzhengF = findViewById(R.id.shenfenzheng_f);
        shouchiZheng = findViewById(R.id.shouchizheng);


        appTitle.setText("个人认证");
        appSkip.setVisibility(View.VISIBLE);

        appSkip.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        shenfenzhengZ.setOnClickListener(this);
        shenfenzhengF.setOnClickListener(this);
        shouchiZheng.setOnClickListener(this);


        // Prefills the form from values saved by an earlier successful submission.
        getUserInfo();
        ImageView appBackImg = findViewById(R.id.iv_back);
        appBackImg.setVisibility(View.VISIBLE);
        appBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The name comes from Constants.USER_NAME, the number and image paths from SpUtils. Each image
     * is loaded only when its stored path is non-empty, prefixed with Constants.BASE_URL, whereas
     * uploadView prefixes Constants.BASE_IMAGE_URL.
     */
    private void getUserInfo() {
        userName.setText(Constants.USER_NAME);
        identityNumberEd.setText(SpUtils.getString(this, "identityNumberEd"));

        if (!TextUtils.isEmpty(SpUtils.getString(this, "frontOfDriversLicensUrl"))) {
            Glide.with(this).load(Constants.BASE_URL + SpUtils.getString(this, "frontOfDriversLicensUrl")).into(shenfenzhengZ);
        }

        if (!TextUtils.isEmpty(SpUtils.getString(this, "employmentCertificateUrl"))) {
            Glide.with(this).load(Constants.BASE_URL + SpUtils.getString(this, "employmentCertificateUrl")).into(shenfenzhengF);
        }

        if (!TextUtils.isEmpty(SpUtils.getString(this, "shouchizhengUrl"))) {
            Glide.with(this).load(Constants.BASE_URL + SpUtils.getString(this, "shouchizhengUrl")).into(shouchiZheng);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.app_skip_text:
                // This activity is not finished, so back from the home screen returns here.
                startActivity(new Intent(PersonalCertificationActivity.this, AppHomeActivity.class));
                break;
            case R.id.confirm_btn:
                initUserInfo();
                break;
            case R.id.shenfenzheng_z:
                // imageType is set before the permission check, so the slot is remembered while
                // the permission prompt is open.
                imageType = 0;
                // Below API 23 permissions are granted at install time, so the dialog opens at
                // once.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Returns without the dialog; onRequestPermissionsResult opens it once
                        // both permissions are granted.
                        requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                        return;
                    }
                }
                showDialog();

                break;
            case R.id.shenfenzheng_f:
                imageType = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                        return;
                    }
                }
                showDialog();

                break;
            case R.id.shouchizheng:
                imageType = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                        return;
                    }
                }
                showDialog();

                break;
            default:
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both grants are required. Indices 0 and 1 follow the order of the requested array,
        // CAMERA then READ_EXTERNAL_STORAGE. On any denial the app shows a toast and opens the app
        // details screen in system settings, so the user can grant the permissions there.
        if (requestCode==CAMERA_REQ_CODE){
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED ){
                //权限通过
                showDialog();
            }else {
                Toast.makeText(this,"请给与权限", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onRequestPermissionsResult: 99999999999999" );
                Intent intent = new Intent();
                //拿包名
                String packageName = getPackageName();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",packageName,null));
                startActivity(intent);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a non-OK result, and nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
            case PictureConfig.REQUEST_CAMERA:
                // The dialog is still open after a pick; it is closed here only when it was
                // created.
                if (mShareDialog != null) {
                    dialogDissmiss();
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }

                // Only the first item is read; both pickers in initShareDialog ask for one image.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                String path = "";
                // For the camera the compressed path is used, falling back to getAndroidQToPath
                // when that is empty; for the gallery the cut path is used.
                if (requestCode == PictureConfig.REQUEST_CAMERA) {
                    path = result.get(0).getCompressPath();
                    if (TextUtils.isEmpty(path)) {
                        path = result.get(0).getAndroidQToPath();
                    }
                } else {
                    path = result.get(0).getCutPath();
                }
                // The result is delivered asynchronously to uploadView and applied to the slot in
                // imageType.
                uploadPresenter.upload(path);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the registTyInfo reply. The payload is AES-decrypted with Constants.AES_KEY and
     * parsed as JSON, and the decrypted "code" overwrites the response code. Code 0 saves the
     * submitted values, opens AppHomeActivity and finishes. Any other code only shows the message.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean responseJson) {
            if (responseJson == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(responseJson.getRetAESJsonStr(), Constants.AES_KEY));
            Log.e("---dataObjects", "onSuccess: " + jsonObject.toJSONString());
            // The decrypted code, not the transport one, decides success in the check below.
            responseJson.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            if (responseJson.getCode() == 0) {
                // The current text of the number field is stored, not the value that was
                // submitted.
                Constants.CARD_NUMBER = identityNumberEd.getText().toString();

                Toast.makeText(PersonalCertificationActivity.this, responseJson.getMessage(), Toast.LENGTH_SHORT).show();

                // Clears both update flags and records qualification type "1" locally, although
                // the request sent qualification_type "2".
                SpUtils.putString(PersonalCertificationActivity.this, "user_update_falg", "");
                SpUtils.putString(PersonalCertificationActivity.this, "user_qualification_type", "1");
                SpUtils.putString(PersonalCertificationActivity.this, "userUpdateFalg", "");


                SpUtils.putString(PersonalCertificationActivity.this, "userName", userName.getText().toString());
                // These saved paths are what getUserInfo loads the next time this screen opens.
                SpUtils.putString(PersonalCertificationActivity.this, "frontOfDriversLicensUrl", frontOfDriversLicensUrl);
                SpUtils.putString(PersonalCertificationActivity.this, "employmentCertificateUrl", employmentCertificateUrl);

                SpUtils.putString(PersonalCertificationActivity.this, "shouchizhengUrl", shouchizhengUrl);
                SpUtils.putString(PersonalCertificationActivity.this, "identityNumberEd", identityNumberEd.getText().toString());

                SpUtils.putString(PersonalCertificationActivity.this, "cardNumber", Constants.CARD_NUMBER);
                startActivity(new Intent(PersonalCertificationActivity.this, AppHomeActivity.class));
                Toast.makeText(PersonalCertificationActivity.this, JsonUtil.strCheckNull(jsonObject.get("message")), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(PersonalCertificationActivity.this, responseJson.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


        // Failures of the submission show nothing to the user.
        @Override
        public void onError(String message) {
        }
    };

    /**
     * Builds the request without validation, so empty fields are sent as empty strings. The paths
     * map as follows: frontOfDriversLicensUrl to idCardFontImgpath, employmentCertificateUrl to
     * idCardbackImgpath and shouchizhengUrl to handidcardImgpath. The mobile number is read from
     * SpUtils key "userMobile".
     */
    private void initUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("qualification_type", "2");
        map.put("idCardFontImgpath", frontOfDriversLicensUrl);
        map.put("idCardbackImgpath", employmentCertificateUrl);
        map.put("managementType", "1");
        map.put("dName", userName.getText().toString());
        map.put("identityNumber", identityNumberEd.getText().toString());

        map.put("handidcardImgpath", shouchizhengUrl);
        map.put("mobile", SpUtils.getString(PersonalCertificationActivity.this, "userMobile"));

        loginPresenter.registTyInfo(map);
        
    }


    /**
     * Both presenters are bound to this activity and started. uploadPresenter reports to
     * uploadView and loginPresenter to baseView.
     */
    private void initData() {
        loginPresenter = new LoginPresenter(this);
        uploadPresenter = new UploadPresenter(this);


        loginPresenter.onCreate();
        uploadPresenter.onCreate();
        uploadPresenter.attachGetUpLoadFileView(uploadView);

        loginPresenter.setBaseJsonView(baseView);
    }

    /**
     * Applies an upload to the slot in imageType. For example, with imageType 1 and returned path
     * "a/b.jpg", shenfenzhengF shows BASE_IMAGE_URL + "a/b.jpg" and employmentCertificateUrl
     * becomes "a/b.jpg". A non-zero code only shows the message and leaves the slot unchanged.
     */
    private UploadView uploadView = new UploadView() {
        @Override
        public void onSuccess(UploadResponse response) {
            if (response == null) {
                return;
            }
            if (response.getCode() == 0) {
                if(imageType == 0){
                    String filePath = response.getData().getPath();
                    Glide.with(PersonalCertificationActivity.this).load(Constants.BASE_IMAGE_URL + filePath).into(shenfenzhengZ);
                    frontOfDriversLicensUrl = filePath;

                }else if (imageType == 1){
                    String filePath = response.getData().getPath();
                    Glide.with(PersonalCertificationActivity.this).load(Constants.BASE_IMAGE_URL + filePath).into(shenfenzhengF);
                    employmentCertificateUrl = filePath;
                }else if (imageType == 2){
                    String filePath = response.getData().getPath();
                    Glide.with(PersonalCertificationActivity.this).load(Constants.BASE_IMAGE_URL + filePath).into(shouchiZheng);
                    shouchizhengUrl = filePath;
                }


                // Every successful upload also mirrors the state into Constants and SpUtils,
                // including the current name and number text. Only the first two paths are
                // mirrored; shouchizhengUrl is persisted only by a successful submission.
                Constants.GR_SFZ_ZM_URL = frontOfDriversLicensUrl;
                Constants.GR_SFZ_FM_URL = employmentCertificateUrl;
                Constants.USER_NAME = userName.getText().toString();
                Constants.GR_USER_CODE = identityNumberEd.getText().toString();

                SpUtils.putString(PersonalCertificationActivity.this, "cardType", "1");
                SpUtils.putString(PersonalCertificationActivity.this, "cardNumber", Constants.GR_USER_CODE);
                SpUtils.putString(PersonalCertificationActivity.this, "grSfzZmUrl", Constants.GR_SFZ_ZM_URL);
                SpUtils.putString(PersonalCertificationActivity.this, "grSfzFmUrl", Constants.GR_SFZ_FM_URL);
                SpUtils.putString(PersonalCertificationActivity.this, "grUserName", Constants.USER_NAME);

            } else {
                Toast.makeText(PersonalCertificationActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(String msg) {
            Toast.makeText(PersonalCertificationActivity.this, msg, Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * Back or an outside touch cancels the sheet. The camera button asks for one image. The list
     * button opens the gallery with CHOOSE_REQUEST for a single image. Both results return through
     * onActivityResult, which closes this dialog.
     */
    public void initShareDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.popup_show_camera_layout, null);

        view.findViewById(R.id.camera_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectorUtil.setCameraSelector(PersonalCertificationActivity.this, 1, PictureMimeType.ofImage(), null);

            }
        });
        view.findViewById(R.id.image_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectorUtil.setSelector(PersonalCertificationActivity.this, null, PictureMimeType.ofImage(), false, true, 1, 1, PictureConfig.CHOOSE_REQUEST);

            }
        });
        window.setContentView(view);
        // A full-width sheet only as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
