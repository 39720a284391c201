package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Sign-in: SMS codes, SMS and password login, password reset, and the version check.
 */
public final class LoginApi {
    /** The newest app version the server offers, and where to get it (settings of the server). */
    public String versionNumber = System.getProperty("standin.versionNumber", "122");
    public String appUrl = System.getProperty("standin.appUrl", "http://127.0.0.1/app/shipper.apk");

    private final Store store;

    LoginApi(StandInServer server) {
        store = server.store;
        server.on("SMSCode/getSMSCode", this::getSmsCode);
        server.on("V6/AppShipper/shipperLogin", this::shipperLogin);
        server.on("V6/AppShipper/changePwd", this::changePwd);
        server.on("AppOnlineUpgrade/xtbdAppOnline", this::version);
        server.on("V6/AppShipper/appVersion", this::version);
    }

    private Reply getSmsCode(JSONObject request) {
        String mobile = request.getString("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail(1, "手机号不能为空");
        }
        store.sendSmsCode(mobile);
        return Reply.ok("验证码已发送", "");
    }

    /** code "2": SMS login, registering an unknown mobile; code "1": mobile and password. */
    private Reply shipperLogin(JSONObject request) {
        String mobile = request.getString("mobile");
        Account account = store.byMobile(mobile);
        if ("2".equals(request.getString("code"))) {
            if (!store.useSmsCode(mobile, request.getString("SMSCode"))) {
                return Reply.fail(1, "验证码错误或已失效");
            }
            if (account == null) {
                account = store.addAccount(mobile, request.getString("password"), 2);
            }
        } else if (account == null) {
            return Reply.fail(1, "账号不存在");
        } else if (!account.password.equals(request.getString("password"))) {
            return Reply.fail(1, "密码错误");
        }
        account.token = store.newToken();
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("id", account.id);
        userInfo.put("userMobile", account.mobile);
        userInfo.put("userName", account.userName);
        userInfo.put("qualificationType", account.qualificationType);
        userInfo.put("managementType", account.managementType);
        userInfo.put("cardNumber", account.cardNumber);
        userInfo.put("cardType", account.cardType);
        JSONObject data = new JSONObject(true);
        data.put("token", account.token);
        data.put("updateFalg", account.updateFalg);
        data.put("company", account.company);
        data.put("userInfo", userInfo);
        return Reply.ok("登录成功", data);
    }

    private Reply changePwd(JSONObject request) {
        String mobile = request.getString("mobile");
        Account account = store.byMobile(mobile);
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        if (!store.useSmsCode(mobile, request.getString("SMSCode"))) {
            return Reply.fail(1, "验证码错误或已失效");
        }
        account.password = request.getString("password");
        return Reply.ok("密码修改成功", "");
    }

    private Reply version(JSONObject request) {
        JSONObject data = new JSONObject(true);
        data.put("versionNumber", versionNumber);
        data.put("appUrl", appUrl);
        return Reply.ok("查询成功", data);
    }
}
