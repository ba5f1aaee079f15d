/*
 * Wraps the app server's REST calls around one shared Retrofit client. Each public request method
 * builds a proxy of HttpInterface.IHttpUserBiz or UserService from that client, turns its
 * arguments into request parts and returns the proxy's result. Raw JSON strings become
 * application/json bodies, many int arguments become decimal strings, and the avatar goes out as a
 * multipart part. All request methods except uploadAvatar return an RxJava Observable of
 * BaseEntity, so nothing is sent until the caller subscribes. uploadAvatar enqueues its call at
 * once and only logs the outcome.
 */
package com.brilaro.fit.http;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.BindUser;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodOxygenDayModel;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.BloodPressureDayModel;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.entity.ChallengeMessageResponse;
import com.brilaro.fit.entity.ChanngeCreateInfo;
import com.brilaro.fit.entity.Conversation;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.entity.FriendData;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.entity.GpsToken;
import com.brilaro.fit.entity.HeartDayModel;
import com.brilaro.fit.entity.LanguageFile;
import com.brilaro.fit.entity.LanguagePicture;
import com.brilaro.fit.entity.MenstruationRespone;
import com.brilaro.fit.entity.MessageResponse;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.entity.TempDayModel;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.entity.VersionUpgradeResponse;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Callers reach it only through getInstance, because the constructor is private. Every caller
 * therefore shares the same OkHttp connection pool, timeouts and converter setup.
 */
public class HttpImpl {
    /**
     * Returns the instance built during class initialization. The JVM runs that initialization
     * once, so every caller gets the same object and the same Retrofit base URL.
     */
    public static HttpImpl getInstance() {
        return instance;
    }

    /**
     * Runs the constructor as soon as the class loads, which is when getBaseUrl is read. A
     * "fit.server.url" property set after the first touch of HttpImpl no longer changes where
     * requests go.
     */
    private static HttpImpl instance = new HttpImpl();

    /**
     * The app server's address. A run or test points the app at another server by setting the
     * system property "fit.server.url" before this class loads.
     */
    public static final String DEFAULT_BASE_URL = "https://api.fitapp.example/service/";

    /**
     * Reads the property on every call, but Retrofit only saw its value once, in the constructor.
     * Retrofit rejects a base URL without a trailing '/', so an override must end with one, as the
     * default does.
     */
    public static String getBaseUrl() {
        return System.getProperty("fit.server.url", DEFAULT_BASE_URL);
    }

    /**
     * A file address on one of the other hosts the jobs fetch from (firmware version files and
     * builds, the watch's UI files, fitness videos, log uploads), "https://HOST/" + path as the
     * code names it. A run or test that sets the system property "fit.files.url" gets the same
     * path on that server instead.
     */
    public static String getFileUrl(String address) {
        // A null result means no override is set, and the address is returned unchanged.
        String files = System.getProperty("fit.files.url");
        return files == null ? address : files + address.substring(address.indexOf('/', address.indexOf("//") + 2) + 1);
    }

    private String connectTimeoutMessage = "连接超时";

    private Retrofit retrofit;

    /**
     * Private so that the static instance is the only one.
     */
    private HttpImpl() {
        // Connect, read and write each allow 60 seconds. With retryOnConnectionFailure(false),
        // OkHttp does not silently try a failed connection again, so such failures reach the
        // subscriber's onError, or uploadAvatar's onFailure, on the first attempt.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // RxJava2CallAdapterFactory.create() yields synchronous Observables: the HTTP call runs on
        // whichever thread subscribes, so callers must pick a background scheduler themselves.
        // ResponseConverterFactory decides how each response body becomes the BaseEntity these
        // methods return.
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//增加RxJava CallAdapter
                .addConverterFactory(ResponseConverterFactory.createDefault())
                .build();
    }

    /**
     * Builds a fresh proxy from the shared Retrofit on every call, as every method below does, and
     * forwards both strings unchanged to getFriendData.
     */
    public Observable<BaseEntity<FriendData>> fetchFriendData(String value, String headers) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getFriendData(value, headers);


    }

    /**
     * Forwards value and headers unchanged to dislikeDailyStep. The payload is typed Object, so
     * callers look only at the BaseEntity wrapper.
     */
    public Observable<BaseEntity<Object>> submitPair(String value, String headers) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).dislikeDailyStep(value, headers);
    }

    public Observable<BaseEntity<FunctionEntity>> getFunctionEntity(String url, int tag) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getFunctionByFirmware(url);
    }

    /**
     * Same shape as submitPair, but the strings go to likeDailyStep.
     */
    public Observable<BaseEntity<Object>> submitFieldPair(String value, String headers) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).likeDailyStep(value, headers);
    }

    /**
     * Unlike most int arguments here, tag is passed to getLanguagePicture as an int, not turned
     * into a string.
     */
    public Observable<BaseEntity<LanguagePicture>> getLanguagePicture(String url, int tag) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getLanguagePicture(url, tag);
    }

    /**
     * 第三方登录
     */
    public Observable<BaseEntity<UserBean>> loginWithThirdParty(String value) {
        // The keyed log line is written when the Observable is built, not when the request runs. A
        // log entry alone does not prove the request was sent.
        WriteStreamAppend.writeKeyedLog("HttpImpl", "--------------第三方登录--------------");
        // OkHttp encodes the string as UTF-8 because the media type names no charset. The same
        // holds for every JSON body built below.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), value);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).thirdPartyLogin(requestBody);

    }

    /**
     * Forwards the url and the before/after bounds as given; the call does no date formatting or
     * range checks.
     */
    public Observable<BaseEntity<List<HeartRateModel>>> getHeartRates(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getHeartRateData(url, before, after);
    }

    /**
     * Forwards value and headers to unfocusFriend.
     */
    public Observable<BaseEntity<Object>> submitSettingPair(String value, String headers) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).unfocusFriend(value, headers);
    }

    /**
     * 修改个人信息
     */
    public Observable<BaseEntity<Object>> updateUser(String value) {
        // Logs the thread that builds the request. The request itself runs on the subscribing
        // thread, which may be a different one.
        LogUtil.logDebug(" 修改个人 updateUser userBean Current Thread: " + Thread.currentThread());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), value);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).updateUserInfo(requestBody);
    }


    /**
     * 查询数据
     */
    public Observable<BaseEntity<LanguageFile>> getLanguageFile(String url, int page) {
        // Passes page as an int to getLanguage.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getLanguage(url, page);
    }

    /**
     * 上传头像
     *
     * @param headers 头部
     * @param file    文件
     */
    public void uploadAvatar(String headers, final File file) {
        // Sends the file as a multipart part named "file" under the fixed file name "touxiang.jpg"
        // with type image/jpg, whatever the file's real name or format. OkHttp reads the file only
        // when the body is written.
        Call<ResponseBody> call = retrofit.create(HttpInterface.IHttpUserBiz.class)
                .updateAvatar(headers, MultipartBody.Part.createFormData("file", "touxiang.jpg", RequestBody.create(MediaType.parse("image/jpg"), file)));
        // enqueue sends the request asynchronously and returns at once, so the method gives its
        // caller no result or error; the outcome shows only in the log.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves body() null for responses outside the 2xx range, so an HTTP
                // error status is logged as failed here, not in onFailure.
                if (response == null || response.body() == null) {
                    LogUtil.logDebugWithTag("uploadAvater", " upload avater failed....." + file.getAbsolutePath());

                } else {
                    LogUtil.logDebugWithTag("uploadAvater", " upload avater success....." + file.getAbsolutePath());
                }
            }

            // Network and I/O errors end here and are logged as failed.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.logDebugWithTag("uploadAvater", " upload avater failed....." + file.getAbsolutePath() + " " + t);
            }
        });
    }

    /**
     * 获取经期接口
     */
    public Observable<BaseEntity<MenstruationRespone>> getMenstruation(String url) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getMenstruation(url);
    }

    /**
     * 登录服务器
     */
    public Observable<BaseEntity<UserBean>> login(final String url) {
        // Stamps the log with System.currentTimeMillis, which helps in comparing login attempts in
        // time.
        LogUtil.logDebug("-------------------httpimpl--------执行登录----------------------" + System.currentTimeMillis());
        WriteStreamAppend.writeKeyedLog("HttpImpl", "----------httpimpl----执行登录--------------");
        // The parameter is named url but is sent whole as the JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), url);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).login(requestBody);
    }


    public Observable<BaseEntity<List<MessageResponse>>> getMessages(String url, String headers, int start, int count) {
        // start and count become decimal strings, so 0 and 20 go out as "0" and "20".
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getMessages(url, headers, start + "", count + "");
    }

    public Observable<BaseEntity<UserBean>> getUserInfo(String url) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), url);
        // Posts the string as a JSON body through the interface's register method and expects a
        // UserBean back.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).register(requestBody);
    }

    public Observable<BaseEntity<List<FriendResponse>>> getFriendList(String url) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getFriendList(url);
    }

    public Observable<BaseEntity<Object>> postRawObject(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), value);
        // Posts the string as a JSON body to validateCode.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).validateCode(requestBody);
    }

    public Observable<BaseEntity<UserBean>> getUser(String value, String headers) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getUserInfo(value, headers);
    }

    public Observable<BaseEntity<List<TempDayModel>>> getTempDays(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getRealTempInfo(url, before, after);
    }

    public Observable<BaseEntity<List<FitnessRecord>>> getFitnessRecords(String value) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getFitnessRecords(value);
    }

    public Observable<BaseEntity<List<SleepModel>>> getSleepModels(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getSleepData(url, before, after);
    }

    /**
     * Forwards value and headers to getSleepTime; the result maps Integer keys to Integer values
     * as the server returns them.
     */
    public Observable<BaseEntity<Map<Integer, Integer>>> getIntegerMap(String value, String headers) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getSleepTime(value, headers);
    }

    public Observable<BaseEntity<List<StepInfos>>> getStepInfos(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getSteps(url);
    }

    public Observable<BaseEntity<List<Stride>>> getStrides(String url) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getStride(url);
    }

    public Observable<BaseEntity<List<TempDayModel>>> getTempDayModels(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getTempInfo(url, before, after);
    }

    /**
     * The only request here without arguments; the proxy method takes nothing from the caller.
     */
    public Observable<BaseEntity<GpsToken>> getGpsToken() {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getGpsToken();
    }

    public Observable<BaseEntity<List<BloodOxygen>>> getBloodOxygen(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getUnlinedBloodOxygen(url, before, after);
    }

    public Observable<BaseEntity<List<HeartDayModel>>> getHeartDayModels(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getHeartDay(url, before, after);
    }

    public Observable<BaseEntity<List<WatchResponse>>> getWatchResponses(String url, String before) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getWatches(url, before);
    }

    public Observable<BaseEntity<List<TempModel>>> getTempModels(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getYeWenTemp(url, before, after);
    }

    public Observable<BaseEntity<Object>> postRawBody(String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).inviteFriend(requestBody);
    }

    public Observable<BaseEntity<Object>> setIntegerPair(String url, int page, int id) {
        // page and id become decimal strings before joinChallenge, so 1 and 42 are sent as "1" and
        // "42".
        return retrofit.create(HttpInterface.IHttpUserBiz.class).joinChallenge(url, page + "", id + "");
    }


    public Observable<BaseEntity<Object>> setPairWithLabel(String url, int tableId, String before) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).joinChallengeByInvite(url, tableId + "", before + "");
    }


    public Observable<BaseEntity<Object>> postValuePair(String url, String value) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).likeWeekStep(url, value);
    }

    /**
     * Passes id as an int to the interface's addWatch method.
     */
    public Observable<BaseEntity<Object>> deleteById(int id) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).addWatch(id);
    }

    public Observable<BaseEntity<Object>> sendStringInt(String url, int id) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).likeReview(url, id + "");
    }

    public Observable<BaseEntity<Object>> postRawPayload(String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        // Posts the JSON string to bindAccount.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).bindAccount(requestBody);
    }

    public Observable<BaseEntity<Object>> fetchUserByPath(String url) {
        // Forwards url unchanged to deleteUser.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).deleteUser(url);
    }

    public Observable<BaseEntity<Object>> postRawJson(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).bindBracelet(requestBody);
    }

    public Observable<BaseEntity<Object>> postStringInt(String url, int id) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).quitChallenge(url, id + "");
    }

    public Observable<BaseEntity<VersionUpgradeResponse>> checkVersionUpgrade(String url, String value) {
        // Forwards url and value unchanged to checkUpdate; the response carries a
        // VersionUpgradeResponse.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).checkUpdate(url, value);
    }

    public Observable<BaseEntity<UserBean>> updateUserRaw(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts the JSON string to resetPassword and expects a UserBean back.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).resetPassword(requestBody);
    }

    public Observable<BaseEntity<ChanngeCreateInfo>> createChannel(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts the JSON string to createChallenge; the response carries a ChanngeCreateInfo.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).createChallenge(requestBody);
    }

    public Observable<BaseEntity<Object>> postStringIntLabel(String value, int before, String headers) {
        // before becomes a decimal string, sent between value and headers, in that order.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).reviewChallenge(value, before + "", headers);
    }

    public Observable<BaseEntity> fetchUserServiceResult(String userservice, String headers) {
        // Uses UserService, not IHttpUserBiz, and returns a raw BaseEntity with no type argument.
        return retrofit.create(UserService.class).createConversation(userservice, headers);
    }

    public Observable<BaseEntity<Object>> postRawStep(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts the JSON string to saveStepInfo. The raw-body save methods that follow differ only
        // in the interface method they call.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveStepInfo(requestBody);
    }

    public Observable<BaseEntity<Object>> postRawBloodPressure(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveBloodPressure(requestBody);
    }

    public Observable<BaseEntity<Object>> postRawSettings(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveBloodOxygenDay(requestBody);
    }

    public Observable<BaseEntity<Object>> postStringIntCount(String value, int headers) {
        // Passes headers as an int, unconverted, to deleteBodyFatUser.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).deleteBodyFatUser(value, headers);
    }

    public Observable<BaseEntity<Object>> postRawPreference(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveStride(requestBody);
    }

    public Observable<BaseEntity<Object>> postIntLabel(String value, int before, String headers) {
        // Passes before as an int, unconverted, between value and headers to deleteBodyFatRecords.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).deleteBodyFatRecords(value, before, headers);
    }

    public Observable<BaseEntity<Object>> postRawProfile(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveBloodPressureDay(requestBody);
    }

    public Observable<BaseEntity<Object>> postKeyPair(String url, String value) {
        // Forwards url and value to removeChallenges.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).removeChallenges(url, value);
    }

    public Observable<BaseEntity<Object>> postRawSync(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts the JSON string to saveBodyFatData.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveBodyFatData(requestBody);
    }

    public Observable<BaseEntity<Object>> postKeyValue(String url, String value) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).deleteExercise(url, value);
    }

    public Observable<BaseEntity<Object>> postRawUpload(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveBodyFatUser(requestBody);
    }

    public Observable<BaseEntity<Object>> postKeyValueAlt(String url, String value) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).dislikeWeekStep(url, value);
    }

    public Observable<BaseEntity<Object>> postRawConfig(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveDeviceInfo(requestBody);
    }

    public Observable<BaseEntity<Object>> postRawPayloadAlt(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).sendFeedback(requestBody);
    }

    public Observable<BaseEntity<Object>> postRawReport(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveExerciseData(requestBody);
    }

    public Observable<BaseEntity<Object>> postPairCheck(String url, String value) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).focusFriend(url, value);
    }

    public Observable<BaseEntity<Object>> postRawRecord(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveExerciseDetail(requestBody);
    }

    public Observable<BaseEntity<BindUser>> getBindUser(String value) {
        // Forwards value to getBindAccount; the response carries a BindUser.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getBindAccount(value);
    }
    public Observable<BaseEntity<Object>> postRawFeedback(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveHeartRateData(requestBody);
    }

    public Observable<BaseEntity<List<BloodOxygenDayModel>>> getBloodOxygenDays(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getBloodOxygenDay(url, before, after);
    }

    public Observable<BaseEntity<Object>> postRawAccount(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveMenstruation(requestBody);
    }

    public Observable<BaseEntity<List<BloodPressure>>> getBloodPressures(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getBloodPressure(url);
    }

    public Observable<BaseEntity<Object>> postRawAuth(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveRealTempInfo(requestBody);
    }

    public Observable<BaseEntity<List<BloodPressureDayModel>>> getBloodPressureDays(String url, String before, String after) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getBloodPressureDay(url, before, after);
    }

    public Observable<BaseEntity<Object>> postRawDevice(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveFitnessRecord(requestBody);
    }

    public Observable<BaseEntity<List<ScaleMeasureResult>>> getScaleResults(String value) {
        // Forwards value to getBodyFatData; the response is a list of ScaleMeasureResult.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getBodyFatData(value);
    }

    public Observable<BaseEntity<Object>> postRawMeasure(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveSleepData(requestBody);
    }

    public Observable<BaseEntity<List<BodyFatUser>>> getBodyFatUsers(String value) {
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getBodyFatUsers(value);
    }

    public Observable<BaseEntity<Object>> unbindAccount(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts the JSON string to unbindAccount.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).unbindAccount(requestBody);
    }

    public Observable<BaseEntity<ChallengeInfoResponse>> getChallengeInfo(String url, int page) {
        // page becomes a decimal string before getChallengeInfo.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getChallengeInfo(url, page + "");
    }

    public Observable<BaseEntity<Object>> changePhone(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts the JSON string to changePhone.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).changePhone(requestBody);
    }

    public Observable<BaseEntity<List<ChallengeListResponse>>> getChallengeList(String url, int before) {
        // before becomes a decimal string before getChallengeList.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getChallengeList(url, before + "");
    }

    public Observable<BaseEntity<Object>> postRawSocial(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveTempInfo(requestBody);
    }

    public Observable<BaseEntity<List<ChallengeMessageResponse>>> getChallengeMessages(String url, String headers, int before, int after) {
        // before and after become decimal strings after url and headers.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getChallengeMessages(url, headers, before + "", after + "");
    }

    public Observable<BaseEntity<Object>> postRawNote(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveUnlinedBloodOxygen(requestBody);
    }

    public Observable<BaseEntity<List<Conversation>>> getConversations(String url, String before, String after) {

        // Goes through UserService. before and after are already strings, and appending "" leaves
        // non-null values unchanged.
        return retrofit.create(UserService.class).getConversations(url, before + "", after + "");
    }

    public Observable<BaseEntity<Object>> postRawContact(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveHeartDay(requestBody);
    }

    public Observable<BaseEntity<Map<Integer, Integer>>> getCountMap(String before, String after) {
        // Sends only the two bounds to getDeepSleepTime, with no url argument.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getDeepSleepTime(before, after);
    }

    public Observable<BaseEntity<Object>> postRawTag(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return retrofit.create(HttpInterface.IHttpUserBiz.class).saveYeWenTemp(requestBody);
    }

    public Observable<BaseEntity<Object>> postTripleKey(String url, String before, String after) {
        // Forwards the three strings to getExerciseData; the result is typed Object, so callers
        // must read the payload themselves.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getExerciseData(url, before, after);
    }

    public Observable<BaseEntity<Object>> postLanguageFlag(String url) {
        String before;
        // MyApplication.locale must be non-null, or startsWith throws. Any locale beginning with
        // "zh", such as "zh_CN" or "zh_TW", selects "0"; anything else, such as "en_US", selects
        // "1".
        if (MyApplication.locale.startsWith("zh")) {
            before = "0";
        } else {
            before = "1";
        }

        // Sends url and the chosen flag to sendCode.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).sendCode(url, before);
    }

    public Observable<BaseEntity<Object>> postTripleValue(String url, String before, String after) {
        // Forwards the three strings to getExerciseDetail; like postTripleKey, the payload is
        // typed Object.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).getExerciseDetail(url, before, after);
    }

    public Observable<BaseEntity<Object>> postTimezone(String value) {
        // Sends the JVM's default time zone as its short standard-time name: passing false means
        // no daylight-saving name even in summer. Depending on the default locale, this is an
        // abbreviation or a "GMT+08:00" style offset.
        return retrofit.create(HttpInterface.IHttpUserBiz.class).signIn(value, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

}
