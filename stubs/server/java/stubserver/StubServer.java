// Stand-in for the app's backend, which can't be had here: a small HTTP server (JDK HttpServer + Gson)
// answering every path in HttpApi on 127.0.0.1:8081 and every page in HtmlApi on 127.0.0.1:9001.
// Its data comes from one JSON file (system property doctor.server.seed, default stubs/server/seed.json);
// login codes, tokens, read state and the records of interventions, views and AxB bindings live in memory.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    // page path (a trailing "/" takes a patient id), title, text
    private static final String[][] PAGES = {
            {"doctor/patient-info", "添加患者", "请填写患者的基本信息。"},
            {"doctor/patient-info/", "修改患者信息", "修改患者的基本信息。"},
            {"doctor/plan/", "治疗方案", "患者当前的用药方案。"},
            {"doctor/case-list/", "病例列表", "患者上传的病例。"},
            {"doctor/feedback/", "问卷反馈", "患者提交的问卷。"},
            {"static/doctor/agreement.html", "用户协议", "使用本应用即表示您同意本协议。"},
            {"static/doctor/privacy.html", "隐私政策", "我们仅为提供服务收集必要的信息。"},
            {"static/doctor/guide.html", "使用指南", "登录后可在患者页查看和筛选您的患者。"}};

    private static JsonObject seed, version;
    private static final Map<String, String> codes = new HashMap<>();   // phone -> code
    private static final Map<String, String> tokens = new HashMap<>();  // token -> doctor id
    private static final List<Map<String, String>> interventions = new ArrayList<>(), views = new ArrayList<>(), bindings = new ArrayList<>();

    private HttpServer api, pages;
    private ExecutorService pool;

    /** A failure answered in the envelope with its own resultCode and message. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Loads the seed and binds the API (8081) and page (9001) servers on 127.0.0.1. */
    public static synchronized StubServer start() {
        reset();
        StubServer s = new StubServer();
        s.pool = Executors.newFixedThreadPool(4);
        try {
            s.api = s.serve(8081, false);
            s.pages = s.serve(9001, true);
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        return s;
    }

    private HttpServer serve(int port, final boolean page) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        h.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                if (page) page(ex);
                else api(ex);
            }
        });
        h.setExecutor(pool);
        h.start();
        return h;
    }

    /** Releases both ports. */
    public void stop() {
        if (api != null) api.stop(0);
        if (pages != null) pages.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed and forgets codes, tokens, read state and records. */
    public static synchronized void reset() {
        String file = System.getProperty("doctor.server.seed", "stubs/server/seed.json");
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        version = seed.getAsJsonObject("version").deepCopy();
        codes.clear();
        tokens.clear();
        interventions.clear();
        views.clear();
        bindings.clear();
    }

    /** The code last issued for the phone by auth/code (null when none is pending). */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    // Records, oldest first: intervene {doctorId, patientId, interveneType}, view {doctorId, patientId},
    // bindAxB {doctorId, phoneFrom, phoneTo}.
    public static synchronized List<Map<String, String>> interventions() {
        return new ArrayList<>(interventions);
    }

    public static synchronized List<Map<String, String>> views() {
        return new ArrayList<>(views);
    }

    public static synchronized List<Map<String, String>> bindings() {
        return new ArrayList<>(bindings);
    }

    /** Replaces the version record the version check answers (compelUpdate 1 = forced). */
    public static synchronized void setVersion(String v, String note, int compelUpdate) {
        version.addProperty("version", v);
        version.addProperty("note", note);
        version.addProperty("compelUpdate", compelUpdate);
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in: API http://127.0.0.1:8081/ , pages http://127.0.0.1:9001/ , seed "
                + System.getProperty("doctor.server.seed", "stubs/server/seed.json"));
    }

    private static void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("files/")) {
            byte[] apk;
            synchronized (StubServer.class) {
                apk = path.equals(apkPath(str(version, "version"))) ? apk(str(version, "version")) : null;
            }
            if (apk == null) send(ex, 404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        Map<String, String> p = params(ex);
        JsonObject res = new JsonObject();
        synchronized (StubServer.class) {
            try {
                JsonElement data = route(ex, path, p);
                res.addProperty("resultCode", 200);
                res.addProperty("resultMessage", "成功");
                res.add("data", data);
            } catch (Fail f) {
                res.addProperty("resultCode", f.code);
                res.addProperty("resultMessage", f.getMessage());
            }
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement route(HttpExchange ex, String path, Map<String, String> p) {
        switch (path) {
            case "auth/code": {
                String phone = need(p, "phone");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("auth/code " + phone + " -> " + code);
                return obj("expireTime", "60");
            }
            case "auth/token": {
                String phone = need(p, "phone");
                JsonObject d = find("doctors", "doctorPhone", phone);
                if (d == null) throw new Fail(400, "该手机号未注册");
                if (!need(p, "code").equals(codes.get(phone))) throw new Fail(400, "验证码错误");
                codes.remove(phone);
                return obj("token", newToken(str(d, "id")));
            }
            case "dict/query": {
                JsonElement list = seed.getAsJsonObject("dicts").get(String.valueOf(p.get("type")));
                return list == null ? new JsonArray() : list;
            }
            case "medication/getVersion/2/1": {
                JsonObject v = version.deepCopy();
                v.addProperty("path", "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + apkPath(str(v, "version")));
                return v;
            }
            default:
        }
        String token = ex.getRequestHeaders().getFirst("token");
        String did = token == null ? null : tokens.get(token);
        if (did == null) throw new Fail(401, "登录已过期，请重新登录");
        String id = path.substring(path.lastIndexOf('/') + 1);
        String key = path.replaceFirst("^(msg/messageContent|msg/openMessage|app/patient/trend/\\w+)/[^/]+$", "$1/{id}");
        switch (key) {
            case "auth/token/prolong":
                tokens.remove(token);
                return obj("token", newToken(did));
            case "auth/userInfo":
                return find("doctors", "id", did);
            case "auth/bindAxB":
                return record(bindings, "doctorId", did, "phoneFrom", need(p, "phoneFrom"), "phoneTo", need(p, "phoneTo"));
            case "achievement": {
                JsonObject a = seed.getAsJsonObject("achievements").getAsJsonObject(did);
                JsonObject r = obj("joinDays", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(str(a, "joinDate")), LocalDate.now()) + 1));
                r.addProperty("patientNum", String.valueOf(mine("patients", did).size()));
                r.addProperty("overstep", str(a, "overstep"));
                return r;
            }
            case "msg/messageUnread": {
                for (JsonObject m : mine("messages", did)) if ("UNREAD".equals(str(m, "msgStatus"))) return new JsonPrimitive(true);
                return new JsonPrimitive(false);
            }
            case "msg/queryMessageList": {
                List<JsonObject> list = mine("messages", did);
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong());
                    }
                });
                return page(list, p);
            }
            case "msg/messageContent/{id}":
                return obj("content", str(own("messages", did, id, "消息不存在"), "content"));
            case "msg/openMessage/{id}":
                own("messages", did, id, "消息不存在").addProperty("msgStatus", "READ");
                return new JsonPrimitive(true);
            case "app/patient/page": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject pt : mine("patients", did)) {
                    String has = p.get("hasDischargeSummary");
                    if (same(p, "sex", pt) && same(p, "diseaseStaging", pt) && same(p, "courseOfTreatment", pt)
                            && (empty(has) || has.equals("1") != empty(str(pt, "dischargeSummary")))) {
                        list.add(patient(pt));
                    }
                }
                return page(list, p);
            }
            case "app/patient/query/byid":
                return patient(patientOf(did, p.get("patientId")));
            case "app/patient/view":
                record(views, "doctorId", did, "patientId", str(patientOf(did, p.get("patientId")), "id"));
                return new JsonPrimitive("ok");
            case "app/patient/intervene":
                return record(interventions, "doctorId", did, "patientId", str(patientOf(did, p.get("patientId")), "id"),
                        "interveneType", need(p, "interveneType"));
            case "app/patient/trend/medication/{id}":
            case "app/patient/trend/physical/{id}":
                return chart(trends(did, id).getAsJsonArray(key.split("/")[3]));
            case "app/patient/trend/symptom/{id}": {
                JsonArray out = new JsonArray();
                JsonArray cats = trends(did, id).getAsJsonArray("symptom");
                if (cats != null) for (JsonElement e : cats) {
                    JsonObject c = e.getAsJsonObject().deepCopy(); // {categoryTitle, desc, points}
                    c.add("reportTrendRes", chart((JsonArray) c.remove("points")));
                    out.add(c);
                }
                return out;
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private static String newToken(String doctorId) {
        String t = new BigInteger(128, RANDOM).toString(16);
        tokens.put(t, doctorId);
        return t;
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String need(Map<String, String> p, String k) {
        if (empty(p.get(k))) throw new Fail(400, "参数错误：" + k);
        return p.get(k);
    }

    /** An empty filter matches everything; otherwise the patient's dict value must be the same. */
    private static boolean same(Map<String, String> p, String k, JsonObject pt) {
        return empty(p.get(k)) || p.get(k).equals(str(pt, k));
    }

    private static JsonObject find(String table, String k, String v) {
        for (JsonElement e : seed.getAsJsonArray(table)) {
            if (v != null && v.equals(str(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> mine(String table, String did) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(table)) {
            if (did.equals(str(e.getAsJsonObject(), "doctorId"))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject patientOf(String did, String id) {
        return own("patients", did, id, "患者不存在");
    }

    /** The row of the table with that id, when it belongs to the doctor. */
    private static JsonObject own(String table, String did, String id, String missing) {
        JsonObject o = find(table, "id", id);
        if (o == null || !did.equals(str(o, "doctorId"))) throw new Fail(404, missing);
        return o;
    }

    /** The patient as UserBean fields, with the labels looked up in the dictionaries. */
    private static JsonObject patient(JsonObject pt) {
        JsonObject o = pt.deepCopy();
        o.remove("doctorId");
        o.addProperty("sexName", label("SEX", str(pt, "sex")));
        o.addProperty("diseaseStagingShortName", label("DISEASE_STAGING", str(pt, "diseaseStaging")));
        o.addProperty("courseOfTreatmentLabel", label("COURSE_OF_TREATMENT", str(pt, "courseOfTreatment")));
        return o;
    }

    private static String label(String type, String value) {
        for (JsonElement e : seed.getAsJsonObject("dicts").getAsJsonArray(type)) {
            if (str(e.getAsJsonObject(), "dictValue").equals(value)) return str(e.getAsJsonObject(), "label");
        }
        return "";
    }

    private static JsonObject trends(String did, String id) {
        patientOf(did, id);
        JsonObject t = seed.getAsJsonObject("trends").getAsJsonObject(id);
        return t == null ? new JsonObject() : t;
    }

    /** Points [date, value] -> {resultList:[{dateTime, value}], ordinateList: "0" up to the highest value}. */
    private static JsonObject chart(JsonArray points) {
        JsonArray list = new JsonArray();
        JsonArray ordinates = new JsonArray();
        double max = 0;
        if (points != null) for (JsonElement e : points) {
            JsonArray a = e.getAsJsonArray();
            JsonObject pt = obj("dateTime", a.get(0).getAsString());
            pt.addProperty("value", a.get(1).getAsString());
            max = Math.max(max, a.get(1).getAsDouble());
            list.add(pt);
        }
        for (int i = 0; list.size() > 0 && i <= Math.max(1, Math.ceil(max)); i++) ordinates.add(String.valueOf(i));
        JsonObject c = new JsonObject();
        c.add("resultList", list);
        c.add("ordinateList", ordinates);
        return c;
    }

    /** 1-based pageNum (default 1) and pageSize (default 20) -> {list, total}. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int num = empty(p.get("pageNum")) ? 1 : Integer.parseInt(p.get("pageNum"));
        int size = empty(p.get("pageSize")) ? 20 : Integer.parseInt(p.get("pageSize"));
        if (num < 1 || size < 1) throw new Fail(400, "分页参数错误");
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            list.add(all.get(i).deepCopy());
            list.get(list.size() - 1).getAsJsonObject().remove("doctorId");
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("total", all.size());
        return r;
    }

    private static JsonElement record(List<Map<String, String>> to, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        to.add(m);
        return GSON.toJsonTree(m);
    }

    /** Query parameters plus the fields of a JSON body (upJson). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
        String body = buf.toString("UTF-8").trim();
        if (body.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        }
        return p;
    }

    private static String apkPath(String v) {
        return "files/doctor-" + v + ".apk";
    }

    /** A small zip (an APK is one) naming its version. */
    private static byte[] apk(String v) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(("com.evsaria.doctor " + v + "\n").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return out.toByteArray();
    }

    private static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String title = null, text = null;
        for (String[] pg : PAGES) {
            if (pg[0].endsWith("/") ? path.startsWith(pg[0]) && path.indexOf('/', pg[0].length()) < 0 : path.equals(pg[0])) {
                title = pg[1];
                text = pg[2];
                if (pg[0].endsWith("/")) {
                    JsonObject pt;
                    synchronized (StubServer.class) {
                        pt = find("patients", "id", path.substring(pg[0].length()));
                    }
                    text = pt == null ? null : "患者：" + str(pt, "patientName") + "。" + text;
                }
            }
        }
        int status = text == null ? 404 : 200;
        if (text == null) {
            title = "页面不存在";
            text = "没有找到该页面。";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, status, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
