/*
 * Wraps the server and the local database behind Observables for the screens. Remote calls pass
 * through the data, success or successOrFalse wrappers, which shape each reply and turn a failure
 * into either a coded Exception or false. Upload methods subscribe themselves and, once a reply
 * comes, let SqlHelper mark the local rows. Local statistics methods read SqlHelper inside
 * fromCallable and build chart series in which a value list and posList grow together, so hours or
 * days without data are skipped rather than filled with zeros. Many requests take their token from
 * MyApplication.token, and most local Observables set no scheduler, so they run on the thread that
 * subscribes.
 */
package com.brilaro.fit.data;

import android.content.Context;
import android.text.TextUtils;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.entity.ChanngeCreateInfo;
import com.brilaro.fit.entity.DetaiExercise;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HealthBloodPressure;
import com.brilaro.fit.entity.HealthTiWenModel;
import com.brilaro.fit.entity.HealthYeWenModel;
import com.brilaro.fit.entity.MenstruationRespone;
import com.brilaro.fit.entity.MyGoalInfo;
import com.brilaro.fit.entity.ResultException;
import com.brilaro.fit.entity.SportStatisicData;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.ui.homepage.eletric.BodyFatStaticModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.mypage.test.Menstruation;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One place for the screens' data: server calls go through HttpImpl (on the io scheduler), local
 * statistics are read from SqlHelper. Every Observable is cold. A reply whose code is not success reaches the
 * subscriber as an error whose message is that code (for example "10029"); a failed connection
 * arrives as the code "201".
 */
public class DataRepo {

    /**
     * Tag for the LogUtil lines written by upload.
     */
    private static final String TAG = "DataRepo";

    /** Code handed to the screens when the server could not be reached. */
    public static final String CODE_NO_NET = "201";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataRepo instance;

    /**
     * Only the application context is kept, so an Activity passed to getInstance is not held.
     */
    private final Context context;
    private final AppArgs appArgs;
    /**
     * Shared Gson, used for request bodies and for reshaping generic reply data into typed lists.
     */
    private final Gson gson = new Gson();

    private DataRepo(Context context) {
        this.context = context.getApplicationContext();
        this.appArgs = AppArgs.getInstance(this.context);
    }

    /**
     * synchronized so that two threads calling it first at once cannot build two instances. Later
     * calls ignore their context argument.
     */
    public static synchronized DataRepo getInstance(Context context) {
        if (instance == null) {
            instance = new DataRepo(context);
        }
        return instance;
    }

    // ============================ reply rules ============================

    /**
     * Turns a failure into an error whose message is the server code, or "201" when the server
     * could not be reached.
     */
    public static Throwable toCodeError(Throwable e) {
        // A server rejection becomes its code. Any other Throwable, whether a timeout or a parse
        // failure, becomes "201".
        if (e instanceof ResultException) {
            return new Exception(((ResultException) e).getCode());
        }
        return new Exception(CODE_NO_NET);
    }

    /** The reply's data; fails with the code when the reply is not a success. */
    static <T> Observable<T> data(Observable<BaseEntity<T>> call) {
        // A success with null data fails too, so subscribers of data never receive null.
        return call.flatMap(entity -> {
            if (entity.isSuccess() && entity.getData() != null) {
                return Observable.just(entity.getData());
            }
            // This ResultException also goes through the onErrorResumeNext below. It therefore
            // arrives as a plain Exception carrying only the code, and the server's message is
            // dropped.
            return Observable.<T>error(new ResultException(entity.getCode(), entity.getMsg()));
        }).onErrorResumeNext((Throwable e) -> Observable.error(toCodeError(e))).subscribeOn(Schedulers.io());
    }

    /** true for a successful reply; fails with the code otherwise. */
    static <T> Observable<Boolean> success(Observable<BaseEntity<T>> call) {
        // A reply that arrives but is not a success emits false rather than failing. Only a failed
        // call reaches onError, converted by toCodeError.
        return call.map(BaseEntity::isSuccess)
                .onErrorResumeNext((Throwable e) -> Observable.error(toCodeError(e))).subscribeOn(Schedulers.io());
    }

    /** true for a successful reply, false for any failure (for callers that take no error). */
    static <T> Observable<Boolean> successOrFalse(Observable<BaseEntity<T>> call) {
        // Every error becomes false, so this chain never signals onError.
        return call.map(BaseEntity::isSuccess).onErrorReturnItem(false).subscribeOn(Schedulers.io());
    }

    private static String token() {
        // Read at call time, so a token renewed by autoLogin is used by every request built
        // afterwards.
        return MyApplication.token;
    }

    private String toJson(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Reads key and value pairs; the i + 1 bound drops a lone trailing key. For example
        // ("token", t, "list", l) gives {"token":…,"list":[…]} in that order, because
        // LinkedHashMap keeps insertion order.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Lists and entity objects among the values are serialised field by field by Gson.
        return gson.toJson(map);
    }

    /** Sends a fire-and-forget upload; on success runs onDone on the io thread. */
    private void upload(Observable<BaseEntity<Object>> call, String what, Runnable onDone) {
        // Subscribed here with no observeOn, so the log lines and onDone run on an io thread. A
        // failed call is only logged and onDone is skipped, which leaves the local rows unmarked.
        call.subscribeOn(Schedulers.io()).subscribe(entity -> {
            LogUtil.logDebugWithTag(TAG, what + " uploaded");
            if (onDone != null) {
                onDone.run();
            }
        }, e -> LogUtil.logDebugWithTag(TAG, what + " upload failed: " + e.getMessage()));
    }

    // ============================ account / user ============================

    public Observable<UserBean> fetchUserInfo(String token, String userId) {
        // Uses the token the caller gives, unlike getUserInfo.
        return data(HttpImpl.getInstance().getUser(token, userId));
    }

    /** Another user's profile; the request carries the signed-in token. */
    public Observable<UserBean> getUserInfo(String mineId, String userId) {
        // mineId is not sent.
        return data(HttpImpl.getInstance().getUser(token(), userId));
    }

    /** Sends the feedback JSON built by FeedBackActivity. */
    public Observable<Boolean> markSynced(String json) {
        return success(HttpImpl.getInstance().postRawPayloadAlt(json));
    }

    public Observable<List<Stride>> getStrides(String token) {
        return data(HttpImpl.getInstance().getStrides(token));
    }

    public Observable<Boolean> uploadStrides(String userId, List<Stride> strides) {
        // The result arrives on the main thread, and a non-success reply gives false.
        return success(HttpImpl.getInstance().postRawPreference(toJson("token", token(), "userId", userId, "list", strides)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Tells the server the bracelet the account now uses. */
    public Observable<Boolean> uploadBraceletInfo(String userId, String deviceName, String version, String mac) {
        // userId is not part of the body.
        String json = toJson("token", token(), "deviceName", deviceName, "version", version, "mac", mac);
        // A failure of any kind, reply or network, gives false.
        return successOrFalse(HttpImpl.getInstance().postRawJson(json));
    }

    /** Stores the Strava token with the account before logging out. */
    public Observable<Boolean> uploadStravaToken(String token) {
        // The token parameter authorises the call; the Strava token itself comes from AppArgs.
        String json = toJson("token", token, "stravaToken", appArgs.getStravaToken());
        return success(HttpImpl.getInstance().updateUser(json)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exchanges the Strava authorisation code for an access token. The token endpoint is read
     * from the system property "fit.strava.url" (default the Strava API).
     */
    public Observable<String> fetchSessionKey(String code) {
        return Observable.fromCallable(() -> {
            // A separate OkHttp client with a 30-second connect timeout, so this call does not go
            // through HttpImpl.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
            FormBody body = new FormBody.Builder()
                    .add("client_id", STRAVA_CLIENT_ID)
                    .add("client_secret", STRAVA_CLIENT_SECRET)
                    .add("code", code)
                    .add("grant_type", "authorization_code")
                    .build();
            Request request = new Request.Builder()
                    .url(System.getProperty("fit.strava.url", "https://www.strava.com/") + "oauth/token")
                    .post(body).build();
            // try-with-resources closes the response, and with it the body, on every path.
            try (Response response = client.newCall(request).execute()) {
                // An HTTP error or a missing body is reported like a connection failure, as "201".
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception(CODE_NO_NET);
                }
                // Parsed as a plain Map; only access_token is read.
                Map<?, ?> map = gson.fromJson(response.body().string(), Map.class);
                Object accessToken = map.get("access_token");
                if (accessToken == null) {
                    throw new Exception(CODE_NO_NET);
                }
                // The token and the time it was saved are both stored before the token is emitted,
                // so a subscriber can read them from AppArgs at once.
                appArgs.setStravaToken(accessToken.toString());
                appArgs.setStravaTokenTime(System.currentTimeMillis());
                return accessToken.toString();
            }
        }).subscribeOn(Schedulers.io());
    }

    private static final String STRAVA_CLIENT_ID = "0";
    private static final String STRAVA_CLIENT_SECRET = "";

    // ============================ friends, likes, messages ============================

    public Observable<List<FriendResponse>> getFriendList(String token) {
        return data(HttpImpl.getInstance().getFriendList(token));
    }

    public Observable<Boolean> addFocus(String userId, String friendId) {
        // userId is not sent. A failure of any kind gives false instead of an error.
        return successOrFalse(HttpImpl.getInstance().postPairCheck(token(), friendId));
    }

    public Observable<Boolean> cancelFocus(String userId, String friendId) {
        // Same request as cancelFollow, but with the signed-in token.
        return success(HttpImpl.getInstance().submitSettingPair(token(), friendId));
    }

    public Observable<Boolean> cancelFollow(String token, String friendId) {
        return success(HttpImpl.getInstance().submitSettingPair(token, friendId));
    }

    /** Likes a friend's weekly steps. */
    public Observable<Boolean> likeUser(String userId, String friendId) {
        // Like the other friend calls that take userId, this one sends MyApplication.token and
        // ignores userId.
        return success(HttpImpl.getInstance().postValuePair(token(), friendId));
    }

    public Observable<Boolean> cancelLike(String userId, String friendId) {
        return success(HttpImpl.getInstance().postKeyValueAlt(token(), friendId));
    }

    /** Likes a friend's steps of today. */
    public Observable<Boolean> likeUserRequest(String token, String friendId) {
        return success(HttpImpl.getInstance().submitFieldPair(token, friendId));
    }

    public Observable<Boolean> cancelLikeUser(String token, String friendId) {
        return success(HttpImpl.getInstance().submitPair(token, friendId));
    }

    /** Opens (or finds) the conversation with the other user. */
    public Observable<Boolean> bindDevice(String token, String otherUserId) {
        // Any failure gives false, delivered on the main thread like a success.
        return HttpImpl.getInstance().fetchUserServiceResult(token, otherUserId)
                .map(BaseEntity::isSuccess).onErrorReturnItem(false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** true when friend messages are waiting ("read" 0 = unread). */
    public Observable<Boolean> updateGoal(String token, String read) {
        // Only whether the returned list is empty matters. A missing data list fails, as in data,
        // rather than giving false.
        return data(HttpImpl.getInstance().getMessages(token, read, 1, 1)).map(list -> !list.isEmpty());
    }

    // ============================ challenges ============================

    public Observable<List<ChallengeListResponse>> getChallengeList(String token, int type) {
        return data(HttpImpl.getInstance().getChallengeList(token, type));
    }

    public Observable<ChallengeInfoResponse> getChallengeInfo(String token, int challengeId) {
        return data(HttpImpl.getInstance().getChallengeInfo(token, challengeId));
    }

    /** true when challenge invitations are waiting ("read" 0 = unread). */
    public Observable<Boolean> updateProfile(String token, String read) {
        // Same rule as updateGoal, applied to challenge messages.
        return data(HttpImpl.getInstance().getChallengeMessages(token, read, 1, 1)).map(list -> !list.isEmpty());
    }

    /** Creates a challenge of the given kind starting today (1) or tomorrow (2), inviting ids. */
    public Observable<ChanngeCreateInfo> createChallenge(String token, int type, int startType, String ids) {
        // type, startType and ids go into the body as given; ids stays a single string.
        String json = toJson("token", token, "type", type, "startType", startType, "ids", ids);
        return data(HttpImpl.getInstance().createChannel(json));
    }

    /** Invites friends (comma separated ids) to a running challenge. */
    public Observable<Boolean> updateWatchSetting(String token, int challengeId, String ids) {
        // Same endpoint and body as inviteToChallenge, but with the caller's token.
        return success(HttpImpl.getInstance().postRawBody(toJson("token", token, "challengeId", challengeId, "ids", ids)));
    }

    public Observable<Boolean> inviteToChallenge(String userId, int challengeId, String friendId) {
        return success(HttpImpl.getInstance().postRawBody(toJson("token", token(), "challengeId", challengeId, "ids", friendId)));
    }

    public Observable<Boolean> joinChallenge(String token, int challengeId, int type) {
        return success(HttpImpl.getInstance().setIntegerPair(token, challengeId, type));
    }

    public Observable<Boolean> joinChallengeByInvite(String userId, int challengeId, String inviterId) {
        return success(HttpImpl.getInstance().setPairWithLabel(userId, challengeId, inviterId));
    }

    /** Quits a challenge. */
    public Observable<Boolean> removeRecord(String token, int challengeId) {
        return success(HttpImpl.getInstance().postStringInt(token, challengeId));
    }

    /** Removes finished challenges (comma separated ids) from the history. */
    public Observable<Boolean> deleteByIds(String token, String ids) {
        return success(HttpImpl.getInstance().postKeyPair(token, ids));
    }

    /** Comments on a challenge. */
    public Observable<Boolean> addReview(String token, int challengeId, String review) {
        return success(HttpImpl.getInstance().postStringIntLabel(token, challengeId, review));
    }

    public Observable<Boolean> joinGroupById(String token, int challengeId, String review) {
        // Identical request to addReview.
        return addReview(token, challengeId, review);
    }

    public Observable<Boolean> likeReview(String token, int reviewId) {
        return success(HttpImpl.getInstance().sendStringInt(token, reviewId));
    }

    public Observable<Boolean> likeItem(String token, int reviewId) {
        // Identical request to likeReview.
        return likeReview(token, reviewId);
    }

    /** The daily sign-in that earns challenge credits. */
    public Observable<Boolean> signIn(String token) {
        return success(HttpImpl.getInstance().postTimezone(token));
    }

    public Observable<Boolean> deleteRecord(String token) {
        // Identical request to signIn.
        return signIn(token);
    }

    // ============================ watch faces ============================

    public Observable<List<WatchResponse>> getWatchList(String mode, String firmVersion, String unused) {
        // The third argument is not used, and results arrive on the main thread.
        return data(HttpImpl.getInstance().getWatchResponses(mode, firmVersion))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Counts a watch-face download. */
    public Observable<Boolean> dismissNotice(int watchId) {
        // A failure gives false, so a missed count never reaches the screen as an error.
        return successOrFalse(HttpImpl.getInstance().deleteById(watchId));
    }

    /** Unzips dir/fileName into dir, then removes the archive: the folder holds the face's files, all sent to the watch. */
    public Observable<Boolean> extractFileAsync(String dir, String fileName) {
        // No scheduler is set, so the unzip runs on the subscribing thread unless the caller adds
        // subscribeOn.
        return Observable.fromCallable(() -> {
            File target = new File(dir);
            // The ZipFile is closed when the loop ends or throws, and any IOException becomes the
            // Observable's error.
            try (ZipFile zip = new ZipFile(new File(dir, fileName))) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(target, entry.getName());
                    // An entry whose canonical path does not start with the target folder's
                    // canonical path is skipped. A name such as "../x" therefore writes nothing
                    // outside dir.
                    if (!out.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                        continue;
                    }
                    // Directory entries only create folders.
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are created because a file entry can come before its folder's
                    // own entry, or have none.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies in 8 KB blocks until read returns -1.
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
            }
            // Reached only when extraction finished without an exception, so a failed unzip keeps
            // the archive.
            new File(dir, fileName).delete();
            return true;
        });
    }

    // ============================ uploads of synced data ============================

    public void uploadStepInfo(List<StepInfos> steps) {
        // Nothing is sent for a null or empty list.
        if (steps == null || steps.isEmpty()) {
            return;
        }
        // After a reply, SqlHelper marks the user's steps as uploaded.
        upload(HttpImpl.getInstance().postRawStep(toJson("token", token(), "list", steps)), "steps",
                () -> SqlHelper.getInstance().markStepsUploaded(MyApplication.userId));
    }

    public void uploadOnlineHeartRate(List<HeartRateModel> heartRates) {
        if (heartRates == null || heartRates.isEmpty()) {
            return;
        }
        upload(HttpImpl.getInstance().postRawFeedback(toJson("token", token(), "list", heartRates)), "heart rate",
                () -> SqlHelper.getInstance().markHeartRateUploaded(MyApplication.userId));
    }

    public void uploadOnlineBloodPressure(String userId) {
        // Reads its pending rows itself, unlike the step and heart-rate uploads, which get their
        // list from the caller.
        List<BloodPressure> list = SqlHelper.getInstance().queryUnuploadedBloodPressure(userId);
        if (list == null || list.isEmpty()) {
            return;
        }
        upload(HttpImpl.getInstance().postRawBloodPressure(toJson("token", token(), "list", list)), "blood pressure",
                () -> SqlHelper.getInstance().markBloodUploaded(userId));
    }

    public void uploadOnlineBloodOxygen(String userId) {
        List list = SqlHelper.getInstance().queryUnuploadedOxygen(userId);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Passes no onDone, so nothing is marked in SqlHelper after this upload.
        upload(HttpImpl.getInstance().postRawNote(toJson("token", token(), "list", list)), "blood oxygen", null);
    }

    /** Uploads the scale measurements not sent yet. */
    public void uploadPendingData(String userId) {
        List<ScaleMeasureResult> list = SqlHelper.getInstance().getUnuploadedBodyFatRecords(userId);
        if (list == null || list.isEmpty()) {
            return;
        }
        // After a reply, the records are marked with state 1.
        upload(HttpImpl.getInstance().postRawSync(toJson("token", token(), "list", list)), "body fat",
                () -> SqlHelper.getInstance().markBodyFatUploaded(userId, 1));
    }

    public void uploadBodyFatMembers(List<BodyFatUser> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        upload(HttpImpl.getInstance().postRawUpload(toJson("token", token(), "list", users)), "body fat members",
                () -> SqlHelper.getInstance().updateBodyFatUploadState(MyApplication.userId, 1));
    }

    public void deleteBodyFatMember(String token, int bodyFatUserId) {
        // The result is only logged.
        upload(HttpImpl.getInstance().postStringIntCount(token, bodyFatUserId), "body fat member delete", null);
    }

    public Observable<Boolean> deleteScaleMeasure(String userId, int bodyFatUserId, String date) {
        // userId is not sent.
        return success(HttpImpl.getInstance().postIntLabel(token(), bodyFatUserId, date));
    }

    /** Deletes the exercise recorded at date on the server. */
    public Observable<Boolean> removeFriend(String userId, String date) {
        // The result arrives on the main thread, and userId is not sent.
        return success(HttpImpl.getInstance().postKeyValue(token(), date))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pulls the exercises (and their details) saved on the server between the two dates into the
     * local tables, then posts SyncServerData with the outcome.
     */
    public void syncExercise(String token, String fromDate, String toDate) {
        // The exercise list is fetched first. The details request is made only inside flatMap, so
        // it never runs if the first call fails.
        HttpImpl.getInstance().postTripleKey(token, fromDate, toDate)
                .flatMap(exercises -> {
                    // getData is turned into JSON and back to get a typed ExerciseData list out of
                    // the reply's generic data.
                    List<ExerciseData> list = gson.fromJson(gson.toJson(exercises.getData()),
                            new TypeToken<List<ExerciseData>>() {}.getType());
                    // An empty or missing list leaves the local exercises as they are rather than
                    // clearing them.
                    if (list != null && !list.isEmpty()) {
                        SqlHelper.getInstance().replaceExercises(MyApplication.userId, list);
                    }
                    // If this second call fails, exercises already replaced above stay, and
                    // SyncServerData(false) is posted.
                    return HttpImpl.getInstance().postTripleValue(token, fromDate, toDate);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(details -> {
                    List<ExerciseDetailData> list = gson.fromJson(gson.toJson(details.getData()),
                            new TypeToken<List<ExerciseDetailData>>() {}.getType());
                    if (list != null && !list.isEmpty()) {
                        SqlHelper.getInstance().replaceExerciseDetails(MyApplication.userId, list);
                    }
                    // Posted from the io thread; EventBus subscribers choose their own thread
                    // mode.
                    EventBus.getDefault().post(new SyncServerData(true));
                }, e -> EventBus.getDefault().post(new SyncServerData(false)));
    }

    // ============================ sleep (server) ============================

    /** Sleep minutes of the days around date, from the server. */
    public Observable<Map> getDailyTotalMap(String token, String date) {
        // Copied into a TreeMap so the entries come out in key order.
        return data(HttpImpl.getInstance().getIntegerMap(token, date)).map(m -> (Map) new TreeMap<>(m));
    }

    /** Deep-sleep minutes of the days around date, from the server. */
    public Observable<Map> getSummaryMap(String token, String date) {
        // Ordered the same way as getDailyTotalMap.
        return data(HttpImpl.getInstance().getCountMap(token, date)).map(m -> (Map) new TreeMap<>(m));
    }

    // ============================ local: goals, exercise ============================

    public Observable<MyGoalInfo> fetchPersonalInfo(String userId) {
        // Runs on the subscribing thread; queryGoalInfo is static on SqlHelper.
        return Observable.fromCallable(() -> SqlHelper.queryGoalInfo(userId));
    }

    /** Totals over all stored exercises and steps of the user. */
    public Observable<DetaiExercise> getExerciseDetailById(String userId) {
        return Observable.fromCallable(() -> buildExerciseDetail(userId));
    }

    public Observable<DetaiExercise> getExerciseDetail(String userId) {
        // Same result as getExerciseDetailById.
        return getExerciseDetailById(userId);
    }

    DetaiExercise buildExerciseDetail(String userId) {
        DetaiExercise detail = new DetaiExercise();
        // Every stored exercise adds to totalCalories and totalTime, whatever its type.
        for (ExerciseData e : SqlHelper.getInstance().getAllExercise(userId)) {
            detail.totalCalories += e.calories;
            detail.totalTime += e.duration;
            // Types without a case here, such as 5, add only to the two totals above. Distances
            // are truncated to int before adding.
            switch (e.type) {
                case 0:
                    detail.walkStep += e.step;
                    detail.walkDistance += (int) e.distance;
                    detail.walkCalo += e.calories;
                    break;
                case 1:
                    detail.runningDistance += (int) e.distance;
                    detail.runningCalo += e.calories;
                    detail.runningTime += e.duration;
                    break;
                case 2:
                    detail.clibeDistance += (int) e.distance;
                    detail.clibeCalo += e.calories;
                    break;
                case 3:
                    detail.rideDistance += (int) e.distance;
                    detail.rideCalo += e.calories;
                    break;
                case 4:
                    detail.swimCalo += e.calories;
                    detail.swimTime += e.duration;
                    break;
                case 10:
                    detail.basketballCalo += e.calories;
                    detail.basketballTime += e.duration;
                    break;
                case 12:
                    detail.footballCalo += e.calories;
                    detail.footballTime += e.duration;
                    break;
                default:
                    break;
            }
        }
        // Days with steps: in total, the longest run of consecutive days, and the best day.
        List<StepInfos> steps = SqlHelper.getInstance().getStepInfosBetween(userId, "0000-00-00", "9999-99-99");
        String previous = null;
        int run = 0;
        for (StepInfos s : steps) {
            // Days with no steps count for nothing and break a streak.
            if (s.step <= 0) {
                continue;
            }
            detail.totalStep += s.step;
            detail.leijiDay++;
            detail.danriMaxStep = Math.max(detail.danriMaxStep, s.step);
            // The streak grows only when this day is exactly the day after the previous counted
            // one; getBeforeDay with -1 steps forward, as in the loops below. For example, steps
            // on days 5, 6 and 7, none on 8, then steps on 9 give runs 1, 2, 3, 1, so lianxuDay is
            // 3.
            run = previous != null && TimeUtil.getBeforeDay(previous, -1).equals(s.dates) ? run + 1 : 1;
            detail.lianxuDay = Math.max(detail.lianxuDay, run);
            previous = s.dates;
        }
        return detail;
    }

    /** Stored exercises summed per sport type. */
    public Observable<List<SportStatisicData>> getSportStatistics(int platform) {
        // The platform argument is not used.
        return Observable.fromCallable(() -> {
            // A TreeMap keyed by type, so the result has one entry per type in ascending type
            // order.
            Map<Integer, SportStatisicData> byType = new TreeMap<>();
            for (ExerciseData e : SqlHelper.getInstance().getAllExercise(MyApplication.userId)) {
                SportStatisicData data = byType.get(e.type);
                if (data == null) {
                    data = new SportStatisicData();
                    data.type = e.type;
                    byType.put(e.type, data);
                }
                data.duration += e.duration;
                data.distance += e.distance;
                data.calories += e.calories;
            }
            return (List<SportStatisicData>) new ArrayList<>(byType.values());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sorts the sport totals, largest first, by duration (0) or calories (1), and sets each one's
     * progress as its share of the largest.
     */
    public List<SportStatisicData> sortSportData(List<SportStatisicData> list, int by) {
        // Largest first: by 0 sorts on duration, any other value on calories. The list is sorted
        // in place and returned.
        Collections.sort(list, (a, b) -> by == 0 ? Integer.compare(b.duration, a.duration) : Float.compare(b.calories, a.calories));
        // For example, durations 60, 30 and 15 give progress 1.0, 0.5 and 0.25. An empty list, or
        // a largest value of 0, gives progress 0 without dividing.
        float max = list.isEmpty() ? 0 : (by == 0 ? list.get(0).duration : list.get(0).calories);
        for (SportStatisicData d : list) {
            float value = by == 0 ? d.duration : d.calories;
            d.progress = max > 0 ? value / max : 0;
        }
        return list;
    }

    // ============================ local: calories ============================

    /** Calories of each day from start to end, keyed by the day's offset from start. */
    public Observable<Map> getDailyMap(String userId, String start, String end) {
        return Observable.fromCallable(() -> {
            Map<Integer, Integer> map = new TreeMap<>();
            for (StepInfos s : SqlHelper.getInstance().getStepInfosBetween(userId, start, end)) {
                // A row three days after start gets key 3. A second row for the same day replaces
                // the first.
                map.put(daysBetween(start, s.dates), s.calories);
            }
            return (Map) map;
        });
    }

    /** Calories of each day of the month ("yyyy-MM"), keyed by day of month - 1. */
    public Observable<Map<Integer, Integer>> getWeeklyMap(String userId, String month) {
        return Observable.fromCallable(() -> {
            Map<Integer, Integer> map = new TreeMap<>();
            // "-31" is the upper bound for every month.
            for (StepInfos s : SqlHelper.getInstance().getStepInfosBetween(userId, month + "-01", month + "-31")) {
                // Characters 8-9 of "yyyy-MM-dd" are the day, so a row ending in "-07" gets key 6.
                map.put(Integer.parseInt(s.dates.substring(8, 10)) - 1, s.calories);
            }
            return map;
        });
    }

    /** Calories of each month of the year ("yyyy"), keyed by month - 1. */
    public Observable<Map<Integer, Integer>> getMonthlyMap(String userId, String year) {
        return Observable.fromCallable(() -> {
            Map<Integer, Integer> map = new TreeMap<>();
            for (StepInfos s : SqlHelper.getInstance().getStepInfosBetween(userId, year + "-01-01", year + "-12-31")) {
                // Characters 5-6 are the month, and rows of the same month are summed.
                int month = Integer.parseInt(s.dates.substring(5, 7)) - 1;
                Integer sum = map.get(month);
                map.put(month, (sum == null ? 0 : sum) + s.calories);
            }
            return map;
        });
    }

    // ============================ local: heart rate ============================

    /** The lowest heart rate of the day, taken as the resting rate. */
    public Observable<Integer> getDailyTotal(String userId, String date) {
        // queryDailyHeartRate keeps the day's low in minOxygen.
        return Observable.fromCallable(() -> SqlHelper.getInstance().queryDailyHeartRate(userId, date).minOxygen);
    }

    public Observable<HeartRateModel> getHeartRateLatest(String date, String deviceFactory) {
        return Observable.fromCallable(() -> {
            HeartRateModel model = SqlHelper.getInstance().getLatestHeartRate(MyApplication.userId, date);
            // No reading gives an empty model instead of null, because RxJava 2 turns a null from
            // fromCallable into an error.
            return model == null ? new HeartRateModel() : model;
        });
    }

    /** Heart rate low/high of each day of the week starting at weekStart. */
    public Observable<HealthBloodOxygen> getBloodOxygenLatest(String userId, String weekStart) {
        // weekStart is used as given; it is not moved to the start of its week.
        return Observable.fromCallable(() -> heartByDay(userId, weekStart, 7));
    }

    /** Heart rate low/high of each day of the month ("yyyy-MM"). */
    public Observable<HealthBloodOxygen> getBloodOxygen(String userId, String month, int days) {
        return Observable.fromCallable(() -> heartByDay(userId, month + "-01", days));
    }

    private HealthBloodOxygen heartByDay(String userId, String start, int days) {
        HealthBloodOxygen result = newOxygenSeries();
        for (int i = 0; i < days; i++) {
            // Day i is start plus i days; getBeforeDay with a negative count steps forward.
            HealthBloodOxygen day = SqlHelper.getInstance().queryDailyHeartRate(userId, TimeUtil.getBeforeDay(start, -i));
            // Days without a high reading are left out. posList keeps each value's day index so
            // the chart can place it.
            if (day.maxOxygen > 0) {
                result.valueList.add(day.minOxygen);
                result.maxList.add(day.maxOxygen);
                result.posList.add(i);
            }
        }
        return result;
    }

    // ============================ local: blood oxygen ============================

    public Observable<HealthBloodOxygen> getOxygenDetail(String date, String deviceFactory) {
        return Observable.fromCallable(() -> SqlHelper.getInstance().queryDailyBloodOxygen(MyApplication.userId, date));
    }

    /** Oxygen average of each hour of the day. */
    public Observable<HealthBloodOxygen> getBloodOxygenHistory(String userId, String date) {
        return Observable.fromCallable(() -> {
            HealthBloodOxygen result = newOxygenSeries();
            for (int h = 0; h < 24; h++) {
                // date + " " + a two-digit hour narrows the query to that hour; for example, hour
                // 7 adds " 07".
                addOxygen(result, SqlHelper.getInstance().queryDailyBloodOxygen(userId, date + " " + two(h)), h);
            }
            return result;
        });
    }

    /** Oxygen average of each day of the week that holds date. */
    public Observable<HealthBloodOxygen> getBloodOxygenSummary(String userId, String date) {
        // The seven days are counted from getWeekStart(date), not from date itself.
        return Observable.fromCallable(() -> oxygenByDay(userId, TimeUtil.getWeekStart(date), 7));
    }

    /** Oxygen average of each day of the month ("yyyy-MM"). */
    public Observable<HealthBloodOxygen> getBloodOxygenRange(String userId, String month, int days) {
        return Observable.fromCallable(() -> oxygenByDay(userId, month + "-01", days));
    }

    private HealthBloodOxygen oxygenByDay(String userId, String start, int days) {
        HealthBloodOxygen result = newOxygenSeries();
        for (int i = 0; i < days; i++) {
            addOxygen(result, SqlHelper.getInstance().queryDailyBloodOxygen(userId, TimeUtil.getBeforeDay(start, -i)), i);
        }
        return result;
    }

    private static void addOxygen(HealthBloodOxygen result, HealthBloodOxygen part, int pos) {
        // An oxygen of 0 means the slot has no readings, so it is skipped.
        if (part.oxygen > 0) {
            result.valueList.add(part.oxygen);
            result.maxList.add(part.maxOxygen);
            result.posList.add(pos);
            result.maxOxygen = Math.max(result.maxOxygen, part.maxOxygen);
            // A minOxygen of 0 stands for not yet set, so the first slot's low is taken as it is.
            // For example, lows of 95 then 92 leave 92.
            result.minOxygen = result.minOxygen == 0 ? part.minOxygen : Math.min(result.minOxygen, part.minOxygen);
        }
    }

    private static HealthBloodOxygen newOxygenSeries() {
        HealthBloodOxygen result = new HealthBloodOxygen();
        result.valueList = new ArrayList<>();
        result.maxList = new ArrayList<>();
        result.posList = new ArrayList<>();
        return result;
    }

    // ============================ local: blood pressure ============================

    public Observable<HealthBloodPressure> getBloodPressureLatest(String date) {
        return Observable.fromCallable(() -> SqlHelper.getInstance().queryDailyBloodPressure(MyApplication.userId, date));
    }

    /** Average pressure of each hour of the day. */
    public Observable<HealthBloodPressure> getBloodPressure(String userId, String date) {
        return Observable.fromCallable(() -> {
            // The day's summary becomes the result, with its series lists replaced.
            HealthBloodPressure result = pressureSeries(SqlHelper.getInstance().queryDailyBloodPressure(userId, date));
            for (int h = 0; h < 24; h++) {
                addPressure(result, SqlHelper.getInstance().queryDailyBloodPressure(userId, date + " " + two(h)), h);
            }
            return result;
        });
    }

    /** Average pressure of each day of the week that holds date. */
    public Observable<HealthBloodPressure> getBloodPressureDaily(String userId, String date) {
        return Observable.fromCallable(() -> pressureByDay(userId, TimeUtil.getWeekStart(date), 7));
    }

    /** Average pressure of each day of the month (date "yyyy-MM"). */
    public Observable<HealthBloodPressure> getBloodPressureRange(String userId, String month, int days) {
        return Observable.fromCallable(() -> pressureByDay(userId, month + "-01", days));
    }

    private HealthBloodPressure pressureByDay(String userId, String start, int days) {
        // Last day of the span; for 7 days it is start plus 6.
        String end = TimeUtil.getBeforeDay(start, -(days - 1));
        // " 23:59:59" makes the range cover the whole last day.
        HealthBloodPressure result = pressureSeries(SqlHelper.getInstance().queryBloodPressureInRange(userId, start, end + " 23:59:59"));
        for (int i = 0; i < days; i++) {
            addPressure(result, SqlHelper.getInstance().queryDailyBloodPressure(userId, TimeUtil.getBeforeDay(start, -i)), i);
        }
        return result;
    }

    private static HealthBloodPressure pressureSeries(HealthBloodPressure summary) {
        // New lists replace whatever the summary held, so only the per-slot values added
        // afterwards end up in them.
        summary.maxList = new ArrayList<>();
        summary.minList = new ArrayList<>();
        summary.posList = new ArrayList<>();
        return summary;
    }

    private static void addPressure(HealthBloodPressure result, HealthBloodPressure part, int pos) {
        BloodPressure average = part.currentBloodPressure;
        // Slots without an average, or with a systolic value of 0, are skipped.
        if (average != null && average.systolicPressure > 0) {
            result.maxList.add(average.systolicPressure);
            result.minList.add(average.diastolicPressure);
            result.posList.add(pos);
        }
    }

    // ============================ local: temperature ============================

    /** Body and real temperature readings of the day, each at its five-minute slot (0-287); min and max stay unset without readings. */
    public Observable<HealthTiWenModel> getTemperatureRecord(String userId, String date) {
        return Observable.fromCallable(() -> {
            List<TempModel> body = SqlHelper.getInstance().queryTempModels(userId, date);
            // The day's summary is queried only when body readings exist; otherwise a fresh model
            // is used.
            HealthTiWenModel result = tempSeries(body.isEmpty() ? new HealthTiWenModel() : SqlHelper.getInstance().getTempByDate(userId, date));
            addSlots(result.valueList, result.posList, body);
            addSlots(result.realValueList, result.realPosList, SqlHelper.getInstance().queryRealTemps(userId, date));
            return withPrimary(result);
        });
    }

    private static void addSlots(List<Float> values, List<Integer> slots, List<TempModel> readings) {
        for (TempModel t : readings) {
            values.add(t.temps);
            // The slot is minutes since midnight divided by 5, taken from the HH and mm of
            // "yyyy-MM-dd HH:mm". For example, 13:47 gives (13 * 60 + 47) / 5 = 165.
            slots.add((Integer.parseInt(t.testMomentTime.substring(11, 13)) * 60 + Integer.parseInt(t.testMomentTime.substring(14, 16))) / 5);
        }
    }

    /** The charts draw nothing without a primary series: without real temperatures the body ones stand in. */
    private static HealthTiWenModel withPrimary(HealthTiWenModel result) {
        if (result.realValueList.isEmpty()) {
            // The real lists then become the same list objects as the body lists, so a later add
            // to one shows in both.
            result.realValueList = result.valueList;
            result.realPosList = result.posList;
        }
        return result;
    }

    /** Temperatures of each day of the week that holds date. */
    public Observable<HealthTiWenModel> getTemperatureSummary(String userId, String date) {
        return Observable.fromCallable(() -> tempByDay(userId, TimeUtil.getWeekStart(date), 7));
    }

    /** Temperatures of each day of the month ("yyyy-MM"). */
    public Observable<HealthTiWenModel> getTemperatureRange(String userId, String month, int days) {
        return Observable.fromCallable(() -> tempByDay(userId, month + "-01", days));
    }

    private HealthTiWenModel tempByDay(String userId, String start, int days) {
        String end = TimeUtil.getBeforeDay(start, -(days - 1));
        // The span's summary from getTempStatsByTime is the base, and the per-day loop fills its
        // fresh lists.
        HealthTiWenModel result = tempSeries(SqlHelper.getInstance().getTempStatsByTime(userId, start, end + " 23:59:59"));
        for (int i = 0; i < days; i++) {
            addTemp(result, userId, TimeUtil.getBeforeDay(start, -i), i);
        }
        return withPrimary(result);
    }

    private static HealthTiWenModel tempSeries(HealthTiWenModel summary) {
        summary.valueList = new ArrayList<>();
        summary.posList = new ArrayList<>();
        summary.realValueList = new ArrayList<>();
        summary.realPosList = new ArrayList<>();
        return summary;
    }

    private static void addTemp(HealthTiWenModel result, String userId, String prefix, int pos) {
        HealthTiWenModel temp = SqlHelper.getInstance().getTempByDate(userId, prefix);
        // A day without a body temperature adds nothing to that series.
        if (temp.temp > 0) {
            result.valueList.add(temp.temp);
            result.posList.add(pos);
        }
        HealthTiWenModel real = SqlHelper.getInstance().getRealTempByDate(userId, prefix);
        if (real.temp > 0) {
            result.realValueList.add(real.temp);
            result.realPosList.add(pos);
            result.maxRealTemp = Math.max(result.maxRealTemp, real.maxTemp);
            // A minRealTemp of 0 means unset, as with minOxygen above.
            result.minRealTemp = result.minRealTemp == 0 ? real.minTemp : Math.min(result.minRealTemp, real.minTemp);
        }
    }

    // ============================ local: night temperature ============================

    /** The night readings of the day, grouped by hour. */
    public Observable<HealthYeWenModel> getNightTempRecord(String userId, String date) {
        return Observable.fromCallable(() -> {
            HealthYeWenModel result = newNightSeries();
            // A TreeMap makes the hours come out in ascending order, and listMap keeps that order
            // because it is a LinkedHashMap.
            Map<Integer, List<TempModel>> byHour = new TreeMap<>();
            for (TempModel t : SqlHelper.getInstance().getTempModels(userId, date)) {
                // Timestamps shorter than 13 characters have no hour and go to hour 0.
                int hour = t.testMomentTime.length() >= 13 ? Integer.parseInt(t.testMomentTime.substring(11, 13)) : 0;
                List<TempModel> list = byHour.get(hour);
                if (list == null) {
                    list = new ArrayList<>();
                    byHour.put(hour, list);
                }
                list.add(t);
            }
            for (Map.Entry<Integer, List<TempModel>> e : byHour.entrySet()) {
                addNight(result, e.getValue(), e.getKey());
            }
            return result;
        });
    }

    /** The night readings of each day of the week that holds date. */
    public Observable<HealthYeWenModel> getNightTempSummary(String userId, String date) {
        return Observable.fromCallable(() -> nightByDay(userId, TimeUtil.getWeekStart(date), 7));
    }

    /** The night readings of each day of the month ("yyyy-MM"). */
    public Observable<HealthYeWenModel> getNightTempRange(String userId, String month, int days) {
        return Observable.fromCallable(() -> nightByDay(userId, month + "-01", days));
    }

    private HealthYeWenModel nightByDay(String userId, String start, int days) {
        HealthYeWenModel result = newNightSeries();
        for (int i = 0; i < days; i++) {
            // Each day's readings go in as one group at that day's index.
            addNight(result, SqlHelper.getInstance().getTempModels(userId, TimeUtil.getBeforeDay(start, -i)), i);
        }
        return result;
    }

    private static HealthYeWenModel newNightSeries() {
        HealthYeWenModel result = new HealthYeWenModel();
        result.listMap = new LinkedHashMap<>();
        result.realPosList = new ArrayList<>();
        return result;
    }

    private static void addNight(HealthYeWenModel result, List<TempModel> list, int pos) {
        if (list == null || list.isEmpty()) {
            return;
        }
        result.listMap.put(pos, list);
        result.realPosList.add(pos);
        for (TempModel t : list) {
            // The maximum only rises.
            if (result.maxTemps < t.temps) {
                result.maxTemps = t.temps;
            }
            // A minTemps below -200 counts as not yet set, so the first reading sets it and later
            // ones can only lower it.
            if (result.minTemps < -200 || result.minTemps > t.temps) {
                result.minTemps = t.temps;
            }
        }
    }

    // ============================ local: body fat ============================

    /** Value of each hour of the day; type 0 weight, 1 fat rate, 2 muscle. */
    public Observable<BodyFatStaticModel> getBodyFatStatistics(String userId, int bodyFatUserId, String date, int type, int unit) {
        return Observable.fromCallable(() -> {
            // The day's summary carries the averages. Its series lists are then replaced and
            // filled hour by hour.
            BodyFatStaticModel result = getBodyFatStaticModel(userId, bodyFatUserId, date, unit);
            startSeries(result);
            for (int h = 0; h < 24; h++) {
                addBodyFat(result, getBodyFatStaticModel(userId, bodyFatUserId, date + " " + two(h), unit), type, h);
            }
            return result;
        });
    }

    /** Value of each day of the week that holds date. */
    public Observable<BodyFatStaticModel> getBodyFatWeekly(String userId, int bodyFatUserId, String date, int type, int unit) {
        return Observable.fromCallable(() -> {
            String start = TimeUtil.getWeekStart(date);
            // The summary covers the whole week, from start to start plus 6.
            BodyFatStaticModel result = getBodyFatStaticData(userId, bodyFatUserId, start, TimeUtil.getBeforeDay(start, -6), unit);
            startSeries(result);
            for (int i = 0; i < 7; i++) {
                addBodyFat(result, getBodyFatStaticModel(userId, bodyFatUserId, TimeUtil.getBeforeDay(start, -i), unit), type, i);
            }
            return result;
        });
    }

    /** Value of each day of a month ("yyyy-MM", count days) or each month of a year ("yyyy", 12). */
    public Observable<BodyFatStaticModel> getBodyFatStaticByPeriod(String userId, int bodyFatUserId, String period, int type, int unit, int count) {
        return Observable.fromCallable(() -> {
            BodyFatStaticModel result = getBodyFatStaticModel(userId, bodyFatUserId, period, unit);
            startSeries(result);
            for (int i = 0; i < count; i++) {
                // For a month "yyyy-MM" with count 31, the prefixes run from "yyyy-MM-01" to
                // "yyyy-MM-31". For a year "yyyy" with count 12, they are the months "yyyy-01" to
                // "yyyy-12".
                addBodyFat(result, getBodyFatStaticModel(userId, bodyFatUserId, period + "-" + two(i + 1), unit), type, i);
            }
            return result;
        });
    }

    /** Averages and ranges of the measurements whose date starts with prefix, in the weight unit. */
    public BodyFatStaticModel getBodyFatStaticModel(String userId, int bodyFatUserId, String prefix, int unit) {
        // The prefix length picks the span, so a day, an hour, a month or a year are all asked for
        // the same way.
        return inUnit(SqlHelper.getInstance().queryDailyBodyFat(userId, bodyFatUserId, prefix), unit);
    }

    /** Averages and ranges of the measurements from start to end (whole days). */
    public BodyFatStaticModel getBodyFatStaticData(String userId, int bodyFatUserId, String start, String end, int unit) {
        return inUnit(SqlHelper.getInstance().queryBodyFatInRange(userId, bodyFatUserId, start, end + " 23:59:59"), unit);
    }

    private static BodyFatStaticModel inUnit(BodyFatStaticModel m, int unit) {
        // Only the weight and muscle values are converted; fat values stay as stored.
        m.avgWeightValue = MCommonUtil.getAfterTransfWeight(unit, m.avgWeightValue);
        m.lowWeightValue = MCommonUtil.getAfterTransfWeight(unit, m.lowWeightValue);
        m.highWeightValue = MCommonUtil.getAfterTransfWeight(unit, m.highWeightValue);
        m.avgMuscleValue = MCommonUtil.getAfterTransfWeight(unit, m.avgMuscleValue);
        m.lowMuscleValue = MCommonUtil.getAfterTransfWeight(unit, m.lowMuscleValue);
        m.highMuscleValue = MCommonUtil.getAfterTransfWeight(unit, m.highMuscleValue);
        return m;
    }

    private static void startSeries(BodyFatStaticModel m) {
        m.setValueList(new ArrayList<>());
        m.setPosIndexList(new ArrayList<>());
    }

    private static void addBodyFat(BodyFatStaticModel result, BodyFatStaticModel part, int type, int pos) {
        // A slot is kept or skipped by its weight average, even when muscle or fat is being
        // charted.
        if (part.avgWeightValue > 0) {
            // type 0 picks weight, 2 picks muscle, and any other value picks the fat value.
            result.getValueList().add(type == 0 ? part.avgWeightValue : type == 2 ? part.avgMuscleValue : part.avgFatValue);
            result.getPosIndexList().add(pos);
        }
    }

    // ============================ local: cycle ============================

    /** The stored cycle (start day, duration, gap and marked days) in the form the server takes. */
    public Observable<MenstruationRespone> getMenstruation(String userId) {
        return Observable.fromCallable(() -> {
            MenstruationRespone respone = new MenstruationRespone();
            // The cycle settings come from AppArgs and the marked days from SqlHelper.
            respone.setDate(appArgs.getJingqiStartDay());
            respone.setDuration(appArgs.getJingqiDuration());
            respone.setGapLength(appArgs.getJingqiGap());
            List<MenstruationRespone.MenstruData> list = new ArrayList<>();
            // The bounds are wide enough to take every stored day of the user.
            for (Menstruation m : SqlHelper.getInstance().getMenstruationsBetween(userId, "0000-00-00", "9999-99-99")) {
                MenstruationRespone.MenstruData data = new MenstruationRespone.MenstruData();
                data.account = m.account;
                data.date = m.date;
                data.status = m.status;
                // The booleans go into the server form as 1 or 0.
                data.isStart = m.isStart ? 1 : 0;
                data.isEnd = m.isEnd ? 1 : 0;
                list.add(data);
            }
            respone.setList(list);
            return respone;
        });
    }

    // ============================ dates ============================

    private static String two(int n) {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        return n < 10 ? "0" + n : "" + n;
    }

    private static int daysBetween(String start, String day) {
        int offset = 0;
        String d = start;
        // Steps forward one day at a time. A day not reached within 400 steps, such as one before
        // start, gives 400.
        while (!d.equals(day) && offset < 400) {
            d = TimeUtil.getBeforeDay(d, -1);
            offset++;
        }
        return offset;
    }
}
