/*
 * Builds a form at run time inside a LinearLayout that the host hands in through setLayouts. That
 * call has to come before any add method runs, because each one appends to that container. Rows
 * arrive by two paths: the get-JSON button reads test.json from assets and picks a builder for
 * each entry of its fields array by the tagIcon in the entry's __config__, while the add button
 * opens a full-screen menu that builds rows from a blank field. Tapping a text, password or
 * checkbox view opens an edit popup that writes the confirmed text back to the view and into
 * valueMap, and select rows open a list popup fed by CarAttestationDataListAdapter. The text,
 * textarea, password, title and added-checkbox builders store valueMap in map under a key made
 * from the container's child count, and getViewAllData hands map out.
 */
package com.example.androidxtbdcargoowner.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.utils.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 自己写表单
 **/
public class AddViewLayouts extends LinearLayout {
    /**
     * Despite its type and name this is the add button, and its click opens the menu built by
     * showListPopWindow.
     */
    private Button mRightImageView;
    private ConstraintLayout layout;
    private TextView addTextView;
    /**
     * Holds only the most recently added password field, because each addPasswordView call
     * replaces it.
     */
    private EditText passwordView;
    /**
     * Every add method appends to this container, and it stays null until setLayouts is called, so
     * setLayouts must come first.
     */
    private LinearLayout linearLayouts;
    /**
     * Public so the host can reach it, and its click shows the raw text of test.json as a toast
     * rather than any field values.
     */
    public Button getAllDataBtn;
    /**
     * One map is shared by every field: text fields write "editText", the title popup writes
     * "addTextView" and the checkbox popup writes "checkbox". Each key therefore holds only the
     * latest value written from any field.
     */
    private Map<Object, Object> valueMap = new HashMap<>();
    /**
     * Keys are "key" plus the container's child count taken right after a row is added. Every
     * value is the same valueMap object, so all entries show identical contents.
     */
    private Map<Object, Object> map = new HashMap<>();
    public Button getJson;
    /**
     * Points to the row most recently made by the checkbox, radio or select builder, each of which
     * reassigns it.
     */
    private LinearLayout mLayout;
    /**
     * Label of the most recently added select row, replaced on each addSelectBox call.
     */
    private TextView selectTextView;
    /**
     * Keeps valueMap's "editText" at the text the user has typed into an added text field.
     */
    private final TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher instance serves all text and textarea fields, so the stored value always
            // comes from whichever field was edited last.
            valueMap.put("editText", s.toString());
        }
    };


    /**
     * Only the two-argument constructor inflates the layout and wires the buttons, so an instance
     * built with this one has no children and its button fields stay null.
     */
    public AddViewLayouts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public AddViewLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载布局
        layoutInflater.inflate(R.layout.add_view_layout, this, true);
        // initView must run after inflation, because it looks up the buttons among the children
        // just inflated into this view.
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(final Context context) {
        // Each listener set here casts the context to Activity, so this view must be inflated with
        // an Activity context.
        mRightImageView = findViewById(R.id.add_view_btn);
        getAllDataBtn = findViewById(R.id.get_all_data);
        getJson = findViewById(R.id.get_json);
        //点击按钮弹出popupWindow 添加视图
        mRightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击弹出popWindow显示已有动作列表
                showListPopWindow(mRightImageView, (Activity) context);
            }

        });
        getJson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始解析json
                String json = loadJSONFromAsset(context);
                // Expects a top-level object with a "fields" array, where each element is an
                // object carrying a "__config__" object. For example, an element whose tagIcon is
                // "password" runs only addPasswordView.
                JSONArray jsonArray = JSONObject.parseObject(json).getJSONArray("fields");
                //动态添加视图
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    //解析json  有啥用附属布局添加啥
                    //判断json 节点 在添加上去
                    JSONObject child = (JSONObject) jsonObject.get(JsonUtil.strCheckNull("__config__"));
                    //添加文本
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("input")) {
                        addEdittexts(context, jsonObject, i);
                    }
                    //添加密码框
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("password")) {
                        addPasswordView(context, jsonObject, i);
                    }
                    //添加多选框
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("checkbox")) {
                        addLinearLayout(context, jsonObject, i);
                    }
                    //添加下拉选择框
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("select")) {
                        addSelectBox(context, jsonObject, i);
                    }
                    //添加单选框
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("radio")) {
                        addRadio(context, jsonObject, i);
                    }
                    //添加switch 开关
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("switch")) {
                        addSwitch(context, jsonObject, i);
                    }
                    //添加文本编辑框
                    if (JsonUtil.strCheckNull(child.get("tagIcon")).equals("textarea")) {
                        addEdittextsTextarea(context, jsonObject, i);
                    }
                }

            }
        });
        // Shows the asset text itself, not the values collected in map.
        getAllDataBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, loadJSONFromAsset(context), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //添加开关 switch
    private void addSwitch(Context context, JSONObject jsonObject, int i) {
        // Adds a bare switch with no label or listener and records nothing in map.
        Switch aSwitch = new Switch(context);
        //添加视图
        linearLayouts.addView(aSwitch);
    }

    //添加单选框
    private void addRadio(Context context, JSONObject jsonObject, int i) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Option buttons go into one RadioGroup, so checking one clears the others.
        RadioGroup radioGroup = new RadioGroup(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
        mLayout.setLayoutParams(layoutParams);
        // Labels come from "__slot__"."options", one button per option object. For example,
        // options [{label:A},{label:B}] make two buttons, A and B.
        JSONObject slot = (JSONObject) jsonObject.get(JsonUtil.strCheckNull("__slot__"));
        //获取单选列表数组
        JSONArray slotArray = slot.getJSONArray("options");
        for (int j = 0; j < slotArray.size(); j++) {
            final JSONObject items = (JSONObject) slotArray.get(j);
            RadioButton radioButton = new RadioButton(context);
            //设置选项文字并添加到单选组
            radioButton.setText(JsonUtil.strCheckNull(items.get("label")));
            radioGroup.addView(radioButton);
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出编辑界面
                addCheckBox(context, mLayout);
            }
        });
        //添加视图
        linearLayouts.addView(radioGroup);
    }

    //添加密码框
    private void addPasswordView(final Context context, JSONObject jsonObject, int i) {
        passwordView = new EditText(context);
        JSONObject slot = (JSONObject) jsonObject.get(JsonUtil.strCheckNull("__slot__"));
        passwordView.setHint(JsonUtil.strCheckNull(slot.get("placeholder")));
        passwordView.setTextColor(getResources().getColor(R.color.black));
        // The input type marks the field as a password for the keyboard, while the transformation
        // method masks the characters on screen.
        passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //添加视图
        linearLayouts.addView(passwordView);
        passwordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the same title editor used for text labels, which replaces the
                // field's text and stores it under "addTextView".
                updataTextViewData((EditText) v, (Activity) context);
            }
        });
        // The count is taken after addView, so the new field is included: with two rows already
        // present the key is "key3".
        int childCount = linearLayouts.getChildCount();
        String key = "key" + childCount;
        map.put(key, valueMap);
    }


    //弹出列表选择添加视图到布局
    private void showListPopWindow(View view, final Activity activity) {
        //1 加载布局
        View view1 = activity.getLayoutInflater().inflate(R.layout.popup_window_list_layout_add, null);
        // Full-screen popup, shown from the bottom with no offset.
        final PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Lets the soft keyboard show over the popup and resizes the popup to fit above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every menu action below passes this same blank field and the index 0. Its "__slot__"
        // has no options, so a checkbox or select row starts empty.
        final JSONObject jsonObjects = new JSONObject();
        jsonObjects.put("__slot__", JSONObject.parseObject("{\"options\":[]}"));
        //加载视图
        //添加text
        view1.findViewById(R.id.add_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the menu before building, so one menu visit adds exactly one
                // row.
                popupWindow.dismiss();
                addTextViews(activity, jsonObjects, 0);
            }
        });
        //添加输入框
        view1.findViewById(R.id.add_edittext).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                addEdittexts(activity, jsonObjects, 0);
            }
        });
        //添加多选框
        view1.findViewById(R.id.add_checkbox).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                addLinearLayout(activity, jsonObjects, 0);
            }
        });
        //添加密码框
        view1.findViewById(R.id.add_password).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                addPasswordView(activity, jsonObjects, 0);
            }
        });
        //添加选择框
        view1.findViewById(R.id.add_select).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                addSelectBox(activity, jsonObjects, 0);
            }
        });
    }

    //添加多选框
    private void addLinearLayout(Context context, JSONObject jsonObject, int i) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
        mLayout.setLayoutParams(layoutParams);
        //获取根节点下子节点
        JSONObject slot = (JSONObject) jsonObject.get(JsonUtil.strCheckNull("__slot__"));
        //获取多选列表数组
        JSONArray slotArray = slot.getJSONArray("options");
        // With the blank menu field there are no options, so the row starts empty and gains boxes
        // only through taps on it.
        for (int j = 0; j < slotArray.size(); j++) {
            JSONObject items = (JSONObject) slotArray.get(j);
            final CheckBox checkBox = new CheckBox(context);
            //设置选项文字并添加视图
            checkBox.setText(JsonUtil.strCheckNull(items.get("label")));
            mLayout.addView(checkBox);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击改变数据 使用弹出编辑框
                    updataCheckBoxData(checkBox, (Activity) context);
                }
            });
        }
        // Tapping empty space in the row appends another default checkbox to that same row, while
        // tapping a box opens its label editor instead.
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出编辑界面
                addCheckBox(context, (LinearLayout) v);
            }
        });
        //添加视图
        linearLayouts.addView(mLayout);
    }

    //添加textView
    private void addTextViews(Context context, JSONObject jsonObject, int i) {
        // Starts with a fixed title text that the user replaces through the edit popup opened by a
        // tap.
        addTextView = new TextView(context);
        addTextView.setText("标题栏");
        addTextView.setTextColor(getResources().getColor(R.color.black));
        addTextView.setElegantTextHeight(true);
        linearLayouts.addView(addTextView);
        addTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击改变数据 使用弹出编辑框
                updataTextViewData((TextView) v, (Activity) context);
            }
        });
        //布局个数
        int childCount = linearLayouts.getChildCount();
        String key = "key" + childCount;
        //储存到map
        map.put(key, valueMap);
    }

    //添加EditText
    public void addEdittexts(Context context, JSONObject jsonObject, int i) {
        EditText addEditText = new EditText(context);
        addEditText.setTextColor(getResources().getColor(R.color.black));
        String value = JsonUtil.strCheckNull(jsonObject.get("options"));
        Log.e("---test1", "addEdittexts: " + value);
        JSONObject.parseObject(value);
        linearLayouts.addView(addEditText);
        addEditText.addTextChangedListener(editTextWatcher);
        addEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //获取存储器
        valueMap.put("editText", addEditText.getText().toString());
        //布局个数
        int childCount = linearLayouts.getChildCount();
        String key = "key" + childCount;
        //储存到map
        map.put(key, valueMap);
    }

    //添加文本编辑框
    public void addEdittextsTextarea(final Context context, JSONObject jsonObject, int i) {
        final EditText addEditText = new EditText(context);
        // A fixed height of 200 pixels gives a taller entry area, and apart from that and the
        // toast the row is built like addEdittexts.
        addEditText.setHeight(200);
        JSONObject config = jsonObject.getJSONObject("__config__");
        // Shows the "__config__" placeholder as a toast rather than as a hint, so it appears once
        // when the row is built.
        Toast.makeText(context, JsonUtil.strCheckNull(config.get("placeholder")), Toast.LENGTH_SHORT).show();
        addEditText.setTextColor(getResources().getColor(R.color.black));
        String value = JsonUtil.strCheckNull(jsonObject.get("options"));
        JSONObject.parseObject(value);
        linearLayouts.addView(addEditText);
        addEditText.addTextChangedListener(editTextWatcher);

        //获取存储器
        valueMap.put("editText", addEditText.getText().toString());
        //布局个数
        int childCount = linearLayouts.getChildCount();
        String key = "key" + childCount;
        //储存到map
        map.put(key, valueMap);
    }

    //添加checkBox
    private void addCheckBox(final Context context, LinearLayout linearLayout) {
        // The box is added to the row passed in, not to the form container.
        final CheckBox addCheckBox = new CheckBox(context);
        addCheckBox.setTextColor(getResources().getColor(R.color.black));
        addCheckBox.setText("多选项");
        linearLayout.addView(addCheckBox);
        addCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击改变数据 使用弹出编辑框
                updataCheckBoxData(addCheckBox, (Activity) context);
            }
        });
        //布局个数
        int childCount = linearLayouts.getChildCount();
        String key = "key" + childCount;
        //储存到map
        map.put(key, valueMap);
    }

    /**
     * Opens a full-screen popup with an edit field. On confirm, the typed text replaces textView's
     * text and is stored in valueMap under "addTextView". EditText fields can be passed here
     * because EditText extends TextView.
     */
    private void updataTextViewData(final TextView textView, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.popwindow_view_data_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(textView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        final EditText textViewTtile = view.findViewById(R.id.textview_title);
        view.findViewById(R.id.confirm_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(textViewTtile.getText().toString());
                //获取存储器
                valueMap.put("addTextView", textView.getText().toString());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Same flow as updataTextViewData, except the confirmed label is stored under "checkbox".
     */
    private void updataCheckBoxData(final CheckBox textView, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.popwindow_view_data_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(textView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        final EditText textViewTtile = view.findViewById(R.id.textview_title);
        view.findViewById(R.id.confirm_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(textViewTtile.getText().toString());
                //获取存储器
                valueMap.put("checkbox", textView.getText().toString());
                popupWindow.dismiss();
            }
        });
    }

    //设置linearLayouts  方便适用add方法
    public void setLayouts(LinearLayout linearLayouts) {
        // The view only keeps this reference and never adds the container to itself, so the host
        // must place it in the screen.
        this.linearLayouts = linearLayouts;
    }

    //添加下拉选择框
    public void addSelectBox(Context context, JSONObject jsonObject, int i) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Inflated with this as parent only to get layout parameters; because attach is false, the
        // row joins the form through mLayout instead.
        View rowViews = LayoutInflater.from(context).inflate(R.layout.select_layout, this, false);
        selectTextView = rowViews.findViewById(R.id.column_info_view_left_name_id);
        // This local map hides the field of the same name, so select options never reach
        // getViewAllData.
        final Map<String, String> map = new HashMap<>();
        JSONObject slot = (JSONObject) jsonObject.get(JsonUtil.strCheckNull("__slot__"));
        //获取下拉选项数组
        JSONArray slotArray = slot.getJSONArray("options");
        //遍历
        for (int j = 0; j < slotArray.size(); j++) {
            JSONObject items = (JSONObject) slotArray.get(j);
            // Keys follow the option index with a space: labels Red and Green become "key 0" to
            // Red and "key 1" to Green.
            map.put("key " + j, JsonUtil.strCheckNull(items.get("label")));
        }
        selectTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出pop
                showSelectListPop(map, v, (Activity) context);
            }
        });
        mLayout.addView(rowViews);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
        mLayout.setLayoutParams(layoutParams);
        //添加视图
        linearLayouts.addView(mLayout);
    }

    //获取所有修改完成信息
    public Map<Object, Object> getViewAllData() {
        // Returns the live field, so rows added later also show up in a map already handed out.
        return map;
    }

    //读取asset 目录下的json
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            // The file name is fixed, so both buttons always read the same asset.
            InputStream is = context.getAssets().open("test.json");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The whole stream is read into one buffer and decoded as UTF-8 before being returned.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null when the asset cannot be opened or read, so callers get null instead of
            // an exception.
            return null;
        }
        return json;

    }

    /**
     * Labels are listed in HashMap key order, which need not match the options order. A pick
     * writes into the select label that opened the popup and closes it.
     */
    private void showSelectListPop(Map<String, String> map, View view, Activity activity) {
        View view1 = activity.getLayoutInflater().inflate(R.layout.popup_window_rec_layout, null);
        RecyclerView recyclerView = view1.findViewById(R.id.dialog_list_view);
        final PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        List<String> list = new ArrayList<>();
        for (String key : map.keySet()) {
            list.add(map.get(key));
        }
        // The adapter is built with this view's own context rather than the activity passed in.
        CarAttestationDataListAdapter carAttestationDataListAdapter = new CarAttestationDataListAdapter(getContext(), list);
        recyclerView.setAdapter(carAttestationDataListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        carAttestationDataListAdapter.setTypeSelect(new CarAttestationDataListAdapter.TypeSelect() {
            @Override
            public void getType(String type) {
                //获取类型
                ((TextView) view).setText(type);
                popupWindow.dismiss();
            }
        });
        //取消
        view1.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁pop
                popupWindow.dismiss();
            }
        });
    }
}
