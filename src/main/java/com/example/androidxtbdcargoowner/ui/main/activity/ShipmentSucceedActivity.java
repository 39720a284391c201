/*
 * Shows a shipment confirmation screen built from a HashMap extra: four address labels are filled
 * from it, and its orderNumber and type are appended to the fixed url to make a 350x350 QR bitmap
 * in img_cod. Tapping img_save goes through getPermissions, which either calls savePhoto at once
 * or requests storage access and lets onRequestPermissionsResult resume the save or open the app's
 * settings page. savePhoto reads the bitmap back out of img_cod, so it depends on onCreate having
 * set it. Both text buttons lead to AppHomeActivity and finish this screen.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class ShipmentSucceedActivity extends BaseActivity {

    private static final String TAG = "ShipmentSucceedActivity";

    /**用来接收再来一票的TextView*/
    private TextView tv_again;

    /**用来接收第二个返回TextView*/
    private TextView tv_back;

    /**用来返回保存二维码的ImageView*/
    private ImageView img_save;

    /**用来显示二维码图片用的ImageView*/
    private ImageView img_cod;

    /**二维码内容链接URL字符串*/
    private String url = "http://www.shipper-portal.example/itms-hy-web-ah/#/ewm?";

    private TextView  tv_zhuang_address1_name,tv_zhuang_address2_name;

    private TextView tv_xie_address1_name,tv_xie_address2_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipment_succeed);

        Intent intent = getIntent();
        // Callers must put a HashMap<String,String> under "hashMap"; the get calls below use it
        // without a null check.
        HashMap<String,String> hashMap = (HashMap<String, String>) intent.getSerializableExtra("hashMap");
        Log.d(TAG, "onCreate: hashMap=" + hashMap );

        tv_zhuang_address1_name = (TextView) findViewById(R.id.tv_zhuang_address1_name);
        tv_zhuang_address2_name = (TextView) findViewById(R.id.tv_zhuang_address2_name);

        tv_xie_address1_name = (TextView) findViewById(R.id.tv_xie_address1_name);
        tv_xie_address2_name = (TextView) findViewById(R.id.tv_xie_address2_name);

        tv_back = (TextView) findViewById(R.id.tv_back);//返回首页

        tv_again = (TextView) findViewById(R.id.tv_again);//再来一票

        img_save = (ImageView) findViewById(R.id.img_save);//保存二维码

        img_cod = (ImageView) findViewById(R.id.img_code);//二维码

        String loadDataString = hashMap.get("loadDataString");
        String loadDataStringX =  hashMap.get("loadDataStringX");
        String unLoadDataString = hashMap.get("unLoadDataString");
        String unLoadDataStringX = hashMap.get("unLoadDataStringX");

        // Concatenating with "" turns a missing key into the visible text "null" rather than
        // throwing.
        tv_zhuang_address1_name.setText(""+loadDataString);
        tv_zhuang_address2_name.setText(""+loadDataStringX);

        tv_xie_address1_name.setText(""+unLoadDataString);
        tv_xie_address2_name.setText(""+unLoadDataStringX);




        String orderNumber = hashMap.get("orderNumber");
        String type = hashMap.get("type");

        //拼接链接
        String result = url + "orderNumber=" + orderNumber + "&type=" + type;
        // For orderNumber "A1" and type "2", result is url followed by "orderNumber=A1&type=2";
        // values are appended exactly as stored, and a missing one appears as "null".
        Log.d(TAG, "onCreate: result=" + result );

        //创建二维码对象
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        try {
            //创建bitMatrix导入待转换的字符串和二维码类型
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 设置二维码内容的编码
            // The CHARACTER_SET hint makes the writer encode non-ASCII characters in result as
            // UTF-8 bytes; 350 by 350 is the requested pixel size of the matrix.
            BitMatrix bitMatrix = multiFormatWriter.encode(result, BarcodeFormat.QR_CODE, 350, 350, hints);

            //创建二维码编码对象
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // BarcodeEncoder turns each set cell of the matrix into a black pixel and each other
            // cell into a white one.
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            //显示生成的二维码
            img_cod.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the error is only printed and img_cod is never given the QR
            // bitmap.
            e.printStackTrace();
        }

        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Either saves right away or waits for the permission dialog, whose answer arrives
                // in onRequestPermissionsResult.
                getPermissions();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both text buttons share this exit, so neither keeps any state from this screen.
                gotoAppHome();
            }
        });

        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gotoAppHome();
            }
        });



    }
    /**
     * finish() takes this screen off the back stack, so pressing Back from the home screen does
     * not return here.
     */
    private void gotoAppHome(){

        Intent  intent = new Intent(ShipmentSucceedActivity.this, AppHomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     *  检测是否具备权限
     */
    private void getPermissions() {

        // Runtime permission checks apply only from API 23 (M); on older devices storage access is
        // granted at install, so the save runs directly.
        int deviceTesVersions = Build.VERSION.SDK_INT;
        if (deviceTesVersions >= Build.VERSION_CODES.M) {
            int checkWriteSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkReadSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // READ_EXTERNAL_STORAGE
            if ((checkWriteSelfPermission != PackageManager.PERMISSION_GRANTED) || (checkReadSelfPermission != PackageManager.PERMISSION_GRANTED)) {

                // The request code links the answer to the case in onRequestPermissionsResult, and
                // listing write before read fixes their positions in grantResults.
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, SDCARD_REQ_CODE);
                //申请权限
                Log.d(TAG, "onCreate: 打开读取外部存储空间/写入外部存储空间###申请权限 11111111111");

            } else {
                savePhoto();
            }

        } else {
            savePhoto();
        }
    }

    /**
     * Must equal the value matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int SDCARD_REQ_CODE = 50;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Index 0 is the write result and index 1 the read result, in request order; a
            // cancelled dialog gives an empty array and falls to the else branch.
            case SDCARD_REQ_CODE:
                //权限申请所需请求码
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //同意了权限申请
                    savePhoto();
                } else {
                    //权限申请失败
                    Toast.makeText(ShipmentSucceedActivity.this,"请给与权限",Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onRequestPermissionsResult: 已经申请权限");
                    // The "package" URI opens this app's own details page in system settings,
                    // where the user can grant storage by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", this.getPackageName(), null));
                    startActivity(intent);
                    //跳到系统权限管理页面去开通权限
                }
                break;
        }
    }

    /**
     *  获取到权限后开始保存图片到设备的相册内
     */
    private void savePhoto() {

        Log.d(TAG, "getPermissions: 已通过了");


        //获取ImageView上面的bitmap值（也就是获取生成出来的二维码图片）
        Bitmap bitmap = ((BitmapDrawable) img_cod.getDrawable()).getBitmap();
        // The cast holds when img_cod's drawable is the BitmapDrawable that setImageBitmap
        // installs in onCreate.
        Log.d(TAG, "savePhoto: bitmap=" + bitmap );
        String fileName = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory().toString();
        // 声明文件对象
        File file = null;
        // 声明输出流
        OutputStream outputStream = null;


        Date date = new Date(System.currentTimeMillis());
        // The pattern gives 14 digits from year to second, so two saves within the same second
        // write the same name and the second overwrites the first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //使用当前系统时间作为文件名，格式为年月日时分秒
        fileName = simpleDateFormat.format(date);

        //创建一个指定文件名称的文件对象
        file = new File(galleryPath, fileName + ".JPEG");
        try {
            // 根据文件对象来获得文件输出流
            outputStream = new FileOutputStream(file);
            // 根据bitmap格式得到图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            //关闭输出流
            outputStream.close();

            // The scanner broadcast asks the system to index the new file so it shows up in
            // gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            // The toast appears only after the write and the broadcast; any IOException skips it
            // and is only printed.
            Toast.makeText(ShipmentSucceedActivity.this, "保存到相册成功", Toast.LENGTH_SHORT).show();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
