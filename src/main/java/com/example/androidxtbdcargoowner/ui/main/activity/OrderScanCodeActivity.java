/*
 * Shows a QR code for the order number passed in the launching intent and lets the user save it as
 * a JPEG. onCreate reads the "orderNumber" extra and displays it. It then encodes the link prefix
 * plus query parameters into a bitmap and puts that bitmap in img_code. The save button goes
 * through getPermissions, which calls savePhoto only when write-storage permission is already
 * granted, and otherwise only raises the system request. savePhoto reads the bitmap back out of
 * img_code, so it depends on onCreate having set it.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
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
import java.util.Hashtable;

/**
 * @describe： 绘制二维码
 */
public class OrderScanCodeActivity extends BaseActivity {
    private static final String TAG = "OrderScanCodeActivity";
    private ImageView img_code;
    /**
     * Link prefix for the code; onCreate appends the orderNumber and type query parameters to it.
     */
    private String url = "http://www.qrcode-host.example/itms-hy-web-ah/#/ewm?";
    private String orderNumber = "";
    private TextView tv_orderNumber;
    private ImageView iv_back;
    private ImageView img_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_scancode);
        // The extra may be absent, in which case orderNumber becomes null and later concatenations
        // print the text "null".
        orderNumber = getIntent().getStringExtra("orderNumber");
        Log.d(TAG, "onCreate: orderNumber="+orderNumber);
        img_code = (ImageView) findViewById(R.id.img_code);
        img_save = (ImageView) findViewById(R.id.img_save);
        tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        // Prefixing "" hands setText a String even when the extra is null.
        tv_orderNumber.setText(""+orderNumber);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPermissions();
            }
        });
        // For order number ABC123 this gives url + "orderNumber=ABC123&type=xtbd"; the number is
        // inserted without URL encoding.
        String contentString = url+"orderNumber="+orderNumber+"&type=xtbd";
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            //通过输入QRCode的内容，条形码格式，图片大小
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes ZXing encode any non-ASCII characters in the content with that
            // charset.
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 字符编码
            // The matrix is requested at 350 by 350 pixels, and that size carries over to the
            // bitmap.
            BitMatrix bitMatrix = multiFormatWriter.encode(contentString, BarcodeFormat.QR_CODE, 350, 350, hst);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // BarcodeEncoder turns set matrix bits into black pixels and clear bits into white
            // ones.
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            img_code.setImageBitmap(bitmap);

        } catch (WriterException e) {
            // On encode failure only the stack trace is printed, and img_code keeps whatever the
            // layout gave it.
            e.printStackTrace();
        }


    }

    /**
     * The request uses code 0; nothing in this class reacts to the user's answer, so granting does
     * not itself trigger savePhoto.
     */
    private void getPermissions() {
        // 权限判断
        if (ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 直接弹出权限弹窗
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else {
            //直接执行你的相关操作
            savePhoto();
        }

    }

    /**
     * Writes the shown QR bitmap to a JPEG in the external storage root, then asks the media
     * scanner to index it. The cast of the drawable assumes a BitmapDrawable, which is what
     * setImageBitmap in onCreate installs.
     */
    private void savePhoto() {
        Log.d(TAG, "getPermissions: 已通过了");
        //ImageView转换为bitmap
        Bitmap bitmap = ((BitmapDrawable)img_code.getDrawable()).getBitmap();
        Log.d(TAG, "savePhoto: bitmap="+bitmap);
        String galleryPath = Environment.getExternalStorageDirectory().toString();
        //以系统当前时间命名（防止重复）
        Date date = new Date(System.currentTimeMillis());
        // yyyyMMddHHmmss yields a 14-digit name down to the second, so two saves within the same
        // second target the same file and the second save overwrites the first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String saveName = simpleDateFormat.format(date);
        //创建图片文件（直接保存在SD）
        File file = new File(galleryPath, saveName + ".JPEG");//图片名字
        try {
            OutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, which keeps the code's sharp module edges
            // as clear as JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The stream is closed before the broadcast so that the scanner sees the complete
            // file.
            outputStream.close();
            //通知媒体库扫描
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The broadcast asks the media scanner to index this file so that gallery apps can
            // list it.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            Toast.makeText(this, "保存到相册成功", Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            // Both failure paths only print the trace, so the user sees no toast when saving
            // fails.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

}
