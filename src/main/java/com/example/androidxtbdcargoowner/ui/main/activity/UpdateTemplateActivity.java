/*
 * Loads one shipping template from the "json" extra into an edit form, lets the user change it
 * here or on three child pages, and sends the result through TemplatePresenter.updateFhmbInfo when
 * the bottom button is pressed. The child pages answer through sticky EventBus posts rather than
 * activity results: a CargoMessageBus2 goes to the first onMessageEvent, and a map goes to the
 * second. setData, both event handlers and startNextPage all write currentInfo, currentJsonObject
 * and the form views, so whichever wrote last is what gets sent. The server reply comes back in
 * mUpdateFhmbInfoView, which decrypts it, shows the message and, on code 0, posts it as a plain
 * event and closes the page.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.event.CargoMessageBus2;
import com.example.androidxtbdcargoowner.ui.precenter.TemplatePresenter;
import com.example.androidxtbdcargoowner.ui.v.UpdateFhmbInfoView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.view.SelectLocationLinearLayout;
import com.example.androidxtbdcargoowner.view.SelectLocationLinearLayoutNew;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one saved template, passed as JSON in the "json" extra, for editing. The user can change
 * the load and unload places, the category, the vehicle lengths and types and the remark, and the
 * update is sent through TemplatePresenter.
 * While the page is open, a CargoMessageBus2 event replaces the cargo values read from the
 * template.
 */
public class UpdateTemplateActivity extends BaseActivity {

    private  static  final String TAG="UpdateTemplateActivity";
    private ImageView iv_back;
    private SelectLocationLinearLayout selectLocation1;
    private SelectLocationLinearLayoutNew selectLocation2;
    private TextView tv_car_info;
    private TextView tv_car_type;
    private TextView car_left;
    private TextView car_right;
    private TextView tv_remarks;
    private TextViewBtn nextBtn;
    /**
     * Cargo values last received from the cargo page's event; null until one arrives, in which
     * case startNextPage builds one from the template fields so the same values go back unchanged.
     */
    private CargoMessageBus2 currentInfo;
    /**
     * The ycyq object sent with the update: parsed from the template in setData, replaced by the
     * vehicle page's obj1, or created in startNextPage when neither exists.
     */
    private JSONObject currentJsonObject;
    private TemplatePresenter mTemplatePresenter;
    /**
     * Holds "0" or "1", matching whichever of car_left or car_right is highlighted; setData reads
     * it from the template's ycyq.
     */
    private  String category="0";
    private String loadDataString; //判断发货地输入格式是否错误

    private  String loadDataStringX;

    private String unLoadDataString;
    private String unLoadDataStringX;
    /**
     * The template's own values as parsed in setData; a key missing from the template leaves the
     * field null, not empty.
     */
    private String loadAreaRegion="";
    private  String loadAddress="";
    private  String unloadAreaRegion="";
    private  String unloadAddress="";
    private String id="";
    private String goodsName="";
    private String reserve1="";
    private String amount="";
    private String measureUnit="";
    private String vehicles="";
    private String bz="";

    /**
     * Receives the update reply; UI work is posted with runOnUiThread so the toast and finish run
     * on the main thread whichever thread calls this.
     */
    private UpdateFhmbInfoView mUpdateFhmbInfoView=new UpdateFhmbInfoView() {
        @Override
        public void onSuccess(JsonDataBean mJsonDataBean) {
            if(mJsonDataBean==null){
                return;
            }
            // The payload is AES-encrypted; it is decrypted with the shared key and parsed with
            // fastjson, and a null parse result ends handling with nothing shown.
            String str=mJsonDataBean.getRetAESJsonStr();
            Log.d(TAG, "onSuccess: str="+str);
            String decrypt=AESEncrypt.decrypt(str, Constants.AES_KEY);
            Log.d(TAG, "onSuccess: decrypt="+decrypt);
            com.alibaba.fastjson.JSONObject jsonObject=JSON.parseObject(decrypt);
            if(jsonObject!=null){
                try {
                    Log.d(TAG, "onSuccess: jsonObject="+jsonObject.toString());
                    // A missing or non-numeric code throws here and is only logged by the catch
                    // below, so the user sees no message.
                    mJsonDataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    if (mJsonDataBean.getCode()==0) {
                        mJsonDataBean.setMessage(""+jsonObject.get("message"));
                        Log.d(TAG, "onSuccess: message="+mJsonDataBean.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UpdateTemplateActivity.this, ""+mJsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                                String message=mJsonDataBean.getMessage();
                                //------------------------3,发送事件----------------------------------
                                // Plain, so only the open template list reloads.
                                EventBus.getDefault().post(message);
                                // Finishing after the post returns the user to the page that
                                // opened this one.
                                finish();
                            }
                        });
                    } else {
                        // A non-zero code keeps the page open with the server's errMsg, so the
                        // user can edit and press again.
                        String errMsg = jsonObject.getString("errMsg");
                        Log.d(TAG, "onSuccess: errMsg="+errMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UpdateTemplateActivity.this, ""+errMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onError(String mErrorMessage) {

        }
    } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //上移-不遮挡
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_update_template);
        //------------------------2,注册事件----------------------------------
        EventBus.getDefault().register(this);
        // initView creates the presenter, wires every view and ends by filling the form through
        // setData.
        initView();
    }

    @Override
    public void initView() {
        // The presenter must exist and have its view callback set before any button can call
        // startNextPage.
        mTemplatePresenter=new TemplatePresenter(this);
        mTemplatePresenter.onCreate();

        mTemplatePresenter.setmUpdateFhmbInfoView(mUpdateFhmbInfoView);
        TextView tv_app_title_text=findViewById(R.id.app_title_text);
        tv_app_title_text.setText("模板详情");
        iv_back=findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectLocation1=findViewById(R.id.select_location_l1);
        selectLocation2=findViewById(R.id.select_location_l2);
        tv_car_info=findViewById(R.id.tv_car_info);
        tv_car_type=findViewById(R.id.tv_car_type);
        car_left=findViewById(R.id.car_left);
        car_right=findViewById(R.id.car_right);
        tv_remarks=findViewById(R.id.tv_remarks);
        nextBtn=findViewById(R.id.next_btn);

        car_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the left choice; the chosen category is written into ycyq by
                // startNextPage, not sent on its own.
                car_left.setBackgroundResource(R.drawable.app_blue2_bg_border);
                car_right.setBackgroundResource(R.drawable.app_gray_bg_border);
                category="0";
            }
        });

        car_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left handler: highlights the right choice and sets category to
                // "1".
                car_left.setBackgroundResource(R.drawable.app_gray_bg_border);
                car_right.setBackgroundResource(R.drawable.app_blue2_bg_border);
                category="1";

            }
        });

        tv_car_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入编辑页面
                Intent addTemplateIntent = new Intent(UpdateTemplateActivity.this, CargoInformationActivity.class);
                //"type"="UpdateTemplateActivity"
                addTemplateIntent.putExtra("type","UpdateTemplateActivity");
                // The template's cargo values are passed so the cargo page can show them; it is
                // started without a result request, so changes can only come back through an event
                // such as the CargoMessageBus2 handled below.
                addTemplateIntent.putExtra("goodsName",goodsName);
                addTemplateIntent.putExtra("reserve1",reserve1);
                addTemplateIntent.putExtra("amount",amount);
                addTemplateIntent.putExtra("vehicles",vehicles);
                addTemplateIntent.putExtra("measureUnit",measureUnit);
                startActivity(addTemplateIntent);
            }
        });

        tv_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tag as AddTemplateActivity, so the result comes back under its keys.
                Intent intent = new Intent(UpdateTemplateActivity.this, VehicleLeaderActivity.class);
                intent.putExtra("type", "AddTemplateActivity");
                startActivity(intent);

            }
        });

        tv_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateTemplateActivity.this, RemarksActivity.class);
                // Same tag as for the vehicle page.
                intent.putExtra("type", "AddTemplateActivity");
                startActivity(intent);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.d(TAG, "onClick: 调用更新接口...");
                startNextPage();
            }
        });

        // Runs last so every view it writes has already been looked up.
        setData();



    }

    /**
     * Checks the two place fields of each location and the cargo text, each failure showing its
     * own toast and stopping, then builds the string map the presenter sends.
     */
    private void startNextPage() {
        Log.d(TAG, "startNextPage: 非空验证 ... ");
        Log.d(TAG, "startNextPage: USER_ID="+Constants.USER_ID);
        // Read straight from the views, as setData or the user left them.
        loadDataString = selectLocation1.mSelectDiqu1.getText().toString();
        loadDataStringX = selectLocation1.mDiquDetails1.getText().toString();
        unLoadDataString = selectLocation2.mSelectDiqu1.getText().toString();
        unLoadDataStringX = selectLocation2.mDiquDetails1.getText().toString();

        if (TextUtils.isEmpty(loadDataString)) {
            Toast.makeText(this,"装货点输入错误!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(loadDataStringX)) {
            Toast.makeText(this,"装货点地址不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(unLoadDataString)) {
            Toast.makeText(this,"卸货点输入错误!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(unLoadDataStringX)) {
            Toast.makeText(this,"卸货点地址不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the displayed cargo text is checked; the cargo values actually sent come from
        // currentInfo below.
        if (TextUtils.isEmpty(tv_car_info.getText().toString())) {
            Toast.makeText(this,"货物信息输入错误!",Toast.LENGTH_SHORT).show();
            return;
        }


        // The remark comes from the view, which setData filled from bz and the remark event may
        // have changed since; the bz field itself is not read here.
        String remarks=tv_remarks.getText().toString();


        if(currentInfo==null){
            Log.d(TAG, "startNextPage: currentInfo="+currentInfo);
            currentInfo=new CargoMessageBus2();
            //不能改变的数据
            currentInfo.setMeasureUnit(measureUnit);
            currentInfo.setGoodsNameStr(goodsName);
            currentInfo.setOther(reserve1);
            currentInfo.setAmount(amount);
            currentInfo.setCarNumberStr(vehicles);
        }
        // These locals shadow the amount and measureUnit fields, so from here on they hold
        // currentInfo's values, whether from an event or copied from the template.
        String goodsNameStr=currentInfo.getGoodsNameStr();
        String amount=currentInfo.getAmount();
        String measureUnit=currentInfo.getMeasureUnit();
        String other=currentInfo.getOther();
        String carNumberStr=currentInfo.getCarNumberStr();



        Map<String, String> map = new HashMap<>();
        map.put("id", id); //模版ID

        map.put("goodName", goodsNameStr); //货物品名
        map.put("amount", amount); //货物数量,预计装载重量数据
        map.put("measureUnit", measureUnit);  //货物数量单位


        // Region and address are sent as they stand in the views, not as the loadAreaRegion and
        // loadAddress fields parsed from the template.
        map.put("loadAreaRegion", loadDataString);

        map.put("loadAddress", loadDataStringX);


        map.put("unloadAreaRegion", unLoadDataString);

        map.put("unloadAddress", unLoadDataStringX);
        if ("".equals(other)){
            map.put("other", "");
        }
        else {
            map.put("other", other);
        }

        map.put("bz", remarks);

        // The ycyq sent is the template's own (read in setData) or the vehicle page's, with the
        // current vehicles and category put into it. Without either, the object is created on the
        // first press and reused on later presses.
        if(currentJsonObject!=null){
            try {
                currentJsonObject.put("vehicles",carNumberStr);
                currentJsonObject.put("category",category);//0
                map.put("ycyq",currentJsonObject.toString());//用车要求

                Log.d(TAG, "startNextPage: currentJsonObject="+currentJsonObject.toString());
            } catch (JSONException e) {
                // On failure ycyq is left out of the map, but the update is still sent.
                e.printStackTrace();
            }
        }
        else {
            try {
                currentJsonObject=new JSONObject();
                currentJsonObject.put("vehicles",carNumberStr);
                currentJsonObject.put("category",category);//0
                map.put("ycyq",currentJsonObject.toString());//用车要求
                Log.d(TAG, "startNextPage: currentJsonObject="+currentJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        Log.d(TAG, "startNextPage: map="+map.toString());
        // The reply is handled by mUpdateFhmbInfoView, which initView set on the presenter.
        mTemplatePresenter.updateFhmbInfo(map);
    }


    /**
     * Parses the template with fastjson, copies its fields, fills the place and remark views,
     * rebuilds the vehicle text from ycyq and composes the cargo summary. An exception at any step
     * is only logged, so views after that step stay blank.
     */
    private void setData() {

        try{
            //1,获取传递过来的json
            Intent intent=getIntent();
            String json = intent.getStringExtra("json");
            Log.d(TAG, "initView: json="+json);
            com.alibaba.fastjson.JSONObject object=JSON.parseObject(json);
            Log.d(TAG, "initView: object="+object);
            // Kept as the template holds it: 12.8 stays "12.8". A missing amount throws
            // here, so every field after it stays unset and the views stay blank.
            amount = object.getBigDecimal("amount").toPlainString();//货物数量，预计装载重量

            Log.d(TAG, "initView: amount="+amount);
            loadAreaRegion = (String)object.get("loadAreaRegion"); //装货区域
            loadAddress = (String)object.get("loadAddress");//装货地址
            reserve1 = (String)object.get("reserve1");
            unloadAreaRegion = (String)object.get("unloadAreaRegion");//卸货区域
            unloadAddress = (String)object.get("unloadAddress");//卸货地址
            measureUnit = (String)object.get("measureUnit");//货物计量单位
            bz = (String)object.get("bz");//备注信息

            Log.d(TAG, "initView: bz="+bz);

            goodsName = (String)object.get("goodsName");//货物品名

            // getString gives the id as text even when the template holds it as a number.
            id = object.getString("id");//模板ID
            Log.d(TAG, "initView: id="+id);
            // These values are read back and sent in startNextPage.
            selectLocation1.mSelectDiqu1.setText(loadAreaRegion);
            selectLocation1.mDiquDetails1.setText(loadAddress);
            selectLocation2.mSelectDiqu1.setText(unloadAreaRegion);
            selectLocation2.mDiquDetails1.setText(unloadAddress);
            tv_remarks.setText(bz);

            //解析 ycyq json
            String ycyq = object.getString("ycyq");//用车要求
            Log.d(TAG, "onMessageEvent: ycyq="+ycyq);
            // ycyq is a JSON string inside the template; it is parsed twice, by fastjson to read
            // values for display and by org.json to keep as currentJsonObject for sending back.
            com.alibaba.fastjson.JSONObject ycyqJson=JSON.parseObject(ycyq);
            if(ycyqJson!=null){
                Log.d(TAG, "initView: obj2="+ycyqJson);
                currentJsonObject=new JSONObject(ycyq);
                vehicles= (String)ycyqJson.get("vehicles");
                Log.d(TAG, "initView: vehicles="+vehicles);

                category= (String)ycyqJson.get("category");
                Log.d(TAG, "initView: category="+category);

                // resultType joins lengths then types with commas, e.g. lengths ["A","B"] and
                // types ["C"] give "A,B,C".
                StringBuffer resultType=new StringBuffer();
                //车长数据
                if(ycyqJson.containsKey("lengths")){
                    JSONArray lengthsArray=ycyqJson.getJSONArray("lengths");
                    Log.d(TAG, "initView: lengthsArray="+lengthsArray);
                    if(lengthsArray!=null&&lengthsArray.size()>0){
                        for (int j = 0; j < lengthsArray.size(); j++) {
                            resultType.append((String)lengthsArray.get(j));
                            if (j<lengthsArray.size()-1){
                                resultType.append(",");
                            }
                        }
                    }
                }

                //车的类型//是否包含type
                if(ycyqJson.containsKey("types")){
                    Log.d(TAG, "initView: 222  have types");
                    JSONArray typesArray=ycyqJson.getJSONArray("types");
                    Log.d(TAG, "initView: typesArray="+typesArray);
                    if(typesArray!=null&&typesArray.size()>0){
                        // A comma separates the two groups only when lengths added something; with
                        // no lengths the text starts with the types.
                        if(resultType.length()>0){
                            resultType.append(",");
                        }
                        for (int k = 0; k < typesArray.size(); k++) {
                            resultType.append((String)typesArray.get(k));
                            if (k<typesArray.size()-1){
                                resultType.append(",");
                            }
                        }
                    }

                }
                Log.d(TAG, "initView: resultType="+resultType);
                tv_car_type.setText(""+resultType);


                //车辆的两种选择
                if("0".equals(category)){
                    car_left.setBackgroundResource(R.drawable.app_blue2_bg_border);
                    car_right.setBackgroundResource(R.drawable.app_gray_bg_border);
                    Log.d(TAG, "initView: 000000000000000");
                }else{
                    car_left.setBackgroundResource(R.drawable.app_gray_bg_border);
                    car_right.setBackgroundResource(R.drawable.app_blue2_bg_border);
                    Log.d(TAG, "initView: 1111111111111");
                }




            }else{
                // Without a ycyq object the vehicle text becomes a single space, and
                // currentJsonObject stays null until an event or startNextPage sets it.
                tv_car_type.setText(" ");
            }

            //货物名称
            String resultName;
            // The summary is goodsName, optional reserve1, amount with unit, then vehicles with 辆;
            // e.g. goodsName "X", empty reserve1, amount "12.8", unit "t" and vehicles "2" give
            // "X,12.8t,2辆".
            if(reserve1==null||"".equals(reserve1)){
                resultName=goodsName+","+amount+measureUnit+","+vehicles+"辆";
            }else {
                resultName=goodsName+","+reserve1+","+amount+measureUnit+","+vehicles+"辆";
            }
            Log.d(TAG, "initView: resultName="+resultName);
            tv_car_info.setText(""+resultName);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //------------------------3, EvensBus ----------------------
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CargoMessageBus2 currentInfo) {
       // Storing the event makes startNextPage send these values instead of the template's; the
       // summary is rebuilt in the same format as setData, dropping other only when it is exactly
       // empty. Being sticky, the last such event is also delivered when this page registers in
       // onCreate.
       if(currentInfo!=null){
           Log.d(TAG, "onMessageEvent: currentInfo="+this.currentInfo);
           this.currentInfo=currentInfo;

           String goodsNameStr=currentInfo.getGoodsNameStr();
           String other=currentInfo.getOther();
           String amount=currentInfo.getAmount();
           String carNumberStr=currentInfo.getCarNumberStr();
           String measureUnit=currentInfo.getMeasureUnit();
           if("".equals(other)){
               tv_car_info.setText(goodsNameStr+","+amount+measureUnit+","+carNumberStr+"辆");
           }else {
               tv_car_info.setText(goodsNameStr+","+other+","+amount+measureUnit+","+carNumberStr+"辆");
           }
       }

    }

    /**
     * 回显车长车型和备注, from the maps VehicleLeaderActivity and RemarksActivity post for the
     * "AddTemplateActivity" tag, as AddTemplateActivity takes them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Map<String, Object> map) {
        // The key check skips maps posted for other pages, such as VehicleLeaderActivity's
        // GoToShipmentActivity map, which carries type2 and obj2 instead.
        if ("AddTemplateActivity".equals(map.get("key"))) {
            tv_car_type.setText(map.get("type") + "");
            currentJsonObject = (JSONObject) map.get("obj1");
        }
        // Checked apart from the key, so a remarks2 entry in any delivered map updates the remark.
        if (map.get("remarks2") != null) {
            tv_remarks.setText(map.get("remarks2") + "");
        }
    }

    //------------------------4，注销 -----------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: UpdateTemplateActivity EvensBus unregister...");
        // Only stops delivery to this page; sticky events already posted stay in EventBus.
        EventBus.getDefault().unregister(this);
    }


}
