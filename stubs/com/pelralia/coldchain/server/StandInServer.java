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
        // Devices and Data tabs (jobs 6 to 12)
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

    /** The page that the request's offset and limit ask for; the app sends the page's number (from 1) as offset. */
    static <T> List<T> page(List<T> items, Map<String, String> params) {
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(items.size())));
        int offset = Math.min(items.size(), Math.max(0, Integer.parseInt(params.getOrDefault("offset", "1")) - 1) * limit);
        return items.subList(offset, Math.min(items.size(), offset + limit));
    }

    // api/home/admin/login: the user's profile and role type, for its name and upper-case MD5 password
    private Object login(Map<String, String> params) throws Failure {
        JsonObject user = checkUser(params);
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        return profile;
    }

    // Devices and Data tabs (jobs 6 to 12)

    /** A device's areas from the top; the Data tab's rows of type 1 to 4 are areas of these levels. */
    private static final String[] AREA_LEVELS = {"region", "province", "city", "district"};

    /** The DeviceAlarmInfo field counting each alarm type (1 inspection, 2 temperature, 3 power, 4 displacement, 5 sensor, 6 door). */
    private static final String[] ALARM_FIELDS = {null, "inspectionAlarm", "tempAlarm", "powerAlarm", "positionAlarm", "quakeAlarm", "doorMagneticAlarm"};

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
        JsonObject device = findRecord("devices", "terminalSN", params.get("terminalSN"));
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
                JsonObject user = findRecord("users", "username", text(inspection, "username"));
                String name = user != null ? text(user, "realName") : text(inspection, "username");
                byInspector.computeIfAbsent(name, key -> new HashSet<>()).add(text(inspection, "assetNumber"));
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
        JsonObject device = findRecord("devices", "assetNumber", assetNumber);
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

    /** The first record under the key whose field has the value, or null. */
    private JsonObject findRecord(String key, String field, String value) {
        for (JsonObject record : records(key)) {
            if (text(record, field).equals(value)) {
                return record;
            }
        }
        return null;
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

    /** Every call carries the access key, the user name and the MD5 of the password. */
    private JsonObject checkUser(Map<String, String> params) throws Failure {
        if (!state.get("accessKey").getAsString().equals(params.get("accessKey"))) {
            throw new Failure("授权码不正确");
        }
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(params.get("username"))) {
                if (!md5(user.get("password").getAsString()).equals(params.get("password"))) {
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
