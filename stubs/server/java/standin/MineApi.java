package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Mine tab, settings and certification: completeTyInfo keeps a shipper's personal
 * (managementType "1") or enterprise ("2") certification, its fields and uploaded photo paths, and
 * marks the account certified (updateFalg "") with its managementType and name; appFeedback keeps
 * each feedback text per account, refusing an empty one; appCancelAccount removes the account, so
 * that its next login registers anew.
 */
public final class MineApi {
    /** The keys each certification needs, with the answer when one is empty. */
    private static final String[][] PERSONAL = {
            {"dName", "请输入真实姓名"}, {"identityNumber", "请输入身份证号"},
            {"idCardFontImgpath", "请上传身份证正面"}, {"idCardbackImgpath", "请上传身份证反面"},
            {"handidcardImgpath", "请上传手持身份证照片"}};
    private static final String[][] ENTERPRISE = {
            {"dName", "请输入企业名称"}, {"personInChargeName", "请输入负责人姓名"},
            {"identityNumber", "请输入统一社会信用代码"}, {"busLicenseImgPath", "请上传营业执照"},
            {"idCardFontImgpath", "请上传身份证正面"}, {"idCardbackImgpath", "请上传身份证反面"},
            {"handidcardImgpath", "请上传手持身份证照片"}};

    private final Store store;

    MineApi(StandInServer server) {
        store = server.store;
        server.on("V6/AppShipper/completeTyInfo", this::completeTyInfo);
        server.on("V6/AppShipper/appCancelAccount", this::appCancelAccount);
        server.on("V6/AppShipper/appFeedback", this::appFeedback);
    }

    private Reply completeTyInfo(JSONObject request) {
        Account account = store.byMobile(request.getString("mobile"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        // the enterprise form spells the ID-back key with a capital P
        if (request.containsKey("idCardbackImgPath")) {
            request.put("idCardbackImgpath", request.remove("idCardbackImgPath"));
        }
        String type = request.getString("managementType");
        String[][] needed = "1".equals(type) ? PERSONAL : "2".equals(type) ? ENTERPRISE : null;
        if (needed == null) {
            return Reply.fail(1, "请选择认证类型");
        }
        for (String[] key : needed) {
            String value = request.getString(key[0]);
            if (value == null || value.trim().isEmpty()) {
                return Reply.fail(1, key[1]);
            }
        }
        account.certification.clear();
        account.certification.put("managementType", type);
        for (String[] key : needed) {
            account.certification.put(key[0], request.getString(key[0]).trim());
        }
        account.cardNumber = account.certification.get("identityNumber");
        account.cardType = Integer.parseInt(type);
        account.managementType = Integer.valueOf(type);
        account.userName = account.certification.get("dName");
        account.updateFalg = "";
        return Reply.ok("认证信息提交成功", "");
    }

    private Reply appFeedback(JSONObject request) {
        Account account = store.byId(request.getString("id"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        String content = StandInServer.text(request, "content");
        if (content.isEmpty()) {
            return Reply.fail(1, "请输入反馈内容");
        }
        account.feedback.add(content);
        return Reply.ok("反馈成功", "");
    }

    private Reply appCancelAccount(JSONObject request) {
        Account account = store.byId(request.getString("qId"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        store.removeAccount(account);
        return Reply.ok("注销成功", "");
    }
}
