/*
 * Enterprise certification screen: the user fills in enterprise name, responsible person and code,
 * attaches up to four images, and submits. initView binds widgets and preloads the text fields
 * from SharedPreferences. initData creates LoginPresenter and UploadPresenter and attaches the two
 * anonymous callbacks. Tapping an image slot records its index in imageType, checks camera and
 * storage permissions, then opens a bottom dialog offering camera or gallery; onActivityResult
 * uploads the chosen file, and uploadView stores the returned server path for that slot.
 * Submitting sends all paths and texts through registTyInfo, and baseView decrypts the reply and,
 * on code 0, saves the data to Constants and SharedPreferences before opening the home screen.
 */
package com.example.androidxtbdcargoowner.ui.qualification;

import android.Manifest;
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
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseCertificaitionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The four image slots in imageType order 0 to 3; each is tapped to pick an image and later
     * shows the uploaded result.
     */
    private ImageView shenfenzhengZ;
    private ImageView shenfenzhengF;
    private ImageView shenfenzhengFansId;
    private ImageView shouchiShenfenId;
    /**
     * Built lazily by showDialog on first use and reused for every slot; dismissed once a
     * successful picker result arrives.
     */
    public Dialog mShareDialog;
    private LoginPresenter loginPresenter;
    private UploadPresenter uploadPresenter;
    private int imageType = 0; // which image slot the next upload fills
    /**
     * Server path of slot 0, sent as busLicenseImgPath; stays empty until an upload for that slot
     * succeeds.
     */
    private String frontOfDriversLicensUrl = "";
    /**
     * Server path of slot 1, sent as idCardFontImgpath.
     */
    private String employmentCertificateUrl = "";
    /**
     * Server path of slot 2, sent as idCardbackImgPath.
     */
    private String shenfenzhengFanString = "";
    /**
     * Server path of slot 3, sent as handidcardImgpath.
     */
    private String shouchizhengFanString = "";
    private static final String TAG = "EnterpriseCertificaitionActivity";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * permission request.
     */
    private static final int CAMERA_REQ_CODE = 0X0032;
    private TextViewBtn confirmBtn;
    private EditText qyName;
    private  EditText qyFzeName;
    private EditText qyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_certification);

        initView();
        initData();
    }

    @Override
    protected void initView(){
        TextView titleTv = findViewById(R.id.app_title_text);
        TextView skipText = findViewById(R.id.app_skip_text);
        skipText.setVisibility(View.VISIBLE);
        shenfenzhengZ = findViewById(R.id.shenfenzheng_z);
        shenfenzhengF = findViewById(R.id.shenfenzheng_f);
        qyName = findViewById(R.id.qy_name);
        qyFzeName = findViewById(R.id.qy_fzr_name);
        qyCode = findViewById(R.id.qy_code);
        confirmBtn = findViewById(R.id.confirm_btn);
        shenfenzhengFansId = findViewById(R.id.shenfenzheng_id3);
        shouchiShenfenId = findViewById(R.id.shenfenzheng_id4);
        titleTv.setText("企业认证");

        skipText.setOnClickListener(this);
        shenfenzhengZ.setOnClickListener(this);
        shenfenzhengF.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        shenfenzhengFansId.setOnClickListener(this);
        shouchiShenfenId.setOnClickListener(this);

        // Runs after the three EditTexts are bound, since it writes into them; called any earlier
        // it would hit null fields.
        getUserInfo();

        ImageView back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reloads the last saved enterprise values from SharedPreferences into Constants and the form,
     * so a previous successful submission shows up prefilled. The code field reads the
     * "cardNumber" key, which baseView writes with the same code text on success.
     */
    private void getUserInfo(){
        Constants.QY_NAME = SpUtils.getString(this, "qyName");
        Constants.QY_FZR_NAME = SpUtils.getString(this, "qyFZRName");
        Constants.QY_SHTYXYDM = SpUtils.getString(this, "cardNumber");
        qyName.setText(Constants.QY_NAME);
        qyFzeName.setText(Constants.QY_FZR_NAME);
        qyCode.setText(Constants.QY_SHTYXYDM);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.app_skip_text:
                // Opens the home screen without submitting and without finishing, so back returns
                // to this form.
                startActivity(new Intent(EnterpriseCertificaitionActivity.this, AppHomeActivity.class));
                break;
            case R.id.shenfenzheng_z:
                // The slot index is set before the permission check, so if permission must be
                // requested first, the later showDialog from onRequestPermissionsResult still
                // targets this slot. The other three image cases differ only in the index.
                imageType = 0;
                // Below API 23 permissions are granted at install time, so the dialog opens
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    int cameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    // If either permission is missing, both are requested; the dialog then opens
                    // from onRequestPermissionsResult instead of here.
                    if (cameraCheck !=PackageManager.PERMISSION_GRANTED || readCheck !=PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        this.requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                    } else {
                        //说明权限已经申请了
                        showDialog();
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.shenfenzheng_f:
                imageType = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    int cameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (cameraCheck !=PackageManager.PERMISSION_GRANTED || readCheck !=PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        this.requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                    } else {
                        //说明权限已经申请了
                        showDialog();
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.shenfenzheng_id3:
                imageType = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    int cameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (cameraCheck !=PackageManager.PERMISSION_GRANTED || readCheck !=PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        this.requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                    } else {
                        //说明权限已经申请了
                        showDialog();
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.shenfenzheng_id4:
                imageType = 3;
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    int cameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (cameraCheck !=PackageManager.PERMISSION_GRANTED || readCheck !=PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        this.requestPermissions(permissions, CAMERA_REQ_CODE);
                        Log.d(TAG, "onCreate: 打开相机 申请权限 11111111111");
                    } else {
                        //说明权限已经申请了
                        showDialog();
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.confirm_btn:
                initUserInfo();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQ_CODE) {
            // grantResults follows the order of the requested array: index 0 is CAMERA and index 1
            // is READ_EXTERNAL_STORAGE. The dialog opens only when both are granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                Toast.makeText(this, "请给与权限", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onRequestPermissionsResult: 99999999999999");
                //这是引导用户打开设置中应用的权限设置，
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the submission map from the four stored paths and the three text fields and sends it
     * through loginPresenter; the reply arrives at baseView. managementType is fixed at "2", the
     * same value baseView saves as cardType and qualification type.
     */
    private void initUserInfo(){
        // Slots never uploaded send empty strings.
        Map<String, String> param = new HashMap<>();
        param.put("managementType", "2");
        param.put("busLicenseImgPath", frontOfDriversLicensUrl);
        param.put("idCardFontImgpath", employmentCertificateUrl);
        param.put("mobile", Constants.USER_MOBILE);
        param.put("dName", qyName.getText().toString());
        param.put("personInChargeName", qyFzeName.getText().toString());
        param.put("identityNumber", qyCode.getText().toString());
        param.put("handidcardImgpath", shouchizhengFanString);
        param.put("idCardbackImgPath", shenfenzhengFanString);

        loginPresenter.registTyInfo(param);
    }


    private void initData(){
        // onCreate is called on each presenter before it is given its callback or used by any tap.
        loginPresenter = new LoginPresenter(this);
        uploadPresenter = new UploadPresenter(this);
        //当前页面 生命周期开始
        loginPresenter.onCreate();
        uploadPresenter.onCreate();
        // uploadView and baseView are instance field initializers, so both are already assigned by
        // the time onCreate reaches these calls.
        uploadPresenter.attachGetUpLoadFileView(uploadView);
        loginPresenter.setBaseJsonView(baseView);

    }

    /**
     * 图片裁剪之后 显示
     */
    private UploadView uploadView = new UploadView() {
        // The target slot is taken from imageType when the response arrives, not when the upload
        // started, so tapping another slot while an upload is pending sends the result to the
        // newer slot. Example: code 0 with imageType 2 loads BASE_IMAGE_URL plus the path into
        // shenfenzhengFansId and stores the bare path in shenfenzhengFanString.
        @Override
        public void onSuccess(UploadResponse uploadResponse) {
            if (uploadResponse == null) return;
            if (uploadResponse.getCode() == 0) {
                // Only the bare path is kept for submission; the base URL is prepended just for
                // display.
                if (imageType == 0) {
                    String url = uploadResponse.getData().getPath();
                    Glide.with(EnterpriseCertificaitionActivity.this).load(Constants.BASE_IMAGE_URL + url).into(shenfenzhengZ);
                    frontOfDriversLicensUrl = url;
                } else if (imageType == 1){
                    String url = uploadResponse.getData().getPath();
                    Glide.with(EnterpriseCertificaitionActivity.this).load(Constants.BASE_IMAGE_URL + url).into(shenfenzhengF);
                    employmentCertificateUrl = url;
                } if (imageType ==2){
                    String url = uploadResponse.getData().getPath();
                    Glide.with(EnterpriseCertificaitionActivity.this).load(Constants.BASE_IMAGE_URL + url).into(shenfenzhengFansId);
                    shenfenzhengFanString = url;
                }
                if (imageType ==3){
                    String url = uploadResponse.getData().getPath();
                    Glide.with(EnterpriseCertificaitionActivity.this).load(Constants.BASE_IMAGE_URL + url).into(shouchiShenfenId);
                    shouchizhengFanString = url;
                }
            } else {
                // A nonzero code only shows the server message; the slot's image and stored path
                // stay as they were.
                Toast.makeText(EnterpriseCertificaitionActivity.this, uploadResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String errorMsg) {
            Toast.makeText(EnterpriseCertificaitionActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };




    /**
     * 用户信息
     */
    private BaseJsonView baseView = new BaseJsonView() {
        // Reply to registTyInfo. The payload is AES-encrypted, so it is decrypted with
        // Constants.AES_KEY and parsed, and the code in the decrypted JSON overwrites the bean's
        // own code before the check.
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) return;
            JSONObject dataObjects = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            Log.e("---dataObjects", "onSuccess: "+ dataObjects.toJSONString() );
            jsonDataBean.setCode(Integer.parseInt(dataObjects.get("code").toString()));
            if (jsonDataBean.getCode() == 0) {
                Toast.makeText(EnterpriseCertificaitionActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                // On success the submitted values are copied into static Constants and into
                // SharedPreferences; getUserInfo reads the "qyName", "qyFZRName" and "cardNumber"
                // keys back on the next visit.
                Constants.QY_YYZZ_URL = frontOfDriversLicensUrl;
                Constants.QY_SFZ_ZM_URL = employmentCertificateUrl;
                Constants.QY_NAME = qyName.getText().toString();
                Constants.QY_FZR_NAME = qyFzeName.getText().toString();
                Constants.QY_SHTYXYDM = qyCode.getText().toString();
                Constants.CARD_NUMBER = qyCode.getText().toString();
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "cardType", "2");
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "user_update_falg", "");
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "user_qualification_type", "2");
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "qyYYZZUrl", Constants.QY_YYZZ_URL);
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "qySfzZmUrl", Constants.QY_SFZ_ZM_URL);
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "qyName", Constants.QY_NAME);
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "qyFZRName", Constants.QY_FZR_NAME);
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "cardNumber", Constants.CARD_NUMBER);
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "qySHTYXYDM", Constants.QY_SHTYXYDM);
                Toast.makeText(EnterpriseCertificaitionActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                SpUtils.putString(EnterpriseCertificaitionActivity.this, "userUpdateFalg", "");
                // Opens home and then finishes, so back does not return to the submitted form.
                startActivity(new Intent(EnterpriseCertificaitionActivity.this, AppHomeActivity.class));
                Toast.makeText(EnterpriseCertificaitionActivity.this, JsonUtil.strCheckNull(dataObjects.get("message")), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A nonzero code gives only a toast; the form and uploaded paths stay in place for
                // another submit.
                Toast.makeText(EnterpriseCertificaitionActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Failures reported here produce no feedback.
        @Override
        public void onError(String errorMsg) {
        }
    };

    public void dialogDissmiss() {
        mShareDialog.dismiss();
    }

    /**
     * The dialog is built once and then only shown again, so the camera and gallery handlers stay
     * the same for every slot.
     */
    private void showDialog() {
        if (mShareDialog == null) {
            //初始化倒弹窗
            initShareDialog();
        }
        //显示弹窗
        mShareDialog.show();
    }

    public void initShareDialog() {

        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        final Window window = mShareDialog.getWindow();
        // Bottom gravity plus the match-parent width set below gives a full-width sheet anchored
        // to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        final View view = View.inflate(this, R.layout.popup_show_camera_layout, null);

        view.findViewById(R.id.camera_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a single-image camera capture; its result returns through
                // onActivityResult.
                PictureSelectorUtil.setCameraSelector(EnterpriseCertificaitionActivity.this, 1, PictureMimeType.ofImage(), null);
            }
        });
        view.findViewById(R.id.image_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a single-image gallery pick with PictureConfig.CHOOSE_REQUEST, the code
                // onActivityResult matches.
                PictureSelectorUtil.setSelector(EnterpriseCertificaitionActivity.this, null, PictureMimeType.ofImage(),
                        false, true, 1, 1, PictureConfig.CHOOSE_REQUEST);
            }
        });

        window.setContentView(view);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 得到拍照或者相册的东西
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here before the dialog is dismissed, so it stays open
        // for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        String imgCompressPath = "";
        if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> selectList;
            if (mShareDialog != null) {
                dialogDissmiss();
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
            selectList = PictureSelector.obtainMultipleResult(data);
            // Camera results use the compressed file, falling back to getAndroidQToPath when no
            // compressed path is set; gallery results use getCutPath. Only the first entry of the
            // list is used.
            if (requestCode == PictureConfig.REQUEST_CAMERA) {
                imgCompressPath = selectList.get(0).getCompressPath();
                if (TextUtils.isEmpty(imgCompressPath)) {
                    imgCompressPath = selectList.get(0).getAndroidQToPath();
                }
            } else {
                imgCompressPath = selectList.get(0).getCutPath();
            }
            //得到图片地址上传到服务器
            uploadPresenter.upload(imgCompressPath);

        }
    }

}
