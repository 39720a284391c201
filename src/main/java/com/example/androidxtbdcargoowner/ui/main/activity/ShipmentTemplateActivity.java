/*
 * Each list load sends a request map to TemplatePresenter, and replies come back through the
 * SelectFhmbInfoPageListView and DelFhmbInfoView fields. Each reply is AES-decrypted with
 * Constants.AES_KEY, parsed with fastjson, and handled on its "code" field, where 0 means success.
 * mPageNumber is shared by the load-more request and the reply's check against lastPage. Views are
 * touched only inside runOnUiThread. The adapter calls back into updateItem and deleteItem, and
 * deleteItem's reply triggers a reload from the first page.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.ShipmentTemplateAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.TemplatePresenter;
import com.example.androidxtbdcargoowner.ui.v.DelFhmbInfoView;
import com.example.androidxtbdcargoowner.ui.v.SelectFhmbInfoPageListView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the owner's shipment templates page by page. Items can be edited in UpdateTemplateActivity
 * or deleted through the presenter, and the list reloads on a String event.
 */
public class ShipmentTemplateActivity extends BaseActivity implements ShipmentTemplateAdapter.OnItemClickListener{

        private static final String TAG ="ShipmentTemplateActivity";
        /**新建模板*/
        private TextView app_skip_text;
        /**返回按钮*/
        private ImageView iv_back;

        /**没有数据展示*/
        private ImageView notMessageLayout;

        /**获取模板列表*/
        private ArrayList<JSONObject> listData;

        //获取模板列表
        private int mPageSize = 10;//每页显示的个数
        /**
         * Reset to 1 by initData and raised by onLoadMore; the list reply compares it with the
         * server's lastPage to decide whether to append.
         */
        private int mPageNumber = 1;//当前页码

        /**
         * Replaced on every initData, so only the newest presenter carries the two reply
         * callbacks.
         */
        private TemplatePresenter mTemplatePresenter;

        /**
         * Kept as a field so onLoadMore can overwrite pageNum and pageSize in the same map that
         * initData filled.
         */
        private Map<String,String> map;

        private XRecyclerView mXRecyclerView;
        private ShipmentTemplateAdapter mShipmentTemplateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shipment_template);

            initView();
            // Because the subscriber is sticky, a String already posted sticky is delivered at
            // registration, so it registers after the views are bound. unregister in onDestroy
            // must stay paired with this.
            EventBus.getDefault().register(this);//订阅
            initData();
    }

    @Override
    public void initView() {
        TextView  app_title_text = (TextView) findViewById(R.id.app_title_text);
        app_title_text.setText("发货模板");

        notMessageLayout = (ImageView) findViewById(R.id.not_message_layout);

        app_skip_text = (TextView) findViewById(R.id.app_skip_text);
        app_skip_text.setVisibility(View.VISIBLE);
        app_skip_text.setText("新建模板");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        app_skip_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ShipmentTemplateActivity.this,AddTemplateActivity.class);
                startActivity(intent);
            }
        });

        mXRecyclerView = (XRecyclerView) findViewById(R.id.template_recycle);
    }

    /**
     * Each call builds a new presenter, a new first-page request from Constants, a new empty list
     * and a new adapter. Refresh, delete and events all go through here.
     */
    private void initData() {
        // The first request takes its page from Constants.PAGE_NUMBER, while this reset sets the
        // value the reply compares against lastPage.
        mPageNumber = 1;
        //发货模板UI交互处理
        mTemplatePresenter = new TemplatePresenter(this);
        mTemplatePresenter.onCreate();

        //获取模板列表
        map = new HashMap<>();
        map.put("tyQualificationId", Constants.USER_ID);//登陆货主id
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);
        // A fresh list and adapter are built, so items from any earlier load are dropped, not
        // merged.
        listData = new ArrayList<>();
        listData.clear();

        mShipmentTemplateAdapter = new ShipmentTemplateAdapter(ShipmentTemplateActivity.this,listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShipmentTemplateActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setAdapter(mShipmentTemplateAdapter);

        mShipmentTemplateAdapter.setOnItemClickListener(this);
        // Replies are delivered to the two callbacks registered on the presenter just below.
        mTemplatePresenter.selectFhmbInfoPageList(map);
        mTemplatePresenter.setmSelectFhmbInfoPageListView(selectFhmbInfoPageListView);
        mTemplatePresenter.setmDelFhmbInfoView(mDelFhmbInfoView);

        // Setting a new listener replaces the previous one, so repeated initData calls do not
        // stack handlers.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh:刷新... " );

                listData.clear();//先清空原先数，在刷新数据
                mPageNumber = 1;
                mPageSize = 10;

                initData();
                // The spinner stops as soon as the reload is issued, not when the reply arrives.
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: 加载更多..." );

                // The second load asks for page 2, the third for page 3, each with mPageSize rows.
                mPageNumber = mPageNumber + 1;

                Log.d(TAG, "onLoadMore:66666666666666666 mPageNumber=" + mPageNumber );
                //加载更多
                map.put("tyQualificationId", Constants.USER_ID);//登陆货主id
                // Page values travel as strings; after two load-mores from a fresh list, pageNum
                // is "3" and pageSize "10".
                map.put("pageNum",""+mPageNumber);
                map.put("pageSize",""+mPageSize);
                mTemplatePresenter.selectFhmbInfoPageList(map);

                // Like refresh, the footer stops as soon as the request is sent, before rows come
                // back.
                mXRecyclerView.loadMoreComplete();
            }
        });
    }

    private SelectFhmbInfoPageListView selectFhmbInfoPageListView =new SelectFhmbInfoPageListView() {
        @Override
        public void onSuccess(JsonDataBean retObj) {
            // A null reply is ignored, and so is one whose decrypted text does not parse to a JSON
            // object.
            if(null == retObj)
            {
                return;
            }
            JSONObject strToJsonObject = JSONObject.parseObject(AESEncrypt.decrypt(retObj.getRetAESJsonStr(), Constants.AES_KEY));
            if(null != strToJsonObject)
            {
                try
                {
                    Log.d(TAG, "onSuccess: jsonObject=" + strToJsonObject.toString() );
                    // A missing "code" field throws here, and the catch at the end only prints it,
                    // leaving the list unchanged.
                    retObj.setCode(Integer.parseInt(strToJsonObject.get("code").toString()));

                    if (retObj.getCode() ==0) {

                        JSONObject dataJsonOb = (JSONObject) strToJsonObject.get("data");//获取data值
                        Log.d(TAG, "onSuccess: dataJsonOb=" + dataJsonOb.toString() );
                        // "lastPage" is read as the total page count for the comparison below.
                        int totalPageCount = Integer.parseInt(String.valueOf(dataJsonOb.get("lastPage")));
                        Log.d(TAG, "onSuccess: lastPage=" + totalPageCount );

                        JSONArray lists = dataJsonOb.getJSONArray("list");
                        Log.d(TAG, "onSuccess: lists=" + lists );

                        Log.d(TAG, "onSuccess: mPageNumber=" + mPageNumber );

                        // With lastPage 3, pages 1 to 3 append rows; the next load-more sets
                        // mPageNumber to 4, which fails this test and only shows the toast, and
                        // later scrolls keep raising the number.
                        if (mPageNumber <= totalPageCount) {
                            //判断页数（必须当前页<=总页数，才能请求更多数据）
                            for (int i = 0; i < lists.size(); i++) {
                                JSONObject template = (JSONObject) lists.get(i);
                                // Rows are added to the list owned by the current adapter, so
                                // notifyDataSetChanged shows them.
                                listData.add(template);
                            }
                            Log.d(TAG, "onSuccess: ############### listData.size=" + listData.size() );

                            //刷新UI

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // runOnUiThread runs the block at once on the main thread or
                                    // posts it there, so the adapter is always notified on the
                                    // main thread.
                                    mShipmentTemplateAdapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.d(TAG, "run: 没有数据了......");
                                    Toast.makeText(ShipmentTemplateActivity.this,"没有数据了",Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    }else {

                        // Non-zero codes carry their text in "errMsg", which is shown as a toast;
                        // a missing field shows "null".
                        String errMsg = strToJsonObject.getString("errMsg");

                        Log.d(TAG, "onSuccess: errMsg=" + errMsg );
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShipmentTemplateActivity.this,""+errMsg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A failed list request is only logged; the list and page number stay as they were.
            Log.d(TAG, "onError: result="+errorMsg);
        }
    };

    /**
     * 删除模板接口变量
     */
    private DelFhmbInfoView mDelFhmbInfoView = new DelFhmbInfoView() {
        @Override
        public void onSuccess(JsonDataBean retObj) {

            if(null == retObj)
            {
                return;
            }
            // Delete replies are decrypted and parsed the same way as list replies.
            JSONObject strToJsonObject = JSONObject.parseObject(AESEncrypt.decrypt(retObj.getRetAESJsonStr(), Constants.AES_KEY));
            if(null != strToJsonObject)
            {
                try
                {
                    Log.d(TAG, "onSuccess: jsonObject=" + strToJsonObject.toString() );
                    retObj.setCode(Integer.parseInt(strToJsonObject.get("code").toString()));

                    if (retObj.getCode() ==0) {

                        // On success the server's "message" becomes the toast text; a missing
                        // field shows "null".
                        retObj.setMessage(strToJsonObject.get("message")+"");

                        Log.d(TAG, "onSuccess: message=" + retObj.getMessage() );


                        //刷新UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShipmentTemplateActivity.this,""+retObj.getMessage(),Toast.LENGTH_SHORT).show();
                                // Reloading through initData rebuilds the list from the first
                                // page, so the deleted template drops out.
                                initData();
                            }
                        });


                    }else {

                        String errMsg = strToJsonObject.getString("errMsg");

                        Log.d(TAG, "onSuccess: errMsg=" + errMsg );
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShipmentTemplateActivity.this,""+errMsg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        // A failed delete shows nothing and leaves the list as it is.
        @Override
        public void onError(String s) {

        }
    };

    @Override
    public void updateItem(JSONObject jsonObject) {

        Log.d(TAG, "updateItem: jsonObject=" + jsonObject );

        // A null item is ignored, so no screen opens.
        if (null != jsonObject){

            Intent intent = new Intent(ShipmentTemplateActivity.this,UpdateTemplateActivity.class);
            // The whole template goes over as one JSON string under "json", for the edit screen to
            // parse.
            intent.putExtra("json",jsonObject.toJSONString());//模板所有数据
            startActivity(intent);
        }

    }

    @Override
    public void deleteItem(JSONObject jsonObject) {

        Log.d(TAG, "deleteItem: jsonObject=" + jsonObject );
        if (null != jsonObject){
            // The cast expects "id" to be a JSON string; a numeric id would throw
            // ClassCastException here.
            String id = (String) jsonObject.get("id");

            Log.d(TAG, "deleteItem: 调用删除接口... id=" + id);
            // This local map shadows the field, so the paging parameters kept for onLoadMore are
            // untouched.
            Map<String,String> map = new HashMap<>();
            map.put("id",id);
            mTemplatePresenter.delFhmbInfo(map);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy:  ShipmentTemplateActivity EvensBus unregister...");
        // After this call, strings posted later no longer reach this finished screen.
        EventBus.getDefault().unregister(this);//解除订阅
    }

    /**
     * Any String posted reloads the list; the value is only logged. The template screens post
     * one when a template is saved.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String code) {
        //业务处理
        Log.d(TAG, "onMessageEvent: code=" + code );

        Log.d(TAG, "onMessageEvent: 刷新数据.............");
        // ThreadMode.MAIN lets initData touch views directly; a sticky String delivered during
        // register in onCreate runs this once, and onCreate's own initData then runs a second
        // load.
        initData();

    }
}
