/*
 * Builds the request parameters that the app sends with each server call, one static method per
 * call. Almost every builder starts from basicRequest, which puts the access key, the stored user
 * name and the stored password value into a new HashMap, then adds the keys that call needs. login
 * is the one builder that takes credentials from its arguments instead of from UserPreferences.
 * submitPolling and submitPollingCheck copy those base entries as text parts into a SubmitRequest,
 * add photos, and return multipart parts for an upload. Every method returns a newly built
 * collection, and the credentials are read from preferences again on each call.
 */
package com.pelralia.coldchain.hiron.net.http;

import android.support.annotation.Nullable;
import android.util.Log;

import okhttp3.MultipartBody;

import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.data.bean.EditClientInfo;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.PollingCheckSubmitBean;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.SubmitScanInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.pelralia.coldchain.hiron.util.StringHelper.isNullOrEmpty;
import static com.pelralia.coldchain.hiron.util.StringHelper.nullToEmpty;

/**
 * Holds no instance state: besides one constant, every member is a static method that builds and
 * returns its own map or part list, so callers may add or remove keys without affecting later
 * requests.
 */
public class MyRequest {

    /**
     * Sent as accessKey by basicRequest and by login, so this one value reaches every request
     * built here, the multipart uploads included.
     */
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";

    public static String getUserName() {
        return UserPreferences.getInstance().getUsername();
    }

    public static String getPassword() {
        // Every authenticated request takes its password field from this preference value, not
        // from a parameter, so changing what is stored there changes what all calls send.
        return UserPreferences.getInstance().getUsernameMd5();
    }

    /**
     * Three base keys shared by nearly every builder below. The stored values pass through
     * nullToEmpty before they go in the map. submitPolling and submitPollingCheck call toString on
     * each base value, so these three entries must never be null.
     */
    public static Map<String, Object> basicRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("accessKey", ACCESS_KEY);
        map.put("username", nullToEmpty(getUserName()));
        map.put("password", nullToEmpty(getPassword()));
        return map;
    }

    /**
     * Adds an id key to the base credentials. getPollingFreezerDetail uses this builder.
     */
    public static Map<String, Object> basicRequestById(String id) {
        Map<String, Object> map = basicRequest();
        map.put("id", nullToEmpty(id));
        return map;
    }

    /**
     * The page size is fixed at 10. offset is passed through unchecked, so a negative value
     * reaches the server as given.
     */
    public static Map<String, Object> getPageList(int offset) {
        Map<String, Object> map = basicRequest();
        map.put("offset", offset);
        map.put("limit", 10);
        return map;
    }

    /**
     * Built from a fresh map rather than basicRequest, because the credentials come from the
     * arguments. It adds the constant company and appType values and the app version, which passes
     * through nullToEmpty.
     */
    public static Map<String, Object> login(String userName, String password, String version) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessKey", ACCESS_KEY);
        map.put("username", nullToEmpty(userName));
        map.put("password", nullToEmpty(password));
        map.put("company", "MN");
        map.put("appVersion", nullToEmpty(version));
        map.put("appType", 1);
        return map;
    }

    /**
     * Argument names and keys differ: area is sent as province and model as city. Page size is
     * fixed at 10, and the four strings pass through nullToEmpty while type and offset go in as
     * numbers.
     */
    public static Map<String, Object> getDeviceList(String param, String brandCode, String area, String model,
                                                    int type, int offset) {
        Map<String, Object> map = basicRequest();
        map.put("param", nullToEmpty(param));
        map.put("brandCode", nullToEmpty(brandCode));
        map.put("province", nullToEmpty(area));
        map.put("city", nullToEmpty(model));
        map.put("type", type);
        map.put("offset", offset);
        map.put("limit", 10);
        return map;
    }

    /**
     * The id argument is sent under the assetNumber key.
     */
    public static Map<String, Object> getDeviceDetail(String id) {
        Map<String, Object> map = basicRequest();
        map.put("assetNumber", nullToEmpty(id));
        return map;
    }

    /**
     * Sends only the three base credentials. getModel, getDeviceStatistics, getDeviceMap,
     * getAdminRole and getMessageList build the same map.
     */
    public static Map<String, Object> getArea() {
        return basicRequest();
    }

    public static Map<String, Object> getModel() {
        return basicRequest();
    }

    /**
     * The identifier goes under terminalSN and the chart mode under showType.
     */
    public static Map<String, Object> getTempChart(String id, int type) {
        Map<String, Object> map = basicRequest();
        map.put("terminalSN", nullToEmpty(id));
        map.put("showType", type);
        return map;
    }

    /**
     * Keys follow the map, not the parameter names: id is sent as name, and phone is sent as
     * clientId.
     */
    public static Map<String, Object> getClient(String id, String phone) {
        Map<String, Object> map = basicRequest();
        map.put("name", nullToEmpty(id));
        map.put("clientId", nullToEmpty(phone));
        return map;
    }

    /**
     * Sends the outlet contact fields from an EditClientInfo. Each getter result passes through
     * nullToEmpty, so an unset field is stored after that conversion rather than as a raw null.
     */
    public static Map<String, Object> editClientInfo(EditClientInfo info) {
        Map<String, Object> map = basicRequest();
        map.put("assetNumber", nullToEmpty(info.getAssetNumber()));
        map.put("clientId", nullToEmpty(info.getClientId()));
        map.put("outletsName", nullToEmpty(info.getOutletsName()));
        map.put("outletsPhone", nullToEmpty(info.getOutletsPhone()));
        map.put("outletsContractPerson", nullToEmpty(info.getOutletsContractPerson()));
        map.put("outletsAddress", nullToEmpty(info.getOutletsAddress()));
        return map;
    }

    /**
     * This overload takes a ScanResultInfo and sends the delivery policy, deposit and refund
     * fields instead of the contact fields. Only assetNumber and clientId are common to both
     * overloads.
     */
    public static Map<String, Object> editClientInfo(ScanResultInfo info) {
        Map<String, Object> map = basicRequest();
        map.put("assetNumber", nullToEmpty(info.getAssetNumber()));
        map.put("clientId", nullToEmpty(info.getClientId()));
        map.put("outletsId", nullToEmpty(info.getOutletsId()));
        map.put("terminalDeliveryPolicy", nullToEmpty(info.getTerminalDeliveryPolicy()));
        map.put("rmbDeposit", nullToEmpty(info.getRmbDeposit()));
        map.put("yearRefund", nullToEmpty(info.getYearRefund()));
        map.put("rmbRefund", nullToEmpty(info.getRmbRefund()));
        map.put("terminalDeliveryPolicyDescription", nullToEmpty(info.getTerminalDeliveryPolicyDescription()));
        return map;
    }

    /**
     * The scanned code goes under param together with a numeric type.
     */
    public static Map<String, Object> scan(String assNum, int type) {
        Map<String, Object> map = basicRequest();
        map.put("param", nullToEmpty(assNum));
        map.put("type", type);
        return map;
    }

    /**
     * Unlike scan, no type key is added, and the argument is stored as given without nullToEmpty,
     * so a null code stays null in the map.
     */
    public static Map<String, Object> scanForDisplay(String assNum) {
        Map<String, Object> map = basicRequest();
        map.put("param", assNum);
        return map;
    }

    /**
     * Boolean, numeric and time values go in as boxed objects rather than strings.
     * inspectionAddress and deviceUseStatusId are stored as returned, while assetNumber and remark
     * pass through nullToEmpty.
     */
    public static Map<String, Object> commitPolling(SubmitPollingInfo info, @Nullable File... images) {
        Map<String, Object> map = basicRequest();
        map.put("assetNumber", nullToEmpty(info.getAssetNumber()));
        map.put("type", info.getType());
        map.put("goodsNormal", info.isGoodsNormal());
        map.put("needReplenishment", info.isNeedReplenishment());
        map.put("inspectionTime", info.getInspectionTime());
        map.put("inspectionAddress", info.getInspectionAddress());
        map.put("longitude", info.getInspectionLongitude());
        map.put("latitude", info.getInspectionLatitude());
        map.put("remark", nullToEmpty(info.getRemark()));
        map.put("deviceUseStatusId", info.getDeviceUseStatusId());
        return map;
    }

    /**
     * Builds a multipart form instead of a map. Text parts are added first, then the two photo
     * lists, and the parts from build are returned.
     */
    public static List<MultipartBody.Part> submitPolling(ScanResultInfo info, @Nullable List<Photo> images,
                                            @Nullable List<Photo> shopImages) {
        SubmitRequest builder = SubmitRequest.create();
        Map<String, Object> params = basicRequest();
        // Copies the base credentials as text parts. Calling toString on each value means a null
        // value here would throw a NullPointerException, which is why basicRequest stores
        // converted values.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addText(entry.getKey(), entry.getValue().toString());
        }
        // The primitives are turned into text with the wrapper classes, so a latitude of 31.2
        // becomes "31.2" and true becomes "true". The string getters are added without
        // nullToEmpty.
        builder.addText("assetNumber", info.getAssetNumber());
        builder.addText("type", Integer.toString(info.getType()));
        builder.addText("goodsNormal", Boolean.toString(info.isGoodsNormal()));
        builder.addText("needReplenishment", Boolean.toString(info.isNeedReplenishment()));
        builder.addText("inspectionTime", Long.toString(info.getInspectionTime()));
        builder.addText("inspectionAddress", info.getInspectionAddress());
        builder.addText("longitude", Double.toString(info.getInspectionLongitude()));
        builder.addText("latitude", Double.toString(info.getInspectionLatitude()));
        builder.addText("remark", info.getRemark());
        builder.addText("deviceUseStatusId", info.getDeviceUseStatusId());

        // The fields from here on use string concatenation. For a reference-typed getter this
        // turns null into the text "null" instead of throwing.
        builder.addText("ambrosial", Boolean.toString(info.isAmbrosial()));//口粮机是否正常出水
        builder.addText("position", info.getPosition());//出水口位置
        builder.addText("drain", "" + info.getDrain());//口粮机是否存在漏水
        builder.addText("normalOperation", "" + info.isNormalOperation());//口粮机是否运行正常
        builder.addText("purity", info.getDisplayPurity());//是否有纯度显示
        builder.addText("skuNumber", info.getSkuNumber());//口粮机SKU数量
        builder.addText("display", "" + info.isDisplay());//是否有展示牌
        builder.addText("goodHealth", "" + info.isGoodHealth());//商圈或店面家园是否良好
        builder.addText("displayMaterial", "" + info.isDisplayMaterial());//展示面材料是否完好
        builder.addText("waterFull", "" + info.isWaterFull());//桶装水是否有水


        // Photos are added after all text parts. Both lists are declared nullable, and they are
        // handed to the builder unchanged.
        builder.images(images);
        builder.shopImages(shopImages);
        builder.build();
        return builder.build();
    }

    /**
     * Unlike most list builders here, the caller chooses limit.
     */
    public static Map<String, Object> getPollingList(String brandCode, int type, int offset, int limit) {
        Map<String, Object> map = basicRequest();
        map.put("brandCode", nullToEmpty(brandCode));
        map.put("type", type);
        map.put("offset", offset);
        map.put("limit", limit);
        return map;
    }

    /**
     * brandCode is sent under param. The start and end times are stored exactly as given, with no
     * nullToEmpty, and the page size is fixed at 10.
     */
    public static Map<String, Object> getPollingRecordList(String startTime, String endTime, String brandCode, int offset) {
        Map<String, Object> map = basicRequest();
        map.put("param", brandCode);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("offset", offset);
        map.put("limit", 10);
        return map;
    }

    public static Map<String, Object> getPollingFreezerDetail(String id) {
        return basicRequestById(id);
    }

    /**
     * address is sent under clientName without nullToEmpty, while brandCode goes under param after
     * nullToEmpty. Page size is fixed at 10.
     */
    public static Map<String, Object> getAlarmList(String brandCode, int type, int offset, String address, int timeType) {
        Map<String, Object> map = basicRequest();
        map.put("param", nullToEmpty(brandCode));
        map.put("type", type);
        map.put("offset", offset);
        map.put("limit", 10);
        map.put("clientName", address);
        map.put("timeType", timeType);
        return map;
    }

    public static Map<String, Object> getDeviceStatistics() {
        return basicRequest();
    }

    /**
     * The time bounds are stored as given, so a null bound stays null in the map.
     */
    public static Map<String, Object> getDeviceStatisticsList(String startTime, String endTime) {
        Map<String, Object> map = basicRequest();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        return map;
    }

    public static Map<String, Object> getAlarmStatistics(int type) {
        Map<String, Object> map = basicRequest();
        map.put("type", type);
        return map;
    }

    /**
     * The argument names do not match the keys: area is sent as areaName, timeType as level, and
     * dateType as timeType. A call getAlarmBar(a, 1, 2, 3) therefore sends level=2 and timeType=3.
     */
    public static Map<String, Object> getAlarmBar(String area, int type, int timeType, int dateType) {
        Map<String, Object> map = basicRequest();
        map.put("areaName", area);
        map.put("type", type);
        map.put("level", timeType);
        map.put("timeType", dateType);
        return map;
    }

    /**
     * All three strings pass through nullToEmpty. type goes in as a number.
     */
    public static Map<String, Object> getDevicelistInspection(String query, int type, String startTime, String endTime) {
        Map<String, Object> map = basicRequest();
        map.put("param", nullToEmpty(query));
        map.put("startTime", nullToEmpty(startTime));
        map.put("endTime", nullToEmpty(endTime));
        map.put("type", type);
        return map;
    }

    public static Map<String, Object> getDeviceMap() {
        return basicRequest();
    }

    /**
     * The whole list becomes one JSON string under the querys key and is also written to the
     * Android log at info level. Gson turns an empty list into "[]" and a null list into "null".
     */
    public static Map<String, Object> checkFastScan(List<FastScanResult> list) {
        String querys = new Gson().toJson(list);
        Map<String, Object> map = basicRequest();
        map.put("querys", querys);
        Log.i("checkFastScan", querys);
        return map;
    }

    /**
     * Same pattern as checkFastScan, but under infos and without logging.
     */
    public static Map<String, Object> fastScan(List<SubmitScanInfo> list) {
        Map<String, Object> map = basicRequest();
        map.put("infos", new Gson().toJson(list));
        return map;
    }

    /**
     * Values are moved to other keys: brandCode is sent as name, outletsName as clientId, and
     * clientName as outletsId.
     */
    public static Map<String, Object> searchOutlets(String brandCode, String outletsName, String clientName) {
        Map<String, Object> map = basicRequest();
        map.put("name", nullToEmpty(brandCode));
        map.put("clientId", nullToEmpty(outletsName));
        map.put("outletsId", nullToEmpty(clientName));
        return map;
    }

    public static Map<String, Object> searchConvenienceStores(String containStr) {
        Map<String, Object> map = basicRequest();
        map.put("name", nullToEmpty(containStr));
        return map;
    }

    /**
     * browserBy is sent under outletsId without nullToEmpty. Page size is fixed at 10.
     */
    public static Map<String, Object> searchOutletsDetail(int type, String browserBy, int offset) {
        Map<String, Object> map = basicRequest();
        map.put("type", type);
        map.put("outletsId", browserBy);
        map.put("offset", offset);
        map.put("limit", 10);
        return map;
    }

    /**
     * Editing names the outlet by id. addOutletsInfo sends clientId instead and adds position,
     * code, distribute, level, cast and the two channel ids, which this method leaves out.
     */
    public static Map<String, Object> editOutletsInfo(EditOutletsInfo info) {
        Map<String, Object> map = basicRequest();
        map.put("id", nullToEmpty(info.getId()));
        map.put("name", nullToEmpty(info.getName()));
        map.put("phone", nullToEmpty(info.getPhone()));
        map.put("contractPerson", nullToEmpty(info.getContractPerson()));
        map.put("address", nullToEmpty(info.getAddress()));
        map.put("convenienceStore", nullToEmpty(info.getConvenienceStore()));
        map.put("actualProvince", nullToEmpty(info.getActualProvince()));
        map.put("actualCity", nullToEmpty(info.getActualCity()));
        map.put("actualRegion", nullToEmpty(info.getActualRegion()));

        return map;
    }

    public static Map<String, Object> addOutletsInfo(EditOutletsInfo info) {
        Map<String, Object> map = basicRequest();
        map.put("clientId", nullToEmpty(info.getClientId()));
        map.put("name", nullToEmpty(info.getName()));
        map.put("phone", nullToEmpty(info.getPhone()));
        map.put("contractPerson", nullToEmpty(info.getContractPerson()));
        map.put("address", nullToEmpty(info.getAddress()));
        map.put("convenienceStore", nullToEmpty(info.getConvenienceStore()));
        map.put("actualProvince", nullToEmpty(info.getActualProvince()));
        map.put("actualCity", nullToEmpty(info.getActualCity()));
        map.put("actualRegion", nullToEmpty(info.getActualRegion()));
        map.put("position", nullToEmpty(info.getPosition()));
        map.put("code", nullToEmpty(info.getCode()));
        map.put("distribute", nullToEmpty(info.getDistribute()));
        map.put("level", nullToEmpty(info.getLevel()));
        // cast and the two channel ids go in as returned by the getters, without nullToEmpty,
        // unlike the string fields above.
        map.put("cast", info.isCast());
        map.put("firstChannelInformationId", info.getFirstChannelInformationId());
        map.put("secondChannelInformationId", info.getSecondChannelInformationId());

        return map;
    }

    /**
     * The name filter passes through nullToEmpty. Page size is fixed at 10.
     */
    public static Map<String, Object> getAdminList(String name, int offset) {
        Map<String, Object> map = basicRequest();
        map.put("name", nullToEmpty(name));
        map.put("offset", offset);
        map.put("limit", 10);
        return map;
    }

    /**
     * Sends the full admin record, including its id, and joins the role id list into roleids.
     * loginType and dataPermission go in as returned.
     */
    public static Map<String, Object> editAdmin(EditAdmin admin) {
        Map<String, Object> map = basicRequest();
        map.put("id", nullToEmpty(admin.getId()));
        map.put("name", nullToEmpty(admin.getName()));
        map.put("pwd", nullToEmpty(admin.getPwd()));
        map.put("phone", nullToEmpty(admin.getPhone()));
        map.put("realName", nullToEmpty(admin.getRealName()));
        map.put("email", nullToEmpty(admin.getEmail()));
        map.put("roleId", nullToEmpty(admin.getRoleId()));
        map.put("region", nullToEmpty(admin.getRegion()));
        map.put("province", nullToEmpty(admin.getProvince()));
        map.put("city", nullToEmpty(admin.getCity()));
        map.put("loginType", admin.getLoginType());
        map.put("remark", nullToEmpty(admin.getRemark()));
        map.put("dataPermission", admin.getDataPermission());
        // Joins the ids with commas and no trailing separator: ["3","7"] gives "3,7", and an empty
        // list gives "". The check looks at the text built so far, so a first id of "" means the
        // next id is added without a comma: ["","7"] gives "7". A null list throws when the loop
        // starts.
        String roleIds = "";
        for (String id : admin.getRoleIds()) {
            if (isNullOrEmpty(roleIds)) {
                roleIds += id;
            } else {
                roleIds += "," + id;
            }
        }
        map.put("roleids", roleIds);
        return map;
    }

    /**
     * Same fields as editAdmin but with no id key, and roleids is always sent as an empty string
     * whatever getRoleIds holds.
     */
    public static Map<String, Object> addAdmin(EditAdmin admin) {

        Map<String, Object> map = basicRequest();
        map.put("name", nullToEmpty(admin.getName()));
        map.put("pwd", nullToEmpty(admin.getPwd()));
        map.put("phone", nullToEmpty(admin.getPhone()));
        map.put("realName", nullToEmpty(admin.getRealName()));
        map.put("email", nullToEmpty(admin.getEmail()));
        map.put("roleId", nullToEmpty(admin.getRoleId()));
        map.put("region", nullToEmpty(admin.getRegion()));
        map.put("province", nullToEmpty(admin.getProvince()));
        map.put("city", nullToEmpty(admin.getCity()));
        map.put("loginType", admin.getLoginType());
        map.put("remark", nullToEmpty(admin.getRemark()));
        map.put("dataPermission", admin.getDataPermission());
        map.put("roleids", "");

        return map;
    }

    /**
     * Only the admin's id is added to the base credentials.
     */
    public static Map<String, Object> deleteAdmin(Admin admin) {
        Map<String, Object> map = basicRequest();
        map.put("id", nullToEmpty(admin.getId()));
        return map;
    }

    public static Map<String, Object> getAdminRole() {
        return basicRequest();
    }

    /**
     * parentId is sent under pId after nullToEmpty.
     */
    public static Map<String, Object> getAreaList(String parentId) {
        Map<String, Object> map = basicRequest();
        map.put("pId", nullToEmpty(parentId));
        return map;
    }

    /**
     * The value to check goes under param. id and type are sent next to it.
     */
    public static Map<String, Object> checkUnique(String name, int type, String id) {
        Map<String, Object> map = basicRequest();
        map.put("param", nullToEmpty(name));
        map.put("id", nullToEmpty(id));
        map.put("type", type);
        return map;
    }

    /**
     * The version goes under appVersion, the same key login uses.
     */
    public static Map<String, Object> checkUpdate(String version) {
        Map<String, Object> map = basicRequest();
        map.put("appVersion", nullToEmpty(version));
        return map;
    }

    /**
     * The argument is sent under newPassword after nullToEmpty.
     */
    public static Map<String, Object> updatePassword(String email) {
        Map<String, Object> map = basicRequest();
        map.put("newPassword", nullToEmpty(email));
        return map;
    }

    /**
     * type goes in as a number. content and phone pass through nullToEmpty.
     */
    public static Map<String, Object> feedBack(int type, String content, String phone) {
        Map<String, Object> map = basicRequest();
        map.put("type", type);
        map.put("content", nullToEmpty(content));
        map.put("phone", nullToEmpty(phone));
        return map;
    }

    public static Map<String, Object> getMessageList() {
        return basicRequest();
    }

    /**
     * isMySelf is sent under sign as a boolean, and bh is sent under orderNum as given. Page size
     * is fixed at 10.
     */
    public static Map<String, Object> getSignAndNeedPageList(int offset, boolean isMySelf, String bh) {
        Map<String, Object> map = basicRequest();
        map.put("offset", offset);
        map.put("limit", 10);
        map.put("sign", isMySelf);
        map.put("orderNum", bh);
        return map;
    }

    /**
     * The scanned code goes under assetNumber without nullToEmpty.
     */
    public static Map<String, Object> scanForSign(String code) {
        Map<String, Object> map = basicRequest();
        map.put("assetNumber", code);
        return map;
    }

    /**
     * param is stored as given, next to a numeric type.
     */
    public static Map<String, Object> pollingCheckMsg(String param, int type) {
        Map<String, Object> map = basicRequest();
        map.put("param", param);
        map.put("type", type);
        return map;
    }

    /**
     * Multipart upload built in the same order as submitPolling: base credentials, then the bean's
     * fields, then the two photo lists. The parts from build are returned.
     */
    public static List<MultipartBody.Part> submitPollingCheck(PollingCheckSubmitBean bean) {
        SubmitRequest builder = SubmitRequest.create();

        Map<String, Object> map = basicRequest();

        // toString on each base value needs non-null entries, as in submitPolling.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            builder.addText(entry.getKey(), entry.getValue().toString());
        }

        builder.addText("assetNumber", bean.getAssetNumber());
        builder.addText("address", bean.getAddress());
        // Numbers and booleans are concatenated with "", so a longitude of 121.5 is sent as
        // "121.5" and true is sent as "true".
        builder.addText("longitude", bean.getLongitude() + "");
        builder.addText("latitude", bean.getLatitude() + "");
        builder.addText("position", bean.getPosition());
        builder.addText("correspond", bean.isCorrespond() + "");
        builder.addText("purity", bean.getPurity());
        builder.addText("skuNumber", bean.getSkuNumber() + "");
        builder.addText("display", bean.isDisplay() + "");
        // patrolTime comes from the device clock when the form is built, in milliseconds since the
        // epoch, not from the bean.
        builder.addText("patrolTime", System.currentTimeMillis() + "");
        builder.addText("normalOperation", bean.isNormalOperation() + "");
        // The bean's isMaterial value is sent under the displayMaterial key.
        builder.addText("displayMaterial", bean.isMaterial() + "");
        builder.images(bean.getImages());
        builder.shopImages(bean.getShopImages());
        builder.build();

        return builder.build();
    }

    public static Map<String, Object> getAlarmTypeMsgPageList(int offset, int type) {
        Map<String, Object> basicRequest = basicRequest();
        basicRequest.put("offset", offset);
        basicRequest.put("limit", 10);
        basicRequest.put("type", type);
        return basicRequest;
    }

    /**
     * 获取售后信息列表
     */
    public static Map<String, Object> getAfterSaleList(int offset, int isDispose, int state) {
        // Page size is fixed at 10, like most list builders here.
        Map<String, Object> basicRequest = basicRequest();
        basicRequest.put("offset", offset);
        basicRequest.put("limit", 10);
        // isDispose is sent under pg_yesno and state under wg_result, both as numbers.
        basicRequest.put("pg_yesno", isDispose);
        basicRequest.put("wg_result", state);
        return basicRequest;
    }

    /**
     * 售后单详情
     *
     * @param code 售后单编号
     */
    public static Map<String, Object> getAfterSaleDetail(String code) {
        Map<String, Object> request = basicRequest();
        // The code goes under bx_code as given. afterSaleCommentAdd uses the same key for its
        // code.
        request.put("bx_code", code);
        return request;
    }

    /**
     * 申请售后
     *
     * @param code     设备编号
     * @param describe 描述
     */
    public static Map<String, Object> afterSaleAdd(String code, String describe) {
        Map<String, Object> request = basicRequest();
        // The code goes under zc_code and the description under symptom, both as given without
        // nullToEmpty.
        request.put("zc_code", code);
        request.put("symptom", describe);
        return request;
    }

    /**
     * 售后评价提交
     *
     * @param code     售后编号
     * @param star     星级
     * @param describe 描述
     */
    public static Map<String, Object> afterSaleCommentAdd(String code, String star, String describe) {
        Map<String, Object> request = basicRequest();
        // star is sent as a string under appraise, and the description goes under appraise_msg.
        request.put("bx_code", code);
        request.put("appraise", star);
        request.put("appraise_msg", describe);
        return request;
    }

    /**
     * 申请售后可申请的设备列表
     */
    public static Map<String, Object> afterSaleAssetsList(String outletsId) {
        Map<String, Object> request = basicRequest();
        // outletsId is sent under zc_code, the same key afterSaleAdd uses for its code.
        request.put("zc_code", outletsId);
        return request;
    }
}
