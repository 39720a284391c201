/*
 * Hosts a waybill list screen with five status tabs that share one container,
 * R.id.fragmentContent. initView wires the radio buttons and the search button, and initData
 * creates one WaybillInfoPagePresenter that is passed to every page. Each tab click builds a new
 * page with that presenter. In a single transaction it removes every page made before and
 * unregisters it from EventBus, then adds and shows the new one. The search button posts the typed
 * text as a sticky WaybillCodeString event.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseFragment;
import com.example.androidxtbdcargoowner.event.WaybillCodeString;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.ConfirmFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.InTransitFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.PaidFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.ServiceFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.ToBePaidFragment;
import com.example.androidxtbdcargoowner.ui.precenter.WaybillInfoPagePresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends BaseFragment and handles its own clicks for the five tabs and the search button.
 */
public class WaybillFragment extends BaseFragment implements View.OnClickListener {

    private ToBePaidFragment toBePaidFragment;  //待支付
    private PaidFragment paidFragment;  //已支付
    private InTransitFragment inTransitFragment;  //运输中
    private ServiceFragment serviceFragment;  //服务中
    private ConfirmFragment confirmFragment;  //待确认
    private int fragmentSelectType = 0;

    /**
     * Created once per view in initData and handed to every page built here.
     */
    private WaybillInfoPagePresenter waybillInfoPagePresenter;

    private Map<String, Object> map = new HashMap<>();

    private ImageView waybillSearchBtn;
    private EditText waybillSearchEd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_waybill, container, false);
        initView(view);
        initData(view);

        return view;
    }


    private void initView(View view) {
        RadioButton leftView = view.findViewById(R.id.left_view);   //已支付
        RadioButton centerView = view.findViewById(R.id.center_view);   //待支付
        RadioButton rightView = view.findViewById(R.id.right_view); //运输中
        RadioButton rightView4 = view.findViewById(R.id.right_view4); //服务中
        RadioButton rightView5 = view.findViewById(R.id.right_view5); //待确认

        // Search text field and button; a click on the button reads the field and posts its text.
        waybillSearchBtn = view.findViewById(R.id.waybill_search_btn);

        waybillSearchEd = view.findViewById(R.id.waybill_search_ed);


        // This runs before any listener is attached. It only checks the button of the page that
        // initData shows first and does not call onClick.
        leftView.performClick();


        leftView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        rightView4.setOnClickListener(this);
        rightView5.setOnClickListener(this);

        waybillSearchBtn.setOnClickListener(this);

    }

    private void initData(View view) {
        // Built with the activity as context and started before the first page is shown, since
        // showLeftView passes it to the new page.
        waybillInfoPagePresenter = new WaybillInfoPagePresenter(getActivity());
        waybillInfoPagePresenter.onCreate();
        // The page shown on start, whose radio button was checked above.
        showLeftView();
    }


    @Override
    public void onClick(View v) {
        // Each tab id maps to one show method; the search id posts the query instead of switching
        // pages.
        switch (v.getId()) {
            case R.id.left_view:    //已支付

                showLeftView();

                break;
            case R.id.center_view:  //待支付

                showCenterView();

                break;
            case R.id.right_view:   //运输中

                showRightView();

                break;
            case R.id.right_view4:  //服务中

                showFragment4();
                break;

            case R.id.right_view5:  //待确认
                showFragment5();
                break;

            case R.id.waybill_search_btn:
                // The text is read at click time; an empty field is posted too, as an empty
                // string.
                WaybillCodeString eventBusBean = new WaybillCodeString(waybillSearchEd.getText().toString());

                // Sticky, so EventBus keeps the last search and a subscriber that registers
                // afterwards still receives it.
                EventBus.getDefault().postSticky(eventBusBean);
                break;

        }
    }


    public void showLeftView() {   //已支付
        // Pages are added through the activity's fragment manager rather than a child manager of
        // this fragment.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        // hideAllFragment runs before this field is reassigned, so the previous page for this tab
        // is removed from the container too.
        paidFragment = PaidFragment.newInstance(waybillInfoPagePresenter);
        transaction.add(R.id.fragmentContent, paidFragment);
        commitShowFragment(transaction, paidFragment);
    }


    /**
     * Same steps as showLeftView, for the to-be-paid tab.
     */
    public void showCenterView() { //待支付
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        toBePaidFragment = ToBePaidFragment.newInstance(waybillInfoPagePresenter);
        transaction.add(R.id.fragmentContent, toBePaidFragment);
        commitShowFragment(transaction, toBePaidFragment);
    }


    /**
     * Same steps, for the in-transit tab.
     */
    public void showRightView() {  //运输中
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        inTransitFragment = InTransitFragment.newInstance(waybillInfoPagePresenter);
        transaction.add(R.id.fragmentContent, inTransitFragment);
        commitShowFragment(transaction, inTransitFragment);
    }

    /**
     * Same steps, for the in-service tab.
     */
    public void showFragment4() {    //服务中
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        serviceFragment = ServiceFragment.newInstance(waybillInfoPagePresenter);
        transaction.add(R.id.fragmentContent, serviceFragment);
        commitShowFragment(transaction, serviceFragment);
    }

    /**
     * Same steps, for the to-be-confirmed tab selected by right_view5.
     */
    public void showFragment5() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        confirmFragment = ConfirmFragment.newInstance(waybillInfoPagePresenter);
        transaction.add(R.id.fragmentContent, confirmFragment);
        commitShowFragment(transaction, confirmFragment);
    }

    /**
     * All five fields are passed whichever tab is current, so the new page never shares the
     * container with an earlier one.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        hideFragment(transaction, toBePaidFragment);
        hideFragment(transaction, paidFragment);
        hideFragment(transaction, inTransitFragment);
        hideFragment(transaction, serviceFragment);
        hideFragment(transaction, confirmFragment);
    }

    /**
     * Tabs not opened yet still have a null field and are skipped. Each tab click adds a new page,
     * so the pages left are removed rather than kept hidden. A page left also leaves EventBus at
     * once, so only the page shown answers a search.
     */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.remove(fragment);
            EventBus.getDefault().unregister(fragment);
        }
    }

    public void commitShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // show joins the add in the same transaction, and commit schedules that transaction on the
        // main thread rather than running it at once.
        transaction.show(fragment);
        transaction.commit();
    }
}
