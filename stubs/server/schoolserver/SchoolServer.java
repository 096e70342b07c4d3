/*
 * Stands in for the school's web service (the PHP endpoints under ServiceList.RootIp, "https://portal.example/"),
 * which is not here. A small HTTP server on 127.0.0.1 that answers the app's GET <endpoint>.php?... requests with
 * {"response":{"status":"1"|"0","message":...}} as the app's own code reads them. Its state is seeded from
 * data.json (classpath /schoolserver/data.json) on each start and kept in memory: logins, registrations and OTPs,
 * device tokens, queries, contact messages, chat messages, attendance, test attempts and answers; results are
 * computed from the stored answers. Picture URLs it hands out point at itself (images/, nishadimage/: one small
 * placeholder PNG); syllabus files are placeholders under files/.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SchoolServer {

    interface Handler {
        JSONObject handle(Map<String, String> q) throws JSONException;
    }

    private static final byte[] PNG = png(16, 16, 0x4a, 0x90, 0xe2);

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Random random = new Random();
    private final JSONObject db;
    private final String url;

    private SchoolServer(JSONObject db) throws IOException {
        this.db = db;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        handlers.put("login", this::login);
        handlers.put("logingroup", this::logingroup);
        handlers.put("get_group_class_section", this::groupClassSection);
        handlers.put("sign_up", this::signUp);
        handlers.put("activate_account", this::activateAccount);
        handlers.put("resendotpshiv", this::resendOtp);
        handlers.put("updaterealdevicetoken", this::updateDeviceToken);
        handlers.put("basicdetails", this::basicDetails);
        handlers.put("getfeesdetails", this::fees);
        handlers.put("get_syllabus", this::syllabus);
        handlers.put("get_notice", this::notices);
        handlers.put("sendquery", this::sendQuery);
        handlers.put("get_query", this::getQuery);
        handlers.put("get_livevideo", this::liveVideos);
        handlers.put("fetch_event", this::events);
        handlers.put("fetch_gallery", this::gallery);
        handlers.put("sentcontactusemail", this::contactUs);
        handlers.put("getmessage", this::getMessages);
        handlers.put("sentmessage", this::sentMessage);
        handlers.put("get_studentlist", this::studentList);
        handlers.put("gettestlist", q -> testList(q, "group"));
        handlers.put("gettestlistother", q -> testList(q, "other"));
        handlers.put("attendtestbystudent", this::startTest);
        handlers.put("attendquestion", this::answerQuestion);
        handlers.put("endtest", this::endTest);
        handlers.put("get_resultlist", q -> resultList(q, "group"));
        handlers.put("get_resultlistother", q -> resultList(q, "other"));
        handlers.put("gettestresult", this::testResult);
        handlers.put("get_test_resultanswer", this::resultAnswers);
        handlers.put("get_attandancelist", this::attendanceList);
        handlers.put("get_studentlistattandance", this::sectionStudents);
        handlers.put("add_attendance", q -> saveAttendance(q, false));
        handlers.put("get_studentlistattendance_done", this::attendanceDone);
        handlers.put("update_attendance", q -> saveAttendance(q, true));
        handlers.put("get_attendanceliststudent", this::studentAttendance);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
    }

    public static SchoolServer start() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/schoolserver/data.json")) {
            SchoolServer s = new SchoolServer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            s.server.start();
            return s;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The device token updaterealdevicetoken (or a login) last stored for this user id, or null. */
    public synchronized String deviceToken(String userId) {
        return db.optJSONObject("tokens").optString(userId, null);
    }

    /** Makes get_group_class_section and basicdetails offer this app version, mandatory ("1") or not ("0"). */
    public synchronized void offerUpdate(String version, String mandatory) throws JSONException {
        db.getJSONObject("settings").put("app_version", version).put("app_updatemadantory", mandatory);
    }

    /** A copy of this student's stored attempt at this test (answers, start_date, end_date), or null. */
    public synchronized JSONObject storedAttempt(String testId, String studentId) throws JSONException {
        JSONObject a = attempt(testId, studentId);
        return a == null ? null : new JSONObject(a.toString());
    }

    /** The messages sentcontactusemail has stored, oldest first. */
    public synchronized JSONArray contactMessages() throws JSONException {
        return new JSONArray(db.getJSONArray("contacts").toString());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Handler h = path.endsWith(".php") ? handlers.get(path.substring(1, path.length() - 4)) : null;
        if (path.startsWith("/images/") || path.startsWith("/nishadimage/")) {
            type = "image/png";
            body = PNG;
        } else if (path.startsWith("/files/")) {
            type = "text/plain; charset=utf-8";
            body = ("Placeholder reading material: " + path.substring(7) + "\n").getBytes(StandardCharsets.UTF_8);
        } else if (h != null) {
            try {
                JSONObject r;
                synchronized (this) {
                    r = h.handle(query(ex.getRequestURI().getRawQuery()));
                }
                body = r.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                code = 500;
                type = "text/plain; charset=utf-8";
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            code = 404;
            type = "text/plain; charset=utf-8";
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // Values arrive as the app concatenates them: percent-escapes from Url.GetUrl, Uri.encode and URLEncoder
    // (productlist), otherwise raw, so a '+' is a literal plus (no caller encodes a space as '+').
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", "1").put("message", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "0").put("message", message);
    }

    private static JSONObject wrap(JSONObject r) throws JSONException {
        return new JSONObject().put("response", r);
    }

    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private List<JSONObject> list(String name) throws JSONException {
        return toList(db.getJSONArray(name));
    }

    private static List<JSONObject> toList(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject o : list(name)) if (o.getString(key).equals(value)) return o;
        return null;
    }

    private String nextId(String name, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : list(name)) max = Math.max(max, Integer.parseInt(o.getString(key)));
        return String.valueOf(max + 1);
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.getString(k));
        return o;
    }

    // An item meant for a class or section ("0" = all of them) matches the asked group, class and section;
    // an empty, "0" or "null" class or section in the request matches any.
    private static boolean matches(JSONObject o, String group, String cls, String section) throws JSONException {
        return o.getString("group_id").equals(group) && fits(o.getString("class_id"), cls) && fits(o.getString("section_id"), section);
    }

    private static boolean fits(String have, String asked) {
        return have.equals("0") || asked.isEmpty() || asked.equals("0") || asked.equals("null") || have.equals(asked);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    private String image(String name) {
        return url + "images/" + name;
    }

    private String groupName() throws JSONException {
        return db.getJSONObject("group").getString("group_name");
    }

    private String className(String id) throws JSONException {
        JSONObject c = find("classes", "class_id", id);
        return c == null ? "All" : c.getString("class_name");
    }

    private String sectionName(String id) throws JSONException {
        JSONObject s = find("sections", "section_id", id);
        return s == null ? "All" : s.getString("section_name");
    }

    private String fullName(JSONObject s) throws JSONException {
        return s.getString("f_name") + " " + s.getString("l_name");
    }

    private JSONObject student(String id) throws JSONException {
        return find("students", "id", id);
    }

    // A student as the student lists read them.
    private JSONObject card(JSONObject s) throws JSONException {
        JSONObject o = copy(s, "id", "f_name", "l_name", "mobile_number", "activate_status", "app_use_status",
                "group_id", "class_id", "section_id", "roll_no");
        return o.put("user_pic", image(s.getString("user_pic"))).put("group_name", groupName())
                .put("class_name", className(s.getString("class_id"))).put("section_name", sectionName(s.getString("section_id")));
    }

    // The full profile as login and basicdetails read it.
    private JSONObject profile(JSONObject s) throws JSONException {
        JSONObject o = card(s);
        for (String k : new String[]{"father_name", "father_mobile", "gender", "dob", "email_id", "password", "myreferralcode",
                "parent_referralcode", "referral_amt", "joining_date", "admission_date", "user_status", "otp"}) {
            o.put(k, s.getString(k));
        }
        return o;
    }

    private JSONObject updateStatus() throws JSONException {
        return copy(db.getJSONObject("settings"), "app_updatestatus", "app_updatemadantory", "app_version", "updatemessage", "updatetime");
    }

    private String newOtp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject login(Map<String, String> q) throws JSONException {
        String user = p(q, "email");
        for (JSONObject s : list("students")) {
            if ((s.getString("email_id").equalsIgnoreCase(user) || s.getString("mobile_number").equals(user))
                    && s.getString("password").equals(q.get("password"))) {
                if (!p(q, "device_token").isEmpty()) db.getJSONObject("tokens").put(s.getString("id"), p(q, "device_token"));
                JSONObject r = profile(s);
                r.put("user_id", s.getString("id"));
                return wrap(r.put("status", "1").put("message", "Login successful"));
            }
        }
        return wrap(fail("Invalid username or password"));
    }

    private JSONObject logingroup(Map<String, String> q) throws JSONException {
        for (JSONObject a : list("admins")) {
            if (a.getString("user_name").equalsIgnoreCase(p(q, "email")) && a.getString("password").equals(q.get("password"))) {
                if (!p(q, "device_token").isEmpty()) db.getJSONObject("tokens").put(a.getString("user_name"), p(q, "device_token"));
                JSONObject g = db.getJSONObject("group");
                JSONObject r = new JSONObject(a.toString());
                for (String k : new String[]{"group_name", "group_status", "group_mobile", "address", "create_dategroup", "createdby"}) {
                    r.put(k, g.getString(k));
                }
                r.put("groupicon", image(g.getString("groupicon")));
                return wrap(r.put("status", "1").put("message", "Login successful"));
            }
        }
        return wrap(fail("Invalid username or password"));
    }

    private JSONObject groupClassSection(Map<String, String> q) throws JSONException {
        JSONObject g = db.getJSONObject("group");
        String gid = g.getString("group_id");
        JSONArray classes = new JSONArray();
        for (JSONObject c : list("classes")) classes.put(copy(c, "class_id", "class_name").put("group_id", gid).put("class_status", "1"));
        JSONArray sections = new JSONArray();
        for (JSONObject s : list("sections")) {
            sections.put(copy(s, "section_id", "section_name", "class_id").put("group_id", gid).put("section_status", "1"));
        }
        return wrap(ok("Success").put("updatestatuslist", new JSONArray().put(updateStatus()))
                .put("grouplist", new JSONArray().put(copy(g, "group_id", "group_name", "group_status")))
                .put("classlist", classes).put("sectionlist", sections));
    }

    private JSONObject signUp(Map<String, String> q) throws JSONException {
        String email = p(q, "email_id"), mobile = p(q, "mobile_number");
        for (JSONObject s : list("students")) {
            if (s.getString("email_id").equalsIgnoreCase(email)) return wrap(fail("This email id is already registered"));
            if (s.getString("mobile_number").equals(mobile)) return wrap(fail("This mobile number is already registered"));
        }
        if (find("sections", "section_id", p(q, "section_id")) == null) return wrap(fail("Please select institute, class and section"));
        String id = nextId("students", "id");
        int roll = 0;
        for (JSONObject s : list("students")) if (s.getString("section_id").equals(p(q, "section_id"))) roll = Math.max(roll, Integer.parseInt(s.getString("roll_no")));
        JSONObject s = new JSONObject();
        for (String k : new String[]{"f_name", "l_name", "gender", "dob", "mobile_number", "email_id", "password", "group_id", "class_id", "section_id"}) {
            s.put(k, p(q, k));
        }
        s.put("id", id).put("father_name", "").put("father_mobile", "").put("roll_no", String.valueOf(roll + 1))
                .put("myreferralcode", "GV" + id).put("parent_referralcode", p(q, "referalcode")).put("referral_amt", "0")
                .put("joining_date", today()).put("admission_date", today()).put("user_status", "0").put("otp", newOtp())
                .put("user_pic", "student.png").put("activate_status", "1").put("app_use_status", "1");
        db.getJSONArray("students").put(s);
        JSONObject r = copy(s, "f_name", "l_name", "email_id", "group_id", "class_id", "section_id", "mobile_number", "myreferralcode");
        return wrap(r.put("user_id", id).put("otp_code", s.getString("otp"))
                .put("status", "1").put("message", "Registration successful. Enter the OTP sent to your mobile number."));
    }

    private JSONObject activateAccount(Map<String, String> q) throws JSONException {
        JSONObject s = student(p(q, "user_id"));
        if (s == null || !s.getString("otp").equals(p(q, "otp"))) return wrap(fail("Invalid OTP"));
        s.put("user_status", "1");
        return wrap(ok("Your account has been verified"));
    }

    private JSONObject resendOtp(Map<String, String> q) throws JSONException {
        JSONObject s = student(p(q, "user_id"));
        if (s == null) return wrap(fail("User not found"));
        String old = s.getString("otp");
        while (s.getString("otp").equals(old)) s.put("otp", newOtp());
        return wrap(ok("OTP sent to your mobile number").put("otp", s.getString("otp")));
    }

    private JSONObject updateDeviceToken(Map<String, String> q) throws JSONException {
        db.getJSONObject("tokens").put(p(q, "user_id"), p(q, "devicetoken"));
        return new JSONObject().put("status", "1").put("message", "Device token updated");
    }

    // ---------------------------------------------------------------- student home

    private JSONObject basicDetails(Map<String, String> q) throws JSONException {
        JSONObject set = db.getJSONObject("settings");
        JSONObject s = student(p(q, "user_id"));
        JSONObject r = s == null ? fail("User not found") : ok("Success");
        r.put("sharemessage", set.getString("sharemessage")).put("sharemessage2", set.getString("sharemessage2"))
                .put("calltosupport", set.getString("calltosupport")).put("developbystatus", set.getString("developbystatus"))
                .put("app_permission_message", set.getString("app_permission_message"));
        if (s == null) return wrap(r);
        if (!p(q, "devicetoken").isEmpty()) db.getJSONObject("tokens").put(s.getString("id"), p(q, "devicetoken"));
        JSONArray banners = new JSONArray();
        for (JSONObject b : list("banners")) banners.put(new JSONObject().put("banner_id", b.getString("banner_id")).put("banner_image", image(b.getString("banner_image"))));
        return wrap(r.put("updatestatuslist", new JSONArray().put(updateStatus())).put("bannerlist", banners)
                .put("userlist", new JSONArray().put(profile(s))));
    }

    private JSONObject fees(Map<String, String> q) throws JSONException {
        String id = p(q, "studentid");
        JSONArray rows = new JSONArray();
        double total = 0, paid = 0;
        for (JSONObject f : list("fees")) {
            if (!f.getString("student_id").equals(id)) continue;
            rows.put(copy(f, "fee_name", "month_name", "month_sno", "amount"));
            total += Double.parseDouble(f.getString("amount"));
        }
        for (JSONObject pay : list("payments")) if (pay.getString("student_id").equals(id)) paid += Double.parseDouble(pay.getString("amount"));
        return wrap(ok("Success").put("msgnot", db.getJSONObject("settings").getString("msgnot")).put("feeslist", rows)
                .put("totalfees", num(total)).put("totalpaidfees", num(paid)).put("totalskipfees", num(total - paid)));
    }

    private JSONObject syllabus(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject s : list("syllabus")) {
            if (!matches(s, p(q, "group_id"), p(q, "class_id"), p(q, "section_id"))) continue;
            a.put(copy(s, "syllabus_id", "syllabus_name", "syllabus_date", "update_date").put("syllabus_filename", url + "files/" + s.getString("file")));
        }
        return wrap(ok("Success").put("syllabuslist", a));
    }

    private JSONObject notices(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject n : list("notices")) if (matches(n, p(q, "group_id"), p(q, "class_id"), p(q, "section_id"))) a.put(n);
        return wrap(ok("Success").put("noticelist", a));
    }

    private JSONObject sendQuery(Map<String, String> q) throws JSONException {
        if (p(q, "queryremarks").isEmpty()) return wrap(fail("Please write your query"));
        JSONObject n = new JSONObject().put("query_id", nextId("queries", "query_id")).put("reply", "").put("querydate", now());
        for (String k : new String[]{"student_id", "student_name", "student_mobile", "group_id", "class_id", "section_id", "queryremarks"}) {
            n.put(k, p(q, k));
        }
        db.getJSONArray("queries").put(n);
        return wrap(ok("Your query has been sent to the school"));
    }

    private JSONObject getQuery(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        List<JSONObject> all = list("queries");
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).getString("student_id").equals(p(q, "student_id"))) a.put(all.get(i));
        return wrap(ok("Success").put("querylist", a));
    }

    private JSONObject liveVideos(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject v : list("videos")) {
            if (!matches(v, p(q, "group_id"), p(q, "class_id"), p(q, "section_id"))) continue;
            a.put(new JSONObject(v.toString()).put("video_image", image(v.getString("video_image"))));
        }
        return wrap(ok("Success").put("videolist", a));
    }

    private JSONObject events(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject e : list("events")) {
            if (e.getString("group_id").equals(p(q, "group_id"))) a.put(copy(e, "event_id", "event_title", "event_date", "update_date"));
        }
        return wrap(ok("Success").put("fetch_event", a));
    }

    private JSONObject gallery(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject g : list("gallery")) {
            if (g.getString("event_id").equals(p(q, "event_id"))) a.put(copy(g, "gallery_id", "event_id", "date", "group_id").put("photo_names", image(g.getString("photo"))));
        }
        if (a.length() == 0) return wrap(fail("No photos for this event yet").put("fetch_gallery", a));
        return wrap(ok("Success").put("fetch_gallery", a));
    }

    private JSONObject contactUs(Map<String, String> q) throws JSONException {
        JSONObject c = new JSONObject().put("date", now());
        for (String k : new String[]{"name", "email", "mobileno", "message", "group_id", "class_id", "section_id"}) c.put(k, p(q, k));
        db.getJSONArray("contacts").put(c);
        return wrap(ok("Thank you for contacting us. We will get back to you soon."));
    }

    // ---------------------------------------------------------------- chat

    private JSONObject getMessages(Map<String, String> q) throws JSONException {
        String id = p(q, "from_id");
        JSONArray a = new JSONArray();
        for (JSONObject m : list("messages")) {
            if (!m.getString("from_id").equals(id) && !m.getString("to_id").equals(id)) continue;
            JSONObject f = student(m.getString("from_id")), t = student(m.getString("to_id"));
            a.put(copy(m, "messageid", "from_id", "to_id", "message", "message_datetime").put("message_status", "true")
                    .put("from_name", fullName(f)).put("from_mobile", f.getString("mobile_number")).put("from_image", f.getString("user_pic"))
                    .put("from_age", className(f.getString("class_id"))).put("from_class_name", className(f.getString("class_id")))
                    .put("from_section_name", sectionName(f.getString("section_id")))
                    .put("to_name", fullName(t)).put("to_mobile", t.getString("mobile_number")).put("to_image", t.getString("user_pic"))
                    .put("to_age", className(t.getString("class_id"))).put("to_class_name", className(t.getString("class_id")))
                    .put("to_section_name", sectionName(t.getString("section_id"))));
        }
        return wrap(ok("Success").put("data", new JSONArray().put(new JSONObject().put("messagelist", a))));
    }

    private JSONObject sentMessage(Map<String, String> q) throws JSONException {
        JSONObject f = student(p(q, "from_id")), t = student(p(q, "to_id"));
        String text = p(q, "message");
        if (f == null || t == null) return wrap(fail("Unknown sender or receiver"));
        if (text.isEmpty()) return wrap(fail("Please type a message"));
        JSONObject m = new JSONObject().put("messageid", nextId("messages", "messageid")).put("from_id", f.getString("id"))
                .put("to_id", t.getString("id")).put("message", text).put("message_datetime", now());
        db.getJSONArray("messages").put(m);
        return wrap(new JSONObject().put("status", "1").put("message", text).put("messageid", m.getString("messageid"))
                .put("messagedate", m.getString("message_datetime")).put("message_status", "true")
                .put("to_name", fullName(t)).put("to_mobile", t.getString("mobile_number")).put("to_image", t.getString("user_pic"))
                .put("to_age", className(t.getString("class_id")))
                .put("message_from_section_name", sectionName(f.getString("section_id")))
                .put("message_from_class_name", className(f.getString("class_id")))
                .put("message_to_section_name", sectionName(t.getString("section_id")))
                .put("message_to_class_name", className(t.getString("class_id"))));
    }

    private JSONObject studentList(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject s : list("students")) {
            if (s.getString("id").equals(p(q, "studentid"))) continue;
            if (s.getString("group_id").equals(p(q, "group_id")) && s.getString("class_id").equals(p(q, "class_id"))
                    && s.getString("section_id").equals(p(q, "section_id"))) {
                a.put(card(s));
            }
        }
        return wrap(ok("Success").put("studentlist", a));
    }

    // ---------------------------------------------------------------- tests and results

    private JSONObject test(String id) throws JSONException {
        return find("tests", "id", id);
    }

    private JSONObject attempt(String testId, String studentId) throws JSONException {
        for (JSONObject a : list("attempts")) {
            if (a.getString("test_id").equals(testId) && a.getString("student_id").equals(studentId)) return a;
        }
        return null;
    }

    private JSONArray questions(JSONObject t, JSONObject answers) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray qs = t.getJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject qn = new JSONObject(qs.getJSONObject(i).toString()).put("test_id", t.getString("id"));
            if (answers != null) qn.put("student_answer", answers.optString(qn.getString("question_id"), ""));
            out.put(qn);
        }
        return out;
    }

    private double totalMarks(JSONObject t) throws JSONException {
        double total = 0;
        JSONArray qs = t.getJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) total += Double.parseDouble(qs.getJSONObject(i).getString("marks"));
        return total;
    }

    private JSONObject testRow(JSONObject t) throws JSONException {
        JSONObject r = copy(t, "id", "test_name", "test_startdate", "test_enddate", "passing_markpercent", "minus_mark",
                "minus_marking_question", "time_in_minutes", "group_id", "class_id", "section_id", "admin_id", "admin_name",
                "create_datetest", "test_status", "result_status");
        return r.put("group_name", groupName()).put("class_name", className(t.getString("class_id")))
                .put("section_name", sectionName(t.getString("section_id"))).put("totalmarks", num(totalMarks(t)));
    }

    private JSONObject testList(Map<String, String> q, String type) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject t : list("tests")) {
            if (t.getString("type").equals(type) && matches(t, p(q, "group_id"), p(q, "class_id"), p(q, "section_id"))) {
                a.put(testRow(t).put("questionlist", questions(t, null)));
            }
        }
        return wrap(ok("Success").put("testlist", a));
    }

    private JSONObject startTest(Map<String, String> q) throws JSONException {
        JSONObject t = test(p(q, "test_id"));
        if (t == null || student(p(q, "student_id")) == null) return wrap(fail("Test not found"));
        JSONObject a = attempt(t.getString("id"), p(q, "student_id"));
        if (a != null && !a.getString("end_date").isEmpty()) return wrap(fail("You have already submitted this test."));
        if (a == null) {
            db.getJSONArray("attempts").put(new JSONObject().put("id", nextId("attempts", "id")).put("test_id", t.getString("id"))
                    .put("student_id", p(q, "student_id")).put("start_date", now()).put("end_date", "").put("answers", new JSONObject()));
        }
        return wrap(ok("Your test has started. All the best!"));
    }

    private JSONObject answerQuestion(Map<String, String> q) throws JSONException {
        JSONObject a = attempt(p(q, "test_id"), p(q, "student_id"));
        if (a == null) return wrap(fail("Please start the test first."));
        if (!a.getString("end_date").isEmpty()) return wrap(fail("You have already submitted this test."));
        boolean inTest = false;
        for (JSONObject qn : toList(test(p(q, "test_id")).getJSONArray("questions"))) {
            inTest |= qn.getString("question_id").equals(p(q, "question_id"));
        }
        if (!inTest) return wrap(fail("Question not found in this test."));
        a.getJSONObject("answers").put(p(q, "question_id"), p(q, "student_option"));
        return wrap(ok("Answer saved"));
    }

    private JSONObject endTest(Map<String, String> q) throws JSONException {
        JSONObject a = attempt(p(q, "test_id"), p(q, "student_id"));
        if (a == null) return wrap(fail("Please start the test first."));
        if (a.getString("end_date").isEmpty()) a.put("end_date", now());
        return wrap(ok("Your test has been submitted."));
    }

    private JSONObject resultList(Map<String, String> q, String type) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : list("tests")) {
            if (!t.getString("type").equals(type) || !matches(t, p(q, "group_id"), p(q, "class_id"), p(q, "section_id"))) continue;
            int count = 0;
            for (JSONObject a : list("attempts")) if (a.getString("test_id").equals(t.getString("id"))) count++;
            out.put(testRow(t).put("attendcount", String.valueOf(count)));
        }
        return wrap(ok("Success").put("resultlist", out));
    }

    // One attempt scored from its stored answers: marks per right answer, minus_mark per minus_marking_question
    // wrong answers; a blank answer counts as not attended.
    private JSONObject score(JSONObject t, JSONObject a) throws JSONException {
        int attended = 0, wrong = 0;
        double got = 0;
        JSONObject answers = a.getJSONObject("answers");
        for (JSONObject qn : toList(t.getJSONArray("questions"))) {
            String ans = answers.optString(qn.getString("question_id"), "");
            if (ans.isEmpty()) continue;
            attended++;
            if (ans.equals(qn.getString("right_option"))) got += Double.parseDouble(qn.getString("marks"));
            else wrong++;
        }
        double per = Double.parseDouble(t.getString("minus_marking_question"));
        double minus = per > 0 ? wrong * Double.parseDouble(t.getString("minus_mark")) / per : 0;
        JSONObject s = student(a.getString("student_id"));
        return copy(a, "id", "test_id", "student_id", "start_date", "end_date").put("student_name", fullName(s))
                .put("father_name", s.getString("father_name")).put("group_name", groupName())
                .put("class_name", className(s.getString("class_id"))).put("section_name", sectionName(s.getString("section_id")))
                .put("recievedmarks", num(got)).put("attendquestion", String.valueOf(attended)).put("wrongquestion", String.valueOf(wrong))
                .put("totalmarks", num(totalMarks(t))).put("totalminusmark", num(minus)).put("finalrecieved", num(got - minus))
                .put("questionlist", questions(t, answers));
    }

    private JSONObject testResult(Map<String, String> q) throws JSONException {
        JSONObject t = test(p(q, "test_id"));
        if (t == null) return wrap(fail("Test not found"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : list("attempts")) if (a.getString("test_id").equals(t.getString("id"))) rows.add(score(t, a));
        rows.sort((x, y) -> Double.compare(Double.parseDouble(y.optString("finalrecieved")), Double.parseDouble(x.optString("finalrecieved"))));
        return wrap(ok("Success").put("resultlist", new JSONArray(rows)));
    }

    private JSONObject resultAnswers(Map<String, String> q) throws JSONException {
        JSONObject t = test(p(q, "test_id"));
        JSONObject a = t == null ? null : attempt(t.getString("id"), p(q, "student_id"));
        if (a == null) return wrap(fail("No attempt found for this test"));
        return wrap(ok("Success").put("testlist", new JSONArray().put(testRow(t).put("questionlist", questions(t, a.getJSONObject("answers"))))));
    }

    // ---------------------------------------------------------------- attendance

    private JSONObject attendanceRow(JSONObject r) throws JSONException {
        JSONObject s = student(r.getString("student_id"));
        return new JSONObject(r.toString()).put("student_name", fullName(s)).put("group_name", groupName())
                .put("class_name", className(r.getString("class_id"))).put("section_name", sectionName(r.getString("section_id")));
    }

    // Dates newest first, one row per date the section's attendance was taken (or only the asked date).
    private JSONObject attendanceList(Map<String, String> q) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        for (JSONObject r : list("attendance")) {
            String d = r.getString("attandancedate");
            if (!r.getString("group_id").equals(p(q, "group_id")) || !r.getString("section_id").equals(p(q, "section_id"))
                    || !fits(r.getString("class_id"), p(q, "class_id")) || dates.contains(d)
                    || (!p(q, "attandancedate").isEmpty() && !d.equals(p(q, "attandancedate")))) continue;
            dates.add(d);
            rows.add(attendanceRow(r));
        }
        rows.sort((x, y) -> y.optString("attandancedate").compareTo(x.optString("attandancedate")));
        return wrap(ok("Success").put("attendancelist", new JSONArray(rows)));
    }

    private List<JSONObject> sectionOf(Map<String, String> q) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : list("students")) {
            if (s.getString("group_id").equals(p(q, "group_id")) && s.getString("class_id").equals(p(q, "class_id"))
                    && s.getString("section_id").equals(p(q, "section_id"))) out.add(s);
        }
        return out;
    }

    private JSONObject sectionStudents(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject s : sectionOf(q)) a.put(card(s));
        return wrap(ok("Success").put("studentlist", a));
    }

    private JSONObject record(String studentId, String date) throws JSONException {
        for (JSONObject r : list("attendance")) {
            if (r.getString("student_id").equals(studentId) && r.getString("attandancedate").equals(date)) return r;
        }
        return null;
    }

    private JSONObject attendanceDone(Map<String, String> q) throws JSONException {
        JSONArray a = new JSONArray();
        int pr = 0, ab = 0, le = 0;
        for (JSONObject s : sectionOf(q)) {
            JSONObject r = record(s.getString("id"), p(q, "attandancedate"));
            if (r == null) continue;
            String st = r.getString("attandancestatus");
            if (st.equals("P")) pr++;
            if (st.equals("A")) ab++;
            if (st.equals("L")) le++;
            a.put(card(s).put("attandancestatus", st));
        }
        return wrap(ok("Success").put("totalp", String.valueOf(pr)).put("totala", String.valueOf(ab)).put("totall", String.valueOf(le))
                .put("studentlist", a));
    }

    private JSONObject saveAttendance(Map<String, String> q, boolean update) throws JSONException {
        String date = p(q, "attandancedate");
        List<JSONObject> section = sectionOf(q);
        if (date.isEmpty() || section.isEmpty()) return wrap(fail("Please select class, section and date"));
        if (!update) {
            for (JSONObject s : section) if (record(s.getString("id"), date) != null) return wrap(fail("Attendance has already been taken for " + date));
        }
        JSONArray marks = new JSONArray(p(q, "productlist"));
        JSONObject admin = find("admins", "group_id", p(q, "group_id"));
        for (JSONObject m : toList(marks)) {
            String sid = m.getString("student_id");
            JSONObject r = record(sid, date);
            if (r == null) {
                JSONObject s = student(sid);
                if (s == null || !section.contains(s)) continue;
                r = new JSONObject().put("id", nextId("attendance", "id")).put("student_id", sid).put("group_id", p(q, "group_id"))
                        .put("class_id", p(q, "class_id")).put("section_id", p(q, "section_id")).put("attandancedate", date);
                db.getJSONArray("attendance").put(r);
            }
            r.put("attandancestatus", m.getString("attandancestatus")).put("attendancecdate", now())
                    .put("attandanceby", admin == null ? "" : admin.getString("user_name"));
        }
        return wrap(ok(update ? "Attendance updated successfully" : "Attendance saved successfully"));
    }

    private JSONObject studentAttendance(Map<String, String> q) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list("attendance")) if (r.getString("student_id").equals(p(q, "studentid"))) rows.add(attendanceRow(r));
        rows.sort((x, y) -> y.optString("attandancedate").compareTo(x.optString("attandancedate")));
        return wrap(ok("Success").put("attendancelist", new JSONArray(rows)));
    }

    // ---------------------------------------------------------------- placeholder picture

    // One solid-colour RGB PNG: signature, IHDR, zlib-compressed rows (filter byte 0), IEND.
    private static byte[] png(int w, int h, int r, int g, int b) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(r);
                        z.write(g);
                        z.write(b);
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
