/*
 * Stands in for the app's learning server: the HTTP API that Utils/AllAsysnktask calls at
 * MyConstats.server_url_api + path. A small real server (the JDK's com.sun.net.httpserver and
 * org.json) on 127.0.0.1 that serves /api/<path> and the invoice links /invoice/<order>.pdf.
 * Its content comes from one JSON file (/learning-data.json on the classpath, from stubs/data);
 * what it learns at run time (users, OTPs, promo codes, bookmarks, progress, analytics, scores,
 * orders, payments) is kept in state(). POST replies are HTTP 201, the only code whose body
 * AllAsysnktask reads; GET replies are 200.
 * It also stands in for the app store: /store/apps/<package> answers, as plain text, the version of
 * that app published there (the data's app_store), which ForceUpdateAsync reads.
 */
package learningserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class LearningServer implements HttpHandler {

    private static final String HOST = "127.0.0.1";
    private static final String NOT_REGISTERED = "Your email id is not registered please register in order to use the app";
    private static final String LOGIN = "Please log in again";
    // list name in a topic, then the kind it is indexed under
    private static final String[][] TOPIC_LISTS = {{"videos", "video"}, {"notes", "note"},
            {"question_answers", "qa"}, {"video_options", "vo"}, {"practice", "practice"}};
    // bookmark type "0".."3" -> the kinds it may point at
    private static final String[][] BOOKMARK_KINDS = {{"video"}, {"qa", "practice"}, {"note"}, {"vo"}};

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> idx = new HashMap<>();
    private final JSONObject state = new JSONObject();
    private final Random random = new Random();
    private int nextId = 1;

    private LearningServer(HttpServer http, JSONObject data) throws JSONException {
        this.http = http;
        this.data = data;
        for (String[] list : new String[][]{{"boards", "board"}, {"classes", "class"}, {"mediums", "medium"},
                {"packages", "package"}, {"test_papers", "paper"}, {"subjects", "subject"}}) {
            for (JSONObject o : each(data.getJSONArray(list[0]))) idx.put(list[1] + ":" + o.getString("id"), o);
        }
        // Each chapter, topic and item is told whose it is, and indexed by kind and id.
        for (JSONObject s : each(data.getJSONArray("subjects"))) {
            for (JSONObject c : each(s.getJSONArray("chapters"))) {
                idx.put("chapter:" + c.getString("id"), c.put("subject_id", s.getString("id")));
                for (JSONObject t : each(c.getJSONArray("topics"))) {
                    idx.put("topic:" + t.getString("id"), t.put("chapter_id", c.getString("id")).put("subject_id", s.getString("id")));
                    for (String[] list : TOPIC_LISTS) {
                        if (!t.has(list[0])) t.put(list[0], new JSONArray());
                        JSONArray items = t.getJSONArray(list[0]);
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i).put("kind", list[1]).put("index", i).put("topic_id", t.getString("id"))
                                    .put("chapter_id", c.getString("id")).put("subject_id", s.getString("id"));
                            idx.put(list[1] + ":" + item.getString("id"), item);
                        }
                    }
                }
            }
        }
        for (String name : new String[]{"users", "bookmarks", "analytics", "scores", "orders", "payments"}) state.put(name, new JSONArray());
        for (String name : new String[]{"otps", "promos", "progress", "devices"}) state.put(name, new JSONObject());
    }

    public static LearningServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        LearningServer server;
        try (InputStream in = dataStream()) {
            server = new LearningServer(http, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad learning data", e);
        }
        http.createContext("/", server);
        http.start();
        return server;
    }

    /** The data file: /learning-data.json on the classpath, else the file named by -Dlearningserver.data. */
    private static InputStream dataStream() throws IOException {
        InputStream in = LearningServer.class.getResourceAsStream("/learning-data.json");
        return in != null ? in : new FileInputStream(System.getProperty("learningserver.data", "stubs/data/learning-data.json"));
    }

    public static void main(String[] args) throws IOException {
        LearningServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Learning server stand-in at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return root() + "api/";
    }

    /** The app store stand-in's address of an app's page, less the package name (MyConstats.app_store_url). */
    public String storeUrl() {
        return root() + "store/apps/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP last "sent" to this mobile, or null. */
    public synchronized String lastOtp(String mobile) {
        return state.optJSONObject("otps").has(mobile) ? state.optJSONObject("otps").optString(mobile) : null;
    }

    /** discountType "price" (rupees off) or "percent"; discount a number such as "100". */
    public synchronized void addPromoCode(String code, String discountType, String discount) {
        try {
            state.getJSONObject("promos").put(code, obj("discount_type", discountType, "discount", discount));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The app store stand-in publishes this version of the app (its package name). */
    public synchronized void publish(String app, String version) {
        try {
            data.getJSONObject("app_store").put(app, version);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The live run-time state: users (each with its packages), otps, devices (the user last signed in on each), promos, bookmarks, progress, analytics, scores, orders, payments. */
    public JSONObject state() {
        return state;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = "GET".equalsIgnoreCase(ex.getRequestMethod()) ? 200 : 201;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            InputStream image = path.startsWith("/images/") ? LearningServer.class.getResourceAsStream(path) : null;
            if (image != null) {
                type = "image/png";
                out = image.readAllBytes();
                image.close();
            } else if (path.startsWith("/store/apps/")) {
                // Stands in for the app store's page of an app: the version published there.
                String version = data.getJSONObject("app_store").optString(path.substring("/store/apps/".length()));
                code = version.isEmpty() ? 404 : 200;
                type = "text/plain";
                out = (version.isEmpty() ? "No such app" : version).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/invoice/")) {
                String invoice = invoice(path.substring("/invoice/".length()).replace(".pdf", ""));
                code = invoice == null ? 404 : 200;
                type = invoice == null ? "text/plain" : "application/pdf";
                out = (invoice == null ? "No such invoice" : invoice).getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject req = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                JSONObject reply = path.startsWith("/api/") ? answer(path.substring("/api/".length()), req) : null;
                if (reply == null) {
                    code = 404;
                    reply = fail("No such path: " + path);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 400;
            out = ("{\"success\":false,\"message\":" + JSONObject.quote("Bad request: " + e) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject answer(String name, JSONObject req) throws JSONException {
        switch (name) {
            case "signup": return signup(req);
            case "login": return login(req);
            case "facebook_auth": return facebookAuth(req);
            case "facebook_login": return facebookLogin(req);
            case "otpVerification": return otp(req, req.optString("mobile"), "forgot_password".equals(req.optString("type")));
            case "resetPassword": return resetPassword(req);
            case "checkPromoCode": return checkPromoCode(req);
            case "board": return ok("Boards", data.getJSONArray("boards"));
            case "class": case "standard": return ok("Classes", data.getJSONArray("classes"));
            case "medium": return ok("Mediums", data.getJSONArray("mediums"));
            case "packages": return packages(req);
            case "package_confirmation": return packageConfirmation(req);
            case "getUserPackageDetails": return userPackages(req);
            case "subjects": return subjects(req);
            case "chapters": return chapters(req);
            case "chaptersData": return chaptersData(req);
            case "usersVideoProgress": return videoProgress(req);
            case "addUserAnalytic": return addAnalytic(req);
            case "chapterNotes": return chapterNotes(req);
            case "chapterQuestionAnswer": return questionAnswers(req);
            case "getVideoOption": return videoOptions(req);
            case "question": return req.has("module_id") || req.has("played_question") ? quizQuestion(req) : practiceQuestions(req);
            case "validate_question": return validateQuestion(req);
            case "addBookmark": return addBookmark(req);
            case "removeBookmark": return removeBookmark(req);
            case "getBookmark": return bookmarkSubjects(req);
            case "getBookmarkDetails": return bookmarkDetails(req);
            case "addPracticeQuestionRecord": return addScore(req, "practice", "chapter", req.optString("chapter_id"), "total_question", "right_question", "wrong_question", "time_taken");
            case "getPracticeQueScoreResult": return lastScore(req, "practice", req.optString("chapter_id"), "id", "total_question", "wrong_question", "right_question", "time_taken");
            case "addTestPaperRecord": return addScore(req, "test", "paper", req.optString("testpaper_id"), "total_question", "wrong_question", "score", "time_spend");
            case "getTestPaperScoreResult": return lastScore(req, "test", req.optString("test_paper_id"), "id", "total_question", "wrong_question", "score", "time_spend");
            case "getTestPaper": return testPapers(req);
            case "getTestPaperQuestions": return testPaperQuestions(req);
            case "search_data": return search(req);
            case "getPackage": return getPackage(req);
            case "subscriptionPromo": return subscriptionPromo(req);
            case "getOrderId": return order(req, req.optString("amount"));
            case "getFullDiscountOrderId": return order(req, "0");
            case "paymentSuccess": return payment(req, true);
            case "paymentError": return payment(req, false);
            case "paymentHistory": return paymentHistory(req);
            default: return null;
        }
    }

    // ---- users and OTPs

    private JSONObject signup(JSONObject req) throws JSONException {
        String mobile = req.optString("mobile").trim(), email = req.optString("email").trim(), promo = req.optString("promo_code").trim();
        // A social sign-in (facebook_login) goes on to AllowLocationActivity with no extras: its signup
        // carries no mobile, and completes the user that signed in last on the device (its mac_id).
        JSONObject u = mobile.isEmpty() ? userBy("user_id", state.getJSONObject("devices").optString(req.optString("mac_id"))) : null;
        if (u != null) {
            for (String k : new String[]{"class_id", "board_id", "city"}) if (!req.optString(k).isEmpty()) u.put(k, req.optString(k));
            return userReply(u, "You have registered successfully");
        }
        JSONObject errors = obj("mobile_error", "", "password_error", "", "email_error", "", "promocode_error", "");
        if (mobile.isEmpty()) errors.put("mobile_error", "Please enter your mobile number");
        else if (userBy("mobile", mobile) != null) errors.put("mobile_error", "This mobile number is already registered");
        if (req.optString("password").length() < 6) errors.put("password_error", "The password must have at least 6 characters");
        if (userBy("email", email) != null) errors.put("email_error", "This email id is already registered");
        if (!promo.isEmpty() && !promos().has(promo)) errors.put("promocode_error", "This promo code is not valid");
        for (Iterator<String> k = errors.keys(); k.hasNext(); ) {
            if (!errors.getString(k.next()).isEmpty()) return obj("success", false, "message", errors);
        }
        String otp = state.getJSONObject("otps").optString(mobile);
        boolean verified = "1".equals(req.optString("otp_verified")) && !otp.isEmpty() && otp.equals(req.optString("otp_code"));
        u = newUser().put("first_name", req.optString("fname").trim()).put("last_name", req.optString("lname").trim())
                .put("email", email).put("mobile", mobile).put("password", req.optString("password"))
                .put("board_id", req.optString("board_id")).put("class_id", req.optString("class_id")).put("city", req.optString("city"))
                .put("school", req.optString("school")).put("promo_code", promo).put("otp_verified", verified ? "1" : "0");
        return userReply(u, "You have registered successfully");
    }

    private JSONObject login(JSONObject req) throws JSONException {
        String id = req.optString("email").trim();
        JSONObject u = userBy("mobile", id) != null ? userBy("mobile", id) : userBy("email", id);
        if (u == null) return fail(NOT_REGISTERED);
        if (u.optString("password").isEmpty() || !u.optString("password").equals(req.optString("password"))) {
            return fail("The password you entered is wrong");
        }
        return ok("You have logged in successfully", userFields(u));
    }

    private JSONObject facebookAuth(JSONObject req) throws JSONException {
        JSONObject u = userBy("email", req.optString("email").trim());
        return u == null ? fail("No account uses this email id yet") : ok("You have logged in successfully", userFields(u));
    }

    private JSONObject facebookLogin(JSONObject req) throws JSONException {
        String mobile = req.optString("mobile").trim(), email = req.optString("email").trim();
        if (mobile.isEmpty() && email.isEmpty()) return fail("Please enter your mobile number or email id");
        JSONObject u = userBy("email", email) != null ? userBy("email", email) : userBy("mobile", mobile);
        if (u == null) u = newUser().put("password", "").put("otp_verified", "0");
        u.put("first_name", req.optString("fname").trim()).put("last_name", req.optString("lname").trim());
        state.getJSONObject("devices").put(req.optString("mac_id"), u.getString("user_id"));
        if (!email.isEmpty()) u.put("email", email);
        if (!mobile.isEmpty()) u.put("mobile", mobile);
        JSONObject reply = userReply(u, "You have signed in successfully");
        return reply.put("token", reply.remove("token_no"));
    }

    private JSONObject otp(JSONObject req, String mobile, boolean forgot) throws JSONException {
        mobile = mobile.trim();
        String otp = req.optString("otp").trim();
        JSONObject otps = state.getJSONObject("otps");
        if (mobile.isEmpty()) return fail("Please enter your mobile number");
        if (forgot && userBy("mobile", mobile) == null) return fail("This mobile number is not registered");
        if (otp.isEmpty()) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            otps.put(mobile, code);
            // Nothing reaches the phone, although the reply says an OTP was sent. The code is only
            // printed here and kept in the state's otps, where lastOtp reads it back.
            System.out.println("OTP for " + mobile + ": " + code);
            return ok("We have sent an OTP to " + mobile);
        }
        if (!otp.equals(otps.optString(mobile))) return fail("The OTP you entered is wrong");
        return ok("Your mobile number is verified", obj("otp_verified", "1", "otp_code", otp));
    }

    private JSONObject resetPassword(JSONObject req) throws JSONException {
        JSONObject u = userBy("mobile", req.optString("mobile").trim());
        if (u == null) return fail("This mobile number is not registered");
        if (req.optString("password").length() < 6) return fail("The password must have at least 6 characters");
        u.put("password", req.optString("password"));
        return ok("Your password has been changed");
    }

    private JSONObject newUser() throws JSONException {
        String id = String.valueOf(nextId++);
        JSONObject u = obj("user_id", id, "first_name", "", "last_name", "", "email", "", "mobile", "", "board_id", "", "class_id", "",
                "medium_id", "", "avatar", "", "token", "tk" + id + Long.toHexString(random.nextLong()), "packages", new JSONArray());
        state.getJSONArray("users").put(u);
        return u;
    }

    /** The user fields LoginSetJson reads; payload and token_no are both the user's token. */
    private JSONObject userFields(JSONObject u) throws JSONException {
        JSONObject active = activeEntry(u, null);
        String pkg = active != null ? active.getString("package_id") : u.optString("chosen_package_id", "0");
        return pick(u, "user_id", "first_name", "last_name", "email", "mobile", "board_id", "class_id", "medium_id", "avatar", "otp_verified")
                .put("default_pkg_id", pkg).put("package_id", pkg).put("token_no", u.getString("token")).put("payload", u.getString("token"))
                .put("plan_active", active != null ? "1" : "0").put("change_plan", "0");
    }

    private JSONObject userReply(JSONObject u, String message) throws JSONException {
        return userFields(u).put("success", true).put("message", message);
    }

    /** The user whose token the request echoes as payload (or token_no), or null. */
    private JSONObject user(JSONObject req) throws JSONException {
        for (JSONObject u : each(state.getJSONArray("users"))) {
            String token = u.getString("token");
            if (token.equals(req.optString("payload")) || token.equals(req.optString("token_no"))) return u;
        }
        return null;
    }

    private JSONObject userBy(String key, String value) throws JSONException {
        if (value.isEmpty()) return null;
        for (JSONObject u : each(state.getJSONArray("users"))) if (u.optString(key).equalsIgnoreCase(value)) return u;
        return null;
    }

    // ---- choices, packages and subscriptions

    private JSONObject checkPromoCode(JSONObject req) throws JSONException {
        String code = req.optString("promocode").trim();
        if (code.isEmpty()) return fail("Please enter a promo code");
        return promos().has(code) ? ok("Your promo code is applied") : fail("This promo code is not valid");
    }

    private JSONObject packages(JSONObject req) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : each(data.getJSONArray("packages"))) {
            if (fits(p, req, "board_id") && fits(p, req, "class_id") && fits(p, req, "medium_id")) out.put(pick(p, "id", "package_name"));
        }
        return out.length() == 0 ? fail("No package is offered for this choice") : ok("Packages", out);
    }

    private static boolean fits(JSONObject p, JSONObject req, String key) {
        return req.optString(key).isEmpty() || req.optString(key).equals(p.optString(key));
    }

    /** Records the chosen package as the user's, inactive until its paymentSuccess. */
    private JSONObject packageConfirmation(JSONObject req) throws JSONException {
        JSONObject u = user(req), p = get("package", req.optString("package_id"));
        if (u == null) return fail(LOGIN);
        if (p == null) return fail("Please choose a package");
        JSONObject e = entry(u, p.getString("id"));
        if (e == null) u.getJSONArray("packages").put(e = obj("package_id", p.getString("id"), "added_date", today(), "end_date", "", "is_active", "0"));
        u.put("chosen_package_id", p.getString("id"));
        for (String k : new String[]{"board_id", "class_id", "medium_id"}) if (!req.optString(k).isEmpty()) u.put(k, req.optString(k));
        String active = isActive(e) ? "1" : "0";
        return ok(isActive(e) ? "This package is already active" : "Your choice is saved: the package becomes active once it is paid",
                obj("default_pkg_id", p.getString("id"), "active", active));
    }

    private JSONObject userPackages(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        JSONArray out = new JSONArray();
        for (JSONObject e : each(u.getJSONArray("packages"))) {
            JSONObject p = get("package", e.getString("package_id")), c = get("class", p.getString("class_id"));
            StringBuilder subjects = new StringBuilder();
            for (JSONObject s : subjectsOf(c.getString("id"))) subjects.append(subjects.length() > 0 ? ", " : "").append(s.getString("subject_name"));
            out.put(pick(p, "package_name", "amount", "board_id").put("package_id", p.getString("id"))
                    .put("board_name", get("board", p.getString("board_id")).getString("board_name"))
                    .put("added_date", e.optString("added_date")).put("end_date", e.optString("end_date")).put("is_active", isActive(e) ? "1" : "0")
                    .put("classes", new JSONArray().put(obj("class_name", c.getString("class_name"), "class_id", c.getString("id"), "subjects", subjects.toString()))));
        }
        return ok(out.length() == 0 ? "You have no package yet" : "Your packages", out);
    }

    /** Every package but those the user holds active (the app filters by board and class itself). */
    private JSONObject getPackage(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        JSONArray out = new JSONArray();
        for (JSONObject p : each(data.getJSONArray("packages"))) {
            if (u != null && isActive(entry(u, p.getString("id")))) continue;
            JSONObject c = get("class", p.getString("class_id"));
            JSONArray details = new JSONArray();
            for (JSONObject s : subjectsOf(c.getString("id"))) {
                details.put(obj("subject_name", s.getString("subject_name"), "class_name", c.getString("class_name"), "class_id", c.getString("id")));
            }
            out.put(pick(p, "package_name", "board_id", "description", "total_days", "amount", "sd_card_price", "lenovo7_tab_price", "lenovo10_tab_price", "is_online")
                    .put("package_id", p.getString("id")).put("medium", get("medium", p.getString("medium_id")).getString("medium_name"))
                    .put("board_name", get("board", p.getString("board_id")).getString("board_name")).put("details", details));
        }
        return ok(out.length() == 0 ? "You hold every package already" : "Packages", out);
    }

    private JSONObject subscriptionPromo(JSONObject req) throws JSONException {
        JSONObject promo = promos().optJSONObject(req.optString("promo_code").trim());
        if (promo == null) return fail("This promo code is not valid");
        double d = Double.parseDouble(promo.getString("discount"));
        return ok("Your promo code is applied").put("discount", d == Math.rint(d) ? (Object) (long) d : (Object) d)
                .put("discount_type", promo.getString("discount_type"));
    }

    private JSONObject order(JSONObject req, String amount) throws JSONException {
        JSONObject u = user(req), p = get("package", req.optString("package_id"));
        if (u == null) return fail(LOGIN);
        if (p == null) return fail("This package was not found");
        String id = "order_" + nextId++;
        state.getJSONArray("orders").put(obj("order_id", id, "user_id", u.getString("user_id"), "package_id", p.getString("id"),
                "amount", amount, "status", "created", "added_date", today()));
        return ok("Your order is made", obj("order_id", id, "package_id", p.getString("id")));
    }

    /** Records the payment; a success makes the order's package the user's, active for its total_days. */
    private JSONObject payment(JSONObject req, boolean success) throws JSONException {
        JSONObject u = user(req), o = null;
        if (u == null) return fail(LOGIN);
        for (JSONObject x : each(state.getJSONArray("orders"))) {
            if (x.getString("order_id").equals(req.optString("order_id")) && x.getString("user_id").equals(u.getString("user_id"))) o = x;
        }
        if (o == null) return fail("This order was not found");
        if ("paid".equals(o.getString("status"))) return fail("This order is paid already");
        if (success && number(o.getString("amount")) == 0 && !promos().has(req.optString("promo_code").trim())) {
            return fail("A free order needs a valid promo code");
        }
        JSONObject p = get("package", o.getString("package_id"));
        String discount = req.optString("discount_amount").isEmpty() ? "0" : req.optString("discount_amount");
        state.getJSONArray("payments").put(obj("order_number", o.getString("order_id"), "user_id", u.getString("user_id"),
                "transaction_id", req.optString("transaction_id"), "amount", o.getString("amount"), "discount_amount", discount,
                "status", success ? "Payment Success" : "Payment Failed", "added_date", today(),
                "package_id", p.getString("id"), "package_name", p.getString("package_name")));
        o.put("status", success ? "paid" : "failed");
        if (!success) return ok("Your payment failed");
        JSONObject e = entry(u, p.getString("id"));
        if (e == null) u.getJSONArray("packages").put(e = obj("package_id", p.getString("id")));
        e.put("added_date", today()).put("end_date", LocalDate.now().plusDays(p.optInt("total_days", 365)).toString()).put("is_active", "1");
        return ok("Your payment is received and your package is active");
    }

    private JSONObject paymentHistory(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        JSONArray out = new JSONArray();
        for (JSONObject pay : each(state.getJSONArray("payments"))) {
            if (!pay.getString("user_id").equals(u.getString("user_id"))) continue;
            boolean paid = "Payment Success".equals(pay.getString("status"));
            out.put(pick(pay, "order_number", "amount", "status", "added_date", "package_name", "discount_amount")
                    .put("invoice", paid ? root() + "invoice/" + pay.getString("order_number") + ".pdf" : ""));
        }
        return out.length() == 0 ? fail("You have no payments yet") : ok("Your payments", out);
    }

    private String invoice(String order) throws JSONException {
        for (JSONObject pay : each(state.getJSONArray("payments"))) {
            if (pay.getString("order_number").equals(order) && "Payment Success".equals(pay.getString("status"))) {
                // The body is plain text with a PDF header line, comment lines and the end-of-file
                // marker, but no page objects. It is served as application/pdf, yet it holds no
                // page to show.
                return "%PDF-1.4\n% Invoice for order " + order + "\n% Package: " + pay.getString("package_name")
                        + "\n% Amount: Rs " + pay.getString("amount") + ", discount Rs " + pay.getString("discount_amount")
                        + "\n% Date: " + pay.getString("added_date") + "\n%%EOF\n";
            }
        }
        return null;
    }

    /** The user's entry for a package, or null. */
    private JSONObject entry(JSONObject u, String packageId) throws JSONException {
        for (JSONObject e : each(u.getJSONArray("packages"))) if (e.getString("package_id").equals(packageId)) return e;
        return null;
    }

    private static boolean isActive(JSONObject e) {
        return e != null && "1".equals(e.optString("is_active")) && e.optString("end_date").compareTo(today()) >= 0;
    }

    /** An active entry of the user for a package of that class (any class when null), or null. */
    private JSONObject activeEntry(JSONObject u, String classId) throws JSONException {
        if (u == null) return null;
        for (JSONObject e : each(u.getJSONArray("packages"))) {
            if (isActive(e) && (classId == null || get("package", e.getString("package_id")).getString("class_id").equals(classId))) return e;
        }
        return null;
    }

    private boolean paid(JSONObject u, String classId) throws JSONException {
        return activeEntry(u, classId) != null;
    }

    /** Expired: not paid for the class, and holding a package of it whose end_date is past. */
    private boolean expired(JSONObject u, String classId) throws JSONException {
        if (u == null || paid(u, classId)) return false;
        for (JSONObject e : each(u.getJSONArray("packages"))) {
            String end = e.optString("end_date");
            if (!end.isEmpty() && end.compareTo(today()) < 0 && get("package", e.getString("package_id")).getString("class_id").equals(classId)) return true;
        }
        return false;
    }

    // ---- content

    private JSONObject subjects(JSONObject req) throws JSONException {
        JSONObject c = get("class", req.optString("class_id"));
        if (c == null) return fail("Please choose your class first");
        if (expired(user(req), c.getString("id"))) {
            return fail("Your subscription has expired, please renew it to go on").put("data", obj("subscription_expire", "true"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject s : subjectsOf(c.getString("id"))) {
            JSONArray chapters = new JSONArray();
            for (JSONObject ch : each(s.getJSONArray("chapters"))) chapters.put(pick(ch, "id", "chapter_name", "chapter_color1", "chapter_color2", "bg_image"));
            out.put(pick(s, "id", "subject_name", "sub_color1", "sub_color2", "bg_image").put("icon_img", icon(s)).put("chapters", chapters));
        }
        return ok("Subjects", obj("class", c.getString("class_name"), "base_url", root() + "images/", "subjects", out));
    }

    private JSONObject chapters(JSONObject req) throws JSONException {
        JSONObject s = get("subject", req.optString("subject_id")), u = user(req);
        if (s == null) return fail("This subject was not found");
        boolean paid = paid(u, s.getString("class_id"));
        JSONArray out = new JSONArray();
        for (JSONObject ch : each(s.getJSONArray("chapters"))) {
            JSONArray topics = new JSONArray(), videos = new JSONArray();
            for (JSONObject t : each(ch.getJSONArray("topics"))) {
                topics.put(obj("id", t.getString("id")));
                for (JSONObject v : each(t.getJSONArray("videos"))) videos.put(video(v, u, paid));
            }
            out.put(pick(ch, "id", "chapter_name", "chapter_color1", "chapter_color2", "bg_image").put("topic_set", topics).put("chapter_videos", videos));
        }
        return ok("Chapters", obj("title", s.getString("subject_name"), "chapters", out));
    }

    private JSONObject chaptersData(JSONObject req) throws JSONException {
        JSONObject t = topicOf(req), u = user(req);
        JSONArray out = new JSONArray();
        for (JSONObject v : items(t, "videos")) out.put(video(v, u, paid(u, classOf(t))));
        if (out.length() == 0) return fail("No videos are available for this chapter");
        return ok("Videos", obj("topic_id", t.getString("id"), "topic_name", t.getString("topic_name"), "videos", out));
    }

    /**
     * A video as the app reads it. Without an active package for its class only the first video
     * of each topic is open; the others are locked: video_locked "0" and no video_id or url.
     */
    private JSONObject video(JSONObject v, JSONObject u, boolean paid) throws JSONException {
        boolean locked = !paid && v.getInt("index") > 0;
        String id = v.getString("id"), vid = v.getString("video_id"), type = v.getString("video_type");
        String url = "vimeo".equalsIgnoreCase(type) ? "https://vimeo.com/" + vid : "https://www.youtube.com/watch?v=" + vid;
        JSONObject progress = u == null ? null : state.getJSONObject("progress").optJSONObject(u.getString("user_id"));
        return withBookmark(pick(v, "id", "title", "video_type", "total_time"), u, "0", id)
                .put("video_id", locked ? "" : vid).put("video_url", locked ? "" : url).put("video_locked", locked ? "0" : "1")
                .put("video_thumb", root() + "images/video.png").put("complete_time", progress == null ? "0" : progress.optString(id, "0"));
    }

    private JSONObject videoProgress(JSONObject req) throws JSONException {
        JSONObject u = user(req), v = get("video", req.optString("video_id"));
        if (u == null) return fail(LOGIN);
        if (v == null) return fail("This video was not found");
        long seconds;
        try {
            seconds = (long) Double.parseDouble(req.optString("time_complete").trim());
        } catch (NumberFormatException e) {
            return fail("The watched time is not a number");
        }
        seconds = Math.max(0, Math.min(seconds, v.getLong("total_time")));
        JSONObject progress = state.getJSONObject("progress");
        if (!progress.has(u.getString("user_id"))) progress.put(u.getString("user_id"), new JSONObject());
        progress.getJSONObject(u.getString("user_id")).put(v.getString("id"), String.valueOf(seconds));
        return ok("Your progress is saved");
    }

    private JSONObject addAnalytic(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        state.getJSONArray("analytics").put(pick(req, "type", "board_id", "class_id", "subject_id", "minutes", "seconds")
                .put("user_id", u.getString("user_id")).put("added_date", today()));
        return ok("Your time is saved");
    }

    private JSONObject chapterNotes(JSONObject req) throws JSONException {
        JSONObject t = topicOf(req), u = user(req);
        JSONArray out = new JSONArray();
        for (JSONObject n : items(t, "notes")) out.put(withBookmark(pick(n, "id", "title", "topic_notes"), u, "2", n.getString("id")));
        return out.length() == 0 ? fail("No notes are available for this chapter") : ok("Notes", out);
    }

    private JSONObject questionAnswers(JSONObject req) throws JSONException {
        JSONObject t = topicOf(req), u = user(req);
        JSONArray out = new JSONArray();
        for (JSONObject q : items(t, "question_answers")) out.put(withBookmark(pick(q, "id", "question", "answer", "tip"), u, "1", q.getString("id")));
        if (out.length() == 0) return fail("No questions are available for this chapter");
        return ok("Questions", obj("type", type(u, t), "questions", out));
    }

    private JSONObject videoOptions(JSONObject req) throws JSONException {
        JSONObject t = topicOf(req), u = user(req);
        JSONArray out = new JSONArray();
        for (JSONObject q : items(t, "video_options")) {
            out.put(answers(options(withBookmark(pick(q, "id", "topic_id", "video_type", "question", "video_id"), u, "3", q.getString("id")), q), q)
                    .put("subject_name", get("subject", q.getString("subject_id")).getString("subject_name"))
                    .put("topic_name", t.getString("topic_name")).put("question_type", "2"));
        }
        if (out.length() == 0) return fail("No video questions are available for this chapter");
        return ok("Questions", obj("type", type(u, t), "questions", out));
    }

    private JSONObject practiceQuestions(JSONObject req) throws JSONException {
        JSONObject t = topicOf(req), u = user(req);
        JSONArray out = new JSONArray();
        for (JSONObject q : items(t, "practice")) out.put(answers(options(withBookmark(pick(q, "id", "question"), u, "1", q.getString("id")), q), q));
        if (out.length() == 0) return fail("No questions are available for this topic");
        return ok("Questions", obj("questions", out, "total_question", String.valueOf(out.length()), "type", type(u, t)));
    }

    /** MultipleQuestionAnswerFragment's quiz: question number played_question (from 1) of the topic, without its answer. */
    private JSONObject quizQuestion(JSONObject req) throws JSONException {
        JSONObject t = topicOf(req);
        int n = req.optInt("played_question", 1), total = items(t, "practice").length;
        if (n < 1 || n > total) return fail("There is no question " + n + " in this quiz");
        JSONObject q = items(t, "practice")[n - 1];
        return ok("Question", obj("subject_name", get("subject", t.getString("subject_id")).getString("subject_name"), "total_question", total,
                "played_question", n, "question", options(pick(q, "id", "topic_id"), q).put("title", q.getString("question")).put("message", "")));
    }

    private JSONObject validateQuestion(JSONObject req) throws JSONException {
        JSONObject q = get("practice", req.optString("question_id"));
        String option = req.optString("user_option").trim().toLowerCase(Locale.ROOT);
        if (q == null) return fail("This question was not found");
        if (option.length() != 1 || "abcd".indexOf(option) < 0) return fail("Please choose an option");
        boolean right = q.getString("answer").equals(option);
        return ok(right ? "Right answer" : "Wrong answer", obj("correct_answer", q.getString("correct_answer"),
                "correct_option", q.getString("answer"), "is_correct", String.valueOf(right)));
    }

    private JSONObject testPapers(JSONObject req) throws JSONException {
        JSONObject s = get("subject", req.optString("subject_id"));
        if (s == null) return fail("This subject was not found");
        JSONArray out = new JSONArray();
        for (JSONObject p : each(data.getJSONArray("test_papers"))) if (p.getString("subject_id").equals(s.getString("id"))) out.put(pick(p, "id", "title"));
        return ok(out.length() == 0 ? "No test papers for this subject yet" : "Test papers", out);
    }

    private JSONObject testPaperQuestions(JSONObject req) throws JSONException {
        JSONObject p = get("paper", req.optString("subject_test_paper_id")), u = user(req);
        if (p == null) return fail("This test paper was not found");
        JSONArray out = new JSONArray();
        for (JSONObject q : each(p.getJSONArray("questions"))) out.put(answers(options(pick(q, "question", "solution", "related_video_type", "related_video"), q), q));
        String type = paid(u, get("subject", p.getString("subject_id")).getString("class_id")) ? "full" : "demo";
        return ok("Questions", obj("type", type, "total_question", String.valueOf(out.length()), "questions", out));
    }

    private JSONObject search(JSONObject req) throws JSONException {
        String text = req.optString("search").trim(), q = text.toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return fail("Please type something to search");
        JSONArray out = new JSONArray();
        for (JSONObject s : each(data.getJSONArray("subjects"))) {
            if (!req.optString("class_id").isEmpty() && !req.optString("class_id").equals(s.getString("class_id"))) continue;
            JSONObject c = get("class", s.getString("class_id")), p = packageFor(s.getString("class_id"), req.optString("board_id"));
            String base = obj("subject_id", s.getString("id"), "subject_title", s.getString("subject_name"), "package_id", p.getString("id"),
                    "package_title", p.getString("package_name"), "class_id", c.getString("id"), "class_title", c.getString("class_name"),
                    "sub_color1", s.getString("sub_color1"), "sub_color2", s.getString("sub_color2")).toString();
            if (s.getString("subject_name").toLowerCase(Locale.ROOT).contains(q)) {
                out.put(new JSONObject(base).put("chapter_id", "").put("chapter_title", "").put("data_from", "subject").put("topic_id", ""));
            }
            for (JSONObject ch : each(s.getJSONArray("chapters"))) {
                if (!ch.getString("chapter_name").toLowerCase(Locale.ROOT).contains(q)) continue;
                out.put(new JSONObject(base).put("chapter_id", ch.getString("id")).put("chapter_title", ch.getString("chapter_name"))
                        .put("data_from", "chapter").put("topic_id", ch.getJSONArray("topics").getJSONObject(0).getString("id")));
            }
        }
        return out.length() == 0 ? fail("No result found for \"" + text + "\"").put("data", out) : ok("Search results", out);
    }

    /** A package of the class, of the given board when there is one. */
    private JSONObject packageFor(String classId, String boardId) throws JSONException {
        JSONObject found = null;
        for (JSONObject p : each(data.getJSONArray("packages"))) {
            if (!p.getString("class_id").equals(classId)) continue;
            if (p.getString("board_id").equals(boardId)) return p;
            if (found == null) found = p;
        }
        return found;
    }

    // ---- bookmarks

    /** The item a bookmark of this type ("0" video, "1" NCERT or practice question, "2" note, "3" VO) points at, or null. */
    private JSONObject bookmarkItem(String type, String id) {
        int t = "0123".indexOf(type);
        if (type.length() != 1 || t < 0) return null;
        for (String kind : BOOKMARK_KINDS[t]) if (get(kind, id) != null) return get(kind, id);
        return null;
    }

    private JSONObject findBookmark(JSONObject u, String type, String id) throws JSONException {
        if (u == null) return null;
        for (JSONObject b : each(state.getJSONArray("bookmarks"))) {
            if (b.getString("user_id").equals(u.getString("user_id")) && b.getString("type").equals(type) && b.getString("bookmark_data_id").equals(id)) return b;
        }
        return null;
    }

    private JSONObject withBookmark(JSONObject o, JSONObject u, String type, String id) throws JSONException {
        JSONObject b = findBookmark(u, type, id);
        return o.put("isBookmark", b != null ? "1" : "0").put("bookmark_id", b != null ? b.getString("bookmark_id") : "");
    }

    private JSONObject addBookmark(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        String type = req.optString("type"), id = req.optString("bookmark_data_id");
        JSONObject item = bookmarkItem(type, id);
        if (u == null) return fail(LOGIN);
        if (item == null) return fail("This item can not be bookmarked");
        JSONObject b = findBookmark(u, type, id);
        if (b == null) {
            String kind = item.getString("kind");
            state.getJSONArray("bookmarks").put(b = pick(item, "topic_id", "chapter_id", "subject_id").put("bookmark_id", String.valueOf(nextId++))
                    .put("user_id", u.getString("user_id")).put("type", type).put("bookmark_data_id", id)
                    .put("question_type", "qa".equals(kind) ? "1" : "practice".equals(kind) ? "2" : ""));
        }
        return ok("Bookmark added").put("bookmark_id", b.getString("bookmark_id"));
    }

    private JSONObject removeBookmark(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        JSONArray bookmarks = state.getJSONArray("bookmarks");
        for (int i = 0; i < bookmarks.length(); i++) {
            JSONObject b = bookmarks.getJSONObject(i);
            if (b.getString("user_id").equals(u.getString("user_id")) && b.getString("bookmark_id").equals(req.optString("bookmark_id"))) {
                bookmarks.remove(i);
                return ok("Bookmark removed").put("bookmark_id", "");
            }
        }
        return fail("This bookmark was not found");
    }

    /** The subjects (of the class, when it is known) with at least one of the user's bookmarks. */
    private JSONObject bookmarkSubjects(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        String classId = req.optString("class_id");
        JSONArray out = new JSONArray();
        for (JSONObject s : each(data.getJSONArray("subjects"))) {
            if (get("class", classId) != null && !classId.equals(s.getString("class_id"))) continue;
            int count = 0;
            for (JSONObject b : each(state.getJSONArray("bookmarks"))) {
                if (b.getString("user_id").equals(u.getString("user_id")) && b.getString("subject_id").equals(s.getString("id"))) count++;
            }
            if (count > 0) out.put(obj("subject_id", s.getString("id"), "subject_name", s.getString("subject_name"), "subject_icon", icon(s),
                    "subject_color1", s.getString("sub_color1"), "subject_color2", s.getString("sub_color2"), "videoCount", count));
        }
        return out.length() == 0 ? fail("You have no bookmarks yet").put("data", out) : ok("Bookmarks", out);
    }

    /** The user's bookmarks of one type in one subject, each with its item's fields. */
    private JSONObject bookmarkDetails(JSONObject req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        String type = req.optString("type"), subject = req.optString("subject_id");
        JSONArray out = new JSONArray();
        for (JSONObject b : each(state.getJSONArray("bookmarks"))) {
            if (!b.getString("user_id").equals(u.getString("user_id")) || !b.getString("type").equals(type)) continue;
            if (!subject.isEmpty() && !subject.equals(b.getString("subject_id"))) continue;
            JSONObject item = bookmarkItem(type, b.getString("bookmark_data_id")), o;
            if ("0".equals(type)) o = video(item, u, paid(u, classOf(item)));
            else if ("1".equals(type)) o = pick(item, "question").put("answer", item.getString("qa".equals(item.getString("kind")) ? "answer" : "correct_answer"))
                    .put("question_type", b.getString("question_type"));
            else if ("2".equals(type)) o = pick(item, "title", "topic_notes");
            else o = pick(item, "question", "video_type", "video_id").put("title", get("topic", item.getString("topic_id")).getString("topic_name"));
            out.put(o.put("id", item.getString("id")).put("bookmark_id", b.getString("bookmark_id")).put("topic_id", item.getString("topic_id"))
                    .put("chapter_id", item.getString("chapter_id")).put("chapter_name", get("chapter", item.getString("chapter_id")).getString("chapter_name")));
        }
        return out.length() == 0 ? fail("You have no bookmarks of this kind here").put("data", out) : ok("Bookmarks", out);
    }

    // ---- scores

    /** Stores a practice score (per chapter) or a test paper score (per paper); the numbers are kept as whole numbers. */
    private JSONObject addScore(JSONObject req, String kind, String of, String id, String... numbers) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return fail(LOGIN);
        if (get(of, id) == null) return fail("The " + ("chapter".equals(of) ? "chapter" : "test paper") + " was not found");
        JSONObject score = obj("id", String.valueOf(nextId++), "user_id", u.getString("user_id"), "kind", kind, "of", id, "added_date", today());
        for (String k : numbers) score.put(k, String.valueOf(Math.max(0, number(req.optString(k)))));
        state.getJSONArray("scores").put(score);
        return ok("Your score is saved");
    }

    private JSONObject lastScore(JSONObject req, String kind, String id, String... fields) throws JSONException {
        JSONObject u = user(req), last = null;
        if (u == null) return fail(LOGIN);
        for (JSONObject s : each(state.getJSONArray("scores"))) {
            if (s.getString("user_id").equals(u.getString("user_id")) && s.getString("kind").equals(kind) && s.getString("of").equals(id)) last = s;
        }
        return last == null ? fail("You have no earlier result here") : ok("Your last result", pick(last, fields));
    }

    // ---- helpers

    /** A subject's icon, served from /images/ (stubs/data/images). */
    private String icon(JSONObject subject) throws JSONException {
        return root() + "images/" + subject.getString("icon_img") + ".png";
    }

    private String root() {
        return "http://" + HOST + ":" + port() + "/";
    }

    private JSONObject promos() throws JSONException {
        return state.getJSONObject("promos");
    }

    private JSONObject get(String kind, String id) {
        return idx.get(kind + ":" + id);
    }

    /** The request's topic_id, else the first topic of its chapter_id, or null. */
    private JSONObject topicOf(JSONObject req) throws JSONException {
        JSONObject t = get("topic", req.optString("topic_id")), c = get("chapter", req.optString("chapter_id"));
        return t != null || c == null || c.getJSONArray("topics").length() == 0 ? t : c.getJSONArray("topics").getJSONObject(0);
    }

    private String classOf(JSONObject topicOrItem) throws JSONException {
        return get("subject", topicOrItem.getString("subject_id")).getString("class_id");
    }

    private String type(JSONObject u, JSONObject topic) throws JSONException {
        return paid(u, classOf(topic)) ? "full" : "demo";
    }

    private JSONObject[] items(JSONObject topic, String list) throws JSONException {
        return topic == null ? new JSONObject[0] : each(topic.getJSONArray(list));
    }

    private JSONObject[] subjectsOf(String classId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : each(data.getJSONArray("subjects"))) if (s.getString("class_id").equals(classId)) out.add(s);
        return out.toArray(new JSONObject[0]);
    }

    private static JSONObject options(JSONObject o, JSONObject q) throws JSONException {
        JSONArray options = q.getJSONArray("options");
        return o.put("option_a", options.optString(0)).put("option_b", options.optString(1)).put("option_c", options.optString(2)).put("option_d", options.optString(3));
    }

    private static JSONObject answers(JSONObject o, JSONObject q) throws JSONException {
        return o.put("correct_answer", q.getString("correct_answer")).put("correct_answer_option", q.getString("answer"));
    }

    private static JSONObject[] each(JSONArray a) throws JSONException {
        JSONObject[] out = new JSONObject[a.length()];
        for (int i = 0; i < out.length; i++) out[i] = a.getJSONObject(i);
        return out;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.optString(k));
        return o;
    }

    private static JSONObject obj(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JSONObject ok(String message) throws JSONException {
        return obj("success", true, "message", message);
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return ok(message).put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return obj("success", false, "message", message);
    }

    private static long number(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }
}
