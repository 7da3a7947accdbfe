/*
 * Routes each request by its path, without the leading slash, to one handler, after merging the
 * query string with any form or multipart body into a single map of text parameters; an unknown
 * path gets a bare 404. Handlers run one at a time while holding the lock on the shared JSON
 * state, which they read and edit in place. Nearly every handler starts with checkUser, which
 * refuses a wrong access key, user name or password MD5. A handler's return value becomes the data
 * of a success envelope, and a thrown Failure becomes errCode 1 with its text.
 */
package com.pelralia.coldchain.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server, whose code and address are not in the tree: a small working
 * server on this machine (JDK HttpServer) answering the endpoints of net/http/service in the
 * HttpResult envelope the app parses ({"success", "errCode", "errorMsg", "data"}). Its state is
 * in memory, seeded from stubs/server-data.json. Failures carry the server's own (Chinese) texts,
 * which MyApp.translate maps to the app's strings. Photos are served under UploadedFile/: the
 * seeded ones from stubs/UploadedFile/, and the files of multipart uploads, which it stores.
 * Run: java -cp target/classes:... com.pelralia.coldchain.server.StandInServer [port] [data file]
 */
public class StandInServer {

    /** A request the server refuses, with the text it answers. */
    static class Failure extends Exception {
        Failure(String serverText) {
            super(serverText);
        }
    }

    interface Endpoint {
        Object answer(Map<String, String> params) throws Failure;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final File seededFiles;
    private final File uploadedFiles;

    public static StandInServer start(int port, File data) throws IOException {
        return new StandInServer(port, data);
    }

    private StandInServer(int port, File data) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        seededFiles = new File(data.getAbsoluteFile().getParentFile(), "UploadedFile");
        uploadedFiles = Files.createTempDirectory("UploadedFile").toFile();
        endpoints.put("api/home/admin/login", this::login);
        endpoints.put("files/hairong-version.json", params -> state.get("versions"));
        // Approvals and Mine; MineService's feedBack and message calls come in on the login path
        endpoints.put("api/home/order/approval/list", this::approvalList);
        endpoints.put("api/home/order/approval/detail", this::approvalDetail);
        endpoints.put("api/home/order/approval/process", this::approvalProcess);
        endpoints.put("api/home/admin/updatePassword", this::updatePassword);
        endpoints.put("api/home/suggestion/add", this::addSuggestion);
        // Alarms: alarm messages by type and their read marks, alarm bars by area, the alarm list
        endpoints.put("api/home/alarmMessage/summary", this::alarmSummary);
        endpoints.put("api/home/alarmMessage/list", this::alarmMessages);
        endpoints.put("api/home/alarmMessage/read", this::readAlarmMessage);
        endpoints.put("api/home/alarmMessage/allRead", this::readAllAlarmMessages);
        endpoints.put("api/home/alarm/areaData", this::alarmBars);
        endpoints.put("api/home/alarm/list", this::alarmList);
        moveAlarmsToNow();
        // Accounts and after-sale
        endpoints.put("api/home/admin/list", this::adminList);
        endpoints.put("api/home/admin/getById", this::adminInfo);
        endpoints.put("api/home/admin/add", this::addAdmin);
        endpoints.put("api/home/admin/update", this::editAdmin);
        endpoints.put("api/home/admin/delete", this::deleteAdmin);
        endpoints.put("api/home/admin/resetPwd", this::resetPassword);
        endpoints.put("api/home/admin/checkUnique", this::checkUnique);
        endpoints.put("api/home/admin/getPermission", this::permission);
        endpoints.put("api/home/admin/listAllArea", this::allAreas);
        endpoints.put("api/home/role/list", this::roleList);
        endpoints.put("api/home/after/sale/list", this::afterSaleList);
        endpoints.put("api/home/after/sale/detail", this::afterSaleDetail);
        endpoints.put("api/home/after/sale/comment/add", this::afterSaleComment);
        endpoints.put("api/home/after/sale/zcCode/list", this::afterSaleAssets);
        endpoints.put("api/home/after/sale/add", this::afterSaleAdd);
        // Devices and Data tabs
        endpoints.put("api/home/device/list", this::deviceList);
        endpoints.put("api/home/device/detail", this::deviceDetail);
        endpoints.put("api/home/device/getTempChart/", this::tempChart);
        endpoints.put("api/home/device/displayScan", this::displayScan);
        endpoints.put("api/home/dataCenter/getDeviceDataChart", this::deviceDataChart);
        endpoints.put("api/home/dataCenter/colors", this::colors);
        endpoints.put("api/home/dataCenter/getInspectionData", this::inspectionData);
        endpoints.put("api/home/dataCenter/listInspection", this::listInspection);
        endpoints.put("api/home/dataCenter/inspectionDevice", this::inspectionDevice);
        endpoints.put("api/home/dataCenter/patrolCheckData", this::patrolCheckData);
        endpoints.put("api/home/dataCenter/nextPatrolCheckData", this::nextPatrolCheckData);
        endpoints.put("api/home/dataCenter/getAlarmChart", this::alarmChart);
        endpoints.put("api/home/dataCenter/getDeviceLocationData", this::deviceLocations);
        // Patrol checks and delivery sign-off
        endpoints.put("api/home/inspection/patrolCheckList", this::patrolCheckList);
        endpoints.put("api/home/dataCenter/selfPatrolCheckData", this::patrolCheckSummary);
        endpoints.put("api/home/inspection/patrolCheckDetail", this::patrolCheckDetail);
        endpoints.put("api/home/inspection/patrolCheckScan", this::patrolCheckScan);
        endpoints.put("api/home/inspection/patrolCheck", this::patrolCheck);
        endpoints.put("api/home/order/detailList", this::signOrders);
        endpoints.put("api/home/order/signList", this::signOrderDevices);
        endpoints.put("api/home/order/signScan", this::signScan);
        endpoints.put("api/home/order/sign", this::sign);
        endpoints.put("api/home/order/signRecord", this::signRecords);
        // Inspection, part 1: the user's inspection records and their detail, channels, outlets and their freezers, code rules and scans
        endpoints.put("api/home/inspection/list", this::inspectionList);
        endpoints.put("api/home/inspection/detail", this::inspectionDetail);
        endpoints.put("api/home/inspection/lastInspectionDetail", this::lastInspectionDetail);
        endpoints.put("api/home/channelInformation/list", this::channels);
        endpoints.put("api/home/outlets/list", this::outletList);
        endpoints.put("api/home/device/listInspection", this::outletDevices);
        endpoints.put("api/home/inspection/listAssetNumberIdentificationRule", this::assetNumberRules);
        endpoints.put("api/home/device/qrBarRfidInspection", this::scanDevice);
        // Inspection, part 2: fast inspection by beacons and sales reports
        endpoints.put("api/home/inspection/quickInspection", this::quickInspection);
        endpoints.put("api/home/inspection/quickAdd", this::quickAdd);
        endpoints.put("api/home/salesReport/qrBarOutlets", this::reportShop);
        endpoints.put("api/home/salesReport/salesFeedback", this::salesFeedback);
        endpoints.put("api/home/salesReport/submit", this::reportSubmit);
        // Inspection, part 2: a submitted inspection, a device's client and outlet, outlets found, added and read, areas, convenience stores
        endpoints.put("api/home/inspection/add", this::addInspection);
        endpoints.put("api/home/client/getClients", this::clients);
        endpoints.put("api/home/device/updateClientInfo", this::updateClientInfo);
        endpoints.put("api/home/outlets/listWithoutClientId", this::outletsWithCurrent);
        endpoints.put("api/home/outlets/getById", this::outletDetail);
        endpoints.put("api/home/outlets/add", this::addOutlet);
        endpoints.put("api/home/admin/listActualArea", this::allAreas);
        endpoints.put("api/home/outlets/convenienceStores", this::convenienceStores);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.createContext("/UploadedFile/", this::serveFile);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The in-memory state; what is submitted changes it, and tests may read and seed it. */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring(1));
        if (endpoint == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), params);
        }
        JsonObject result = new JsonObject();
        try {
            Object data;
            synchronized (state) {
                data = endpoint.answer(params);
            }
            result.addProperty("success", true);
            result.addProperty("errCode", 0);
            result.add("data", gson.toJsonTree(data));
        } catch (Failure failure) {
            result.addProperty("success", false);
            result.addProperty("errCode", 1);
            result.addProperty("errorMsg", failure.getMessage());
        }
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** UploadedFile/<name>: a stored upload, else a seeded file. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(uploadedFiles, name);
        if (!file.isFile()) {
            file = new File(seededFiles, name);
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The page that the request's offset (the app's page number, from 1) and limit ask for. */
    static <T> List<T> page(List<T> items, Map<String, String> params) {
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(items.size())));
        int offset = Math.min(items.size(), Math.max(0, Integer.parseInt(params.getOrDefault("offset", "1")) - 1) * limit);
        return items.subList(offset, Math.min(items.size(), offset + limit));
    }

    /** A paged list as the app's Result reads it: the count of all items and the requested page. */
    private JsonObject pagedResult(List<JsonObject> items, Map<String, String> params) {
        JsonObject result = new JsonObject();
        result.addProperty("count", items.size());
        result.add("list", gson.toJsonTree(page(items, params)));
        return result;
    }

    /** The record whose field has the value, or null. */
    private static JsonObject find(JsonArray records, String field, String value) {
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    // api/home/admin/login: the user's profile and role type, for its name and upper-case MD5 password
    private Object login(Map<String, String> params) throws Failure {
        if (!params.containsKey("appType")) { // MineService's feedBack, getMessageDetail and getMessageList share this path
            return params.containsKey("content") ? feedBack(params) : params.containsKey("id") ? messageDetail(params) : messageList(params);
        }
        JsonObject user = checkUser(params);
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        return profile;
    }

    // ---- Approvals and Mine ----

    // api/home/order/approval/list: the orders waiting for the user's step (approvalStatus 0) or decided at it (1), paged
    private Object approvalList(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        boolean pending = "0".equals(params.get("approvalStatus"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("approvals")) {
            JsonObject order = approvalOrder(element.getAsJsonObject(), user);
            JsonObject step = find(order.getAsJsonArray("approvalOpinionVOS"), "username", user.get("username").getAsString());
            if (pending ? order.get("approval").getAsBoolean() : step != null && step.get("approvalStatus").getAsInt() != 0) {
                orders.add(order);
            }
        }
        return pagedResult(orders, params);
    }

    // api/home/order/approval/detail: the order of the orderNum with its devices and progress
    private Object approvalDetail(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonObject order = find(state.getAsJsonArray("approvals"), "orderNum", params.get("orderNum"));
        if (order == null) {
            throw new Failure("无操作权限");
        }
        return approvalOrder(order, user);
    }

    // api/home/order/approval/process: the user's decision (1 approve, 2 reject) and opinion on the order waiting for them
    private Object approvalProcess(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonObject order = find(state.getAsJsonArray("approvals"), "id", params.get("id"));
        if (order == null || !approvalOrder(order, user).get("approval").getAsBoolean()) {
            throw new Failure("无操作权限");
        }
        JsonObject step = find(order.getAsJsonArray("approvalOpinionVOS"), "username", user.get("username").getAsString());
        step.addProperty("approvalStatus", Integer.parseInt(params.get("approvalStatus")));
        step.addProperty("approvalOpinion", params.getOrDefault("approvalOpinion", ""));
        step.addProperty("time", System.currentTimeMillis());
        return null;
    }

    /**
     * The order as the app reads it: its devices' count and amount; its state, 1 when every step
     * approved, 2 when one rejected, else 0, with the latest opinion; whether it waits for the user.
     */
    private JsonObject approvalOrder(JsonObject order, JsonObject user) {
        JsonObject view = order.deepCopy();
        int total = 0;
        double amount = 0;
        for (JsonElement element : order.getAsJsonArray("deviceModels")) {
            JsonObject device = element.getAsJsonObject();
            total += device.get("number").getAsInt();
            amount += device.get("number").getAsInt() * device.get("unitPrice").getAsDouble();
        }
        int status = 1;
        String opinion = "";
        boolean waiting = false;
        for (JsonElement element : order.getAsJsonArray("approvalOpinionVOS")) {
            JsonObject step = element.getAsJsonObject();
            if (step.get("type").getAsInt() > 1) {
                status = step.get("approvalStatus").getAsInt();
                if (status == 0) {
                    waiting = step.get("username").getAsString().equals(user.get("username").getAsString());
                    break;
                }
                opinion = step.get("approvalOpinion").getAsString();
                if (status == 2) {
                    break;
                }
            }
        }
        view.addProperty("total", total);
        view.addProperty("totalAmount", amount);
        view.addProperty("approvalStatus", status);
        view.addProperty("approvalStatusMsg", opinion);
        view.addProperty("approval", waiting);
        return view;
    }

    // api/home/admin/updatePassword: the user's new upper-case MD5 password, which later calls are checked against
    private Object updatePassword(Map<String, String> params) throws Failure {
        checkUser(params).addProperty("passwordMd5", params.get("newPassword"));
        return null;
    }

    // api/home/admin/login (feedBack): stores the user's feedback category, text and phone
    private Object feedBack(Map<String, String> params) throws Failure {
        store("feedbacks", checkUser(params), params, "type", "content", "phone");
        return null;
    }

    // api/home/suggestion/add: stores the user's suggestion, phone and the stored names of its photos
    private Object addSuggestion(Map<String, String> params) throws Failure {
        store("suggestions", checkUser(params), params, "content", "phone", "images");
        return null;
    }

    // api/home/admin/login (getMessageList): each kind of message with its latest entry and unread count
    private Object messageList(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("systemMessages")) {
            JsonArray entries = element.getAsJsonObject().getAsJsonArray("entries");
            JsonObject message = new JsonObject();
            message.add("id", element.getAsJsonObject().get("id"));
            message.add("name", element.getAsJsonObject().get("name"));
            int unread = 0;
            for (JsonElement entry : entries) {
                unread += entry.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            message.addProperty("num", unread);
            if (entries.size() > 0) {
                message.add("message", entries.get(0).getAsJsonObject().get("name"));
                message.add("time", entries.get(0).getAsJsonObject().get("time"));
            }
            list.add(message);
        }
        return list;
    }

    // api/home/admin/login (getMessageDetail): the entries of the kind of message of the id, newest first, now read
    private Object messageDetail(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject kind = find(state.getAsJsonArray("systemMessages"), "id", params.get("id"));
        JsonArray entries = kind == null ? new JsonArray() : kind.getAsJsonArray("entries");
        for (JsonElement entry : entries) {
            entry.getAsJsonObject().addProperty("read", true);
        }
        return entries;
    }

    /** Stores the user's record of the request's fields under the state's key. */
    private void store(String key, JsonObject user, Map<String, String> params, String... fields) {
        JsonObject record = new JsonObject();
        record.addProperty("username", user.get("username").getAsString());
        for (String field : fields) {
            record.addProperty(field, params.get(field));
        }
        state.getAsJsonArray(key).add(record);
    }

    // Alarms

    /** The area levels of a device or alarm record, from the top (level 1) down; the Data tab's rows of type 1 to 4 are areas of these levels. */
    private static final String[] AREA_LEVELS = {"region", "province", "city", "district"};

    // api/home/alarmMessage/summary: the number of unread alarm messages of each type
    private Object alarmSummary(Map<String, String> params) throws Failure {
        checkUser(params);
        Map<Integer, Integer> unread = new TreeMap<>();
        for (JsonElement element : state.getAsJsonArray("alarmMessages")) {
            JsonObject message = element.getAsJsonObject();
            unread.merge(message.get("type").getAsInt(), message.get("read").getAsBoolean() ? 0 : 1, Integer::sum);
        }
        JsonArray summary = new JsonArray();
        unread.forEach((type, count) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            entry.addProperty("noRead", count);
            summary.add(entry);
        });
        return summary;
    }

    // api/home/alarmMessage/list: the messages of the type, newest first, paged
    private Object alarmMessages(Map<String, String> params) throws Failure {
        checkUser(params);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("alarmMessages")) {
            if (element.getAsJsonObject().get("type").getAsString().equals(params.get("type"))) {
                messages.add(element.getAsJsonObject());
            }
        }
        messages.sort(Comparator.comparing((JsonObject message) -> message.get("date").getAsString()).reversed());
        return pagedResult(messages, params);
    }

    // api/home/alarmMessage/read: marks the message of the id read
    private Object readAlarmMessage(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject message = find(state.getAsJsonArray("alarmMessages"), "id", params.get("id"));
        if (message == null) {
            throw new Failure("消息不存在");
        }
        message.addProperty("read", true);
        return null;
    }

    // api/home/alarmMessage/allRead: marks every message of the type read
    private Object readAllAlarmMessages(Map<String, String> params) throws Failure {
        checkUser(params);
        for (JsonElement element : state.getAsJsonArray("alarmMessages")) {
            if (element.getAsJsonObject().get("type").getAsString().equals(params.get("type"))) {
                element.getAsJsonObject().addProperty("read", true);
            }
        }
        return null;
    }

    // api/home/alarm/areaData: the alarms of the type and time range in the named area of the level
    // (none at level 0: all), counted per area of the next level down
    private Object alarmBars(Map<String, String> params) throws Failure {
        checkUser(params);
        int level = Integer.parseInt(params.get("level"));
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject alarm : alarmsOfTypeAndRange(params)) {
            if (level == 0 || alarm.get(AREA_LEVELS[level - 1]).getAsString().equals(params.get("areaName"))) {
                counts.merge(alarm.get(AREA_LEVELS[level]).getAsString(), 1, Integer::sum);
            }
        }
        JsonArray bars = new JsonArray();
        counts.forEach((name, count) -> {
            JsonObject bar = new JsonObject();
            bar.addProperty("name", name);
            bar.addProperty("level", level + 1);
            bar.addProperty("alarmNum", count);
            bars.add(bar);
        });
        return bars;
    }

    // api/home/alarm/list: the alarms of the type and time range in the area named by clientName whose
    // asset number, client or outlet holds the keyword (param), newest first, paged
    private Object alarmList(Map<String, String> params) throws Failure {
        checkUser(params);
        String area = params.getOrDefault("clientName", "");
        String keyword = params.getOrDefault("param", "");
        List<JsonObject> alarms = new ArrayList<>();
        for (JsonObject alarm : alarmsOfTypeAndRange(params)) {
            boolean inArea = area.isEmpty();
            for (String level : AREA_LEVELS) {
                inArea |= alarm.get(level).getAsString().equals(area);
            }
            String text = alarm.get("assetNumber").getAsString() + " " + alarm.get("clientName").getAsString()
                    + " " + (alarm.has("outletsName") ? alarm.get("outletsName").getAsString() : "");
            if (inArea && text.contains(keyword)) {
                JsonObject info = alarm.deepCopy();
                info.add("description", alarm.get("state"));
                info.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(alarm.get("time").getAsLong())));
                alarms.add(info);
            }
        }
        alarms.sort(Comparator.comparing((JsonObject alarm) -> alarm.get("time").getAsLong()).reversed());
        return pagedResult(alarms, params);
    }

    /** The alarms of the request's type raised in its time range (timeType 1: the last day, 2: week, 3: month). */
    private List<JsonObject> alarmsOfTypeAndRange(Map<String, String> params) {
        long since = System.currentTimeMillis() - new long[]{1, 7, 30}[Integer.parseInt(params.get("timeType")) - 1] * 86400000L;
        List<JsonObject> alarms = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("alarms")) {
            JsonObject alarm = element.getAsJsonObject();
            if (alarm.get("type").getAsString().equals(params.get("type")) && alarm.get("time").getAsLong() >= since) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /** The seeded alarms are a snapshot: their times move so that the latest one is the server's start. */
    private void moveAlarmsToNow() {
        long latest = 0;
        for (JsonElement alarm : state.getAsJsonArray("alarms")) {
            latest = Math.max(latest, alarm.getAsJsonObject().get("time").getAsLong());
        }
        long shift = System.currentTimeMillis() - latest;
        for (JsonElement alarm : state.getAsJsonArray("alarms")) {
            alarm.getAsJsonObject().addProperty("time", alarm.getAsJsonObject().get("time").getAsLong() + shift);
        }
    }

    // ---- Accounts and after-sale ----

    // api/home/admin/list: the accounts whose user name or real name holds the name searched, paged
    private Object adminList(Map<String, String> params) throws Failure {
        checkUser(params);
        String name = params.getOrDefault("name", "");
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().contains(name) || text(user, "realName").contains(name)) {
                JsonObject account = new JsonObject();
                account.add("id", user.get("username"));
                account.add("username", user.get("username"));
                account.addProperty("realName", text(user, "realName"));
                JsonObject role = role(user);
                account.addProperty("roleName", role == null ? "" : role.get("name").getAsString());
                account.addProperty("permissionMsg", areaText(user));
                accounts.add(account);
            }
        }
        return pagedResult(accounts, params);
    }

    // api/home/admin/getById: the account of the id (its user name) as the edit form reads it
    private Object adminInfo(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject user = account(params.get("id"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"username", "realName", "phone", "email", "region", "province", "city", "remark", "loginType", "dataPermission"}) {
            if (user.has(field)) {
                info.add(field, user.get(field));
            }
        }
        JsonObject role = role(user);
        info.addProperty("roleId", role == null ? "" : role.get("id").getAsString());
        return info;
    }

    // api/home/admin/add: stores a new account of the user's company under a free user name, with the MD5 password sent
    private Object addAdmin(Map<String, String> params) throws Failure {
        JsonObject creator = checkUser(params);
        freeName(params.get("name"), null);
        JsonObject user = new JsonObject();
        user.addProperty("username", params.get("name"));
        user.addProperty("passwordMd5", params.get("pwd").toUpperCase());
        user.addProperty("roleType", 2);
        user.add("company", creator.get("company"));
        user.addProperty("addAccount", false);
        user.addProperty("manualInput", false);
        saveAccount(user, params);
        state.getAsJsonArray("users").add(user);
        return null;
    }

    // api/home/admin/update: the account of the id takes the user name (if free) and the fields sent
    private Object editAdmin(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject user = account(params.get("id"));
        freeName(params.get("name"), params.get("id"));
        user.addProperty("username", params.get("name"));
        saveAccount(user, params);
        return null;
    }

    // api/home/admin/delete: removes the account of the id
    private Object deleteAdmin(Map<String, String> params) throws Failure {
        checkUser(params);
        state.getAsJsonArray("users").remove(account(params.get("id")));
        return null;
    }

    // api/home/admin/resetPwd: the account of the id gets back the initial password new accounts get, 123456
    private Object resetPassword(Map<String, String> params) throws Failure {
        checkUser(params);
        account(params.get("id")).addProperty("passwordMd5", md5("123456"));
        return null;
    }

    // api/home/admin/checkUnique: true when an account other than the id's holds the user name sent (param)
    private Object checkUnique(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject holder = find(state.getAsJsonArray("users"), "username", params.get("param"));
        return holder != null && !holder.get("username").getAsString().equals(params.get("id"));
    }

    // api/home/admin/getPermission: the user's profile, as login answers it
    private Object permission(Map<String, String> params) throws Failure {
        JsonObject profile = checkUser(params).deepCopy();
        profile.remove("password");
        return profile;
    }

    // api/home/admin/listAllArea: every area, each under its parent's aid (regions under "10")
    private Object allAreas(Map<String, String> params) throws Failure {
        checkUser(params);
        return state.get("areas");
    }

    // api/home/role/list: the roles an account can have
    private Object roleList(Map<String, String> params) throws Failure {
        checkUser(params);
        return state.get("roles");
    }

    // api/home/after/sale/list: the repair records dispatched or not (pg_yesno) and finished or not (wg_result 1: a result given), newest first, paged
    private Object afterSaleList(Map<String, String> params) throws Failure {
        checkUser(params);
        boolean finished = "1".equals(params.get("wg_result"));
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("afterSales")) {
            JsonObject record = element.getAsJsonObject();
            if (text(record, "pg_yesno").equals(params.get("pg_yesno")) && !text(record, "wg_result").isEmpty() == finished) {
                records.add(fields(record, "address", "agent", "brand", "bx_code", "bx_date", "city", "county", "md_name",
                        "pg_yesno", "province", "type", "wg_result", "zc_code"));
            }
        }
        records.sort((a, b) -> Long.compare(b.get("bx_date").getAsLong(), a.get("bx_date").getAsLong()));
        return pagedResult(records, params);
    }

    // api/home/after/sale/detail: the repair record of the number (bx_code), its outlet's area as actualProvince/City/Region
    private Object afterSaleDetail(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject record = repairRecord(params.get("bx_code"));
        JsonObject detail = fields(record, "address", "agent", "appraise", "appraise_msg", "brand", "bx_code", "bx_date", "id",
                "md_name", "pg_person", "pg_tel", "pg_yesno", "symptom", "type", "wg_fzr", "wg_fzr_tel", "wg_result", "wg_rq",
                "yh_name", "yh_tel", "zc_code");
        detail.addProperty("actualProvince", text(record, "province"));
        detail.addProperty("actualCity", text(record, "city"));
        detail.addProperty("actualRegion", text(record, "county"));
        return detail;
    }

    // api/home/after/sale/comment/add: stores the rating (appraise) and its comment on the repair record of the number
    private Object afterSaleComment(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject record = repairRecord(params.get("bx_code"));
        record.addProperty("appraise", params.get("appraise"));
        record.addProperty("appraise_msg", params.getOrDefault("appraise_msg", ""));
        return null;
    }

    // api/home/after/sale/zcCode/list: the asset numbers of the devices holding the typed code (zc_code)
    private Object afterSaleAssets(Map<String, String> params) throws Failure {
        checkUser(params);
        String code = params.getOrDefault("zc_code", "").toLowerCase();
        List<String> numbers = new ArrayList<>();
        for (JsonObject device : records("devices")) {
            if (text(device, "assetNumber").toLowerCase().contains(code)) {
                numbers.add(text(device, "assetNumber"));
            }
        }
        return numbers;
    }

    // api/home/after/sale/add: a new repair request (not dispatched) for the device of the asset number (zc_code), with its fault (symptom), the device's outlet and the user as applicant
    private Object afterSaleAdd(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonObject device = device(params.get("zc_code"));
        JsonArray records = state.getAsJsonArray("afterSales");
        Date now = new Date();
        JsonObject outlet = device.getAsJsonObject("outletsInfo");
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.addProperty("bx_code", "BX" + new SimpleDateFormat("yyyyMMdd").format(now) + (records.size() + 1));
        record.addProperty("bx_date", String.valueOf(now.getTime()));
        record.addProperty("zc_code", text(device, "assetNumber"));
        record.addProperty("md_name", text(outlet, "outletsName"));
        record.addProperty("address", text(outlet, "outletsAddress"));
        record.addProperty("symptom", params.getOrDefault("symptom", ""));
        record.addProperty("pg_yesno", "0");
        record.addProperty("wg_result", "");
        record.addProperty("brand", text(device, "brand"));
        record.addProperty("type", text(device, "freezerModel"));
        record.addProperty("agent", text(user, "company"));
        record.addProperty("province", text(device, "province"));
        record.addProperty("city", text(device, "city"));
        record.addProperty("county", text(device, "district"));
        record.addProperty("yh_name", text(user, "realName"));
        record.addProperty("yh_tel", text(user, "phone"));
        records.add(record);
        return null;
    }

    /** The account of the id (its user name), else the server's refusal. */
    private JsonObject account(String id) throws Failure {
        JsonObject user = find(state.getAsJsonArray("users"), "username", id);
        if (user == null) {
            throw new Failure("账号不存在");
        }
        return user;
    }

    /** Refuses a user name that an account other than the id's holds. */
    private void freeName(String name, String id) throws Failure {
        JsonObject holder = find(state.getAsJsonArray("users"), "username", name);
        if (holder != null && !holder.get("username").getAsString().equals(id)) {
            throw new Failure("用户名已存在");
        }
    }

    /** Stores the account fields of the add and update forms; a role sent also sets the role type it stands for. */
    private void saveAccount(JsonObject user, Map<String, String> params) {
        for (String field : new String[]{"realName", "phone", "email", "region", "province", "city", "remark"}) {
            user.addProperty(field, params.getOrDefault(field, ""));
        }
        user.addProperty("loginType", Integer.parseInt(params.get("loginType")));
        user.addProperty("dataPermission", Integer.parseInt(params.get("dataPermission")));
        JsonObject role = find(state.getAsJsonArray("roles"), "id", params.get("roleId"));
        if (role != null) {
            user.add("roleId", role.get("id"));
            user.add("roleType", role.get("roleType"));
        }
    }

    /** The account's role: the one stored with it, else the one of its role type. */
    private JsonObject role(JsonObject user) {
        JsonObject role = user.has("roleId") ? find(state.getAsJsonArray("roles"), "id", user.get("roleId").getAsString()) : null;
        return role != null ? role : find(state.getAsJsonArray("roles"), "roleType", user.get("roleType").getAsString());
    }

    /** The account's area as region-province-city, or 全部 (all) when it has none. */
    private static String areaText(JsonObject user) {
        StringBuilder area = new StringBuilder();
        for (String field : new String[]{"region", "province", "city"}) {
            if (!text(user, field).isEmpty()) {
                area.append(area.length() > 0 ? "-" : "").append(text(user, field));
            }
        }
        return area.length() > 0 ? area.toString() : "全部";
    }

    /** The repair record of the number, else the server's refusal. */
    private JsonObject repairRecord(String number) throws Failure {
        JsonObject record = find(state.getAsJsonArray("afterSales"), "bx_code", number);
        if (record == null) {
            throw new Failure("无操作权限");
        }
        return record;
    }

    /** The record's fields of the names, as text; "" for those it lacks. */
    private static JsonObject fields(JsonObject record, String... names) {
        JsonObject view = new JsonObject();
        for (String name : names) {
            view.addProperty(name, text(record, name));
        }
        return view;
    }

    // Devices and Data tabs

    /** The DeviceAlarmInfo field counting each alarm type (1 power, 2 displacement, 3 abnormal movement, 4 temperature, 5 door, 6 inspection). */
    private static final String[] ALARM_FIELDS = {null, "powerAlarm", "positionAlarm", "quakeAlarm", "tempAlarm", "doorMagneticAlarm", "inspectionAlarm"};

    private static final long DAY = 24 * 3600 * 1000L;

    // api/home/device/list: a page of the devices of the requested type, brand, province and city whose asset number or client holds the keyword
    private Object deviceList(Map<String, String> params) throws Failure {
        checkUser(params);
        String keyword = params.getOrDefault("param", "").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject device : records("devices")) {
            if (matches(device, "type", params.get("type")) && matches(device, "brandCode", params.get("brandCode"))
                    && matches(device, "province", params.get("province")) && matches(device, "city", params.get("city"))
                    && (text(device, "assetNumber").toLowerCase().contains(keyword)
                    || text(device.getAsJsonObject("clientInfo"), "name").toLowerCase().contains(keyword))) {
                found.add(device);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject device : page(found, params)) {
            JsonObject row = copy(device, "assetNumber", "freezerModel", "brand", "locationAddress");
            row.add("temp1", device.get("temp"));
            row.addProperty("onlineMsg", "是".equals(text(device, "online")) ? "在线" : "离线");
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", found.size());
        result.add("list", list);
        return result;
    }

    // api/home/device/detail: the device's own fields, its client and its outlet, for its asset number
    private Object deviceDetail(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject device = device(params.get("assetNumber"));
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> field : device.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                info.add(field.getKey(), field.getValue());
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("deviceInfo", info);
        detail.add("clientInfo", device.get("clientInfo"));
        detail.add("outletsInfo", device.get("outletsInfo"));
        return detail;
    }

    // api/home/device/getTempChart/: the readings of the terminal's device over the last day (showType 1), week (2) or month (4), oldest first
    private Object tempChart(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject device = find(state.getAsJsonArray("devices"), "terminalSN", params.get("terminalSN"));
        if (device == null || text(device, "terminalSN").isEmpty()) {
            throw new Failure("未查询到此冰柜信息");
        }
        long since = System.currentTimeMillis() - days(params.get("showType")) * DAY;
        List<JsonObject> readings = new ArrayList<>();
        if (device.has("temperatures")) {
            for (JsonElement reading : device.getAsJsonArray("temperatures")) {
                if (reading.getAsJsonObject().get("time").getAsLong() >= since) {
                    readings.add(reading.getAsJsonObject());
                }
            }
        }
        readings.sort(Comparator.comparingLong(reading -> reading.get("time").getAsLong()));
        return readings;
    }

    // api/home/device/displayScan: the display image of the device with the asset number
    private Object displayScan(Map<String, String> params) throws Failure {
        checkUser(params);
        return copy(device(params.get("param")), "imageName");
    }

    // api/home/dataCenter/getDeviceDataChart: the devices counted by use state, model and brand, and how many are not signed for
    private Object deviceDataChart(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject chart = new JsonObject();
        chart.add("state", countBy("useStatus"));
        chart.add("model", countBy("freezerModel"));
        chart.add("brand", countBy("brand"));
        int unsigned = 0;
        for (JsonObject device : records("devices")) {
            if (!"true".equals(text(device, "signed"))) {
                unsigned++;
            }
        }
        chart.addProperty("unSign", String.valueOf(unsigned));
        return chart;
    }

    // api/home/dataCenter/colors: the chart colours
    private Object colors(Map<String, String> params) throws Failure {
        checkUser(params);
        return state.get("colors");
    }

    // api/home/dataCenter/getInspectionData: per region, its devices, those in use and those inspected in the date range
    private Object inspectionData(Map<String, String> params) throws Failure {
        checkUser(params);
        return inspectionRows(params, null, 0);
    }

    // api/home/dataCenter/listInspection: the same figures for the areas one level below the requested area (param, of level type)
    private Object listInspection(Map<String, String> params) throws Failure {
        checkUser(params);
        return inspectionRows(params, params.get("param"), level(params));
    }

    // api/home/dataCenter/inspectionDevice: per inspector, how many devices of the requested area they inspected in the date range
    private Object inspectionDevice(Map<String, String> params) throws Failure {
        checkUser(params);
        Set<String> assets = new HashSet<>();
        for (JsonObject device : records("devices")) {
            if (inArea(device, params.get("param"), level(params))) {
                assets.add(text(device, "assetNumber"));
            }
        }
        Map<String, Set<String>> byInspector = new LinkedHashMap<>();
        for (JsonObject inspection : inRange("inspections", params)) {
            if (assets.contains(text(inspection, "assetNumber"))) {
                byInspector.computeIfAbsent(inspector(inspection), key -> new HashSet<>()).add(text(inspection, "assetNumber"));
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Set<String>> inspector : byInspector.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", inspector.getKey());
            row.addProperty("inspectedDeviceNum", inspector.getValue().size());
            rows.add(row);
        }
        return rows;
    }

    // api/home/dataCenter/patrolCheckData: per region, the patrol checks in the date range and the devices they checked
    private Object patrolCheckData(Map<String, String> params) throws Failure {
        checkUser(params);
        return checkRows(params, null, 0);
    }

    // api/home/dataCenter/nextPatrolCheckData: the same figures for the areas one level below the requested area (param, of level type)
    private Object nextPatrolCheckData(Map<String, String> params) throws Failure {
        checkUser(params);
        return checkRows(params, params.get("param"), level(params));
    }

    // api/home/dataCenter/getAlarmChart: the alarms of each type over the last day (type 1), week (2) or month (3)
    private Object alarmChart(Map<String, String> params) throws Failure {
        checkUser(params);
        long since = System.currentTimeMillis() - days(params.get("type")) * DAY;
        int[] counts = new int[ALARM_FIELDS.length];
        for (JsonObject alarm : records("alarms")) {
            int type = alarm.get("type").getAsInt();
            if (alarm.get("time").getAsLong() >= since && type > 0 && type < ALARM_FIELDS.length) {
                counts[type]++;
            }
        }
        JsonObject chart = new JsonObject();
        for (int type = 1; type < ALARM_FIELDS.length; type++) {
            chart.addProperty(ALARM_FIELDS[type], String.valueOf(counts[type]));
        }
        return chart;
    }

    // api/home/dataCenter/getDeviceLocationData: every device's position, type, model, address, channel colour and last inspection
    private Object deviceLocations(Map<String, String> params) throws Failure {
        checkUser(params);
        Map<String, Long> lastInspection = new HashMap<>();
        for (JsonObject inspection : records("inspections")) {
            lastInspection.merge(text(inspection, "assetNumber"), inspection.get("time").getAsLong(), Math::max);
        }
        JsonArray locations = new JsonArray();
        for (JsonObject device : records("devices")) {
            JsonObject location = copy(device, "assetNumber", "latitude", "longitude", "freezerModel", "locationAddress", "channelInformationColor");
            location.add("deviceType", device.get("type"));
            Long last = lastInspection.get(text(device, "assetNumber"));
            location.addProperty("lastInspectionTime", last == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last)));
            locations.add(location);
        }
        return locations;
    }

    /** One row per area below the given one: its devices, those in use and those inspected in the date range. */
    private JsonArray inspectionRows(Map<String, String> params, String area, int level) {
        Set<String> inspected = new HashSet<>();
        for (JsonObject inspection : inRange("inspections", params)) {
            inspected.add(text(inspection, "assetNumber"));
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : areasBelow(area, level).entrySet()) {
            int all = group.getValue().size();
            int inUse = 0;
            int done = 0;
            for (JsonObject device : group.getValue()) {
                inUse += "在用".equals(text(device, "useStatus")) ? 1 : 0;
                done += inspected.contains(text(device, "assetNumber")) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", group.getKey());
            row.addProperty("type", level + 1);
            row.addProperty("allPutInNum", all);
            row.addProperty("inUsePutInNum", inUse);
            row.addProperty("inspectedNum", done);
            row.addProperty("inspectedPercentage", done * 100 / all);
            row.addProperty("inUsePutInPercentage", inUse * 100 / all);
            rows.add(row);
        }
        return rows;
    }

    /** One row per area below the given one: the patrol checks of its devices in the date range and how many devices they checked. */
    private JsonArray checkRows(Map<String, String> params, String area, int level) {
        List<JsonObject> checks = inRange("patrolChecks", params);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : areasBelow(area, level).entrySet()) {
            Set<String> assets = new HashSet<>();
            for (JsonObject device : group.getValue()) {
                assets.add(text(device, "assetNumber"));
            }
            int count = 0;
            Set<String> checked = new HashSet<>();
            for (JsonObject check : checks) {
                if (assets.contains(text(check, "assetNumber"))) {
                    count++;
                    checked.add(text(check, "assetNumber"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", group.getKey());
            row.addProperty("type", level + 1);
            row.addProperty("checkCount", count);
            row.addProperty("checkDeviceNum", checked.size());
            rows.add(row);
        }
        return rows;
    }

    /** The devices counted by a field's value, as a chart's {data: [{name, value}]}. */
    private JsonObject countBy(String field) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject device : records("devices")) {
            counts.merge(text(device, field), 1, Integer::sum);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", count.getKey());
            item.addProperty("value", count.getValue());
            data.add(item);
        }
        JsonObject statistics = new JsonObject();
        statistics.add("data", data);
        return statistics;
    }

    /** The devices of the area (of level 1 to 4; level 0 is all of them) grouped by their area one level below, in seeded order. */
    private Map<String, List<JsonObject>> areasBelow(String area, int level) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject device : records("devices")) {
            if (level < AREA_LEVELS.length && (level == 0 || inArea(device, area, level))) {
                groups.computeIfAbsent(text(device, AREA_LEVELS[level]), key -> new ArrayList<>()).add(device);
            }
        }
        return groups;
    }

    private static boolean inArea(JsonObject device, String area, int level) {
        return level > 0 && level <= AREA_LEVELS.length && text(device, AREA_LEVELS[level - 1]).equals(area);
    }

    /** The area level a Data tab request names in its type. */
    private static int level(Map<String, String> params) {
        return Integer.parseInt(params.getOrDefault("type", "0"));
    }

    /** Days back from now of a chart's period: 1 for a day, 2 for a week, else a month. */
    private static int days(String period) {
        return "1".equals(period) ? 1 : "2".equals(period) ? 7 : 30;
    }

    /** The records under the key timed within the request's startTime and endTime days (yyyy-MM-dd, both included). */
    private List<JsonObject> inRange(String key, Map<String, String> params) {
        long start = day(params.get("startTime"), 0);
        long end = day(params.get("endTime"), Long.MAX_VALUE - DAY) + DAY;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records(key)) {
            long time = record.get("time").getAsLong();
            if (time >= start && time < end) {
                found.add(record);
            }
        }
        return found;
    }

    private static long day(String date, long otherwise) {
        try {
            return date == null || date.isEmpty() ? otherwise : new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return otherwise;
        }
    }

    private JsonObject device(String assetNumber) throws Failure {
        JsonObject device = find(state.getAsJsonArray("devices"), "assetNumber", assetNumber);
        if (device == null) {
            throw new Failure("未查询到此冰柜信息");
        }
        return device;
    }

    /** The records under a top-level key of the state; none when the key is absent. */
    private List<JsonObject> records(String key) {
        List<JsonObject> records = new ArrayList<>();
        if (state.has(key)) {
            for (JsonElement record : state.getAsJsonArray(key)) {
                records.add(record.getAsJsonObject());
            }
        }
        return records;
    }

    /** A field's value as text; "" when the record or the field is missing. */
    private static String text(JsonObject record, String field) {
        return record == null || !record.has(field) || record.get(field).isJsonNull() ? "" : record.get(field).getAsString();
    }

    /** Whether the record's field has the requested value; an empty request matches every record. */
    private static boolean matches(JsonObject record, String field, String value) {
        return value == null || value.isEmpty() || text(record, field).equals(value);
    }

    private static JsonObject copy(JsonObject record, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (record.has(field)) {
                copy.add(field, record.get(field));
            }
        }
        return copy;
    }

    // ---- Patrol checks and delivery sign-off ----

    // api/home/inspection/patrolCheckList: the user's patrol checks in the date range, newest first, with their devices' brand, model, client and outlet, paged
    private Object patrolCheckList(Map<String, String> params) throws Failure {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject check : patrolChecks(checkUser(params), params)) {
            JsonObject device = device(text(check, "assetNumber"));
            JsonObject row = copy(check, "id", "assetNumber");
            row.add("patrolCheckTime", check.get("time"));
            row.add("brand", device.get("brand"));
            row.add("freezerModel", device.get("freezerModel"));
            row.add("clientName", device.getAsJsonObject("clientInfo").get("name"));
            row.add("outletsName", device.getAsJsonObject("outletsInfo").get("outletsName"));
            rows.add(row);
        }
        return pagedResult(rows, params);
    }

    // api/home/dataCenter/selfPatrolCheckData: how many patrol checks the user made in the date range and how many devices they checked
    private Object patrolCheckSummary(Map<String, String> params) throws Failure {
        List<JsonObject> checks = patrolChecks(checkUser(params), params);
        Set<String> devices = new HashSet<>();
        for (JsonObject check : checks) {
            devices.add(text(check, "assetNumber"));
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("checkCount", checks.size());
        summary.addProperty("checkDeviceNum", devices.size());
        JsonArray list = new JsonArray();
        list.add(summary);
        return list;
    }

    // api/home/inspection/patrolCheckDetail: the user's patrol check of the id, with its checker and its device, client and outlet
    private Object patrolCheckDetail(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonObject check = find(state.getAsJsonArray("patrolChecks"), "id", params.get("id"));
        if (check == null || !text(check, "username").equals(text(user, "username"))) {
            throw new Failure("无操作权限");
        }
        JsonObject device = device(text(check, "assetNumber"));
        JsonObject detail = copy(check, "assetNumber", "address", "position", "purity", "skuNumber", "correspond", "display",
                "normalOperation", "displayMaterial", "images", "shopImages");
        detail.add("patrolCheckTime", check.get("time"));
        detail.add("checkPerson", user.get("realName"));
        for (Map.Entry<String, JsonElement> field : copy(device, "deviceNumber", "chipNumber", "freezerModel", "brand", "putOnYear",
                "refundPolicy", "terminalDeliveryPolicy", "rmbDeposit", "yearRefund", "rmbRefund").entrySet()) {
            detail.add(field.getKey(), field.getValue());
        }
        detail.addProperty("deviceType", device.get("type").getAsInt() == 2 ? "智能" : "普通");
        detail.add("clientName", device.getAsJsonObject("clientInfo").get("name"));
        for (Map.Entry<String, JsonElement> field : copy(device.getAsJsonObject("outletsInfo"), "outletsName", "outletsAddress",
                "outletsContractPerson", "outletsPhone").entrySet()) {
            detail.add(field.getKey(), field.getValue());
        }
        return detail;
    }

    // api/home/inspection/patrolCheckScan: the device of the scanned code (type 1 asset number, 2 RFID tag uid, 3 bar code) and the display purity it must reach
    private Object patrolCheckScan(Map<String, String> params) throws Failure {
        checkUser(params);
        String field = "2".equals(params.get("type")) ? "rfid" : "3".equals(params.get("type")) ? "deviceNumber" : "assetNumber";
        JsonObject device = find(state.getAsJsonArray("devices"), field, params.get("param"));
        if (device == null) {
            throw new Failure("未查询到此冰柜信息");
        }
        JsonObject found = copy(device, "assetNumber");
        found.add("displayPurity", state.get("displayPurity"));
        return found;
    }

    // api/home/inspection/patrolCheck: stores the user's patrol check of the device, with the stored names of its photos
    private Object patrolCheck(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        device(params.get("assetNumber"));
        JsonArray checks = state.getAsJsonArray("patrolChecks");
        JsonObject check = new JsonObject();
        check.addProperty("id", String.format("PC%04d", checks.size() + 1));
        check.addProperty("assetNumber", params.get("assetNumber"));
        check.add("username", user.get("username"));
        check.addProperty("time", Long.parseLong(params.get("patrolTime")));
        for (String field : new String[]{"address", "position", "purity"}) {
            check.addProperty(field, params.getOrDefault(field, ""));
        }
        check.addProperty("skuNumber", Integer.parseInt(params.get("skuNumber")));
        for (String field : new String[]{"correspond", "display", "normalOperation", "displayMaterial"}) {
            check.addProperty(field, Boolean.parseBoolean(params.get(field)));
        }
        check.addProperty("longitude", Double.parseDouble(params.get("longitude")));
        check.addProperty("latitude", Double.parseDouble(params.get("latitude")));
        for (String field : new String[]{"images", "shopImages"}) {
            JsonArray names = new JsonArray();
            for (String name : params.getOrDefault(field, "").split(",")) {
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
            check.add(field, names);
        }
        checks.add(check);
        return null;
    }

    /** The user's patrol checks in the request's date range, newest first. */
    private List<JsonObject> patrolChecks(JsonObject user, Map<String, String> params) {
        List<JsonObject> checks = new ArrayList<>();
        for (JsonObject check : inRange("patrolChecks", params)) {
            if (text(check, "username").equals(text(user, "username"))) {
                checks.add(check);
            }
        }
        checks.sort(Comparator.comparingLong((JsonObject check) -> check.get("time").getAsLong()).reversed());
        return checks;
    }

    // api/home/order/detailList: the user's orders with devices to sign, each brand with its ordered, delivered and signed numbers, paged
    private Object signOrders(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : records("signOrders")) {
            if (text(order, "username").equals(text(user, "username")) && !orderDevices(order, false).isEmpty()) {
                JsonArray brands = new JsonArray();
                for (JsonElement element : order.getAsJsonArray("brands")) {
                    JsonObject brand = element.getAsJsonObject().deepCopy();
                    brand.addProperty("deliverNumber", ofBrand(orderDevices(order, false), brand) + ofBrand(orderDevices(order, true), brand));
                    brand.addProperty("signNumber", ofBrand(orderDevices(order, true), brand));
                    brands.add(brand);
                }
                JsonObject row = copy(order, "orderNum");
                row.add("brands", brands);
                orders.add(row);
            }
        }
        return pagedResult(orders, params);
    }

    // api/home/order/signList: the devices of the user's order that are signed for (sign true) or still to sign, paged
    private Object signOrderDevices(Map<String, String> params) throws Failure {
        JsonObject order = signOrder(checkUser(params), params.get("orderNum"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject device : orderDevices(order, "true".equals(params.get("sign")))) {
            JsonObject row = copy(device, "assetNumber", "freezerModel");
            row.add("brandName", device.get("brand"));
            rows.add(row);
        }
        return pagedResult(rows, params);
    }

    // api/home/order/signScan: the scanned device, to sign in one of the user's orders, with the id its sign is confirmed by
    private Object signScan(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonObject device = device(params.get("assetNumber"));
        JsonObject order = orderToSign(user, device);
        if (order == null) {
            throw new Failure("无操作权限");
        }
        JsonObject found = copy(device, "assetNumber", "freezerModel", "deviceNumber");
        found.add("brandName", device.get("brand"));
        found.add("clientName", device.getAsJsonObject("clientInfo").get("name"));
        found.add("orderNum", order.get("orderNum"));
        found.addProperty("id", text(order, "orderNum") + "-" + text(device, "assetNumber"));
        return found;
    }

    // api/home/order/sign: signs for the device of the id (order number - asset number) still to sign in the user's order, recording the sign
    private Object sign(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        String id = params.getOrDefault("id", "");
        JsonObject device = find(state.getAsJsonArray("devices"), "assetNumber", id.substring(id.lastIndexOf('-') + 1));
        JsonObject order = device == null ? null : orderToSign(user, device);
        if (order == null || !id.equals(text(order, "orderNum") + "-" + text(device, "assetNumber"))) {
            throw new Failure("无操作权限");
        }
        JsonObject record = copy(order, "orderNum");
        record.add("assetNumber", device.get("assetNumber"));
        record.add("username", user.get("username"));
        record.addProperty("signTime", System.currentTimeMillis());
        state.getAsJsonArray("signRecords").add(record);
        device.addProperty("signed", true);
        return null;
    }

    // api/home/order/signRecord: the user's signs, newest first, with the devices' brand and model, paged
    private Object signRecords(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records("signRecords")) {
            if (text(record, "username").equals(text(user, "username"))) {
                JsonObject device = device(text(record, "assetNumber"));
                JsonObject row = copy(record, "assetNumber", "signTime");
                row.add("brandName", device.get("brand"));
                row.add("freezerModel", device.get("freezerModel"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("signTime").getAsLong()).reversed());
        return pagedResult(rows, params);
    }

    /** The user's order of the number, else the server's refusal. */
    private JsonObject signOrder(JsonObject user, String orderNum) throws Failure {
        JsonObject order = find(state.getAsJsonArray("signOrders"), "orderNum", orderNum);
        if (order == null || !text(order, "username").equals(text(user, "username"))) {
            throw new Failure("无操作权限");
        }
        return order;
    }

    /** The user's order that holds the device still to sign, or null. */
    private JsonObject orderToSign(JsonObject user, JsonObject device) throws Failure {
        for (JsonObject order : records("signOrders")) {
            if (text(order, "username").equals(text(user, "username")) && orderDevices(order, false).contains(device)) {
                return order;
            }
        }
        return null;
    }

    /** The devices of the order that a sign record of it holds (signed), or the others (still to sign). */
    private List<JsonObject> orderDevices(JsonObject order, boolean signed) throws Failure {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement asset : order.getAsJsonArray("devices")) {
            boolean done = false;
            for (JsonObject record : records("signRecords")) {
                done |= text(record, "orderNum").equals(text(order, "orderNum")) && text(record, "assetNumber").equals(asset.getAsString());
            }
            if (done == signed) {
                devices.add(device(asset.getAsString()));
            }
        }
        return devices;
    }

    /** How many of the devices are of the order's brand row. */
    private static int ofBrand(List<JsonObject> devices, JsonObject brand) {
        int count = 0;
        for (JsonObject device : devices) {
            count += text(device, "brand").equals(text(brand, "brand")) ? 1 : 0;
        }
        return count;
    }

    // ---- Inspection, part 1 ----

    // api/home/inspection/list: the user's inspections in the date range whose asset number or outlet holds the keyword (param), newest first, paged
    private Object inspectionList(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        String keyword = params.getOrDefault("param", "").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject inspection : inRange("inspections", params)) {
            JsonObject row = text(inspection, "username").equals(text(user, "username")) ? inspectionRow(inspection) : null;
            if (row != null && (text(row, "assetNumber").toLowerCase().contains(keyword) || text(row, "outletsName").toLowerCase().contains(keyword))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("inspectionTime").getAsLong(), a.get("inspectionTime").getAsLong()));
        return pagedResult(rows, params);
    }

    // api/home/inspection/detail: the inspection of the id with its device, client and outlet
    private Object inspectionDetail(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject inspection = find(state.getAsJsonArray("inspections"), "id", params.get("id"));
        if (inspection == null) {
            throw new Failure("无操作权限");
        }
        return inspectionView(inspection);
    }

    // api/home/inspection/lastInspectionDetail: the latest inspection of the device with the asset number; none when it was never inspected
    private Object lastInspectionDetail(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject last = lastInspection(device(params.get("assetNumber")));
        return last == null ? null : inspectionView(last);
    }

    // api/home/channelInformation/list: every outlet channel, of all levels
    private Object channels(Map<String, String> params) throws Failure {
        checkUser(params);
        return state.get("channels");
    }

    // api/home/outlets/list: the outlets whose name holds the name searched
    private Object outletList(Map<String, String> params) throws Failure {
        checkUser(params);
        String name = params.getOrDefault("name", "").toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonObject outlet : records("outlets")) {
            if (text(outlet, "name").toLowerCase().contains(name)) {
                list.add(outlet);
            }
        }
        JsonObject outlets = new JsonObject();
        outlets.add("list", list);
        return outlets;
    }

    // api/home/device/listInspection: the devices of the type at the outlet, each with its last inspection, paged
    private Object outletDevices(Map<String, String> params) throws Failure {
        checkUser(params);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject device : records("devices")) {
            if (text(device.getAsJsonObject("outletsInfo"), "outletsId").equals(params.get("outletsId")) && matches(device, "type", params.get("type"))) {
                JsonObject row = copy(device, "assetNumber", "freezerModel", "brand", "locationAddress", "terminalSN");
                row.add("deviceType", device.get("type"));
                row.add("temp1", device.get("temp"));
                JsonObject last = lastInspection(device);
                row.addProperty("inspection", last != null);
                if (last != null) {
                    row.addProperty("lastInspectionPerson", inspector(last));
                    row.addProperty("lastInspectionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last.get("time").getAsLong())));
                }
                rows.add(row);
            }
        }
        return pagedResult(rows, params);
    }

    // api/home/inspection/listAssetNumberIdentificationRule: the labels that precede the asset number in a device's code
    private Object assetNumberRules(Map<String, String> params) throws Failure {
        checkUser(params);
        return state.get("assetNumberRules");
    }

    // api/home/device/qrBarRfidInspection: the device of the code (param) by its type: 1 the asset number read from a
    // scanned code, 2 the uid of its RFID tag, 5 an asset number typed by a user with the manual-entry right
    private Object scanDevice(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        String code = params.getOrDefault("param", "").trim();
        String type = params.get("type");
        if ("5".equals(type) && !"true".equals(text(user, "manualInput"))) {
            throw new Failure("无手工录入权限");
        }
        JsonObject found = null;
        for (JsonObject device : records("devices")) {
            if (text(device, "2".equals(type) ? "rfid" : "assetNumber").equalsIgnoreCase(code)) {
                found = device;
            }
        }
        if (found == null) {
            throw new Failure("未查询到此冰柜信息");
        }
        JsonObject info = deviceView(found);
        JsonObject client = found.getAsJsonObject("clientInfo");
        info.addProperty("clientAddress", text(client, "clientAddress"));
        info.addProperty("phone", text(client, "phone"));
        info.addProperty("contractPerson", text(client, "contractPerson"));
        info.addProperty("clientId", text(client, "name"));
        // a user may change the client and outlet of the devices in their own area
        info.addProperty("canUpdate", matches(found, "region", text(user, "region")) && matches(found, "province", text(user, "province")) && matches(found, "city", text(user, "city")));
        info.add("type", found.get("type"));
        info.addProperty("manualInputPermission", "true".equals(text(user, "manualInput")));
        for (String level : new String[]{"first", "second", "third"}) {
            JsonObject channel = find(state.getAsJsonArray("channels"), "id", text(info, level + "ChannelInformationId"));
            info.addProperty(level + "ChannelInformationName", text(channel, "name"));
        }
        return info;
    }

    /** An inspection as the record list shows it: its device, client, outlet, inspector and time. */
    private JsonObject inspectionRow(JsonObject inspection) throws Failure {
        JsonObject device = device(text(inspection, "assetNumber"));
        JsonObject row = copy(device, "assetNumber", "brand", "freezerModel");
        row.add("id", inspection.get("id"));
        row.add("inspectionTime", inspection.get("time"));
        row.addProperty("inspectionPerson", inspector(inspection));
        row.addProperty("clientName", text(device.getAsJsonObject("clientInfo"), "name"));
        row.addProperty("outletsName", text(outlet(device), "name"));
        return row;
    }

    /** An inspection as its detail shows it: what the inspector found and entered, with the device, its client and outlet. */
    private JsonObject inspectionView(JsonObject inspection) throws Failure {
        JsonObject view = deviceView(device(text(inspection, "assetNumber")));
        view.add("id", inspection.get("id"));
        view.add("inspectionTime", inspection.get("time"));
        view.addProperty("inspectionPerson", inspector(inspection));
        view.addProperty("address", text(inspection, "inspectionAddress"));
        for (String field : new String[]{"remark", "purity", "skuNumber", "position"}) {
            view.addProperty(field, text(inspection, field));
        }
        for (String field : new String[]{"normalOperation", "goodsNormal", "needReplenishment", "ambrosial", "drain", "display", "goodHealth", "displayMaterial", "waterFull"}) {
            view.addProperty(field, "true".equals(text(inspection, field)));
        }
        for (String field : new String[]{"images", "shopImages"}) {
            JsonArray names = new JsonArray();
            for (String name : text(inspection, field).split(",")) {
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
            view.add(field, names);
        }
        return view;
    }

    /** The device's own fields, its kind (普通 regular, 智能 smart), client and outlet with its channels, as a scan or inspection shows them. */
    private JsonObject deviceView(JsonObject device) {
        JsonObject view = fields(device, "assetNumber", "chipNumber", "deviceNumber", "freezerModel", "brand", "assetProperties", "putOnYear",
                "useStatus", "refundPolicy", "terminalDeliveryPolicy", "rmbDeposit", "yearRefund", "rmbRefund");
        view.addProperty("deviceType", device.get("type").getAsInt() == 2 ? "智能" : "普通");
        view.addProperty("clientName", text(device.getAsJsonObject("clientInfo"), "name"));
        JsonObject outlet = outlet(device);
        view.addProperty("outletsId", text(outlet, "id"));
        view.addProperty("outletsName", text(outlet, "name"));
        view.addProperty("outletsAddress", text(outlet, "address"));
        view.addProperty("outletsContractPerson", text(outlet, "contractPerson"));
        view.addProperty("outletsPhone", text(outlet, "phone"));
        view.addProperty("convenienceStore", text(outlet, "convenienceStore"));
        for (String level : new String[]{"first", "second", "third"}) {
            view.addProperty(level + "ChannelInformationId", text(outlet, level + "ChannelInformationId"));
        }
        return view;
    }

    /** The device's latest inspection, or null. */
    private JsonObject lastInspection(JsonObject device) {
        JsonObject last = null;
        for (JsonObject inspection : records("inspections")) {
            if (text(inspection, "assetNumber").equals(text(device, "assetNumber"))
                    && (last == null || inspection.get("time").getAsLong() > last.get("time").getAsLong())) {
                last = inspection;
            }
        }
        return last;
    }

    /** The outlet the device stands at (its outletsInfo's outletsId), or null. */
    private JsonObject outlet(JsonObject device) {
        return find(state.getAsJsonArray("outlets"), "id", text(device.getAsJsonObject("outletsInfo"), "outletsId"));
    }

    /** The real name of the user who made the inspection, else their user name. */
    private String inspector(JsonObject inspection) {
        JsonObject user = find(state.getAsJsonArray("users"), "username", text(inspection, "username"));
        return user != null ? text(user, "realName") : text(inspection, "username");
    }

    // ---- Inspection, part 2: fast inspection by beacons and sales reports ----

    // api/home/inspection/quickInspection: the devices whose beacon (uuid, major, minor) is among the scanned ones (querys, a JSON array)
    private Object quickInspection(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonArray found = new JsonArray();
        for (JsonElement element : JsonParser.parseString(params.getOrDefault("querys", "[]")).getAsJsonArray()) {
            JsonObject beacon = element.getAsJsonObject();
            for (JsonObject device : records("devices")) {
                if (text(device, "uuid").equalsIgnoreCase(text(beacon, "uuid")) && text(device, "major").equals(text(beacon, "major"))
                        && text(device, "minor").equals(text(beacon, "minor"))) {
                    found.add(fields(device, "assetNumber", "chipNumber", "deviceNumber", "terminalSN"));
                }
            }
        }
        return found;
    }

    // api/home/inspection/quickAdd: stores the user's inspection of each listed device (infos, a JSON array) with its time, address and position
    private Object quickAdd(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonArray infos = JsonParser.parseString(params.getOrDefault("infos", "[]")).getAsJsonArray();
        for (JsonElement info : infos) {
            device(text(info.getAsJsonObject(), "assetNumber"));
        }
        JsonArray inspections = state.getAsJsonArray("inspections");
        for (JsonElement element : infos) {
            JsonObject inspection = copy(element.getAsJsonObject(), "assetNumber", "inspectionAddress", "latitude", "longitude");
            inspection.addProperty("id", String.format("I%03d", inspections.size() + 1));
            inspection.add("username", user.get("username"));
            inspection.add("time", element.getAsJsonObject().get("inspectionTime"));
            inspections.add(inspection);
        }
        return null;
    }

    // api/home/salesReport/qrBarOutlets: the outlet of the device of the code (param: 1 its asset number, 2 its RFID tag's uid)
    private Object reportShop(Map<String, String> params) throws Failure {
        return copy((JsonObject) scanDevice(params), "outletsId", "outletsName", "outletsPhone", "outletsContractPerson", "outletsAddress");
    }

    // api/home/salesReport/salesFeedback: the products with the sales and display layers reported for the outlet today, else blank
    private Object salesFeedback(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject report = todaysReport(params.get("outletsId"));
        if (report != null) {
            return JsonParser.parseString(text(report, "salesFeedbacks"));
        }
        JsonArray items = new JsonArray();
        for (JsonElement product : state.getAsJsonArray("reportItems")) {
            JsonObject item = new JsonObject();
            item.add("item", product);
            item.addProperty("sales", "");
            item.addProperty("displayLayer", "");
            items.add(item);
        }
        return items;
    }

    // api/home/salesReport/submit: stores the user's report of the outlet (salesFeedbacks: each product's sales and display layers), which replaces today's
    private Object reportSubmit(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        todaysReport(params.get("outletsId"));
        store("salesReports", user, params, "outletsId", "salesFeedbacks");
        JsonArray reports = state.getAsJsonArray("salesReports");
        reports.get(reports.size() - 1).getAsJsonObject().addProperty("time", System.currentTimeMillis());
        return null;
    }

    /** The latest report made today of the outlet of the id, or null; the server's refusal for an unknown outlet. */
    private JsonObject todaysReport(String outletsId) throws Failure {
        outletById(outletsId);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonObject latest = null;
        for (JsonObject report : records("salesReports")) {
            if (text(report, "outletsId").equals(outletsId) && day.format(new Date(report.get("time").getAsLong())).equals(day.format(new Date()))) {
                latest = report;
            }
        }
        return latest;
    }

    // ---- Inspection, part 2 ----

    // api/home/inspection/add: stores the user's inspection of the device, what they found, where (the app's time, else now) and the stored names of its photos
    private Object addInspection(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        device(params.get("assetNumber"));
        JsonObject inspection = new JsonObject();
        inspection.addProperty("id", String.format("I%03d", records("inspections").size() + 1));
        inspection.addProperty("assetNumber", params.get("assetNumber"));
        inspection.addProperty("username", text(user, "username"));
        long time = Long.parseLong(params.getOrDefault("inspectionTime", "0"));
        inspection.addProperty("time", time > 0 ? time : System.currentTimeMillis());
        for (String field : new String[]{"inspectionAddress", "longitude", "latitude", "remark", "deviceUseStatusId", "purity", "skuNumber", "position", "images", "shopImages"}) {
            inspection.addProperty(field, params.getOrDefault(field, ""));
        }
        for (String field : new String[]{"normalOperation", "goodsNormal", "needReplenishment", "ambrosial", "drain", "display", "goodHealth", "displayMaterial", "waterFull"}) {
            inspection.addProperty(field, "true".equals(params.get(field)));
        }
        state.getAsJsonArray("inspections").add(inspection);
        return null;
    }

    // api/home/client/getClients: the clients of the devices whose name holds the name searched, each once, its name as its id
    private Object clients(Map<String, String> params) throws Failure {
        checkUser(params);
        Map<String, JsonObject> clients = new LinkedHashMap<>();
        for (JsonObject device : records("devices")) {
            JsonObject info = device.getAsJsonObject("clientInfo");
            if (text(info, "name").toLowerCase().contains(params.getOrDefault("name", "").toLowerCase()) && !clients.containsKey(text(info, "name"))) {
                JsonObject client = copy(info, "contractPerson", "phone", "clientAddress");
                client.add("id", info.get("name"));
                client.add("clientName", info.get("name"));
                clients.put(text(info, "name"), client);
            }
        }
        return new ArrayList<>(clients.values());
    }

    // api/home/device/updateClientInfo: the device of the asset number takes the client of the clientId and, when sent, the outlet of the outletsId
    private Object updateClientInfo(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonObject device = device(params.get("assetNumber"));
        JsonObject client = null;
        for (JsonObject other : records("devices")) {
            if (text(other.getAsJsonObject("clientInfo"), "name").equals(params.get("clientId"))) {
                client = other.getAsJsonObject("clientInfo");
            }
        }
        if (client == null) {
            throw new Failure("客户不存在");
        }
        if (!params.getOrDefault("outletsId", "").isEmpty()) {
            JsonObject outlet = outletById(params.get("outletsId"));
            JsonObject bound = new JsonObject();
            bound.add("outletsId", outlet.get("id"));
            for (String[] field : new String[][]{{"outletsName", "name"}, {"convenienceStore", "convenienceStore"}, {"outletsPhone", "phone"},
                    {"outletsContractPerson", "contractPerson"}, {"outletsAddress", "address"}}) {
                bound.addProperty(field[0], text(outlet, field[1]));
            }
            for (String level : new String[]{"first", "second", "third"}) {
                bound.addProperty(level + "ChannelInformation", text(find(state.getAsJsonArray("channels"), "id", text(outlet, level + "ChannelInformationId")), "name"));
            }
            device.add("outletsInfo", bound);
        }
        device.add("clientInfo", client.deepCopy());
        return null;
    }

    // api/home/outlets/listWithoutClientId: the outlets of any client whose name holds the name searched, and the device's current outlet (outletsId)
    private Object outletsWithCurrent(Map<String, String> params) throws Failure {
        JsonObject outlets = (JsonObject) outletList(params);
        outlets.add("nowOutlets", find(state.getAsJsonArray("outlets"), "id", params.getOrDefault("outletsId", "")));
        return outlets;
    }

    // api/home/outlets/getById: the area of the outlet of the id
    private Object outletDetail(Map<String, String> params) throws Failure {
        checkUser(params);
        return copy(outletById(params.get("id")), "actualProvince", "actualCity", "actualRegion");
    }

    // api/home/outlets/add: stores a new outlet of the client under a name no outlet has, with its area, channels and the rest of the form; answers its id
    private Object addOutlet(Map<String, String> params) throws Failure {
        checkUser(params);
        if (find(state.getAsJsonArray("outlets"), "name", params.get("name")) != null) {
            throw new Failure(">网点已存在");
        }
        JsonObject outlet = new JsonObject();
        outlet.addProperty("id", String.format("O%04d", records("outlets").size() + 1));
        outlet.addProperty("clientName", params.get("clientId"));
        for (String field : new String[]{"name", "phone", "contractPerson", "address", "convenienceStore", "actualProvince", "actualCity", "actualRegion",
                "position", "code", "distribute", "level", "cast", "firstChannelInformationId", "secondChannelInformationId"}) {
            outlet.addProperty(field, params.getOrDefault(field, ""));
        }
        state.getAsJsonArray("outlets").add(outlet);
        return outlet.get("id");
    }

    // api/home/outlets/convenienceStores: the outlets that are convenience stores whose name holds the name searched
    private Object convenienceStores(Map<String, String> params) throws Failure {
        checkUser(params);
        JsonArray list = new JsonArray();
        for (JsonObject outlet : records("outlets")) {
            if ("Yes".equals(text(outlet, "convenienceStore")) && text(outlet, "name").toLowerCase().contains(params.getOrDefault("name", "").toLowerCase())) {
                list.add(fields(outlet, "name"));
            }
        }
        JsonObject stores = new JsonObject();
        stores.add("list", list);
        return stores;
    }

    private JsonObject outletById(String id) throws Failure {
        JsonObject outlet = find(state.getAsJsonArray("outlets"), "id", id);
        if (outlet == null) {
            throw new Failure("网点不存在");
        }
        return outlet;
    }

    /** Every call carries the access key, the user name and the MD5 of the password. */
    private JsonObject checkUser(Map<String, String> params) throws Failure {
        if (!state.get("accessKey").getAsString().equals(params.get("accessKey"))) {
            throw new Failure("授权码不正确");
        }
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(params.get("username"))) {
                String md5 = user.has("passwordMd5") ? user.get("passwordMd5").getAsString() : md5(user.get("password").getAsString());
                if (!md5.equals(params.get("password"))) {
                    throw new Failure("密码错误");
                }
                return user;
            }
        }
        throw new Failure("用户名不存在");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    /**
     * Text parts go into params; each file part is stored under UploadedFile/ with a new name,
     * which joins the part's comma-separated list in params (several files share one part name).
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher header = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!header.find()) {
                continue;
            }
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String value = new String(content, StandardCharsets.UTF_8);
            if (header.group(3) != null) {
                File file = File.createTempFile("upload", "-" + header.group(3), uploadedFiles);
                Files.write(file.toPath(), content);
                value = params.containsKey(header.group(1)) ? params.get(header.group(1)) + "," + file.getName() : file.getName();
            }
            params.put(header.group(1), value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data.json");
        StandInServer server = start(port, data);
        System.out.println("stand-in server on http://localhost:" + server.port() + "/");
    }
}
