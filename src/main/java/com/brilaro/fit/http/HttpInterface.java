/*
 * Declares the app server's endpoints as Retrofit methods, grouped in the nested IHttpUserBiz
 * interface that Retrofit turns into a proxy; each path resolves against the base URL the Retrofit
 * instance was built with. Most methods return an RxJava2 Observable of BaseEntity, so nothing is
 * sent until subscription and the caller checks isSuccess or the code before reading data;
 * updateAvatar alone returns a plain Call of the raw body. Most calls that need the login token
 * pass it as a query parameter, while body-based calls carry their fields in a JSON RequestBody
 * built by the caller.
 */
package com.brilaro.fit.http;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.entity.UserBean;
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
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Holds no methods itself; services are created from the nested IHttpUserBiz.
 */
public interface HttpInterface {

    /**
     * A nested interface is implicitly static, so Retrofit can create HttpInterface.IHttpUserBiz
     * directly.
     */
    interface IHttpUserBiz {
        // ===================== 用户账号接口 =====================
        @Headers("Accept:" + " application/json")
        @POST("user/login")
        Observable<BaseEntity<UserBean>> login(@Body RequestBody bodyBean);

        /**
         * Fixes JSON for both request and reply through headers, whereas login sets only Accept
         * and leaves the content type to the RequestBody.
         */
        @POST("user/register")
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<BaseEntity<UserBean>> register(@Body RequestBody bodyBean);

        /**
         * Replies with the same UserBean wrapper as login, so both login paths can share one
         * result handler.
         */
        @POST("user/thirdPartyLogin")
        Observable<BaseEntity<UserBean>> thirdPartyLogin(@Body RequestBody bodyBean);

        /**
         * A PUT carrying the JSON body; the reply data is again a UserBean.
         */
        @PUT("user/resetPassword")
        Observable<BaseEntity<UserBean>> resetPassword(@Body RequestBody bodyBean);

        /**
         * Both ids travel in the query string; Retrofit omits a query parameter whose value is
         * null.
         */
        @GET("user/getUserInfo")
        Observable<BaseEntity<UserBean>> getUserInfo(@Query("token") String token,@Query("userId") String userId);

        /**
         * Reply data is left as Object, so Gson fills it with generic maps or lists and callers
         * use only code and msg.
         */
        @PUT("user/updateUserInfo")
        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        Observable<BaseEntity<Object>> updateUserInfo(@Body RequestBody jsonObject);

        /**
         * A GET whose only argument is the token, which therefore picks the account.
         */
        @GET("user/deleteUser")
        Observable<BaseEntity<Object>> deleteUser(@Query("token")String token);

        /**
         * 更新头像
         */
        @Multipart
        @POST("user/updateAvatar")
        Call<ResponseBody> updateAvatar(@Query("token") String token, @Part MultipartBody.Part file);

        /**
         * Takes no token, so it can be called before the user has logged in.
         */
        @GET("user/sendCode")
        Observable<BaseEntity<Object>> sendCode(@Query("email") String email, @Query("language") String language);

        @POST("user/feedback")
        Observable<BaseEntity<Object>> sendFeedback(@Body RequestBody feedback);

        /**
         * versionCode goes out as text; the reply data describes the available upgrade.
         */
        @GET("user/update")
        Observable<BaseEntity<VersionUpgradeResponse>> checkUpdate(@Query("versionCode") String versionCode,@Query("platform") String platform);

        /**
         * The bind details go in the caller's JSON body rather than the query string.
         */
        @POST("user/bindBracelet")
        Observable<BaseEntity<Object>> bindBracelet(@Body RequestBody jsonObject);

        /**
         * The code to check and its email are in the JSON body; success or failure comes back only
         * through code.
         */
        @POST("user/validCode")
        Observable<BaseEntity<Object>> validateCode(@Body RequestBody jsonObject);

        @PUT("user/bindAccount")
        Observable<BaseEntity<Object>> bindAccount(@Body RequestBody jsonObject);

        /**
         * Reads the linked logins of the token's account as one BindUser.
         */
        @GET("user/getBindAccount")
        Observable<BaseEntity<BindUser>> getBindAccount(@Query("token") String token);

        /**
         * Pairs with getStride below, which returns the saved values as a list.
         */
        @POST("user/saveStride")
        Observable<BaseEntity<Object>> saveStride(@Body RequestBody jsonObj);

        @GET("user/getStride")
        Observable<BaseEntity<List<Stride>>> getStride(@Query("token") String token);

        // ===================== 设备/消息接口 =====================
        @GET("getMsg")
        Observable<BaseEntity<List<MessageResponse>>> getMessages(@Query("token") String token, @Query("read") String read,
                                                                  @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * Needs no token; mode and firmversion filter the watch faces offered.
         */
        @GET("device/getWatch")
        Observable<BaseEntity<List<WatchResponse>>> getWatches(@Query("mode") String mode,@Query("firmversion") String firmversion);

        /**
         * Takes no parameters at all; the reply data is the GpsToken.
         */
        @GET("device/getToken")
        Observable<BaseEntity<GpsToken>> getGpsToken();

        /**
         * Retrofit turns the int id into its decimal text for the query string.
         */
        @GET("device/addWatch")
        Observable<BaseEntity<Object>> addWatch(@Query("id") int id);

        /**
         * var is an int query value, formatted as text by Retrofit.
         */
        @GET("device/getLanguage")
        Observable<BaseEntity<LanguageFile>> getLanguage(@Query("deviceName") String name,@Query("var") int var);

        @GET("device/getLanguagePic")
        Observable<BaseEntity<LanguagePicture>> getLanguagePicture(@Query("deviceName") String name,@Query("var") int var);

        @POST("device/saveDeviceInfo")
        Observable<BaseEntity<Object>> saveDeviceInfo(@Body RequestBody jsonObject);

        /**
         * Selects the feature set from the firmware string alone.
         */
        @GET("device/getFunctionByFirmware")
        Observable<BaseEntity<FunctionEntity>> getFunctionByFirmware(@Query("firmware") String firmware);

        // ===================== 运动数据接口 =====================
        @POST("sport/saveStepInfo")
        Observable<BaseEntity<Object>> saveStepInfo(@Body RequestBody jsonObj);

        /**
         * Returns every stored step day of the token's account as StepInfos.
         */
        @GET("sport/getStep")
        Observable<BaseEntity<List<StepInfos>>> getSteps(@Query("token") String token);

        /**
         * The record is serialized by the caller into the JSON body.
         */
        @POST("sport/saveExerciseData2")
        Observable<BaseEntity<Object>> saveExerciseData(@Body RequestBody jsonObj);

        /**
         * data comes back as Object, so Gson delivers maps and lists that the caller must convert
         * itself.
         */
        @GET("sport/getExerciseData2")
        Observable<BaseEntity<Object>> getExerciseData(@Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

        @POST("sport/saveExerciseDetail2")
        Observable<BaseEntity<Object>> saveExerciseDetail(@Body RequestBody jsonObj);

        @GET("sport/getExerciseDetail2")
        Observable<BaseEntity<Object>> getExerciseDetail(@Query("token") String token, @Query("fromDate") String fromDate, @Query("toDate") String toDate);

        @POST("sport/saveBloodPressure")
        Observable<BaseEntity<Object>> saveBloodPressure(@Body RequestBody jsonObj);

        @GET("sport/getBloodPressure")
        Observable<BaseEntity<List<BloodPressure>>> getBloodPressure(@Query("token") String token);

        /**
         * The friend's id is sent under the query key userId, while the token names the asking
         * user.
         */
        @GET("sport/getFriendData")
        Observable<BaseEntity<FriendData>> getFriendData(@Query("token") String token, @Query("userId") String friendId);

        /**
         * Gson reads the JSON object's text keys into Integer keys, so each key must be numeric
         * text or parsing fails.
         */
        @GET("sport/getSleepTime")
        Observable<BaseEntity<Map<Integer, Integer>>> getSleepTime(@Query("token") String token, @Query("date") String date);

        @GET("sport/getDeepSleepTime")
        Observable<BaseEntity<Map<Integer, Integer>>> getDeepSleepTime(@Query("token") String token, @Query("date") String date);

        /**
         * Identifies the exercise by its date string rather than an id.
         */
        @GET("sport/deleteExercise")
        Observable<BaseEntity<Object>> deleteExercise(@Query("token") String token, @Query("date") String date);

        // ===================== 健康数据接口 =====================
        @GET("health/sleepData")
        Observable<BaseEntity<List<SleepModel>>> getSleepData(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        /**
         * Saves through a JSON body; the matching read below takes a beginTime and endTime range.
         */
        @POST("health/saveYeWenTemp")
        Observable<BaseEntity<Object>> saveYeWenTemp(@Body RequestBody jsonObj);

        @GET("health/getYeWenTemp")
        Observable<BaseEntity<List<TempModel>>> getYeWenTemp(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        /**
         * Shares its path with the GET below; the HTTP method alone decides between saving and
         * reading.
         */
        @POST("health/unLineBloodOxygen")
        Observable<BaseEntity<Object>> saveUnlinedBloodOxygen(@Body RequestBody jsonObj);

        @GET("health/unLineBloodOxygen")
        Observable<BaseEntity<List<BloodOxygen>>> getUnlinedBloodOxygen(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        @GET("health/getRealTempInfo")
        Observable<BaseEntity<List<TempDayModel>>> getRealTempInfo(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        /**
         * Same path as getHeartRateData below, told apart by POST versus GET.
         */
        @POST("health/heartRateData")
        Observable<BaseEntity<Object>> saveHeartRateData(@Body RequestBody jsonObj);

        @GET("health/heartRateData")
        Observable<BaseEntity<List<HeartRateModel>>> getHeartRateData(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        /**
         * Same path as getBloodPressureDay; POST saves and GET reads the range.
         */
        @POST("health/bloodPressureDay")
        Observable<BaseEntity<Object>> saveBloodPressureDay(@Body RequestBody jsonObj);

        @GET("health/bloodPressureDay")
        Observable<BaseEntity<List<BloodPressureDayModel>>> getBloodPressureDay(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        @POST("health/bloodOxygenDay")
        Observable<BaseEntity<Object>> saveBloodOxygenDay(@Body RequestBody jsonObj);

        @GET("health/bloodOxygenDay")
        Observable<BaseEntity<List<BloodOxygenDayModel>>> getBloodOxygenDay(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        @POST("health/saveRealTempinfo")
        Observable<BaseEntity<Object>> saveRealTempInfo(@Body RequestBody jsonObj);

        @POST("health/tempinfo")
        Observable<BaseEntity<Object>> saveTempInfo(@Body RequestBody jsonObj);

        @GET("health/tempInfo")
        Observable<BaseEntity<List<TempDayModel>>> getTempInfo(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        /**
         * Returns the day summaries between beginTime and endTime.
         */
        @GET("health/heartDay")
        Observable<BaseEntity<List<HeartDayModel>>> getHeartDay(@Query("token") String token, @Query("beginTime") String beginTime, @Query("endTime") String endTime);

        @POST("health/heartDay")
        Observable<BaseEntity<Object>> saveHeartDay(@Body RequestBody jsonObj);

        @POST("health/sleepData")
        Observable<BaseEntity<Object>> saveSleepData(@Body RequestBody jsonObj);

        // ===================== 体重数据接口 =====================
        @GET("bodyfat/getData")
        Observable<BaseEntity<List<ScaleMeasureResult>>> getBodyFatData(@Query("token") String token);

        @POST("bodyfat/saveData")
        Observable<BaseEntity<Object>> saveBodyFatData(@Body RequestBody jsonObj);

        /**
         * The member's id is sent under the query key userId; times names the records to delete.
         */
        @GET("bodyfat/deleteBodyFatData")
        Observable<BaseEntity<Object>> deleteBodyFatRecords(@Query("token") String token, @Query("userId") int patientId, @Query("times") String times);

        @GET("bodyfat/getUser")
        Observable<BaseEntity<List<BodyFatUser>>> getBodyFatUsers(@Query("token") String token);

        @POST("bodyfat/saveUser")
        Observable<BaseEntity<Object>> saveBodyFatUser(@Body RequestBody jsonObj);

        /**
         * The member id again travels under the key userId.
         */
        @GET("bodyfat/deleteData")
        Observable<BaseEntity<Object>> deleteBodyFatUser(@Query("token") String token, @Query("userId") int patientId);

        // ===================== 挑战赛接口 =====================
        @GET("challenge/getMsg")
        Observable<BaseEntity<List<ChallengeMessageResponse>>> getChallengeMessages(@Query("token") String token, @Query("read") String read,
                                                                                    @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * Passes the phone's time zone text next to the token.
         */
        @GET("challenge/signIn")
        Observable<BaseEntity<Object>> signIn(@Query("token") String token,@Query("timeZone") String timeZone);

        /**
         * A POST with no body: token and ids both go in the query string.
         */
        @POST("challenge/remove")
        Observable<BaseEntity<Object>> removeChallenges(@Query("token") String token,@Query("ids") String id);

        @GET("challenge/challengeInfo")
        Observable<BaseEntity<ChallengeInfoResponse>> getChallengeInfo(@Query("token") String token, @Query("challengeId") String challengeId);

        /**
         * Takes the joining userId instead of a token, with the inviter's id alongside.
         */
        @GET("challenge/joinChallenge")
        Observable<BaseEntity<Object>> joinChallengeByInvite(@Query("userId") String userId, @Query("challengeId") String challengeId, @Query("inviterId") String inviterId);

        @GET("challenge/likeReview")
        Observable<BaseEntity<Object>> likeReview(@Query("token") String token, @Query("reviewId") String reviewId);

        @GET("challenge/quit")
        Observable<BaseEntity<Object>> quitChallenge(@Query("token") String token, @Query("challengeId") String challengeId);

        @GET("challenge/reviewChallenge")
        Observable<BaseEntity<Object>> reviewChallenge(@Query("token") String token, @Query("challengeId") String challengeId, @Query("review") String review);

        /**
         * The reply data carries the new challenge's id.
         */
        @POST("challenge/create")
        Observable<BaseEntity<ChanngeCreateInfo>> createChallenge(@Body RequestBody jsonObject);

        @GET("challenge/challengeList")
        Observable<BaseEntity<List<ChallengeListResponse>>> getChallengeList(@Query("token") String token, @Query("type") String type);

        /**
         * type is sent with the challengeId to say how the user joins.
         */
        @GET("challenge/join")
        Observable<BaseEntity<Object>> joinChallenge(@Query("token") String token, @Query("challengeId") String challengeId, @Query("type") String type);

        @POST("challenge/inviteFriend")
        Observable<BaseEntity<Object>> inviteFriend(@Body RequestBody jsonObj);

        // ===================== 每周运动接口 =====================
        @POST("like/week/step/like")
        Observable<BaseEntity<Object>> likeWeekStep(@Query("token") String token, @Query("userId") String userId);

        /**
         * A POST with no body; both values go in the query string, as in the like call above.
         */
        @POST("like/week/step/dislike")
        Observable<BaseEntity<Object>> dislikeWeekStep(@Query("token") String token, @Query("userId") String userId);

        // ===================== 每日运动接口 =====================
        @POST("like/daily/step/like")
        Observable<BaseEntity<Object>> likeDailyStep(@Query("token") String token, @Query("userId") String userId);

        /**
         * Mirrors likeDailyStep, again with only query parameters.
         */
        @POST("like/daily/step/dislike")
        Observable<BaseEntity<Object>> dislikeDailyStep(@Query("token") String token, @Query("userId") String userId);

        // ===================== 健身接口 =====================
        @POST("fitness/saveRecord")
        Observable<BaseEntity<Object>> saveFitnessRecord(@Body RequestBody jsonObj);

        /**
         * Returns all saved fitness records of the token's account.
         */
        @GET("fitness/getRecord")
        Observable<BaseEntity<List<FitnessRecord>>> getFitnessRecords(@Query("token") String token);

        /**
         * 获取用户好友列表
         */
        @GET("friend/getFriendList")
        Observable<BaseEntity<List<FriendResponse>>> getFriendList(@Query("token") String token);

        /**
         * 关注好友
         */
        @GET("friend/focus")
        Observable<BaseEntity<Object>> focusFriend(@Query("token") String token, @Query("userId") String friendId);


        /**
         * 取消关注好友
         */
        @GET("friend/unfocus")
        Observable<BaseEntity<Object>> unfocusFriend(@Query("token") String token, @Query("userId") String friendId);

        // ===================== 其他接口 =====================
        @POST("menstruation/save")
        Observable<BaseEntity<Object>> saveMenstruation(@Body RequestBody  jsonObj);

        /**
         * Reads the saved cycle data of the token's account as one object.
         */
        @GET("menstruation/getMenstruation")
        Observable<BaseEntity<MenstruationRespone>> getMenstruation(@Query("token") String token);

        // ===================== 绑定账号接口 =====================
        /**
         * Unbinds a linked login (email, phone or third-party account) from the account; the JSON
         * body carries token, type, unbindType and the email, openId or account to unbind.
         */
        @POST("user/unbindAccount")
        Observable<BaseEntity<Object>> unbindAccount(@Body RequestBody jsonObj);

        /**
         * Moves the account to a new phone number; the JSON body carries token, origPhone and
         * destPhone.
         */
        @POST("user/changePhone")
        Observable<BaseEntity<Object>> changePhone(@Body RequestBody jsonObj);

    }
}
