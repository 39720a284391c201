/*
 * Builds the shipper app's server requests as RxJava Observables over one RetrofitService that
 * RetrofitHelper supplies for the given context. Most methods pass the caller's parameter map
 * through getMapData, which adds appName and osName, serializes the map to JSON with fastjson and
 * AES-encrypts it into the single string the service takes. A few methods send the map as it is:
 * waybill paging, jiedan, latest waybill, position, driver update, waybill status and banner. No
 * method subscribes to the Observable or handles errors; that is left to the caller.
 */
package com.example.androidxtbdcargoowner.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.bean.MyWayBillTyBean;
import com.example.androidxtbdcargoowner.bean.OderBean;
import com.example.androidxtbdcargoowner.bean.SDKOrderPauseBean;
import com.example.androidxtbdcargoowner.bean.SavePositionBean;
import com.example.androidxtbdcargoowner.bean.UpdateOrderDriverBean;
import com.example.androidxtbdcargoowner.network.RetrofitHelper;
import com.example.androidxtbdcargoowner.ui.service.RetrofitService;
import com.example.androidxtbdcargoowner.ui.service.ShipperLoginBean;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;

import java.util.Map;

import rx.Observable;
import com.example.androidxtbdcargoowner.utils.Constants;

public class ProfileNetManager {

    /**
     * Fetched once in the constructor, so every call on this instance goes through the same
     * service object.
     */
    private RetrofitService mRetrofitService;

    /**
     * The context is used only to obtain the service from RetrofitHelper and is not stored.
     */
    public ProfileNetManager(Context context) {
        mRetrofitService = RetrofitHelper.getInstance(context).getServer();
    }

    public Observable<ShipperLoginBean> registLogin(Map<String,String> map){
        // getMapData writes appName and osName into the caller's own map, so a map reused for a
        // later request already carries those keys.
        return mRetrofitService.registLogin(getMapData(map));
    }

    public Observable<JsonDataBean> xtbdAppOnline(Map<String, String> map) {
        return mRetrofitService.xtbdAppOnline(getMapData(map));
    }

    public Observable<JsonDataBean> getSMSCode(Map<String, String> map) {
        return mRetrofitService.getSMSCode(getMapData(map));
    }

    public Observable<JsonDataBean> appEdition(Map<String, String> map) {
        return mRetrofitService.appEdition(getMapData(map));
    }

    public Observable<JsonDataBean> registTyInfo(Map<String, String> map) {
        return mRetrofitService.registTyInfo(getMapData(map));
    }

    public Observable<JsonDataBean> selectPaBankYe(Map<String, String> map) {
        return mRetrofitService.selectPaBankYe(getMapData(map));
    }

    public Observable<JsonDataBean> selectPabankaccountZdfk(Map<String, String> map) {
        return mRetrofitService.selectPabankaccountZdfk(getMapData(map));
    }

    public Observable<JsonDataBean> updatePabankaccountZdfk(Map<String, String> map) {
        return mRetrofitService.updatePabankaccountZdfk(getMapData(map));
    }

    public  Observable<JsonDataBean> changePwd(Map<String, String> map) {
        return  mRetrofitService.changePwd(getMapData(map));
    }

    /**
     * This takes a Map<String,Object>, which getMapData cannot accept, and passes it unencrypted,
     * without the appName and osName entries.
     */
    public Observable<WaybillInfoPageBean> selectWaybillInfoPageList(Map<String,Object> map){
        return mRetrofitService.selectWaybillInfoPageList(map);
    }

    /**
     * Unlike most neighbouring calls, this one passes the plain map with no encryption and no
     * added entries.
     */
    public Observable<WaybillInfoPageBean> jiedan(Map<String,String> map){
        return mRetrofitService.jiedan(map);
    }

    public Observable<JsonDataBean> bindBankCard(Map<String, String> map) {
        return mRetrofitService.bindBankCard(getMapData(map));
    }
    public Observable<JsonDataBean> selectPabankCardInfoListByPage(Map<String, String> map) {
        return mRetrofitService.selectPabankCardInfoListByPage(getMapData(map));
    }

    public Observable<JsonDataBean> examineCode(Map<String, String> map) {
        return mRetrofitService.examineCode(getMapData(map));
    }

    public Observable<JsonDataBean> setSubAccPayPwd(Map<String, String> map) {
        return mRetrofitService.setSubAccPayPwd(getMapData(map));
    }

    public Observable<JsonDataBean> selectTakeCashList(Map<String, String> map) {
        return mRetrofitService.selectTakeCashList(getMapData(map));
    }

    public Observable<JsonDataBean> selectMemberInfoByMemberCode(Map<String, String> map) {
        return mRetrofitService.selectMemberInfoByMemberCode(getMapData(map));
    }

    public Observable<JsonDataBean> selectPabankCardInfoPageListApp(Map<String, String> map) {
        return mRetrofitService.selectPabankCardInfoPageListApp(getMapData(map));
    }

    public Observable<JsonDataBean> MembershipWithdrawCashAndExamPwd(Map<String, String> map) {
        return mRetrofitService.MembershipWithdrawCashAndExamPwd(getMapData(map));
    }

    /**
     * This call and the next three send the plain map and are declared with their own bean types
     * rather than JsonDataBean.
     */
    public Observable<OderBean> showLatestWayBill(Map<String, String> map) {
        return mRetrofitService.showLatestWayBill(map);
    }

    public Observable<SavePositionBean> savePosition(Map<String, String> map) {
        return mRetrofitService.savePosition(map);
    }

    public Observable<UpdateOrderDriverBean> updateOrderDriver(Map<String, String> map) {
        return mRetrofitService.updateOrderDriver(map);
    }

    public Observable<SDKOrderPauseBean> newWayBillStatus(Map<String, String> map) {
        return mRetrofitService.newWayBillStatus(map);
    }

    /**
     * The request is encrypted, but the response is declared as BannerUrlBean rather than
     * JsonDataBean.
     */
    public Observable<BannerUrlBean> getImgPath(Map<String, String> map) {
        return mRetrofitService.getImgPath(getMapData(map));
    }

    public Observable<JsonDataBean> deliverGoods(Map<String, String> map) {
        return mRetrofitService.deliverGoods(getMapData(map));
    }
    public Observable<JsonDataBean> selectAreaDistrictData(Map<String, String> map) {
        return mRetrofitService.selectAreaDistrictData(getMapData(map));
    }

    public Observable<JsonDataBean> selectAreaDistrictCityDataByName(Map<String, String> map) {
        return mRetrofitService.selectAreaDistrictCityDataByName(getMapData(map));
    }


    public Observable<JsonDataBean> selectAreaDistrictCityDataBy(Map<String, String> map) {
        return mRetrofitService.selectAreaDistrictCityDataBy(getMapData(map));
    }


    public Observable<MyWayBillTyBean> WayBillTyCount(Map<String, String> map) {
        return mRetrofitService.WayBillTyCount(getMapData(map));
    }

    public Observable<JsonDataBean> selectDeliveryAddressPageList(Map<String, String> map) {
        return mRetrofitService.selectDeliveryAddressPageList(getMapData(map));
    }

    public Observable<JsonDataBean> addDeliveryAddress(Map<String, String> map) {
        return mRetrofitService.addDeliveryAddress(getMapData(map));
    }

    public Observable<JsonDataBean> updateDeliveryAddress(Map<String, String> map) {
        return mRetrofitService.updateDeliveryAddress(getMapData(map));
    }

    /**
     * Unlike the other delivery-address calls, which return JsonDataBean, this one is declared to
     * return BaseDataBean.
     */
    public Observable<BaseDataBean> deleteDeliveryAddress(Map<String, String> map) {
        return mRetrofitService.deleteDeliveryAddress(getMapData(map));
    }

    public Observable<JsonDataBean> selectOrderInfoPageList(Map<String, String> map) {
        return mRetrofitService.selectOrderInfoPageList(getMapData(map));
    }

    public Observable<JsonDataBean> orderInfoPayApp(Map<String, String> map) {
        return mRetrofitService.orderInfoPayApp(getMapData(map));
    }

    public Observable<JsonDataBean> updateOrderStaus(Map<String, String> map) {
        return mRetrofitService.updateOrderStaus(getMapData(map));
    }

    public Observable<JsonDataBean> appMessages(Map<String, String> map) {
        return mRetrofitService.appMessages(getMapData(map));
    }

    public Observable<JsonDataBean> selectPankAccount(Map<String, String> map) {
        return mRetrofitService.selectPankAccount(getMapData(map));
    }

    public Observable<JsonDataBean> insertPaBank(Map<String, String> map) {
        return mRetrofitService.insertPaBank(getMapData(map));
    }

    /**
     * The banner request sends the plain map, whereas getImgPath encrypts its map.
     */
    public Observable<BaseBannerBean> banner(Map<String, String> map) {
        return mRetrofitService.banner(map);
    }

    public Observable<JsonDataBean> findBankName(Map<String, String> map) {
        return mRetrofitService.findBankName(getMapData(map));
    }

    public Observable<JsonDataBean> findBankBranchCode(Map<String, String> map) {
        return mRetrofitService.findBankBranchCode(getMapData(map));
    }

    public Observable<JsonDataBean> selectWyh(Map<String, String> map) {
        return mRetrofitService.selectWyh(getMapData(map));
    }

    public Observable<ShipperLoginBean> shipperLogin(Map<String,String> map){
        // Encrypts its map and returns ShipperLoginBean, the same type as registLogin.
        return  mRetrofitService.shipperLogin(getMapData(map));
    }

    public Observable<JsonDataBean> addFhmbInfo(Map<String, String> map) {
        return mRetrofitService.addFhmbInfo(getMapData(map));
    }

    public Observable<JsonDataBean> selectFhmbInfoPageList(Map<String, String> map) {
        return mRetrofitService.selectFhmbInfoPageList(getMapData(map));
    }

    public Observable<JsonDataBean> updateFhmbInfo(Map<String, String> map) {
        return mRetrofitService.updateFhmbInfo(getMapData(map));
    }

    public Observable<JsonDataBean> delFhmbInfo(Map<String, String> map) {
        return mRetrofitService.delFhmbInfo(getMapData(map));
    }

    public Observable<JsonDataBean> appCancelAccount(Map<String, String> map) {
        return mRetrofitService.appCancelAccount(getMapData(map));
    }

    public Observable<JsonDataBean> appFeedback(Map<String, String> map) {
        return mRetrofitService.appFeedback(getMapData(map));
    }

    /**
     * Turns a parameter map into the encrypted request string. The map is changed in place:
     * appName and osName are put into it and overwrite any existing values under those keys. A
     * read-only map, such as Collections.emptyMap(), therefore throws
     * UnsupportedOperationException here. Example: a map {page=1} gains the two entries, giving
     * three entries, before it is serialized.
     */
    public String getMapData(Map<String,String> map){
        map.put("appName","shipperApp");
        map.put("osName","ANDROID");
        // Starts empty so that when encryption throws, the exception is only printed and the empty
        // string is returned to the service call instead of propagating.
        String requestBean="";
        // Serializes every entry of the map, including the two just added, as one JSON object.
        String jsonStr = JSONObject.toJSONString(map);
        try {
            requestBean =  AESEncrypt.encrypt(jsonStr,Constants.AES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestBean;
    }
}
