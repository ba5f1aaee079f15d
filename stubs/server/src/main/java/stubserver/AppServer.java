/*
 * Stand-in for the app's HTTP server: the endpoints the app calls and the state behind them, kept
 * in memory while the server runs. Replies are {code, msg, data}; code 1 is success. Error codes:
 * 10000 a parameter is missing or wrong, 10001 the account / email is already used, 10002 the
 * phone is already used, 10003 the token is not valid or the account does not exist, 10004 wrong
 * password, 10005 the code could not be sent, 10006 wrong code, 10009 no code was sent (get a new
 * one), 10011 no newer app version, 10027 the challenge has ended or does not exist, 10029 already
 * taking part in a challenge of that kind.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.ToIntFunction;

public final class AppServer {

    /** A reply: JSON {code, msg, data}, or raw bytes (files). */
    public static final class Reply {
        final JsonObject json;
        final byte[] bytes;
        final String contentType;

        Reply(JsonObject json) {
            this.json = json;
            this.bytes = null;
            this.contentType = null;
        }

        Reply(byte[] bytes, String contentType) {
            this.json = null;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    interface Endpoint {
        Reply call(StubServer.Req r);
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Random random = new Random();

    // ------------------------------------------------------------------ state

    /** One account: its login, token, profile (the UserBean fields) and what it keeps. */
    public static final class Account {
        public final String userId;
        String password;
        String token;
        final JsonObject profile = new JsonObject();
        final Set<String> focus = new LinkedHashSet<>();
        final List<JsonObject> thirdParty = new ArrayList<>();
        JsonArray strides = new JsonArray();
        JsonObject menstruation;
        String signInDay;

        Account(String userId) {
            this.userId = userId;
        }

        String s(String key) {
            JsonElement e = profile.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    static final class Participant {
        int invitionStatus;   // 0 invited, 1 accepted, 2 refused, -1 quit
        String inviter;
        String updateTime;
        boolean hidden;       // removed from the history list
    }

    static final class Challenge {
        int id;
        int type;
        String createBy;
        String startDay;
        String endDay;
        final Map<String, Participant> members = new LinkedHashMap<>();
        final List<JsonObject> reviews = new ArrayList<>();
    }

    static final class Conversation {
        int id;
        String a;
        String b;
        String updateTime;
        final List<JsonObject> messages = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> logins = new HashMap<>();      // email / phone / account / openId -> userId
    private final Map<String, String> tokens = new HashMap<>();      // token -> userId
    private final Map<String, String> codes = new HashMap<>();       // email -> code sent
    private final Map<String, Map<String, Map<String, JsonObject>>> records = new HashMap<>(); // kind -> user -> key -> record
    private final List<JsonObject> messages = new ArrayList<>();     // friend notifications (with toUserId)
    private final List<JsonObject> challengeMessages = new ArrayList<>();
    private final Map<Integer, Challenge> challenges = new LinkedHashMap<>();
    private final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    private final Set<String> likes = new HashSet<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();      // avatars, firmware and other files, uploads, by path
    private final List<JsonObject> watchFaces = new ArrayList<>();
    private final Map<String, JsonObject> functions = new HashMap<>(); // feature lists (FunctionEntity) by firmware
    private final Map<String, JsonObject> appReleases = new HashMap<>();
    private final List<JsonObject> forecast = new ArrayList<>();        // the weather service's days, in OpenWeatherMap's daily shape
    private int nextId = 1;
    /** http://127.0.0.1:PORT/ , for the addresses of the files this server hands out. */
    String root = "";

    // ------------------------------------------------------------------ set-up API for runs and tests

    /** Adds a watch face to the catalogue that device/getWatch lists (fields of WatchResponse). */
    public synchronized void addWatchFace(JsonObject face) {
        if (!face.has("id")) {
            face.addProperty("id", nextId++);
        }
        watchFaces.add(face);
    }

    /**
     * Publishes the feature list (fields of FunctionEntity: devicename, firmversion, function{...})
     * that device/getFunctionByFirmware answers for its firmversion ("B5_1.08.00").
     */
    public synchronized void publishFunction(JsonObject function) {
        functions.put(str(function, "firmversion"), function);
    }

    /** Publishes an app release for a platform ("200", "250"); user/update offers it when newer. */
    public synchronized void publishApp(String platform, int versionCode, String version, String url, String desc, boolean forced) {
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", String.valueOf(versionCode));
        o.addProperty("version", version);
        o.addProperty("updateUrl", url);
        o.addProperty("updateDesc", desc);
        o.addProperty("forcedUpdate", forced);
        appReleases.put(platform, o);
    }

    /** Publishes a firmware build: fw/PROJECT/CODE/version.json and the file it names. */
    public synchronized void publishFirmware(String project, String code, int ver, String firmwareName, byte[] file) {
        JsonObject o = new JsonObject();
        o.addProperty("ver", ver);
        o.addProperty("testver", 0);
        o.addProperty("firmwareName", firmwareName);
        files.put("fw/" + project + "/" + code + "/version.json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
        files.put("fw/" + project + "/" + code + "/" + firmwareName, file);
    }

    /** Serves a file (watch face, its preview, a watch UI file, a video ...) at root + path; returns its address. */
    public synchronized String publishFile(String path, byte[] file) {
        files.put(path, file);
        return root + path;
    }

    /**
     * Adds a day to the weather service's daily forecast (OpenWeatherMap's forecast/daily, as the
     * app asks for it: units=metric). dt is the day in epoch seconds, temperatures in °C, speed in
     * m/s, conditionId OpenWeatherMap's weather condition code (800 clear, 500 rain ...).
     */
    public synchronized void addForecastDay(long dt, double min, double max, int humidity, double pressure, double speed, int conditionId) {
        // Each day holds only dt, the temperature's min and max, pressure, humidity, one weather
        // entry with its id, and speed. OpenWeatherMap's daily items also carry fields such as
        // sunrise, sunset and feels_like, and its weather entries give main, description and icon
        // beside the id. Code that reads any of those finds them missing here.
        JsonObject temp = new JsonObject();
        temp.addProperty("min", min);
        temp.addProperty("max", max);
        JsonObject condition = new JsonObject();
        condition.addProperty("id", conditionId);
        JsonArray weather = new JsonArray();
        weather.add(condition);
        JsonObject day = new JsonObject();
        day.addProperty("dt", dt);
        day.add("temp", temp);
        day.addProperty("pressure", pressure);
        day.addProperty("humidity", humidity);
        day.add("weather", weather);
        day.addProperty("speed", speed);
        forecast.add(day);
    }

    public synchronized void clearForecast() {
        forecast.clear();
    }

    /** A file served or uploaded at root + path (e.g. a log upload), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** The last verification code sent to the email (the stand-in sends no mail). */
    /** Run state: a challenge that ran its course (its days are moved into the past). */
    public synchronized void endChallenge(int challengeId) {
        Challenge c = challenges.get(challengeId);
        c.startDay = "2000-01-01";
        c.endDay = "2000-01-07";
    }

    public synchronized String codeSentTo(String email) {
        return codes.get(email);
    }

    /** The account that holds this login (email, phone or account name), or null. */
    public synchronized Account account(String login) {
        String id = logins.get(login);
        return id == null ? null : accounts.get(id);
    }

    public synchronized String tokenOf(String login) {
        Account a = account(login);
        return a == null ? null : a.token;
    }

    public synchronized List<JsonObject> feedbackReceived() {
        return new ArrayList<>(feedback);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Reply call(String method, String path, StubServer.Req r) {
        Endpoint e = routes.get(method + " " + path);
        return e == null ? null : e.call(r);
    }

    synchronized Reply callRoot(String method, String path, StubServer.Req r) {
        if ("POST".equals(method) && "oauth/token".equals(path)) {
            // Strava's token exchange: a code is turned into an access token.
            if (isEmpty(r.p("code"))) {
                return null;
            }
            // Strava's reply also has expires_at and expires_in, and for a code exchange an
            // athlete object. Here only two random tokens and the type are given, so nothing
            // expires.
            JsonObject o = new JsonObject();
            o.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("token_type", "Bearer");
            return new Reply(o);
        }
        if ("GET".equals(method) && "weather/data/2.5/forecast/daily".equals(path)) {
            // The weather service's daily forecast for a place: the days set up, whatever the place.
            if (isEmpty(r.p("lat")) || isEmpty(r.p("lon"))) {
                return null;
            }
            // The cnt and units request parameters are ignored. Every day added with
            // addForecastDay comes back in the order it was added, with its temperatures exactly
            // as given. OpenWeatherMap returns as many days as cnt asks for, adds a city object
            // describing the place, and gives kelvin unless units asks for something else.
            JsonObject o = new JsonObject();
            o.addProperty("cod", "200");
            o.addProperty("cnt", forecast.size());
            o.add("list", gson.toJsonTree(forecast));
            return new Reply(o);
        }
        if ("PUT".equals(method)) {
            // An object upload (the feedback log, OssService): kept at its path.
            files.put(path, r.raw);
            return new Reply(new byte[0], "text/plain");
        }
        byte[] file = files.get(path);
        if ("GET".equals(method) && file != null) {
            return new Reply(file, path.endsWith(".json") ? "application/json" : "application/octet-stream");
        }
        return null;
    }

    private void on(String method, String path, Endpoint e) {
        routes.put(method + " " + path, e);
    }

    private Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return new Reply(o);
    }

    private Reply fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return new Reply(o);
    }

    private Reply noToken() {
        return fail(10003, "token invalid");
    }

    private Reply missing(String name) {
        return fail(10000, "missing " + name);
    }

    /** The account of the request's token, or null. */
    private Account me(StubServer.Req r) {
        String token = r.p("token");
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    // ------------------------------------------------------------------ endpoints

    AppServer() {
        accountEndpoints();
        recordEndpoints();
        socialEndpoints();
        challengeEndpoints();
        conversationEndpoints();
        deviceEndpoints();
    }

    private void accountEndpoints() {
        on("POST", "user/register", r -> {
            String login = firstOf(r, "account", "email", "phone");
            String password = r.p("password");
            if (isEmpty(login) || isEmpty(password)) {
                return missing("account/password");
            }
            if (logins.containsKey(login)) {
                return fail(10001, "account exists");
            }
            if (!isEmpty(r.p("code"))) {
                Reply bad = checkCode(login, r.p("code"));
                if (bad != null) {
                    return bad;
                }
            }
            Account a = newAccount(login, password);
            mergeProfile(a, r.json);
            return ok(userBean(a, a, true));
        });
        on("POST", "user/login", r -> {
            String login = firstOf(r, "account", "email", "phone");
            if (isEmpty(login)) {
                return missing("account");
            }
            Account a = account(login);
            if (a == null) {
                return fail(10003, "account does not exist");
            }
            if (!a.password.equals(r.p("password"))) {
                return fail(10004, "account or password wrong");
            }
            newToken(a);
            return ok(userBean(a, a, true));
        });
        on("POST", "user/thirdPartyLogin", r -> {
            String openId = firstOf(r, "openId", "openid", "id");
            if (isEmpty(openId)) {
                return missing("openId");
            }
            Account a = account(openId);
            if (a == null) {
                a = newAccount(openId, "");
                JsonObject third = new JsonObject();
                third.addProperty("type", r.i("type", 0));
                third.addProperty("openId", openId);
                a.thirdParty.add(third);
                a.profile.addProperty("openid", openId);
                a.profile.addProperty("firstLogin", 1);
                copyIfSet(a.profile, r.json, "nickname", "nickName", "name");
                copyIfSet(a.profile, r.json, "avatar", "headImage", "photo");
                copyIfSet(a.profile, r.json, "sex", "sex", "gender");
            } else {
                a.profile.addProperty("firstLogin", 0);
                newToken(a);
            }
            return ok(userBean(a, a, true));
        });
        on("PUT", "user/resetPassword", r -> {
            String login = firstOf(r, "email", "account", "phone");
            Account a = login == null ? null : account(login);
            if (a == null) {
                return fail(10003, "account does not exist");
            }
            if (isEmpty(r.p("password"))) {
                return missing("password");
            }
            a.password = r.p("password");
            newToken(a);
            return ok(userBean(a, a, true));
        });
        on("GET", "user/sendCode", r -> {
            String email = r.p("email");
            if (isEmpty(email) || !email.contains("@")) {
                return fail(10005, "code could not be sent");
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes.put(email, code);
            System.out.println("[stubserver] code for " + email + ": " + code);
            return ok(new JsonObject());
        });
        on("POST", "user/validCode", r -> {
            String email = r.p("email");
            if (isEmpty(email)) {
                return missing("email");
            }
            Reply bad = checkCode(email, r.p("code"));
            return bad != null ? bad : ok(new JsonObject());
        });
        on("GET", "user/getUserInfo", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String userId = r.p("userId");
            Account who = isEmpty(userId) ? a : accounts.get(userId);
            if (who == null) {
                return fail(10003, "account does not exist");
            }
            return ok(userBean(who, a, who == a));
        });
        on("PUT", "user/updateUserInfo", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            mergeProfile(a, r.json);
            return ok(new JsonObject());
        });
        on("POST", "user/updateAvatar", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            byte[] image = multipartFile(r);
            if (image == null) {
                return missing("file");
            }
            String path = "avatar/" + a.userId + "-" + (nextId++) + ".jpg";
            files.put(path, image);
            a.profile.addProperty("avatar", root + path);
            return ok(root + path);
        });
        on("PUT", "user/bindAccount", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            int bindType = r.i("bindType", 0);
            if (bindType == 1 || bindType == 2) {
                String key = bindType == 1 ? "phone" : "email";
                String value = r.p(key);
                if (isEmpty(value)) {
                    return missing(key);
                }
                String owner = logins.get(value);
                if (owner != null && !owner.equals(a.userId)) {
                    return fail(bindType == 1 ? 10002 : 10001, key + " already used");
                }
                logins.put(value, a.userId);
                a.profile.addProperty(key, value);
                if (!isEmpty(r.p("password"))) {
                    a.password = r.p("password");
                }
                return ok(new JsonObject());
            }
            if (bindType == 3) {
                String openId = r.p("openId");
                if (isEmpty(openId)) {
                    return missing("openId");
                }
                String owner = logins.get(openId);
                if (owner != null && !owner.equals(a.userId)) {
                    return fail(10001, "account already used");
                }
                logins.put(openId, a.userId);
                JsonObject third = new JsonObject();
                third.addProperty("type", r.i("type", 0));
                third.addProperty("openId", openId);
                a.thirdParty.add(third);
                return ok(new JsonObject());
            }
            return missing("bindType");
        });
        on("GET", "user/getBindAccount", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            JsonObject o = new JsonObject();
            o.addProperty("email", a.s("email"));
            o.addProperty("phone", a.s("phone"));
            o.add("list", gson.toJsonTree(a.thirdParty));
            return ok(o);
        });
        on("POST", "user/unbindAccount", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String value = firstOf(r, "email", "openId", "account");
            if (isEmpty(value) || !a.userId.equals(logins.get(value))) {
                return fail(10003, "account does not exist");
            }
            logins.remove(value);
            a.thirdParty.removeIf(t -> value.equals(t.get("openId").getAsString()));
            if (value.equals(a.s("email"))) {
                a.profile.addProperty("email", "");
            }
            if (value.equals(a.s("phone"))) {
                a.profile.addProperty("phone", "");
            }
            return ok(new JsonObject());
        });
        on("POST", "user/changePhone", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String dest = r.p("destPhone");
            if (isEmpty(dest)) {
                return missing("destPhone");
            }
            if (logins.containsKey(dest) && !a.userId.equals(logins.get(dest))) {
                return fail(10001, "phone already used");
            }
            logins.remove(a.s("phone"));
            logins.put(dest, a.userId);
            a.profile.addProperty("phone", dest);
            return ok(new JsonObject());
        });
        on("POST", "user/feedback", r -> {
            if (me(r) == null) {
                return noToken();
            }
            feedback.add(r.json);
            return ok(new JsonObject());
        });
        on("GET", "user/update", r -> {
            JsonObject release = appReleases.get(r.p("platform"));
            int current = r.i("versionCode", 0);
            if (release == null || Integer.parseInt(release.get("versionCode").getAsString()) <= current) {
                return fail(10011, "no newer version");
            }
            return ok(release);
        });
        on("POST", "user/bindBracelet", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            copyIfSet(a.profile, r.json, "braceletName", "deviceName", "braceletName");
            copyIfSet(a.profile, r.json, "braceletVersion", "version", "braceletVersion");
            copyIfSet(a.profile, r.json, "braceletMac", "mac", "braceletMac");
            return ok(new JsonObject());
        });
        on("POST", "user/saveStride", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            for (JsonElement stride : listOf(r)) { // one stride a type (walk, run): a new one replaces its type's
                for (int i = a.strides.size() - 1; i >= 0; i--) {
                    if (num(a.strides.get(i).getAsJsonObject(), "type") == num(stride.getAsJsonObject(), "type")) {
                        a.strides.remove(i);
                    }
                }
                a.strides.add(stride);
            }
            return ok(new JsonObject());
        });
        on("GET", "user/getStride", r -> {
            Account a = me(r);
            return a == null ? noToken() : ok(a.strides);
        });
        on("GET", "user/findUser", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String condition = r.p("condition") == null ? "" : r.p("condition").toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (Account u : accounts.values()) {
                if (u == a || condition.isEmpty()) {
                    continue;
                }
                if (u.s("nickname").toLowerCase(Locale.ROOT).contains(condition) || u.s("email").toLowerCase(Locale.ROOT).contains(condition)
                        || u.s("phone").contains(condition) || u.s("userCode").equals(condition)) {
                    JsonObject user = userBean(u, a, false);
                    user.addProperty("match", condition);
                    list.add(user);
                }
            }
            return ok(list);
        });
        on("POST", "fitness/saveRecord", r -> saveRecords("fitness", r));
        on("GET", "fitness/getRecord", r -> readRecords("fitness", r));
        on("POST", "menstruation/save", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            JsonObject cycle = r.json.deepCopy();
            cycle.remove("token");
            a.menstruation = cycle;
            return ok(new JsonObject());
        });
        on("GET", "menstruation/getMenstruation", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            return ok(a.menstruation == null ? new JsonObject() : a.menstruation);
        });
    }

    /** Synced health, sport and scale records: saved per user and read back by date range. */
    private void recordEndpoints() {
        String[][] pairs = {
                // kind, POST path, GET path
                {"sleep", "health/sleepData", "health/sleepData"},
                {"nightTemp", "health/saveYeWenTemp", "health/getYeWenTemp"},
                {"oxygen", "health/unLineBloodOxygen", "health/unLineBloodOxygen"},
                {"heartRate", "health/heartRateData", "health/heartRateData"},
                {"bloodPressureDay", "health/bloodPressureDay", "health/bloodPressureDay"},
                {"oxygenDay", "health/bloodOxygenDay", "health/bloodOxygenDay"},
                {"realTemp", "health/saveRealTempinfo", "health/getRealTempInfo"},
                {"tempDay", "health/tempinfo", "health/tempInfo"},
                {"heartDay", "health/heartDay", "health/heartDay"},
                {"step", "sport/saveStepInfo", "sport/getStep"},
                {"exercise", "sport/saveExerciseData2", "sport/getExerciseData2"},
                {"exerciseDetail", "sport/saveExerciseDetail2", "sport/getExerciseDetail2"},
                {"bloodPressure", "sport/saveBloodPressure", "sport/getBloodPressure"},
                {"bodyFat", "bodyfat/saveData", "bodyfat/getData"},
        };
        for (String[] p : pairs) {
            on("POST", p[1], r -> saveRecords(p[0], r));
            on("GET", p[2], r -> readRecords(p[0], r));
        }
        on("GET", "sport/deleteExercise", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String date = r.p("date");
            if (isEmpty(date)) {
                return missing("date");
            }
            userRecords("exercise", a.userId).values().removeIf(o -> date.equals(dateOf(o)));
            userRecords("exerciseDetail", a.userId).values().removeIf(o -> date.equals(dateOf(o)));
            return ok(new JsonObject());
        });
        on("GET", "sport/getSleepTime", r -> sleepUsers(r, AppServer::bedtime));
        on("GET", "sport/getDeepSleepTime", r -> sleepUsers(r, o -> num(o, "deepTime")));
        on("GET", "sport/getFriendData", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Account friend = accounts.get(r.p("userId"));
            if (friend == null) {
                return fail(10003, "account does not exist");
            }
            JsonObject o = new JsonObject();
            String today = day(new Date(), TimeZone.getDefault());
            JsonObject step = userRecords("step", friend.userId).get(today);
            boolean allowed = a.focus.contains(friend.userId) || friend == a;
            o.addProperty("noPermission", !allowed);
            if (allowed) {
                if (step != null && !"0".equals(friend.s("readStepData"))) {
                    o.addProperty("stepData", num(step, "step") + "");
                }
                if (step != null && !"0".equals(friend.s("readCaloriesData"))) {
                    o.addProperty("caloriesData", num(step, "calories") + "");
                }
                if (step != null && !"0".equals(friend.s("readMileageData"))) {
                    o.addProperty("mileageData", step.has("distance") ? step.get("distance").getAsString() : "0");
                }
                JsonObject heart = latest("heartRate", friend.userId);
                if (heart != null && !"0".equals(friend.s("readHeartRateData"))) {
                    o.addProperty("heartRate", heart.has("currentRate") ? heart.get("currentRate").getAsString() : "");
                    o.addProperty("lastTime", dateOf(heart));
                }
                JsonObject sleep = latest("sleep", friend.userId);
                if (sleep != null && !"0".equals(friend.s("readSleepData"))) {
                    o.addProperty("sleepData", num(sleep, "totalTime") + "");
                }
            }
            return ok(o);
        });
        on("GET", "bodyfat/deleteBodyFatData", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String member = r.p("userId");
            Set<String> times = new HashSet<>(splitIds(r.p("times")));
            userRecords("bodyFat", a.userId).values().removeIf(o -> member.equals(str(o, "bodyfatuserid")) && times.contains(dateOf(o)));
            return ok(new JsonObject());
        });
        on("POST", "bodyfat/saveUser", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Map<String, JsonObject> members = userRecords("bodyFatUser", a.userId);
            for (JsonElement e : listOf(r)) {
                JsonObject member = e.getAsJsonObject();
                members.put(str(member, "bodyfatuserid"), member);
            }
            return ok(new JsonObject());
        });
        on("GET", "bodyfat/getUser", r -> {
            Account a = me(r);
            return a == null ? noToken() : ok(new ArrayList<>(userRecords("bodyFatUser", a.userId).values()));
        });
        on("GET", "bodyfat/deleteData", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String member = r.p("userId");
            userRecords("bodyFatUser", a.userId).remove(member);
            userRecords("bodyFat", a.userId).values().removeIf(o -> member.equals(str(o, "bodyfatuserid")));
            return ok(new JsonObject());
        });
    }

    private void socialEndpoints() {
        on("GET", "friend/getFriendList", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Account who = isEmpty(r.p("userId")) ? a : accounts.get(r.p("userId"));
            if (who == null) {
                return fail(10003, "account does not exist");
            }
            List<JsonObject> list = new ArrayList<>();
            for (String id : who.focus) {
                list.add(friendOf(accounts.get(id)));
            }
            return ok(page(list, r));
        });
        on("GET", "friend/focus", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Account other = accounts.get(r.p("userId"));
            if (other == null || other == a) {
                return fail(10003, "account does not exist");
            }
            if (a.focus.add(other.userId)) {
                notify(other.userId, a, "1", "");
            }
            return ok(new JsonObject());
        });
        on("GET", "friend/unfocus", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            a.focus.remove(r.p("userId"));
            return ok(new JsonObject());
        });
        on("GET", "friend/getRelationList", r -> {
            Account who = accounts.get(r.p("userId"));
            if (who == null) {
                return fail(10003, "account does not exist");
            }
            List<JsonObject> list = new ArrayList<>();
            if ("2".equals(r.p("type"))) {
                for (Account u : accounts.values()) {
                    if (u.focus.contains(who.userId)) {
                        list.add(friendOf(u));
                    }
                }
            } else {
                for (String id : who.focus) {
                    list.add(friendOf(accounts.get(id)));
                }
            }
            return ok(page(list, r));
        });
        on("GET", "friend/getStepRankSportList", r -> {
            Account a = me(r);
            return a == null ? noToken() : ok(page(dailyRank(a, zone(r.p("timeZone"))), r));
        });
        on("GET", "friend/getMineStepRankSportList", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : dailyRank(a, zone(r.p("timeZone")))) {
                if (a.userId.equals(str(o, "friendUserId"))) {
                    mine.add(o);
                }
            }
            return ok(mine);
        });
        on("GET", "friend/getFriendSportList", r -> {
            Account a = me(r);
            return a == null ? noToken() : ok(page(weeklyRank(a), r));
        });
        on("POST", "like/daily/step/like", r -> like(r, "daily", true));
        on("POST", "like/daily/step/dislike", r -> like(r, "daily", false));
        on("POST", "like/week/step/like", r -> like(r, "week", true));
        on("POST", "like/week/step/dislike", r -> like(r, "week", false));
        on("GET", "getMsg", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            return ok(page(inbox(messages, a.userId, r.p("read"), "read"), r));
        });
        on("POST", "read", r -> markRead(messages, r, "read"));
    }

    private void challengeEndpoints() {
        on("POST", "challenge/create", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            int type = r.i("type", 0);
            if (inUnfinished(a.userId, type)) {
                return fail(10029, "already taking part in this kind of challenge");
            }
            Challenge c = new Challenge();
            c.id = nextId++;
            c.type = type;
            c.createBy = a.userId;
            Calendar start = Calendar.getInstance();
            if (r.i("startType", 1) == 2) {
                start.add(Calendar.DATE, 1);
                // the 7-day and 5-day step challenges (4, 5) start later on the coming Monday
                while ((type == 4 || type == 5) && start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                    start.add(Calendar.DATE, 1);
                }
            }
            c.startDay = day(start.getTime(), TimeZone.getDefault());
            // the app's days of each kind: 7-day steps (4) 7, 5-day steps (5) 5, the others 1
            start.add(Calendar.DATE, (type == 4 ? 7 : type == 5 ? 5 : 1) - 1);
            c.endDay = day(start.getTime(), TimeZone.getDefault());
            Participant creator = new Participant();
            creator.invitionStatus = 1;
            creator.updateTime = now();
            c.members.put(a.userId, creator);
            challenges.put(c.id, c);
            invite(c, a, splitIds(r.p("ids")));
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            return ok(o);
        });
        on("POST", "challenge/inviteFriend", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Challenge c = challenges.get(r.i("challengeId", -1));
            if (c == null || ended(c)) {
                return fail(10027, "challenge ended or does not exist");
            }
            invite(c, a, splitIds(r.p("ids")));
            return ok(new JsonObject());
        });
        on("GET", "challenge/join", r -> {
            Account a = me(r);
            return a == null ? noToken() : join(a, r.i("challengeId", -1), null);
        });
        on("GET", "challenge/joinChallenge", r -> {
            Account a = accounts.get(r.p("userId"));
            if (a == null) {
                String id = tokens.get(r.p("userId"));
                a = id == null ? null : accounts.get(id);
            }
            return a == null ? fail(10003, "account does not exist") : join(a, r.i("challengeId", -1), r.p("inviterId"));
        });
        on("GET", "challenge/quit", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Challenge c = challenges.get(r.i("challengeId", -1));
            Participant p = c == null ? null : c.members.get(a.userId);
            if (p == null) {
                return fail(10027, "challenge ended or does not exist");
            }
            p.invitionStatus = -1;
            p.updateTime = now();
            return ok(new JsonObject());
        });
        on("POST", "challenge/remove", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            for (String id : splitIds(r.p("ids"))) {
                Challenge c = challenges.get(toInt(id));
                if (c != null && c.members.containsKey(a.userId)) {
                    c.members.get(a.userId).hidden = true;
                }
            }
            return ok(new JsonObject());
        });
        on("GET", "challenge/challengeList", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            boolean history = "2".equals(r.p("type"));
            JsonArray list = new JsonArray();
            for (Challenge c : challenges.values()) {
                Participant p = c.members.get(a.userId);
                if (p == null || p.invitionStatus != 1 || p.hidden || ended(c) != history) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("challengeId", c.id);
                o.addProperty("type", c.type);
                o.addProperty("userId", c.createBy);
                o.addProperty("startTime", c.startDay + " 00:00:00");
                o.addProperty("endTime", c.endDay + " 23:59:59");
                o.addProperty("status", status(c));
                o.addProperty("total", stepsBetween(a.userId, c.startDay, c.endDay));
                o.addProperty("ranking", rankIn(c, a.userId));
                o.addProperty("challengeSuccess", ended(c) && rankIn(c, a.userId) == 1 ? 1 : 0);
                list.add(o);
            }
            return ok(list);
        });
        on("GET", "challenge/challengeInfo", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Challenge c = challenges.get(r.i("challengeId", -1));
            if (c == null) {
                return fail(10027, "challenge ended or does not exist");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("type", c.type);
            o.addProperty("createByUserId", c.createBy);
            o.addProperty("startTime", c.startDay + " 00:00:00");
            o.addProperty("endTime", c.endDay + " 23:59:59");
            o.addProperty("status", status(c));
            List<JsonObject> members = new ArrayList<>();
            for (Map.Entry<String, Participant> e : c.members.entrySet()) {
                Account u = accounts.get(e.getKey());
                JsonObject m = new JsonObject();
                m.addProperty("userId", u.userId);
                m.addProperty("nickName", u.s("nickname"));
                m.addProperty("avatar", u.s("avatar"));
                m.addProperty("invitionStatus", ended(c) ? -1 : e.getValue().invitionStatus);
                m.addProperty("total", stepsBetween(u.userId, c.startDay, c.endDay));
                m.addProperty("ranking", rankIn(c, u.userId));
                m.addProperty("challengeSuccess", ended(c) && rankIn(c, u.userId) == 1 ? 1 : 0);
                m.addProperty("updateTime", e.getValue().updateTime);
                members.add(m);
            }
            members.sort((x, y) -> num(x, "ranking") - num(y, "ranking")); // the leader first, as ranked
            o.add("list", gson.toJsonTree(members));
            return ok(o);
        });
        on("GET", "challenge/reviewChallenge", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Challenge c = challenges.get(r.i("challengeId", -1));
            if (c == null) {
                return fail(10027, "challenge ended or does not exist");
            }
            if (isEmpty(r.p("review"))) {
                return missing("review");
            }
            JsonObject review = new JsonObject();
            review.addProperty("id", nextId++);
            review.addProperty("challengeId", String.valueOf(c.id));
            review.addProperty("createTime", now());
            review.addProperty("userId", a.userId);
            review.addProperty("nickName", a.s("nickname"));
            review.addProperty("avatar", a.s("avatar"));
            review.addProperty("review", r.p("review"));
            review.addProperty("likeNum", 0);
            review.addProperty("type", 0);
            review.addProperty("status", 0);
            review.add("likers", new JsonArray());
            c.reviews.add(review);
            return ok(new JsonObject());
        });
        on("GET", "challenge/likeReview", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            int reviewId = r.i("reviewId", -1);
            for (Challenge c : challenges.values()) {
                for (JsonObject review : c.reviews) {
                    if (review.get("id").getAsInt() == reviewId) {
                        JsonArray likers = review.getAsJsonArray("likers");
                        if (!likers.contains(new com.google.gson.JsonPrimitive(a.userId))) {
                            likers.add(a.userId);
                            review.addProperty("likeNum", likers.size());
                        }
                        return ok(new JsonObject());
                    }
                }
            }
            return missing("reviewId");
        });
        on("GET", "challenge/getReview", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Challenge c = challenges.get(r.i("challengeId", -1));
            if (c == null) {
                return fail(10027, "challenge ended or does not exist");
            }
            String from = r.p("fromDate");
            String to = r.p("toDate");
            if (to != null) { // the phone's time now, in its zone (the machine's here), as GMT like createTime
                to = gmt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(to, new ParsePosition(0)));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject review : c.reviews) { // oldest first: the phone shows the newest at the bottom
                String time = review.get("createTime").getAsString();
                if (from != null && (time.compareTo(from) < 0 || (to != null && time.compareTo(to) > 0))) {
                    continue;
                }
                JsonObject out = review.deepCopy();
                JsonArray likers = (JsonArray) out.remove("likers");
                out.addProperty("liked", likers.contains(new com.google.gson.JsonPrimitive(a.userId)) ? 1 : 0);
                list.add(out);
            }
            return ok(from != null ? list : page(list, r));
        });
        on("GET", "challenge/getMsg", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : inbox(challengeMessages, a.userId, r.p("read"), "readStatus")) {
                JsonObject out = m.deepCopy();
                Challenge c = challenges.get(num(m, "challengeId"));
                if (c != null) { // the challenge's state now, as the challenge list gives it
                    out.addProperty("status", status(c));
                    out.addProperty("startTime", c.startDay + " 00:00:00");
                    out.addProperty("endTime", c.endDay + " 23:59:59");
                    out.addProperty("joinNum", joined(c));
                }
                list.add(out);
            }
            return ok(page(list, r));
        });
        on("POST", "challenge/read", r -> markRead(challengeMessages, r, "readStatus"));
        on("GET", "challenge/signIn", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            String today = day(new Date(), zone(r.p("timeZone")));
            if (!today.equals(a.signInDay)) {
                a.signInDay = today;
                a.profile.addProperty("scores", num(a.profile, "scores") + 10);
            }
            a.profile.addProperty("signIn", 1);
            return ok(new JsonObject());
        });
    }

    private void conversationEndpoints() {
        on("POST", "conversion/create", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            // Without another user the conversation is with customer service (the Me tab's row).
            Account other = isEmpty(r.p("otherUserId")) ? customerService() : accounts.get(r.p("otherUserId"));
            if (other == null || other == a) {
                return fail(10003, "account does not exist");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", conversationWith(a.userId, other.userId).id);
            return ok(o);
        });
        on("GET", "conversion/getConversation", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            List<Conversation> mine = new ArrayList<>();
            for (Conversation c : conversations.values()) {
                if (a.userId.equals(c.a) || a.userId.equals(c.b)) {
                    mine.add(c);
                }
            }
            mine.sort((x, y) -> y.updateTime.compareTo(x.updateTime));
            List<JsonObject> list = new ArrayList<>();
            for (Conversation c : mine) {
                Account other = accounts.get(a.userId.equals(c.a) ? c.b : c.a);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("userId", other.userId);
                o.addProperty("createByUserId", c.a);
                o.addProperty("nickname", other.s("nickname"));
                o.addProperty("avater", other.s("avatar"));
                o.addProperty("updateTime", c.updateTime);
                int unread = 0;
                String last = "";
                for (JsonObject m : c.messages) {
                    last = str(m, "content");
                    if (a.userId.equals(str(m, "toUserId")) && num(m, "read") == 0) {
                        unread++;
                    }
                }
                o.addProperty("content", last);
                o.addProperty("read", unread);
                list.add(o);
            }
            return ok(page(list, r));
        });
        on("POST", "conversion/sendMsg", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            if (isEmpty(r.p("content"))) {
                return missing("content");
            }
            Conversation c = conversations.get(r.i("cId", -1));
            if (c == null || !(a.userId.equals(c.a) || a.userId.equals(c.b))) {
                Account other = accounts.get(r.p("otherUserId"));
                if (other == null || other == a) {
                    return fail(10003, "account does not exist");
                }
                c = conversationWith(a.userId, other.userId);
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId++);
            m.addProperty("fromUserId", a.userId);
            m.addProperty("toUserId", a.userId.equals(c.a) ? c.b : c.a);
            m.addProperty("content", r.p("content"));
            m.addProperty("sendTime", now());
            m.addProperty("type", r.i("type", 0));
            m.addProperty("read", 0);
            c.messages.add(m);
            c.updateTime = now();
            return ok(m);
        });
        on("GET", "conversion/getConvMsg", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Conversation c = conversations.get(r.i("cId", -1));
            if (c == null) {
                return ok(new JsonArray());
            }
            List<JsonObject> newestFirst = new ArrayList<>(c.messages);
            Collections.reverse(newestFirst);
            List<JsonObject> pageOf = page(newestFirst, r);
            Collections.reverse(pageOf);
            return ok(pageOf);
        });
        on("GET", "conversion/getMoreMsg", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Conversation c = conversations.get(r.i("cId", -1));
            List<JsonObject> newer = new ArrayList<>();
            int mid = r.i("mid", 0);
            if (c != null) {
                for (JsonObject m : c.messages) {
                    if (m.get("id").getAsInt() > mid) {
                        newer.add(m);
                    }
                }
            }
            return ok(page(newer, r));
        });
        on("POST", "conversion/msgRead", r -> {
            Account a = me(r);
            if (a == null) {
                return noToken();
            }
            Set<String> ids = new HashSet<>(splitIds(r.p("ids")));
            for (Conversation c : conversations.values()) {
                for (JsonObject m : c.messages) {
                    if (ids.contains(str(m, "id")) && a.userId.equals(str(m, "toUserId"))) {
                        m.addProperty("read", 1);
                    }
                }
            }
            return ok(new JsonObject());
        });
    }

    private void deviceEndpoints() {
        on("GET", "device/getWatch", r -> {
            String mode = r.p("mode");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject face : watchFaces) {
                if (isEmpty(mode) || mode.equals(str(face, "mode"))) {
                    list.add(face);
                }
            }
            list.sort((x, y) -> num(x, "sort") - num(y, "sort"));
            return ok(list);
        });
        on("GET", "device/getFunctionByFirmware", r -> {
            String firmware = r.p("firmware");
            JsonObject function = isEmpty(firmware) ? null : functions.get(firmware);
            return function == null ? missing("firmware") : ok(function);
        });
        on("GET", "device/addWatch", r -> {
            int id = r.i("id", -1);
            for (JsonObject face : watchFaces) {
                if (num(face, "id") == id) {
                    face.addProperty("downloads", num(face, "downloads") + 1);
                    return ok(new JsonObject());
                }
            }
            return missing("id");
        });
    }

    // ------------------------------------------------------------------ accounts

    /** The customer-service account, made when first asked for. */
    private Account customerService() {
        String id = logins.get("service");
        if (id != null) {
            return accounts.get(id);
        }
        Account service = newAccount("service", UUID.randomUUID().toString());
        service.profile.addProperty("nickname", "Customer service");
        return service;
    }

    private Account newAccount(String login, String password) {
        String userId = String.valueOf(100000 + nextId++);
        Account a = new Account(userId);
        a.password = password;
        a.profile.addProperty("userId", userId);
        a.profile.addProperty("userCode", userId);
        a.profile.addProperty("nickname", login.contains("@") ? login.substring(0, login.indexOf('@')) : login);
        if (login.contains("@")) {
            a.profile.addProperty("email", login);
        }
        a.profile.addProperty("firstLogin", 1);
        a.profile.addProperty("scores", 0);
        a.profile.addProperty("signIn", 0);
        a.profile.addProperty("dailyGoals", 10000);
        accounts.put(userId, a);
        logins.put(login, userId);
        newToken(a);
        return a;
    }

    /** A new token; the account's earlier token stops working. */
    private void newToken(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a.userId);
    }

    private Reply checkCode(String email, String code) {
        String sent = codes.get(email);
        if (sent == null) {
            return fail(10009, "get a new code");
        }
        if (!sent.equals(code)) {
            return fail(10006, "code wrong");
        }
        return null;
    }

    private void mergeProfile(Account a, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            String k = e.getKey();
            if (k.equals("token") || k.equals("password") || k.equals("userId") || k.equals("account") || k.equals("code")) {
                continue;
            }
            a.profile.add(k, e.getValue());
        }
    }

    /** The UserBean of who, as seen by viewer (with token and password only for oneself). */
    private JsonObject userBean(Account who, Account viewer, boolean self) {
        JsonObject o = who.profile.deepCopy();
        int fans = 0;
        for (Account u : accounts.values()) {
            if (u.focus.contains(who.userId)) {
                fans++;
            }
        }
        o.addProperty("fansNum", fans);
        o.addProperty("focusNum", who.focus.size());
        // "1" not followed yet, "2" followed, "3" following each other.
        o.addProperty("relationType", !viewer.focus.contains(who.userId) ? "1" : who.focus.contains(viewer.userId) ? "3" : "2");
        o.addProperty("signIn", day(new Date(), TimeZone.getDefault()).equals(who.signInDay) ? 1 : 0);
        if (self) {
            o.addProperty("token", who.token);
            o.addProperty("password", who.password);
        }
        return o;
    }

    private JsonObject friendOf(Account u) {
        JsonObject o = new JsonObject();
        o.addProperty("friendUserId", u.userId);
        o.addProperty("nickname", u.s("nickname"));
        o.addProperty("avatar", u.s("avatar"));
        o.addProperty("sex", u.s("sex"));
        o.addProperty("email", u.s("email"));
        o.addProperty("phone", u.s("phone"));
        o.addProperty("userCode", u.s("userCode"));
        return o;
    }

    // ------------------------------------------------------------------ records

    private Map<String, JsonObject> userRecords(String kind, String userId) {
        return records.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(userId, k -> new TreeMap<>());
    }

    private Reply saveRecords(String kind, StubServer.Req r) {
        Account a = me(r);
        if (a == null) {
            return noToken();
        }
        Map<String, JsonObject> store = userRecords(kind, a.userId);
        for (JsonElement e : listOf(r)) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            store.put(dateOf(o) + "|" + str(o, "bodyfatuserid") + "|" + str(o, "type") + "|" + str(o, "running"), o);
        }
        return ok(new JsonObject());
    }

    private Reply readRecords(String kind, StubServer.Req r) {
        Account a = me(r);
        if (a == null) {
            return noToken();
        }
        String from = r.p("beginTime") != null ? r.p("beginTime") : r.p("fromDate");
        String to = r.p("endTime") != null ? r.p("endTime") : r.p("toDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : userRecords(kind, a.userId).values()) {
            String d = dateOf(o);
            if (from != null && d.compareTo(from) < 0) {
                continue;
            }
            if (to != null && d.substring(0, Math.min(d.length(), to.length())).compareTo(to) > 0) {
                continue;
            }
            list.add(o);
        }
        return ok(list);
    }

    /** The records of a JSON body: its "list" (or "data") array, the body array, or the body itself. */
    private JsonArray listOf(StubServer.Req r) {
        if (r.json.has("list") && r.json.get("list").isJsonArray()) {
            return r.json.getAsJsonArray("list");
        }
        if (r.json.has("data") && r.json.get("data").isJsonArray()) {
            return r.json.getAsJsonArray("data");
        }
        if (r.body != null && r.body.isJsonArray()) {
            return r.body.getAsJsonArray();
        }
        JsonArray one = new JsonArray();
        JsonObject o = r.json.deepCopy();
        o.remove("token");
        if (o.size() > 0) {
            one.add(o);
        }
        return one;
    }

    private static String dateOf(JsonObject o) {
        for (String k : new String[]{"testMomentTime", "date", "dates", "time", "times", "startTime"}) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                return o.get(k).getAsString();
            }
        }
        return "";
    }

    private JsonObject latest(String kind, String userId) {
        JsonObject last = null;
        for (JsonObject o : userRecords(kind, userId).values()) {
            if (last == null || dateOf(o).compareTo(dateOf(last)) >= 0) {
                last = o;
            }
        }
        return last;
    }

    /**
     * The nights all accounts uploaded for date (health/sleepData), counted by value: bedtime as
     * minute of the day, or deep minutes; keyed by the value, each with its number of users.
     */
    private Reply sleepUsers(StubServer.Req r, ToIntFunction<JsonObject> value) {
        Account a = me(r);
        if (a == null) {
            return noToken();
        }
        String date = r.p("date");
        if (isEmpty(date)) {
            return missing("date");
        }
        Map<Integer, Integer> users = new TreeMap<>();
        for (Account u : accounts.values()) {
            for (JsonObject o : userRecords("sleep", u.userId).values()) {
                int v = dateOf(o).startsWith(date) && num(o, "totalTime") > 0 ? value.applyAsInt(o) : -1;
                if (v >= 0) {
                    users.merge(v, 1, Integer::sum);
                }
            }
        }
        return ok(users);
    }

    /** Minute of the day a night began: its startSleep "HH:mm", else its first segment's end less its length; -1 if neither. */
    private static int bedtime(JsonObject o) {
        String[] start = str(o, "startSleep").split(":");
        if (start.length == 2) {
            return (toInt(start[0]) * 60 + toInt(start[1])) % 1440;
        }
        try {
            int first = o.getAsJsonArray("timePointArray").get(0).getAsInt() - o.getAsJsonArray("duraionTimeArray").get(0).getAsInt();
            return (first + 1440) % 1440;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private int stepsOn(String userId, String day) {
        int steps = 0;
        for (JsonObject o : userRecords("step", userId).values()) {
            if (dateOf(o).startsWith(day)) {
                steps = Math.max(steps, num(o, "step"));
            }
        }
        return steps;
    }

    private int stepsBetween(String userId, String from, String to) {
        int total = 0;
        for (String d = from; d.compareTo(to) <= 0; d = addDays(d, 1)) {
            total += stepsOn(userId, d);
        }
        return total;
    }

    // ------------------------------------------------------------------ rankings and likes

    private List<JsonObject> dailyRank(Account a, TimeZone zone) {
        String today = day(new Date(), zone);
        return rank(a, "daily|" + today, u -> stepsOn(u, today));
    }

    private List<JsonObject> weeklyRank(Account a) {
        String monday = weekStart(new Date());
        return rank(a, "week|" + monday, u -> stepsBetween(u, monday, addDays(monday, 6)));
    }

    private interface Steps {
        int of(String userId);
    }

    private List<JsonObject> rank(Account a, String period, Steps steps) {
        List<String> ids = new ArrayList<>();
        ids.add(a.userId);
        ids.addAll(a.focus);
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            Account u = accounts.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("friendUserId", u.userId);
            o.addProperty("nickname", u.s("nickname"));
            o.addProperty("avatar", u.s("avatar"));
            o.addProperty("sex", u.s("sex"));
            o.addProperty("step", "0".equals(u.s("readStepRank")) && u != a ? 0 : steps.of(u.userId));
            int likeNum = 0;
            for (String like : likes) {
                if (like.startsWith(period + "|") && like.endsWith("|" + u.userId)) {
                    likeNum++;
                }
            }
            o.addProperty("likeNum", likeNum);
            o.addProperty("like", likes.contains(period + "|" + a.userId + "|" + u.userId) ? "1" : "0");
            list.add(o);
        }
        list.sort((x, y) -> num(y, "step") - num(x, "step"));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        return list;
    }

    private Reply like(StubServer.Req r, String kind, boolean like) {
        Account a = me(r);
        if (a == null) {
            return noToken();
        }
        Account other = accounts.get(r.p("userId"));
        if (other == null) {
            return fail(10003, "account does not exist");
        }
        String period = kind.equals("daily") ? day(new Date(), TimeZone.getDefault()) : weekStart(new Date());
        String key = kind + "|" + period + "|" + a.userId + "|" + other.userId;
        if (like) {
            if (likes.add(key) && other != a) {
                notify(other.userId, a, "2", kind);
            }
        } else {
            likes.remove(key);
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ messages

    private void notify(String toUserId, Account from, String type, String param) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextId++));
        m.addProperty("toUserId", toUserId);
        m.addProperty("originUserId", from.userId);
        m.addProperty("nickname", from.s("nickname"));
        m.addProperty("avatar", from.s("avatar"));
        m.addProperty("createTime", now());
        m.addProperty("type", type);
        m.addProperty("read", "0");
        m.addProperty("param", param);
        messages.add(m);
    }

    /** The inbox of userId, newest first; read "0" keeps the unread ones only. */
    private List<JsonObject> inbox(List<JsonObject> box, String userId, String read, String readField) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = box.size() - 1; i >= 0; i--) {
            JsonObject m = box.get(i);
            if (userId.equals(str(m, "toUserId")) && (read == null || read.equals(str(m, readField)))) {
                list.add(m);
            }
        }
        return list;
    }

    /** Marks the ids read; with a type the messages are deleted instead. */
    private Reply markRead(List<JsonObject> box, StubServer.Req r, String readField) {
        Account a = me(r);
        if (a == null) {
            return noToken();
        }
        Set<String> ids = new HashSet<>(splitIds(r.p("ids")));
        if (r.p("type") != null) {
            box.removeIf(m -> a.userId.equals(str(m, "toUserId")) && ids.contains(str(m, "id")));
        } else {
            for (JsonObject m : box) {
                if (a.userId.equals(str(m, "toUserId")) && ids.contains(str(m, "id"))) {
                    m.addProperty(readField, "1");
                }
            }
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ challenges

    private void invite(Challenge c, Account from, List<String> ids) {
        for (String id : ids) {
            Account u = accounts.get(id);
            if (u == null || c.members.containsKey(id)) {
                continue;
            }
            Participant p = new Participant();
            p.invitionStatus = 0;
            p.inviter = from.userId;
            p.updateTime = now();
            c.members.put(id, p);
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(nextId++));
            m.addProperty("toUserId", id);
            m.addProperty("challengeId", c.id);
            m.addProperty("type", c.type);
            m.addProperty("startTime", c.startDay + " 00:00:00");
            m.addProperty("endTime", c.endDay + " 23:59:59");
            m.addProperty("invitionTime", now());
            m.addProperty("originUserId", from.userId);
            m.addProperty("originUserName", from.s("nickname"));
            m.addProperty("joinNum", joined(c));
            m.addProperty("readStatus", "0");
            challengeMessages.add(m);
            notify(id, from, "3", String.valueOf(c.id));
        }
    }

    private Reply join(Account a, int challengeId, String inviterId) {
        Challenge c = challenges.get(challengeId);
        if (c == null || ended(c)) {
            return fail(10027, "challenge ended or does not exist");
        }
        Participant p = c.members.get(a.userId);
        if (p != null && p.invitionStatus == 1) {
            return fail(10029, "already taking part in this challenge");
        }
        if (inUnfinished(a.userId, c.type)) {
            return fail(10029, "already taking part in this kind of challenge");
        }
        if (p == null) {
            p = new Participant();
            p.inviter = inviterId;
            c.members.put(a.userId, p);
        }
        p.invitionStatus = 1;
        p.updateTime = now();
        return ok(new JsonObject());
    }

    private boolean inUnfinished(String userId, int type) {
        for (Challenge c : challenges.values()) {
            Participant p = c.members.get(userId);
            if (c.type == type && p != null && p.invitionStatus == 1 && !ended(c)) {
                return true;
            }
        }
        return false;
    }

    private int joined(Challenge c) {
        int n = 0;
        for (Participant p : c.members.values()) {
            if (p.invitionStatus == 1) {
                n++;
            }
        }
        return n;
    }

    private boolean ended(Challenge c) {
        return day(new Date(), TimeZone.getDefault()).compareTo(c.endDay) > 0;
    }

    /** 0 not started, 1 running, 2 ended. */
    private int status(Challenge c) {
        String today = day(new Date(), TimeZone.getDefault());
        return today.compareTo(c.startDay) < 0 ? 0 : ended(c) ? 2 : 1;
    }

    /** Place of userId among the members who took part, by steps over the challenge days. */
    private int rankIn(Challenge c, String userId) {
        int mine = stepsBetween(userId, c.startDay, c.endDay);
        int place = 1;
        for (Map.Entry<String, Participant> e : c.members.entrySet()) {
            if (e.getValue().invitionStatus == 1 && !e.getKey().equals(userId)
                    && stepsBetween(e.getKey(), c.startDay, c.endDay) > mine) {
                place++;
            }
        }
        return place;
    }

    // ------------------------------------------------------------------ conversations

    private Conversation conversationWith(String a, String b) {
        for (Conversation c : conversations.values()) {
            if ((c.a.equals(a) && c.b.equals(b)) || (c.a.equals(b) && c.b.equals(a))) {
                return c;
            }
        }
        Conversation c = new Conversation();
        c.id = nextId++;
        c.a = a;
        c.b = b;
        c.updateTime = now();
        conversations.put(c.id, c);
        return c;
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> list, StubServer.Req r) {
        int pageNum = r.i("pageNum", 0);
        int pageSize = r.i("pageSize", 0);
        if (pageNum <= 0 || pageSize <= 0) {
            return list;
        }
        int from = (pageNum - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** Ids given as "1,2,3" or as a JSON array "[1,2]". */
    private static List<String> splitIds(String ids) {
        List<String> out = new ArrayList<>();
        if (ids == null) {
            return out;
        }
        String s = ids.trim();
        if (s.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
                out.add(e.getAsString());
            }
            return out;
        }
        for (String id : s.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String firstOf(StubServer.Req r, String... names) {
        for (String n : names) {
            if (!isEmpty(r.p(n))) {
                return r.p(n);
            }
        }
        return null;
    }

    private static void copyIfSet(JsonObject into, JsonObject from, String key, String... names) {
        for (String n : names) {
            if (from.has(n) && !from.get(n).isJsonNull()) {
                into.add(key, from.get(n));
                return;
            }
        }
    }

    /** The multipart body's first file part. */
    private static byte[] multipartFile(StubServer.Req r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] raw = r.raw;
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n");
        String boundary = "--" + r.contentType.substring(b + "boundary=".length()).replace("\"", "");
        int end = text.indexOf("\r\n" + boundary, head);
        if (head < 0 || end < 0) {
            return null;
        }
        byte[] file = new byte[end - head - 4];
        System.arraycopy(raw, head + 4, file, 0, file.length);
        return file;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? (int) o.get(k).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static TimeZone zone(String name) {
        return isEmpty(name) ? TimeZone.getDefault() : TimeZone.getTimeZone(name);
    }

    /** The time now in GMT, as the app reads the server's times. */
    private static String now() {
        return gmt(new Date());
    }

    private static String gmt(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    private static String day(Date date, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(zone);
        return f.format(date);
    }

    private static String addDays(String day, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day.substring(0, 10)));
            c.add(Calendar.DATE, days);
            return f.format(c.getTime());
        } catch (Exception e) {
            throw new IllegalArgumentException("bad date " + day);
        }
    }

    private static String weekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, -back);
        return day(c.getTime(), TimeZone.getDefault());
    }
}
