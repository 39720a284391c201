/*
 * Registers this class's endpoints with the server and answers them from memory. The constructor
 * also parses regions.json into the tree that the province and city lookups walk, and stores three
 * generated single-colour PNGs as banner files whose URLs getImgPath returns. deliverGoods adds
 * waybills to the shared Store, and wayBillTyCount sums those created this month. Addresses and
 * templates live in copy-on-write lists here, and their ids share one counter with the
 * order-number suffix. Every refusal carries code 1 and repeats its text under errMsg.
 */
package standin;

import static standin.StandInServer.now;
import static standin.StandInServer.page;
import static standin.StandInServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Orders tab and shipping (part of the stand-in server): banner images that this server serves
 * (plain one-colour placeholders), this month's waybill count, releasing a shipment as a waybill
 * to pay, the region tree from regions.json, and each shipper's delivery addresses and shipment
 * templates, kept in memory.
 */
public final class OrderApi {
    private static final int[] BANNER_COLOURS = {0x2F6FE4, 0x3FA9F5, 0xF5A623};

    private final StandInServer server;
    private final Store store;
    private final JSONArray regions;
    private final List<String> bannerPaths = new ArrayList<>();
    private final List<JSONObject> addresses = new CopyOnWriteArrayList<>();
    private final List<JSONObject> templates = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    OrderApi(StandInServer server) {
        this.server = server;
        store = server.store;
        regions = JSON.parseArray(resource("/regions.json"));
        for (int i = 0; i < BANNER_COLOURS.length; i++) {
            bannerPaths.add(server.putFile("banner/" + (i + 1) + ".png", png(BANNER_COLOURS[i])));
        }
        server.on("V6/AppShipper/getImgPath", this::getImgPath);
        server.on("V6/AppShipper/WayBillTyCount", this::wayBillTyCount);
        server.on("V6/AppShipper/deliverGoods", this::deliverGoods);
        server.on("sysArea/selectAreaDistrictData", this::provinces);
        server.on("sysArea/selectAreaDistrictCityDataByName", this::children);
        server.on("V6/AppShipper/selectDeliveryAddressPageList", this::addressList);
        server.on("V6/AppShipper/addDeliveryAddress", r -> saveAddress(r, false));
        server.on("V6/AppShipper/updateDeliveryAddress", r -> saveAddress(r, true));
        server.on("V6/AppShipper/deleteDeliveryAddress", this::deleteAddress);
        server.on("V6/AppShipper/selectFhmbInfoPageList", this::templateList);
        server.on("V6/AppShipper/addFhmbInfo", r -> saveTemplate(r, false));
        server.on("V6/AppShipper/updateFhmbInfo", r -> saveTemplate(r, true));
        server.on("V6/AppShipper/delFhmbInfo", this::deleteTemplate);
    }

    /** The templates of a shipper, newest first (for tests). */
    public List<JSONObject> templatesOf(String ownerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject template : templates) {
            if (ownerId.equals(template.getString("tyQualificationId"))) {
                list.add(0, template);
            }
        }
        return list;
    }

    /** Adds a template as addFhmbInfo would, from its request keys (for tests). */
    public void addTemplate(JSONObject request) {
        saveTemplate(request, false);
    }

    /** The delivery addresses of a shipper, oldest first (for tests). */
    public List<JSONObject> addressesOf(String ownerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject address : addresses) {
            if (ownerId.equals(address.getString("qualificationId"))) {
                list.add(address);
            }
        }
        return list;
    }

    private Reply getImgPath(JSONObject request) {
        JSONArray urls = new JSONArray();
        for (String path : bannerPaths) {
            urls.add(server.baseUrl() + path);
        }
        JSONObject data = new JSONObject();
        data.put("imgArr", urls);
        return Reply.ok("查询成功", data);
    }

    /** This month's waybills of the shipper with the mobile: their count and freight total. */
    private Reply wayBillTyCount(JSONObject request) {
        Account account = store.byMobile(request.getString("mobile"));
        if (account == null) {
            return refuse("账号不存在");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        BigDecimal money = BigDecimal.ZERO;
        int count = 0;
        for (Waybill waybill : store.waybillsOf(account.id)) {
            if (waybill.createTime.startsWith(month)) {
                money = money.add(BigDecimal.valueOf(waybill.tyContractMoney));
                count++;
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("tyContractMoney", money.doubleValue());
        row.put("totalWayBillCount", count);
        JSONArray data = new JSONArray();
        data.add(row);
        return Reply.ok("查询成功", data);
    }

    /** Releases a shipment: a new waybill to pay, with its order number. */
    private Reply deliverGoods(JSONObject request) {
        Account account = store.byId(request.getString("userId"));
        if (account == null) {
            return refuse("账号不存在");
        }
        BigDecimal money = number(request.getString("tyContractMoney"));
        if (money == null || money.signum() <= 0) {
            return refuse("运费格式错误");
        }
        String now = now();
        Waybill waybill = new Waybill("HY" + now.replaceAll("\\D", "") + String.format("%04d", nextId.getAndIncrement()), account.id);
        waybill.operator = text(request, "operator");
        waybill.companyId = text(request, "companyId");
        waybill.loadAreaRegion = text(request, "loadAreaRegion");
        waybill.loadAddress = text(request, "loadAddress");
        waybill.unloadAreaRegion = text(request, "unloadAreaRegion");
        waybill.unloadAddress = text(request, "unloadAddress");
        waybill.loadDate = text(request, "loadDate");
        waybill.consigneeName = text(request, "consigneeName");
        waybill.consigneeMobile = text(request, "consigneeMobile");
        waybill.goodsName = text(request, "goodsName");
        BigDecimal amount = number(request.getString("amount"));
        waybill.amount = amount == null ? 0 : amount.doubleValue();
        waybill.measureUnit = text(request, "measureUnit");
        waybill.tyContractMoney = money.doubleValue();
        waybill.goodsImgPath = text(request, "goodsImgPath");
        waybill.modifyRemark = text(request, "modifyRemark");
        waybill.createTime = now;
        waybill.modifyTime = now;
        store.addWaybill(waybill);
        JSONObject data = new JSONObject(true);
        data.put("orderNumber", waybill.orderNumber);
        data.put("type", "xtbd");
        return Reply.ok("发货成功", data);
    }

    private Reply provinces(JSONObject request) {
        JSONArray data = new JSONArray();
        for (Object province : regions) {
            data.add(division((JSONObject) province, ""));
        }
        return Reply.ok("查询成功", data);
    }

    /** Cities of the province named id; with pid, districts of the city whose id is pid. */
    private Reply children(JSONObject request) {
        JSONObject parent = null;
        for (Object p : regions) {
            JSONObject province = (JSONObject) p;
            if (request.containsKey("pid")) {
                for (Object city : province.getJSONArray("children")) {
                    if (((JSONObject) city).getString("id").equals(request.getString("pid"))) {
                        parent = (JSONObject) city;
                    }
                }
            } else if (province.getString("divisionName").equals(request.getString("id"))) {
                parent = province;
            }
        }
        if (parent == null) {
            return refuse("没有该地区");
        }
        JSONArray data = new JSONArray();
        for (Object child : parent.getJSONArray("children")) {
            data.add(division((JSONObject) child, parent.getString("id")));
        }
        return Reply.ok("查询成功", data);
    }

    private static JSONObject division(JSONObject source, String pid) {
        JSONObject division = new JSONObject(true);
        division.put("id", source.getString("id"));
        division.put("pid", pid);
        division.put("divisionCode", source.getString("divisionCode"));
        division.put("divisionName", source.getString("divisionName"));
        return division;
    }

    private Reply addressList(JSONObject request) {
        JSONObject data = new JSONObject(true);
        List<JSONObject> list = addressesOf(String.valueOf(request.getString("qualificationId")));
        data.put("list", list);
        data.put("total", list.size());
        return Reply.ok("查询成功", data);
    }

    private Reply saveAddress(JSONObject request, boolean update) {
        for (String key : new String[]{"areaRegion", "registeredAddress", "userName", "legalMobile"}) {
            if (text(request, key).isEmpty()) {
                return refuse("地址信息不完整");
            }
        }
        JSONObject address;
        if (update) {
            address = byId(addresses, request.getString("id"));
            if (address == null || !address.getString("qualificationId").equals(request.getString("qualificationId"))) {
                return refuse("地址不存在");
            }
        } else {
            if (store.byId(request.getString("qualificationId")) == null) {
                return refuse("账号不存在");
            }
            address = new JSONObject(true);
            address.put("id", nextId.getAndIncrement());
            address.put("qualificationId", request.getString("qualificationId"));
            address.put("createTime", now());
            address.put("operateStatus", 1);
            addresses.add(address);
        }
        for (String key : new String[]{"userName", "legalMobile", "areaRegion", "registeredAddress", "operator"}) {
            address.put(key, text(request, key));
        }
        address.put("modifyTime", now());
        return Reply.ok(update ? "修改成功" : "添加成功", update ? "修改成功" : "添加成功");
    }

    private Reply deleteAddress(JSONObject request) {
        JSONObject address = byId(addresses, request.getString("id"));
        if (address == null) {
            return refuse("地址不存在");
        }
        addresses.remove(address);
        return Reply.ok("删除成功", "删除成功");
    }

    /** Pages of the shipper's templates, newest first. */
    private Reply templateList(JSONObject request) {
        return Reply.ok("查询成功", page(request, templatesOf(String.valueOf(request.getString("tyQualificationId"))), row -> row));
    }

    /** Stored under the names the list gives back: goodName as goodsName, other as reserve1. */
    private Reply saveTemplate(JSONObject request, boolean update) {
        BigDecimal amount = number(request.getString("amount"));
        if (text(request, "goodName").isEmpty() || amount == null) {
            return refuse("货物信息不完整");
        }
        JSONObject template;
        if (update) {
            template = byId(templates, request.getString("id"));
            if (template == null) {
                return refuse("模板不存在");
            }
        } else {
            if (store.byId(request.getString("tyQualificationId")) == null) {
                return refuse("账号不存在");
            }
            template = new JSONObject(true);
            template.put("id", String.valueOf(nextId.getAndIncrement()));
            template.put("tyQualificationId", request.getString("tyQualificationId"));
            template.put("createTime", now());
            templates.add(template);
        }
        template.put("goodsName", text(request, "goodName"));
        template.put("amount", amount);
        template.put("reserve1", text(request, "other"));
        for (String key : new String[]{"measureUnit", "loadAreaRegion", "loadAddress", "unloadAreaRegion", "unloadAddress", "bz", "ycyq"}) {
            template.put(key, text(request, key));
        }
        return Reply.ok(update ? "修改成功" : "添加成功", "");
    }

    private Reply deleteTemplate(JSONObject request) {
        JSONObject template = byId(templates, request.getString("id"));
        if (template == null) {
            return refuse("模板不存在");
        }
        templates.remove(template);
        return Reply.ok("删除成功", "");
    }

    /** A refusal; the template and region screens show errMsg, the others message. */
    private static Reply refuse(String message) {
        return Reply.fail(1, message).with("errMsg", message);
    }

    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject row : list) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String resource(String name) {
        try (InputStream in = getClass().getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x32 PNG of one RGB colour. */
    static byte[] png(int rgb) {
        int width = 64;
        int height = 32;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
