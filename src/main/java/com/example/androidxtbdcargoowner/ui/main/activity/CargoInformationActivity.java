/*
 * Collects one cargo entry (goods name, weight, unit, vehicle count and a free-text note) and
 * hands it back to the caller as an EventBus event before closing. The "type" intent extra steers
 * everything. "UpdateTemplateActivity" fills the fields from intent extras and marks the current
 * choices in the pickers. The two template types post a CargoMessageBus2, and any other type posts
 * a CargoMessageBus. Name and unit come from BasePopupWindow pickers whose listeners write into
 * both the string fields and the views, while the next button reads the views, so what is shown is
 * what gets sent.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.bean.CalcInfo;
import com.example.androidxtbdcargoowner.bean.GoodsName;
import com.example.androidxtbdcargoowner.event.CargoMessageBus;
import com.example.androidxtbdcargoowner.event.CargoMessageBus2;
import com.example.androidxtbdcargoowner.utils.CalculateUtils;
import com.example.androidxtbdcargoowner.utils.GoodsUtils;
import com.example.androidxtbdcargoowner.view.NumberEdittext;
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.example.androidxtbdcargoowner.view.pop.BasePopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CargoInformationActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView img_add;
    private ImageView img_sub;

    private TextView tv_goods_name;
    private EditText et_car_type;
    private TextView tv_number;
    private TextView tv_calc;

    private NumberEdittext numberEdittext;
    private TextViewBtn next_btn;

    private String type = "";
    private String goodsNameStr = "";
    private String otherStr = "";
    private String amountStr = "";
    /**
     * Starts at 1. It is overwritten from tv_number on submit, and from the "vehicles" extra in
     * update mode.
     */
    private String carNumberStr = "1";//默认是1
    private String measureUnitStr = "";


    /**
     * Scratch value for the stepper. Each click re-reads it from tv_number, so the view text, not
     * this field, holds the count.
     */
    private int number = 0;
    private static final String TAG = "CargoInformationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry and pans the window rather than resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_cargo_information);
        initView();
    }

    @Override
    public void initView() {
        // Read before any listener or updateUI runs, since both branch on it. getStringExtra
        // returns null when the extra is absent.
        type = getIntent().getStringExtra("type");
        TextView title = findViewById(R.id.app_title_text);
        title.setText("货物信息");
        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_add = findViewById(R.id.img_add);
        img_sub = findViewById(R.id.img_sub);

        tv_number = findViewById(R.id.tv_number);

        tv_goods_name = findViewById(R.id.tv_goods_name);
        et_car_type = findViewById(R.id.et_car_type);

        tv_calc = findViewById(R.id.tv_calc);
        numberEdittext = findViewById(R.id.et_number);
        next_btn = findViewById(R.id.next_btn);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the text "10" parses to 10, the guard fails, and "10" is written back
                // unchanged, so this button never raises the count past 10.
                number = Integer.parseInt(tv_number.getText().toString());
                if (number < 10) {
                    number++;
                }
                tv_number.setText(Integer.toString(number));
            }
        });
        img_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                number = Integer.parseInt(tv_number.getText().toString());
                // Example: at "1" the guard fails and "1" is written back, so this button never
                // lowers the count below one vehicle.
                if (number > 1) {
                    number--;
                }
                tv_number.setText(Integer.toString(number));
            }
        });
        tv_goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty type blocks the picker. A null type still opens it, because
                // "".equals(null) is false.
                if (!"".equals(type) ){
                    showGoodsNameDialog();
                }
            }
        });
        tv_calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出计量单位对话框
                showCalculateDialog();
            }
        });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in screen order and stop at the first empty field with a toast, so
                // nothing is posted or closed until name, weight and unit are all set. The note
                // field is optional.
                if (TextUtils.isEmpty(tv_goods_name.getText().toString())){
                    Toast.makeText(CargoInformationActivity.this,"请选择货物名称",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(numberEdittext.getText().toString())){
                    Toast.makeText(CargoInformationActivity.this,"请填写重量",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tv_calc.getText().toString())){
                    Toast.makeText(CargoInformationActivity.this,"请选择货物单位",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Refreshed from the views here because the weight, note and count are changed
                // directly in the views and never reach these fields through a listener.
                otherStr = et_car_type.getText().toString();
                carNumberStr = tv_number.getText().toString();
                goodsNameStr = tv_goods_name.getText().toString();
                amountStr = numberEdittext.getText().toString();
                measureUnitStr = tv_calc.getText().toString();
                // Each branch posts a plain event, so only the screen that opened this one (still
                // registered) receives it, and no later screen gets it again.
                if ("AddTemplateActivity".equals(type)) {
                    Log.d(TAG, "onClick:1111111111111111111 CargoInformationActivity->type=" + type);
                    CargoMessageBus2 cargoMessageBus = new CargoMessageBus2();
                    cargoMessageBus.setOther(otherStr);
                    cargoMessageBus.setCarNumberStr(carNumberStr);
                    cargoMessageBus.setGoodsNameStr(goodsNameStr);
                    cargoMessageBus.setAmount(amountStr);
                    cargoMessageBus.setMeasureUnit(measureUnitStr);
                    EventBus.getDefault().post(cargoMessageBus);
                } else if ("UpdateTemplateActivity".equals(type)) {
                    Log.d(TAG, "onClick: 333333333333333333333333 UpdateTemplateActivity type=" + type);
                    CargoMessageBus2 cargoMessageBus = new CargoMessageBus2();
                    cargoMessageBus.setOther(otherStr);
                    cargoMessageBus.setCarNumberStr(carNumberStr);
                    cargoMessageBus.setGoodsNameStr(goodsNameStr);
                    cargoMessageBus.setAmount(amountStr);
                    cargoMessageBus.setMeasureUnit(measureUnitStr);
                    EventBus.getDefault().post(cargoMessageBus);
                } else {
                    Log.d(TAG, "onClick: 222222222222222222 ");
                    // Default path for any other type, including null, which posts the other event
                    // class.
                    CargoMessageBus cargoMessageBus = new CargoMessageBus();
                    cargoMessageBus.setOther(otherStr);
                    cargoMessageBus.setCarNumberStr(carNumberStr);
                    cargoMessageBus.setGoodsNameStr(goodsNameStr);
                    cargoMessageBus.setAmount(amountStr);
                    cargoMessageBus.setMeasureUnit(measureUnitStr);
                    EventBus.getDefault().post(cargoMessageBus);
                }
                // Reached only after a post. The validation failures above return early and keep
                // the screen open.
                finish();
            }
        });
        // Runs last, so every view it fills has already been looked up.
        updateUI();
    }

    private void updateUI() {
        // Update mode only. reserve1 feeds the note field and vehicles the stepper count. The ""+
        // concatenation turns each value into a String for setText.
        if ("UpdateTemplateActivity".equals(type)) {// goodsName,vehicles,reserve1,amount,measureUnit
            goodsNameStr = getIntent().getStringExtra("goodsName");
            otherStr = getIntent().getStringExtra("reserve1");
            amountStr = getIntent().getStringExtra("amount");
            carNumberStr = getIntent().getStringExtra("vehicles");
            measureUnitStr = getIntent().getStringExtra("measureUnit");
            tv_goods_name.setText(""+goodsNameStr);
            et_car_type.setText(""+otherStr);
            numberEdittext.setText(""+amountStr);
            tv_calc.setText(""+measureUnitStr);
            tv_number.setText(""+carNumberStr);
        }
    }

    private void showCalculateDialog() {
        ArrayList<CalcInfo> list = new ArrayList<>();
        // The loop copies element references, not the elements. So setSelect below marks the same
        // CalcInfo objects that CalculateUtils.getCalcInfoList() returned.
        for (int i = 0; i < CalculateUtils.getCalcInfoList().size(); i++) {
            list.add(CalculateUtils.getCalcInfoList().get(i));
        }
        // Only update mode marks the stored unit, and only the first match because of the break.
        // measureUnitStr is also passed to the popup itself.
        if ("UpdateTemplateActivity".equals(type)) {
            for (int i = 0; i < list.size(); i++) {
                if (measureUnitStr.equals(list.get(i).getName())) {//显示被选中
                    list.get(i).setSelect(true);
                    break;
                }
            }
        }
        BasePopupWindow basePopupWindow = new BasePopupWindow(this);
        basePopupWindow.showCalcInfoView(CargoInformationActivity.this, list, type,measureUnitStr);//显示计量单位对话框
        // The listener is attached after the popup is shown. A chosen value updates both
        // measureUnitStr, which the update-mode search uses on the next opening, and tv_calc,
        // which the next button reads.
        basePopupWindow.setPopupSelectCalcInfoListener(new BasePopupWindow.PopupSelectCalcInfoListener() {
            @Override
            public void onSelectCalcInfo(String value) {//接收值
                Log.d(TAG, "onSelectCalcInfo: value=" + value);
                measureUnitStr = value;
                tv_calc.setText(""+value);
            }
        });
    }

    private void showGoodsNameDialog() {//显示对话框
        ArrayList<GoodsName> listGoodsList = new ArrayList<>();
        // Same shape as showCalculateDialog: copy the goods list by reference, mark the current
        // name in update mode, show the popup, then listen for a choice.
        for (int i = 0; i < GoodsUtils.getListGoodsList().size(); i++) {
            listGoodsList.add(GoodsUtils.getListGoodsList().get(i));
        }
        // The match is an exact equals against each GoodsName name. If goodsNameStr matches no
        // entry, nothing is marked and the popup still opens with goodsNameStr passed in.
        if ("UpdateTemplateActivity".equals(type)) {
            for (int i = 0; i < listGoodsList.size(); i++) {
               if (goodsNameStr.equals(listGoodsList.get(i).getName())) {//显示被选中
                   Log.d(TAG, "showGoodsNameDialog: find ...");
                   listGoodsList.get(i).setSelect(true);
                   break;
               }
            }
        }
        Log.d(TAG, "showGoodsNameDialog: listGoodsList=" + listGoodsList);
        Log.d(TAG, "showGoodsNameDialog: GoodsUtils.getListGoodsList()=" + GoodsUtils.getListGoodsList());
        BasePopupWindow basePopupWindow = new BasePopupWindow(this);
        basePopupWindow.showGoodsNameView(CargoInformationActivity.this, listGoodsList, type,goodsNameStr);//显示GoodsName对话框
        basePopupWindow.setPopupSelectGoodsNameListener(new BasePopupWindow.PopupSelectGoodsNameListener() {
            @Override
            public void onSelectGoodsName(String value) {//接收值
                Log.d(TAG, "onSelectGoodsName:value=" + value);
                // Storing the choice lets a reopened picker in update mode mark it. The next
                // button later overwrites goodsNameStr from tv_goods_name, which is set on the
                // following line.
                goodsNameStr = value;
                tv_goods_name.setText(""+value);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
