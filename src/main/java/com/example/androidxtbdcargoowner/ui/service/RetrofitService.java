/*
 * Declares the app's HTTP API for Retrofit. Each method maps to one POST path and returns an
 * RxJava 1 Observable that emits the parsed response bean. Most shipper and bank calls take a JSON
 * string as their body, which the caller builds, and declare JSON Content-Type and Accept headers.
 * The older carrier calls pass a Map for the converter to serialize, and upload sends a single
 * multipart part. Paths that begin with a slash, such as /V6/PanBank/examineCode, resolve from the
 * host root rather than being appended to the base URL's path.
 */
package com.example.androidxtbdcargoowner.ui.service;

import com.example.androidxtbdcargoowner.base.BannerUrlBean;
import com.example.androidxtbdcargoowner.base.BaseBannerBean;
import com.example.androidxtbdcargoowner.base.BaseDataBean;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.WaybillInfoPageBean;
import com.example.androidxtbdcargoowner.bean.MyWayBillTyBean;
import com.example.androidxtbdcargoowner.bean.OderBean;
import com.example.androidxtbdcargoowner.bean.SDKOrderPauseBean;
import com.example.androidxtbdcargoowner.bean.SavePositionBean;
import com.example.androidxtbdcargoowner.bean.UpdateOrderDriverBean;
import com.example.androidxtbdcargoowner.bean.UploadResponse;
import com.example.androidxtbdcargoowner.bean.UserLoginBean;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 定义访问网络方法的接口
 */
public interface RetrofitService {

    /**
     * 获取验证码
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("SMSCode/getSMSCode")
    Observable<JsonDataBean> getSMSCode(@Body String route);


    /**
     * shipperLogin
     * 货主登录
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/shipperLogin")
    Observable<ShipperLoginBean> shipperLogin(@Body String shipperLoginBean);

    /**
     * registLogin
     * 货主注册
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/shipperLogin")
    Observable<ShipperLoginBean> registLogin(@Body String shipperLoginBean);

    /**
     * setSubAccPayPwd
     * 注册设置密码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/setSubAccPayPwd")
    Observable<JsonDataBean> setSubAccPayPwd(@Body String jsonPassword);

    /**
     * examineCode
     * 核对密码
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/V6/PanBank/examineCode")
    Observable<JsonDataBean> examineCode(@Body String jsonExamineCode);

    /**
     * 完善个人/企业信息
     * completeTyInfo
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/completeTyInfo")
    Observable<JsonDataBean> registTyInfo(@Body String jsonRegistTy);

    /**
     * orderInfoPayApp
     * 充值
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/orderInfoPayApp")
    Observable<JsonDataBean> orderInfoPayApp(@Body String jsonOrderInfo);




    /**
     * This call carries no Encrypt mark, unlike getSMSCode and the other marked calls. The caller
     * must pass the request body as ready-made JSON text.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("sysArea/selectAreaDistrictData")
    Observable<JsonDataBean> selectAreaDistrictData(@Body String route);

    /**
     * Posts to the same path, with the same headers and String body, as
     * selectAreaDistrictCityDataByName further down, so both methods send identical requests.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("sysArea/selectAreaDistrictCityDataByName")
    Observable<JsonDataBean> selectAreaDistrictCityDataBy(@Body String route);


    /**
     * appVersion
     * 获取版本号
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/appVersion")
    Observable<JsonDataBean> appEdition(@Body String route);

    /**
     * appMessages
     * 消息
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/appMessages")
    Observable<JsonDataBean> appMessages(@Body String route);

    /**
     * deliverGoods
     * 确定发货
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/deliverGoods")
    Observable<JsonDataBean> deliverGoods(@Body String jsonDeliver);

    /**
     * 获取货主发货待发送信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/selectOrderInfoPageList")
    Observable<JsonDataBean> selectOrderInfoPageList(@Body String waybillState);

    /**
     *  手机应用更新
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("AppOnlineUpgrade/xtbdAppOnline")
    Observable<JsonDataBean> xtbdAppOnline(@Body String route);


    /**
     * 上传图像
     * upload
     */
    @Multipart
    @POST("uploadFile/doUpload")
    Observable<UploadResponse> upload(@Part MultipartBody.Part file);

    /**
     * 发起提现验证密码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectPankAccount")
    Observable<JsonDataBean> selectPankAccount(@Body String jsonPassword);

    /**
     * 提现
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectMemberInfoByMemberCode")
    Observable<JsonDataBean> selectMemberInfoByMemberCode(@Body String userLogin);

    /**
     * selectPaBankYe
     * 查询账户
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectPaBankYe")
    Observable<JsonDataBean> selectPaBankYe(@Body String paBankYe);

    /**
     * selectTakeCashList
     * 提现列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectTakeCashList")
    Observable<JsonDataBean> selectTakeCashList(@Body String takeCashList);

    /**
     * 当有新运单状态改变
     * newWayBillStatus
     *
     */
    @POST("appCarrier/newWayBillStatus")
    Observable<SDKOrderPauseBean> newWayBillStatus(@Body Map<String, String> userInfo);


    /**
     * banner
     */
    @POST("appCarrier/banner")
    Observable<BaseBannerBean> banner(@Body Map<String, String> userInfo);

    /**
     * 账户已使用的车辆
     * systemRegist/addVehicleLicense
     */
    @POST("systemRegist/addVehicleLicense")
    Observable<BaseDataBean> addVehicleLicense(@Body Map<String, String> map);


    /**
     * showLatestWayBill
     * 运单列表_历史运单
     */
    @POST("appCarrier/showLatestWayBill")
    Observable<OderBean> showLatestWayBill(@Body Map<String, String> userInfo);

    /**
     * systemRegist/registDriverLicenseAndJob
     * 返回用户驾照信息
     */
    @POST("systemRegist/registDriverLicenseAndJob")
    Observable<BaseDataBean> registDriverLicenseAndJob(@Body String map);

    /**
     * systemRegist/registDriverIdentity
     * 返回用户身份证号码信息
     */
    @POST("systemRegist/registDriverIdentity")
    Observable<BaseDataBean> registDriverIdentity(@Body Map<String, String> map);

    /**
     * SMSCode/getSMSCode/
     * 发送验证码
     */
    @POST("SMSCode/getSMSCode/")
    Observable<BaseDataBean> verificationCode(@Body Map<String, String> phone);



    /**
     * 登录
     * login
     */
    @POST("appCarrier/login")
    Observable<UserLoginBean> login(@Body Map<String, String> userInfo);


    /**
     * systemRegist/regist
     * 注册
     */
    @POST("systemRegist/regist")
    Observable<BaseDataBean> regist(@Body Map<String, String> map);


    /**
     * 运单
     */
    @POST("waybillInfo/selectWaybillInfoPageList")
    Observable<WaybillInfoPageBean> selectWaybillInfoPageList(@Body Map<String, Object> waybillInfo);

    /**
     *司机上报位置
     */
    @POST("appCarrier/savePosition")
    Observable<SavePositionBean> savePosition(@Body Map<String, String> savePosition);


    /**
     * updateOrderDriver
     * 查看车辆
     */
    @POST("appCarrier/updateOrderDriver")
    Observable<UpdateOrderDriverBean> updateOrderDriver(@Body Map<String, String> savePosition);

    /**
     * 运单操作状态
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/updateOrderStaus")
    Observable<JsonDataBean> updateOrderStaus(@Body String upDateStateJson);

    /**
     * 接单
     * waybillInfo/jiedan
     */
    @POST("waybillInfo/jiedan")
    Observable<WaybillInfoPageBean> jiedan(@Body Map<String, String> jiedan);

    /**
     * selectPabankCardInfoPageListApp
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectPabankCardInfoPageListApp")
    Observable<JsonDataBean> selectPabankCardInfoPageListApp(@Body String userInfoJson);

    /**
     * 更改密码
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/changePwd")
    Observable<JsonDataBean> changePwd(@Body String changePwd);



    //查询地址列表
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/selectDeliveryAddressPageList")
    Observable<JsonDataBean> selectDeliveryAddressPageList(@Body String deliveryAddressJson);

    /**
     * addDeliveryAddress
     * 修改/新增地址
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/addDeliveryAddress")
    Observable<JsonDataBean> addDeliveryAddress(@Body String addressJson);

    /**
     * updateDeliveryAddress
     * 修改地址
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/updateDeliveryAddress")
    Observable<JsonDataBean> updateDeliveryAddress(@Body String addressJson);

    /**
     * selectAreaDistrictCityDataByName
     * 获取城市数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("sysArea/selectAreaDistrictCityDataByName")
    Observable<JsonDataBean> selectAreaDistrictCityDataByName(@Body String sysAreaJson);

    /**
     * deleteDeliveryAddress
     * 删除运单地址
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/deleteDeliveryAddress")
    Observable<BaseDataBean> deleteDeliveryAddress(@Body String deleteDeliveryJson);

    /**
     * insertPaBank
     * 新增收款账户
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/insertPaBank")
    Observable<JsonDataBean> insertPaBank(@Body String upDateStateJson);

    /**
     * bindBankCard
     * 绑定银行卡
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/bindBankCard")
    Observable<JsonDataBean> bindBankCard(@Body String bindBankCard);

    /**
     * findBankName
     * 根据开户行省市或省市县查询开户行信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/findBankName")
    Observable<JsonDataBean> findBankName(@Body String bindBankName);

    /**
     * findBankBranchCode
     * 根据支行名称查询支行号
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/findBankBranchCode")
    Observable<JsonDataBean> findBankBranchCode(@Body String bankBranchCode);

    /**
     * selectPabankCardInfoListByPage
     * 查询当前绑定的银行卡
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectPabankCardInfoListByPage")
    Observable<JsonDataBean> selectPabankCardInfoListByPage(@Body String byPage);

    /**
     * selectWyh
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/selectWyh")
    Observable<JsonDataBean> selectWyh(@Body String data);

    /**
     * selectPabankaccountZdfk
     * 获取账户自动支付状态
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/selectPabankaccountZdfk")
    Observable<JsonDataBean> selectPabankaccountZdfk(@Body String zdfk);

    /**
     * updatePabankaccountZdfk
     * 设置账户自动支付状态
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/updatePabankaccountZdfk")
    Observable<JsonDataBean> updatePabankaccountZdfk(@Body String zdfk);

    /**
     * MembershipWithdrawCashAndExamPwd
     * 提现的时候查询账户余额和校验支付密码等
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/PanBank/MembershipWithdrawCashAndExamPwd")
    Observable<JsonDataBean> MembershipWithdrawCashAndExamPwd(@Body String cashAndExamPwd);

    //=============================地址管理（所有请求都是POST）==========================

    /**
     * selectFhmbInfoPageList
     * 交易对接-发货
     * 查询地址簿信息
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/selectFhmbInfoPageList")
    Observable<JsonDataBean> selectFhmbInfoPageList(@Body String fhmbInfo);

    /**
     * getImgPath
     * 联系人企业照片
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/getImgPath")
    Observable<BannerUrlBean> getImgPath(@Body String fhmbInfo);

    /**
     * addFhmbInfo
     * 新增地址簿信息
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/addFhmbInfo")
    Observable<JsonDataBean> addFhmbInfo(@Body String addFhmbInfo);

    /**
     * updateFhmbInfo
     * 修改地址簿信息
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/updateFhmbInfo")
    Observable<JsonDataBean> updateFhmbInfo(@Body String updateFhmbInfo);

    /**
     * delFhmbInfo
     * 删除地址簿信息
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/delFhmbInfo")
    Observable<JsonDataBean> delFhmbInfo(@Body String delFhmbInfo);

    /**
     * WayBillTyCount
     * 验证是何种注册方式
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/WayBillTyCount")
    Observable<MyWayBillTyBean> WayBillTyCount(@Body String shipperLoginJson);


    /**
     * 取消账户（用户和货主）
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/appCancelAccount")
    Observable<JsonDataBean> appCancelAccount(@Body String appCancelAccount);

    /**
     * 意见反馈
     */
    @Encrypt
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("V6/AppShipper/appFeedback")
    Observable<JsonDataBean> appFeedback(@Body String appFeedback);

}
