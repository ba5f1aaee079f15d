/*
 * Stores the app's user profile, device binding, goals, sync markers and cached measurements in
 * one private SharedPreferences file, reached through a lazily created singleton. Callers get the
 * instance from getInstance and then use paired getters and setters that each name one fixed key,
 * so a value written by one setter is read back by the getter that names the same key. Every
 * setter ends in commit, which writes synchronously, or apply, which updates memory at once and
 * writes in the background. Setters write through a fresh editor, the shared mEditor field or a
 * chained edit(). Structured values such as weather lists, stride settings, watch lists and recent
 * measurements are kept as JSON strings through Gson and decoded again on read.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.entity.MeasureBloodPressure;
import com.brilaro.fit.entity.MeasureHeart;
import com.brilaro.fit.entity.MeasureOxygen;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.entity.Weather;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.sweetzpot.stravazpot.authenticaton.model.RefreshTokenResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppArgs {
    /**
     * Created on the first getInstance call and kept for the life of the process; every later call
     * returns this same object.
     */
    private static AppArgs instance;

    /**
     * Name of the single preferences file that holds every key in this class; deleteCache empties
     * this whole file.
     */
    private String sp_name = "userinfo";
    private SharedPreferences sharedPreferences;
    /**
     * One editor shared by every method that writes through mEditor. A put on it stays pending
     * until that editor is applied or committed, so a commit in one method also writes anything
     * another method put on it before. The methods here finish each put with apply or commit
     * straight away. Methods that declare a local variable named mEditor hide this field and write
     * through a fresh editor instead.
     */
    private final SharedPreferences.Editor mEditor;

    private AppArgs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        // The editor is taken once here, which lets the field be final and reused by the later
        // setters.
        mEditor = sharedPreferences.edit();
    }

    /**
     * The Context argument matters only on the first call; once the instance exists, later calls
     * ignore it.
     */
    public static AppArgs getInstance(Context context) {
        if (instance == null)
            instance = new AppArgs(context.getApplicationContext());
        return instance;
    }

    /**
     * Generic setter for any key. The named getters elsewhere read their keys with one fixed type,
     * and SharedPreferences throws ClassCastException when a key is read as a different type from
     * the one stored. A key written here must therefore keep the type that its named accessor
     * expects.
     */
    public void setInt(String key, int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        // commit writes to disk before returning; its boolean result is ignored here.
        editor.commit();
    }

    public void setString(String key, String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public void setBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void setFloat(String key, float val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, val);
        editor.commit();
    }

    public int getInt(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    public String getString(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing value.
     */
    public int getInt(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    public float getFloat(String key, float def) {
        return sharedPreferences.getFloat(key, def);
    }

    /**
     * Returns null when absent, unlike several named string getters below that fall back to an
     * empty string.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    //用户信息
    public void setAccount(String val) {
        // Writes "account", the key getAccount reads; getAccount returns null until this has been
        // called.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("account", val);
        editor.commit();
    }

    public String getAccount() {
        return sharedPreferences.getString("account", null);
    }

    public void setHaveAccount(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isHaveAccount", val);
        editor.commit();
    }

    /**
     * Reports false until setHaveAccount has stored a value.
     */
    public boolean getHaveAccount() {
        return sharedPreferences.getBoolean("isHaveAccount", false);
    }

    public void setPassword(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", val);
        editor.commit();
    }

    public String getPassword() {
        return sharedPreferences.getString("password", null);
    }


    public void setToken(String val) {
        // apply changes the in-memory value at once, so getToken sees the new token straight away
        // while the disk write happens in the background.
        mEditor.putString("token", val).apply();
    }

    public String getToken() {
        // Gives an empty string rather than null when no token is stored, so callers test with
        // TextUtils.isEmpty instead of a null check.
        return sharedPreferences.getString("token", "");
    }


    public void setNeedSyncMentrate(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("menstruation_data_sync", val);
        editor.commit();
    }

    public boolean isNeedSyncMentrate() {
        // Defaults to true, so a fresh install or a cleared file reports that a sync is needed
        // until setNeedSyncMentrate(false) is stored.
        return sharedPreferences.getBoolean("menstruation_data_sync", true);
    }


    public void setOpenID(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("openid", val);
        editor.commit();
    }

    public String getOpenId() {
        // Null when unset, unlike getUserCode and getUserid, which return an empty string.
        return sharedPreferences.getString("openid", null);
    }

    public String getUserCode() {
        return sharedPreferences.getString("userCode", "");
    }

    public void setUserCode(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userCode", val);
        editor.commit();
    }

    public String getUserid() {
        return sharedPreferences.getString("userid", "");
    }

    public void setUserid(String val) {
        // Chained edit and apply: the value is visible to getUserid at once, and the file is
        // written asynchronously.
        sharedPreferences.edit().putString("userid", val).apply();
    }

    public void setIdentifier(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("identifier", val);
        editor.commit();
    }

    public String getIdentifier() {
        return sharedPreferences.getString("identifier", "");
    }

    public String getSex() {
        // When nothing is stored, the fixed non-empty default literal on this line is returned.
        return sharedPreferences.getString("sex", "女");
    }


    public void setSex(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sex", val);
        editor.commit();
    }

    public void setWristTimeSet(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("wrist_time_set", val);
        // apply rather than commit, so the flag is visible in memory at once and written later.
        editor.apply();
    }

    /**
     * Reads "wrist_time_set", the key setWristTimeSet writes; false when unset.
     */
    public boolean isSupportWristTimeSet() {
        return sharedPreferences.getBoolean("wrist_time_set", false);
    }

    public void setNeedGpsLinked(boolean val) {
        mEditor.putBoolean("gps_linked", val).apply();
    }

    public boolean getNeedGpsLinked() {
        // Defaults to true, so GPS linking counts as needed until setNeedGpsLinked(false) is
        // stored.
        return sharedPreferences.getBoolean("gps_linked", true);
    }

    public void setlastSyncTime(long val) {
        mEditor.putLong("last_sync_time", val).apply();
    }

    public long getlastSyncTime() {
        // 0 means no sync time has been recorded yet. The key holds a long, so it must not be
        // written through setInt or setFloat.
        return sharedPreferences.getLong("last_sync_time", 0l);
    }

    public long getLastSyncLastOnlineTime() {
        // The online, offline and almanac GPS timestamps below use three separate keys, each
        // defaulting to 0 until its own setter runs.
        return sharedPreferences.getLong("gps_online_time", 0l);
    }

    public void setSyncLastOnlineTime(long val) {
        mEditor.putLong("gps_online_time", val).apply();
    }

    public long getLastSyncLastOfflineTime() {
        return sharedPreferences.getLong("gps_offline_time", 0l);
    }

    public void setSyncLastOfflineTime(long val) {
        mEditor.putLong("gps_offline_time", val).apply();
    }

    public long getLastSyncLastAlmanacTime() {
        return sharedPreferences.getLong("gps_almanac_time", 0l);
    }

    public void setSyncLastAlmanacTime(long val) {
        mEditor.putLong("gps_almanac_time", val).apply();
    }

    public void setNeedSyncSetting(boolean val) {
        mEditor.putBoolean("need_sync_set", val).apply();
    }

    public boolean getNeedSyncSetting() {
        // Defaults to true, so settings count as needing a sync until setNeedSyncSetting(false) is
        // stored.
        return sharedPreferences.getBoolean("need_sync_set", true);
    }

    public boolean isEnableBt() {
        return sharedPreferences.getBoolean("device_enable_bt", false);
    }

    public void setEnableBt(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("device_enable_bt", val);
        editor.apply();
    }

    public int getDeviceHeight() {
        // Height and width each default to 240 when nothing is stored.
        return sharedPreferences.getInt("device_height", 240);
    }

    public void setDeviceHeight(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("device_height", val);
        editor.apply();
    }

    public int getDeviceWidth() {
        // The width is kept under the key "device_weight", which setDeviceWidth also uses;
        // changing the key in only one of the two would lose the stored width.
        return sharedPreferences.getInt("device_weight", 240);
    }

    public void setDeviceWidth(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("device_weight", val);
        editor.apply();
    }

    public String getDeviceMacAddress() {
        // Empty string, not null, when no device is bound; getDeviceName below uses null for the
        // same case.
        return sharedPreferences.getString("device_address", "");
    }

    public void setDeviceMacAddress(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device_address", val);
        editor.commit();
    }

    public String getDeviceName() {
        return sharedPreferences.getString("device_name", null);
    }

    public void setDeviceName(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device_name", val);
        editor.commit();
    }

    public String getRealDeviceType() {
        // An explicit type stored by setRealDeviceType wins whenever it is non-empty.
        String realname = sharedPreferences.getString("device__real_name", null);
        if (TextUtils.isEmpty(realname)) {
            String name = getDeviceName();
            if (!TextUtils.isEmpty(name)) {
                // Falls back to the text before the first underscore of the device name. For
                // example, the name "AB12_X" gives "AB12", and a name with no underscore is
                // returned whole.
                return name.split("_")[0];
            }
        }
        // Reached when the stored type is non-empty, or when both the type and the device name are
        // empty; in that second case the result is null unless an empty string was stored as the
        // type.
        return realname;
    }

    public void setRealDeviceType(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device__real_name", val);
        editor.commit();
    }


    public String getConsumerUserID() {
        return sharedPreferences.getString("consumer_userid", "");
    }

    public void setConsumerUserID(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("consumer_userid", val);
        editor.commit();
    }


    public String gtDeviceVersion() {
        // Reads the value written by setDeviceVersion; null when unset.
        return sharedPreferences.getString("device_version", null);
    }

    public void setDeviceVersion(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device_version", val);
        editor.commit();
    }

    public void setDeviceFactory(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device_factory", val);
        editor.commit();
    }

    public String getDeviceFactory() {
        // Empty string when no factory value has been stored.
        return sharedPreferences.getString("device_factory", "");
    }

    public void setUploadBraceletInfo(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_bind_mac", val);
        editor.commit();
    }

    public boolean isUploadBraceletInfo() {
        // False until setUploadBraceletInfo(true) has stored the flag under "is_bind_mac".
        return sharedPreferences.getBoolean("is_bind_mac", false);
    }

    public void setAutoLogin(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAutoLogin", val);
        editor.commit();
    }

    public boolean isAutoLogin() {
        // Auto login stays off until setAutoLogin(true) is stored.
        return sharedPreferences.getBoolean("isAutoLogin", false);
    }

    public void setSportAbNormalExit(boolean abnormal) {
        // The argument is stored under the key "isNormalExit", and isSportAbNormalExit reads that
        // same key, so the two keep their meaning only as a pair. This goes through the shared
        // editor and commits synchronously.
        mEditor.putBoolean("isNormalExit", abnormal).commit();
    }

    public boolean isSportAbNormalExit() {
        // False when no exit state has been recorded.
        return sharedPreferences.getBoolean("isNormalExit", false);
    }

    public void setAvater(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("headimage", val);
        editor.commit();
    }

    public String getAvater() {
        // The avatar is kept under "headimage" and defaults to an empty string.
        return sharedPreferences.getString("headimage", "");
    }

    public void setNickname(String val) {
        sharedPreferences.edit().putString("nickname", val).apply();
    }

    public String getNickname() {
        return sharedPreferences.getString("nickname", "");
    }

    public boolean getUploadInfoSuccess() {
        // Defaults to true, so the profile upload counts as successful until
        // setUploadInfoSuccess(false) records otherwise.
        return sharedPreferences.getBoolean("set_profile_success", true);
    }

    public void setUploadInfoSuccess(boolean val) {
        mEditor.putBoolean("set_profile_success", val).apply();
    }

    public void setBirth(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("birth", val);
        editor.commit();
    }

    public String getBirth() {
        // When no birth date is stored, the fixed literal on this line is returned rather than
        // null.
        return sharedPreferences.getString("birth", "1995-01-01");
    }

    public void setHeight(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("height", val);
        editor.commit();
    }

    public String getHeight() {
        // Height is kept as text and defaults to "172"; its unit flag lives separately in
        // "heightType", which defaults to 1.
        return sharedPreferences.getString("height", "172");
    }

    public void setHeightType(int val) {
        // Goes through the shared editor; the commit below writes this put synchronously.
        mEditor.putInt("heightType", val);
        mEditor.commit();
    }

    public int getHeightType() {
        return sharedPreferences.getInt("heightType", 1);
    }

    public void setBpGrade(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bpGrade", val);
        editor.commit();
    }

    public int getBpGrade() {
        // -1 marks that no grade has been stored.
        return sharedPreferences.getInt("bpGrade", -1);
    }

    public void setWeight(String val) {
        mEditor.putString("weight", val);
        mEditor.commit();
    }

    public String getWeight() {
        // Weight is kept as text and defaults to "60"; the overload below lets the caller choose
        // the default instead.
        return sharedPreferences.getString("weight", "60");
    }

    public String getWeight(String def) {
        // Same key as getWeight(); only the fallback differs, for example getWeight("") returns an
        // empty string when unset.
        return sharedPreferences.getString("weight", def);
    }

    public int getSyncState() {
        // 0 when no sync status has been recorded.
        return sharedPreferences.getInt("sync_status", 0);
    }

    public void setSyncState(int sync_status) {
        mEditor.putInt("sync_status", sync_status).apply();
    }

    public String getSyncLanguage() {
        // Defaults to "en" when no language file has been recorded.
        return sharedPreferences.getString("last_lang_file", "en");
    }

    public void setSyncLanguage(String val) {
        mEditor.putString("last_lang_file", val).apply();
    }

    public void setWeightType(int val) {
        mEditor.putInt("weightType", val);
        mEditor.commit();
    }

    public int getWeightType() {
        // Defaults to 1, matching the default of getHeightType.
        return sharedPreferences.getInt("weightType", 1);
    }


    public void setIsInch(boolean isInch) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("inchType", isInch);
        editor.commit();
    }

    public boolean getIsInch() {
        // False until setIsInch(true) is stored under "inchType".
        return sharedPreferences.getBoolean("inchType", false);
    }

    public void setIsSign(int sign) {
        mEditor.putInt("sign", sign);
        mEditor.commit();
    }

    public int getIsSign() {
        // Kept as an int under "sign" and 0 when unset.
        return sharedPreferences.getInt("sign", 0);
    }

    public void setHandleExitApp(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("handle_exit_app", val);
        editor.commit();
    }

    public boolean isHandleExitApp() {
        // False until setHandleExitApp(true) is stored.
        return sharedPreferences.getBoolean("handle_exit_app", false);
    }

    public void setIsFirtRegister(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_first_register", val);
        editor.commit();
    }

    public boolean getsetIsFirtRegister() {
        // Reads the flag written by setIsFirtRegister. It is true until stored as false, so the
        // first-register case applies on a fresh or cleared file.
        return sharedPreferences.getBoolean("is_first_register", true);
    }

    public void setIsFirtRunning(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_first_running", val);
        editor.commit();
    }

    public boolean isNewTakePhoto() {
        // False until setisNewTakePhoto(true) is stored.
        return sharedPreferences.getBoolean("is_new_takephoto", false);
    }

    public void setisNewTakePhoto(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_new_takephoto", val);
        editor.apply();
    }

    public boolean getsetIsFirtRunning() {
        // Reads the flag written by setIsFirtRunning; true until it is stored as false.
        return sharedPreferences.getBoolean("is_first_running", true);
    }



    public void setCounty(String val) {
        sharedPreferences.edit().putString("county", val).apply();
    }

    public String getCounty() {
        // County defaults to an empty string.
        return sharedPreferences.getString("county", "");
    }


    public void setfansNum(int val) {
        // The fan count goes through the shared editor with apply; the focus count below uses
        // commit instead.
        mEditor.putInt("fansNum", val).apply();
    }

    public int getfansNum() {
        // 0 when no count has been stored.
        return sharedPreferences.getInt("fansNum", 0);
    }


    public void setfocusNum(int val) {
        mEditor.putInt("focusNum", val).commit();

    }

    public int getfocusNum() {
        return sharedPreferences.getInt("focusNum", 0);
    }


    public void setReadFansList(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readFansList", val);
        editor.commit();
    }

    public String getReadFansList() {
        // Empty string when nothing has been stored.
        return sharedPreferences.getString("readFansList", "");
    }


    public void setAddress(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key string ends with a space. getAddress reads the identical key, so both must keep
        // the exact spelling, space included.
        editor.putString("address ", val);
        editor.commit();
    }

    public String getAddress() {
        return sharedPreferences.getString("address ", "");
    }


    public void setIsFirstAddFirend(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstAddFirend", val);
        editor.commit();
    }

    public boolean isFirstAddFirend() {
        // True until setIsFirstAddFirend(false) is stored.
        return sharedPreferences.getBoolean("isFirstAddFirend", true);
    }

    public float getLastDistanceFit() {
        // Distance, calories and step values below default to 0 and are written with apply, so a
        // read right after a setter already returns the new value.
        return sharedPreferences.getFloat("fit_distance", 0f);
    }

    public void setLastDistanceFit(float val) {
        sharedPreferences.edit().putFloat("fit_distance", val).apply();
    }

    public int getLastCaloriesFit() {
        return sharedPreferences.getInt("fit_calories", 0);
    }

    public void setLastCaloriesFit(int val) {
        sharedPreferences.edit().putInt("fit_calories", val).apply();
    }

    public int getLastStepFit() {
        return sharedPreferences.getInt("fit_step", 0);
    }

    public void setLastStepFit(int val) {
        sharedPreferences.edit().putInt("fit_step", val).apply();
    }

    public void deleteCache() {
        // Removes every key in the preferences file, so every getter falls back to its default
        // afterwards, including the token, bound device addresses, goals and cached JSON. commit
        // makes the clearing complete before the method returns.
        sharedPreferences.edit().clear().commit();
    }

    public boolean allowJingqiNotice() {
        // False until setJingqiNotice(true) is stored.
        return sharedPreferences.getBoolean("jingqi_notice", false);
    }

    public void setJingqiNotice(boolean val) {
        sharedPreferences.edit().putBoolean("jingqi_notice", val).commit();
    }

    public String getStravaToken() {
        // Null when no token has been stored.
        return sharedPreferences.getString("strava_token", null);
    }

    public void setStravaToken(String val) {
        sharedPreferences.edit().putString("strava_token", val).commit();
    }

    public long getStravaTokenTime() {
        // 0 means no token update time has been recorded.
        return sharedPreferences.getLong("strava_token_update", 0l);
    }

    public void setStravaTokenTime(long val) {
        sharedPreferences.edit().putLong("strava_token_update", val).commit();
    }

    public List<Weather> getWeathers() {
        // A missing key gives the empty default, and setWeather(null) also stores an empty string.
        String weather_list = sharedPreferences.getString("weather_list", "");
        if (TextUtils.isEmpty(weather_list)) {
            // A missing or empty list comes back as a new empty list rather than null;
            // getLocalWatchList below returns null in the same case.
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Weather objects instead of generic maps. Malformed JSON makes Gson throw
        // JsonSyntaxException.
        return gson.fromJson(weather_list, new TypeToken<List<Weather>>() {
        }.getType());
    }

    public void setWeather(List<Weather> data) {
        // A null list is saved as an empty string, which getWeathers turns back into an empty
        // list.
        if (data == null) {
            mEditor.putString("weather_list", "").apply();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            mEditor.putString("weather_list", json).apply();
        }
    }

    public int getWeatherFaildCount() {
        // -1 when no count has been stored, which keeps the unset case apart from a stored 0.
        return sharedPreferences.getInt("weather_failed_count", -1);
    }

    public void setWeatherFaildCount(int val) {
        mEditor.putInt("weather_failed_count", val).apply();
    }

    public boolean getWeatherCUnit() {
        // Defaults to true when no unit choice has been stored.
        return sharedPreferences.getBoolean("weather_unit", true);
    }

    public void setWeatherUnit(boolean val) {
        mEditor.putBoolean("weather_unit", val).apply();
    }

    public void setlastJingqiNotice(String val) {
        mEditor.putString("last_jqnotice_time", val);
        mEditor.commit();
    }

    public String getlastJingqiNotice() {
        // When unset, returns the fixed date literal on this line rather than null.
        return sharedPreferences.getString("last_jqnotice_time", "2018-01-01");
    }

    public void setJingqiStartDay(String val) {
        sharedPreferences.edit().putString("jingqi_start_day", val).commit();
    }

    public String getJingqiStartDay() {
        // Null when no start day has been stored.
        return sharedPreferences.getString("jingqi_start_day", null);
    }

    public void setJingqiDuration(int val) {
        sharedPreferences.edit().putInt("jingqi_duration_day", val).commit();
    }

    public int getJingqiDuration() {
        // Duration and gap both return -1 until their setters store a value.
        return sharedPreferences.getInt("jingqi_duration_day", -1);
    }

    public void setJingqiGap(int val) {
        sharedPreferences.edit().putInt("jingqi_gap_day", val).commit();
    }

    public int getJingqiGap() {
        return sharedPreferences.getInt("jingqi_gap_day", -1);
    }

    public void setGpsLocationTipDate(String date) {
        sharedPreferences.edit().putString("location_gps_date", date).commit();
    }

    public String getGpsLocationTipDate() {
        // Both tip dates, this one and the weather tip date below, default to the same fixed date
        // literal.
        return sharedPreferences.getString("location_gps_date", "2010-01-01");
    }

    public void setWeatherGpsTipDate(String date) {
        sharedPreferences.edit().putString("weather_gps_date", date).commit();
    }

    public String getWeatherGpsTipDate() {
        return sharedPreferences.getString("weather_gps_date", "2010-01-01");
    }

    public void setGpsToken(String val) {
        mEditor.putString("gps_token", val).apply();
    }

    public String getGpsToken() {
        // When no token has been stored, the fixed literal on this line is returned instead of
        // null or an empty string.
        return sharedPreferences.getString("gps_token", "YOUR_GPS_TOKEN");
    }

    public boolean allowJingqiShow() {
        // True until setJingqiShow(false) is stored.
        return sharedPreferences.getBoolean("jingqi_show", true);
    }

    public void setJingqiShow(boolean val) {
        sharedPreferences.edit().putBoolean("jingqi_show", val).apply();
    }

    public boolean isFirstComming() {
        // No dedicated setter in this class writes "is_first_profile_show"; it reads true until
        // the generic setBoolean stores another value.
        return sharedPreferences.getBoolean("is_first_profile_show", true);
    }

    public void showWuRaoTime(boolean val) {
        sharedPreferences.edit().putBoolean("show_time_wurao", val).apply();

    }

    public boolean isShowWuRaoTime() {
        // Defaults to true; showWuRaoTime writes this key.
        return sharedPreferences.getBoolean("show_time_wurao", true);
    }

    public boolean isAppShwoWuRao() {
        // Defaults to true; showAppWuRao writes this key.
        return sharedPreferences.getBoolean("app_show_wurao", true);
    }

    public void showAppWuRao(boolean val) {
        sharedPreferences.edit().putBoolean("app_show_wurao", val).apply();
    }


    public void setAllowSendFactory(boolean val) {
        // Writes "changce_status", which getAllowSendFactory near the end of the class reads;
        // false until set.
        mEditor.putBoolean("changce_status", val).apply();
    }

    public String getFactoryType() {
        // The factory type, MTU type and factory test code below are plain strings that default to
        // empty.
        return sharedPreferences.getString("factorytest_type", "");
    }

    public void setFactoryType(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("factorytest_type", val);
        editor.commit();
    }

    public String getMtuType() {
        return sharedPreferences.getString("factorymtu_type", "");
    }

    public void setMtuType(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("factorymtu_type", val);
        editor.commit();
    }

    public String getFactoryTestCode() {
        return sharedPreferences.getString("factorytest_code", "");
    }

    public void setFactoryTestCode(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("factorytest_code", val);
        editor.commit();
    }

    public boolean getDfuBusyState() {
        // False means no DFU is marked busy; setDfuBusyState uses apply, so the flag changes in
        // memory at once.
        return sharedPreferences.getBoolean("sync_dfu_status", false);
    }

    public void setDfuBusyState(boolean state) {
        mEditor.putBoolean("sync_dfu_status", state).apply();
    }

    public String getDfuDeviceAddress() {
        // Null when no DFU address has been stored.
        return sharedPreferences.getString("dfu_device_addr", null);
    }

    public void setDfuAddress(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dfu_device_addr", val);
        editor.commit();
    }

    public void setChengUnitType(int val) {
        mEditor.putInt("cheng_unitType", val).apply();
    }

    public int getChengUnitType() {
        // 0 when no unit type has been stored.
        return sharedPreferences.getInt("cheng_unitType", 0);
    }

    public void setEletricSelectedUserId(int val) {
        mEditor.putInt("cheng_current_user", val).apply();

    }

    public int getEletricSelectedUserId() {
        // Defaults to user id 1 when none has been selected.
        return sharedPreferences.getInt("cheng_current_user", 1);
    }

    public void setZuKang(float val) {
        mEditor.putFloat("eletric_zukang", val).apply();
    }

    public float getZuKang() {
        // -1f when no value has been stored.
        return sharedPreferences.getFloat("eletric_zukang", -1f);
    }


    public void setSignState(String val) {
        sharedPreferences.edit().putString("sign_state", val).commit();
    }

    public String getSignState() {
        // When unset, returns the fixed default literal on this line, which joins a date-like part
        // and a trailing part with an underscore.
        return sharedPreferences.getString("sign_state", "2010-01-01_0");
    }


    public boolean getNeedTransfPic() {
        return sharedPreferences.getBoolean("need_transf_pic", false);
    }

    public void setNeedTransfPic(boolean val) {
        sharedPreferences.edit().putBoolean("need_transf_pic", val).commit();
    }

    public void setSpecifyDfuState(int val) {
        mEditor.putInt("sync_pic_status", val).apply();
    }

    public int getSpecifyDfuState() {
        // Defaults to 5 when no state has been stored.
        return sharedPreferences.getInt("sync_pic_status", 5);
    }


    public boolean isEnableTrueOxyGen() {
        // The oxygen, temperature, music control and order management flags below are booleans
        // that default to false and are written with apply.
        return sharedPreferences.getBoolean("enable_true_oxygen", false);
    }

    public void setEnableTrueOxyGen(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("enable_true_oxygen", val);
        editor.apply();
    }

    public boolean isEnableTrueTiwen() {
        return sharedPreferences.getBoolean("enable_true_tiwen", false);
    }

    public void setEnableTrueTiwen(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("enable_true_tiwen", val);
        editor.apply();
    }

    public boolean isControlMusic() {
        return sharedPreferences.getBoolean("control_music", false);
    }

    public void canControlMusic(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("control_music", val);
        editor.apply();
    }

    public boolean isAppOrderManage() {
        return sharedPreferences.getBoolean("app_order_manage", false);
    }

    public void setAppOrderManage(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("app_order_manage", val);
        editor.apply();
    }

    public void setBraceletVersion(String val) {
        // Goes through the shared editor and commits synchronously.
        mEditor.putString("braceletVersion", val);
        mEditor.commit();
    }

    public String getBraceletVersion() {
        return sharedPreferences.getString("braceletVersion", null);
    }

    public String getBraceletType() {
        return sharedPreferences.getString("braceletType", null);
    }

    public void setBraceletType(String val) {
        mEditor.putString("braceletType", val);
        mEditor.commit();
    }



    public List<WatchResponse> getLocalWatchList() {
        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null.
        String list = sharedPreferences.getString("watch_list", null);
        if (TextUtils.isEmpty(list))
            return null;

        Gson gson = new Gson();
        Type type = new TypeToken<List<WatchResponse>>() {
        }.getType();
        // A list saved from null was written as the JSON text "null", which Gson decodes back to
        // null.
        return gson.fromJson(list, type);
    }

    public void setLocalWatchList(List<WatchResponse> list) {
        Gson gson = new Gson();
        // Gson writes a null list as the text "null" rather than clearing the key.
        String json = gson.toJson(list);
        mEditor.putString("watch_list", json).apply();
    }

    public int getJiepaiqi() {
        // Defaults to 180 when no target has been stored.
        return sharedPreferences.getInt("target_jiepaiqi", 180);
    }

    public void setJiePaiqi(Integer val) {
        // putInt takes an int, so the Integer argument is unboxed here, and a null value throws
        // NullPointerException before anything is written.
        mEditor.putInt("target_jiepaiqi", val);
        mEditor.commit();
    }


    public boolean getHomeTiped() {
        // This tip flag and the ones below each default to false, so each tip counts as not yet
        // shown until its setter stores true.
        return sharedPreferences.getBoolean("home_title_tip", false);
    }

    public void setHomeTip(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("home_title_tip", val);
        editor.commit();
    }

    public boolean getSleepClockTiped() {
        return sharedPreferences.getBoolean("sleep_clock_tip", false);
    }

    public void setSleepClockTip(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sleep_clock_tip", val);
        editor.commit();
    }

    public boolean getCreditConsumeTiped() {
        return sharedPreferences.getBoolean("credit_consume_tip", false);
    }

    public void setCreditConsumeTip(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("credit_consume_tip", val);
        editor.commit();
    }

    public boolean getUnitTiped() {
        return sharedPreferences.getBoolean("unit_tip", false);
    }

    public void setUnitTip(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("unit_tip", val);
        editor.commit();
    }

    public boolean getSleepMusicTiped() {
        return sharedPreferences.getBoolean("sleep_addmusic_tip", false);
    }

    public void setSleepAddMusicTip(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sleep_addmusic_tip", val);
        editor.commit();
    }


    public boolean getStartSportTiped() {
        return sharedPreferences.getBoolean("start_sport_tip", false);
    }

    public void setStartSportTip(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("start_sport_tip", val);
        editor.commit();
    }

    public void setRingDeviceName(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ring_device_name", val);
        editor.commit();
    }

    public void setRingDeviceMacAddress(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ring_device_address", val);
        editor.commit();
    }

    public String getRingDeviceMacAddress() {
        // Empty string when no ring is bound, while getRingDeviceName below returns null in the
        // same case.
        return sharedPreferences.getString("ring_device_address", "");
    }

    public String getRingDeviceName() {
        return sharedPreferences.getString("ring_device_name", null);
    }

    public void setRingRealDeviceType(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ring_device__real_name", val);
        editor.commit();
    }

    /**
     * Prefers "ring_device__real_name". When that is empty, it falls back to the prefix before the
     * first underscore of the name returned by getRingDeviceName().
     */
    public String getRingRealDeviceType() {
        String realname = sharedPreferences.getString("ring_device__real_name", null);
        if (TextUtils.isEmpty(realname)) {
            String name = getRingDeviceName();
            if (!TextUtils.isEmpty(name)) {
                return name.split("_")[0];
            }
        }
        // Also reached when both the stored type and the ring name are empty; the result is then
        // null unless an empty string was stored as the type.
        return realname;
    }

    public String getRingBraceletVersion() {
        // The ring, ODM and child-type version strings below all return null when unset.
        return sharedPreferences.getString("ring_braceletVersion", null);
    }

    public void setRingBraceletVersion(String val) {
        mEditor.putString("ring_braceletVersion", val);
        mEditor.commit();
    }

    public void setOdmBraceletVersion(String val) {
        mEditor.putString("odm_braceletVersion", val);
        mEditor.commit();
    }

    public String getOdmBraceletVersion() {
        return sharedPreferences.getString("odm_braceletVersion", null);
    }

    public void setBraceletChildType(String val) {
        mEditor.putString("braceletChildType", val);
        mEditor.commit();
    }

    public String getBraceletChildType() {
        return sharedPreferences.getString("braceletChildType", null);
    }

    public boolean isHealthMonitor() {
        // False until setHealthMonitor(true) is stored.
        return sharedPreferences.getBoolean("health_monitor", false);
    }

    public void setHealthMonitor(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("health_monitor", val);
        editor.apply();
    }

    public long getLastSyncFitTimeInMillis() {
        // 0L means no Fit sync time has been recorded.
        return sharedPreferences.getLong("last_sync_fit_time", 0L);
    }

    public void setLastSyncFitTimeInMillis(long val) {
        sharedPreferences.edit().putLong("last_sync_fit_time", val).apply();
    }


    public boolean isSyncServerExerciseFinished() {
        // False until setSyncServerExerciseFinished(true) is stored.
        return sharedPreferences.getBoolean("sync_server_exercise", false);
    }

    public void setSyncServerExerciseFinished(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sync_server_exercise", val);
        editor.apply();
    }

    public int getLoginPlatForm() {
        // Defaults to 0 when no login platform has been recorded.
        return sharedPreferences.getInt("login_platform", 0);
    }

    public void setLoginPlatForm(int val) {
        mEditor.putInt("login_platform", val).commit();
    }

    public boolean isSupportEvent() {
        // False until setIsSupportEvent(true) is stored.
        return sharedPreferences.getBoolean("event_time_set", false);
    }

    public void setIsSupportEvent(boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("event_time_set", val);
        editor.apply();
    }



    public String getZikuType() {
        // Defaults to "00". No dedicated setter in this class writes "ziku", so only the generic
        // setString can change it.
        return sharedPreferences.getString("ziku", "00");
    }


    public String getSelectedPage() {
        // The default is a hyphen-separated list of numbers, the same one getAllPage returns when
        // unset.
        return sharedPreferences.getString("pageSelected", "1-2-3-4-10-11");
    }

    public void setSelectedPage(String val) {
        // This local editor hides the mEditor field, so the put goes through a fresh editor and
        // leaves the shared one untouched.
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("pageSelected", val);
        mEditor.commit();
    }


    public String getAllRingPage() {
        // When unset this returns seven entries, one more ("8") than the six-entry default of
        // getRingSelectedPage.
        return sharedPreferences.getString("ring_pageAllSelected", "2-3-7-6-10-11-8");
    }

    public void setRingAllPage(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("ring_pageAllSelected", val);
        mEditor.commit();
    }

    public String getAllPage() {
        return sharedPreferences.getString("pageAllSelected", "1-2-3-4-10-11");
    }

    public void setAllPage(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("pageAllSelected", val);
        mEditor.commit();
    }

    public String getRingSelectedPage() {
        return sharedPreferences.getString("ring_pageSelected", "2-3-7-6-10-11");
    }

    public void setRingSelectedPage(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("ring_pageSelected", val);
        mEditor.commit();
    }

    public String getUnSelectedPage() {
        // Both unselected-page lists, for the band and for the ring, default to an empty string.
        return sharedPreferences.getString("unpageSelect", "");
    }

    public void setUnSelectedPage(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("unpageSelect", val);
        mEditor.commit();
    }

    public String getRingUnSelectedPage() {
        return sharedPreferences.getString("ring_unpageSelect", "");
    }

    public void setRingUnSelectedPage(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("ring_unpageSelect", val);
        mEditor.commit();
    }

    public boolean getBaiMingDanTip() {
        // True until setBaiMingDanTip(false) is stored.
        return sharedPreferences.getBoolean("baimingdan_tip", true);
    }

    public void setBaiMingDanTip(boolean val) {
        mEditor.putBoolean("baimingdan_tip", val).apply();
    }

    public long getLastTimeToBgTimestamp() {
        // 0 when no background timestamp has been recorded.
        return sharedPreferences.getLong("last_bg_timestamp", 0);
    }

    public void setLastTimeToBgTimestamp(long ts) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putLong("last_bg_timestamp", ts).commit();
    }

    public boolean getAllowLoginUserProfile() {
        // False until setAllowLoginUserProfile(true) is stored.
        return sharedPreferences.getBoolean("user_profile_allow", false);
    }

    public void setAllowLoginUserProfile(boolean val) {
        mEditor.putBoolean("user_profile_allow", val).apply();
    }

    public String getLastTimeBgDate() {
        return sharedPreferences.getString("last_bg_time", "2010-01-01");
    }

    public void setLastTimeBgDate(String date) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("last_bg_time", date).commit();
    }

    public String getLatitude() {
        // Latitude and longitude are kept as strings and default to empty, so a caller must parse
        // them and handle the empty case.
        return sharedPreferences.getString("latitude", "");
    }

    public void setLatitude(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("latitude", val).apply();
    }

    public String getLongitude() {
        return sharedPreferences.getString("longitude", "");
    }

    public void setLongitude(String val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("longitude", val).apply();
    }

    public void setScenesMode(int val) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt("scenes_mode", val).apply();
    }

    public int getScenesMode() {
        // Defaults to 1 when no mode has been stored.
        return sharedPreferences.getInt("scenes_mode", 1);
    }

    public void setAllowGpsNotice(boolean val) {
        mEditor.putBoolean("gps_notice", val).apply();
    }

    public boolean getAllowGpsNotice() {
        // GPS notices are allowed by default until setAllowGpsNotice(false) is stored.
        return sharedPreferences.getBoolean("gps_notice", true);
    }

    public void setreadSleepData(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readSleepData", val);
        editor.commit();
    }

    public String getreadSleepData() {
        // Each of the five read flags below is stored as a string, not a boolean, and defaults to
        // the text "1".
        return sharedPreferences.getString("readSleepData", "1");
    }

    public void setreadStepData(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readStepData", val);
        editor.commit();
    }

    public String getreadStepData() {
        return sharedPreferences.getString("readStepData", "1");
    }

    public void setreadMileageData(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readMileageData", val);
        editor.commit();
    }

    public String getreadMileageData() {
        return sharedPreferences.getString("readMileageData", "1");
    }

    public void setreadHeartRateData(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readHeartRateData", val);
        editor.commit();
    }

    public String getreadHeartRateData() {
        return sharedPreferences.getString("readHeartRateData", "1");
    }

    public void setReadCaloriesData(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("readCaloriesData", val);
        editor.commit();
    }

    public String getReadCaloriesData() {
        return sharedPreferences.getString("readCaloriesData", "1");
    }

    public void setRunStride(String val) {
        // Takes JSON text prepared by the caller; getRunStride decodes it with Gson into a Stride.
        sharedPreferences.edit().putString("run_stride_mode", val).apply();
    }

    public void setWalkStride(String val) {
        sharedPreferences.edit().putString("walk_stride_mode", val).apply();
    }

    public Stride getRunStride() {
        // An unset or empty value gives null; malformed text makes Gson throw JsonSyntaxException.
        String params = sharedPreferences.getString("run_stride_mode", "");
        if (TextUtils.isEmpty(params))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(params, Stride.class);
    }

    public Stride getWalkStride() {
        String params = sharedPreferences.getString("walk_stride_mode", "");
        if (TextUtils.isEmpty(params))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(params, Stride.class);
    }

    public int getLatestSportType() {
        // 0 when no sport type has been recorded.
        return sharedPreferences.getInt("last_sport_type", 0);
    }

    public void setLatestSportType(int val) {
        mEditor.putInt("last_sport_type", val).apply();
    }

    public void setUsePhoneGPS(boolean use) {
        mEditor.putBoolean("use_phone_gps", use);
        mEditor.commit();
    }

    public boolean getUsePhoneGPS() {
        // False until setUsePhoneGPS(true) is stored.
        return sharedPreferences.getBoolean("use_phone_gps", false);
    }

    public void setPhonePressure(float pressure) {
        mEditor.putFloat("phone_pressure", pressure);
        mEditor.commit();
    }

    public float getPhonePressure() {
        // The default -111111f lets callers tell an unset pressure from a stored reading by
        // comparing with this exact value.
        return sharedPreferences.getFloat("phone_pressure", -111111f);
    }

    public void setHaipingmianPressure(String pressure) {
        mEditor.putString("hai_pressure", pressure);
        mEditor.commit();
    }

    public String getHaipingmianPressure() {
        // Kept as text rather than a float and empty when unset.
        return sharedPreferences.getString("hai_pressure", "");
    }

    public long getlastWeatherTransed() {
        // 0 when no weather transfer time has been recorded.
        return sharedPreferences.getLong("last_getWeather_time", 0);
    }

    public void setlastWeatherTransed(long val) {
        mEditor.putLong("last_getWeather_time", val);
        mEditor.commit();
    }

    public void setLastUpLoadTime(String time) {
        mEditor.putString("uploadTime", time);
        mEditor.commit();
    }

    public String getLastUpLoadTime() {
        // Returns the text "--" when no upload time has been stored.
        return sharedPreferences.getString("uploadTime", "--");
    }

    public void setLatestHeart(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("latestHeart", value);
        editor.commit();
    }

    public int getLastestHeart() {
        // 0 when no heart value has been stored.
        return sharedPreferences.getInt("latestHeart", 0);
    }

    public void setWeightGoal(String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("target_weight", val);
        editor.commit();
    }

    public String getWeightGoal() {
        // The weight goal is kept as text and defaults to "70".
        return sharedPreferences.getString("target_weight", "70");
    }

    public void setStepGoal(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("target", val);
        editor.commit();
    }

    public int getStepGoal() {
        // Defaults to 10000. The value is stored under the plain key "target", so setInt("target",
        // ...) changes the same goal.
        return sharedPreferences.getInt("target", 10000);
    }

    public void setSleepGoal(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("target_sleep", val);
        editor.commit();
    }

    public int getSleepGoal() {
        // Defaults to 8 when no sleep goal has been stored.
        return sharedPreferences.getInt("target_sleep", 8);
    }

    public void setDistanceGoal(Integer val) {
        // Like the other Integer goal setters below, a null argument fails on unboxing before the
        // commit runs.
        mEditor.putInt("target_distance", val);
        mEditor.commit();
    }

    public int getDistanceGoal() {
        return sharedPreferences.getInt("target_distance", 5);
    }


    public void setCaloriesGoal(Integer val) {
        mEditor.putInt("target_calories", val);
        mEditor.commit();
    }

    public int getCaloriesGoal() {
        // The distance, calories, walk, run, cycling, climb and swim goals default to 5, 500,
        // 5000, 3, 8, 6000 and 5 respectively.
        return sharedPreferences.getInt("target_calories", 500);
    }

    public void setWalkGoal(Integer val) {
        mEditor.putInt("target_walk", val);
        mEditor.commit();
    }

    public int getWalkGoal() {
        return sharedPreferences.getInt("target_walk", 5000);
    }

    public void setRunGoal(Integer val) {
        mEditor.putInt("target_run", val);
        mEditor.commit();
    }

    public int getRunGoal() {
        return sharedPreferences.getInt("target_run", 3);
    }

    public void setCyclingGoal(Integer val) {
        mEditor.putInt("target_cycling", val);
        mEditor.commit();
    }

    public int getCyclingGoal() {
        return sharedPreferences.getInt("target_cycling", 8);
    }

    public void setClimbGoal(Integer val) {
        mEditor.putInt("target_climb", val);
        mEditor.commit();
    }

    public int getClimbGoal() {
        return sharedPreferences.getInt("target_climb", 6000);
    }

    public void setSwimGoal(Integer val) {
        mEditor.putInt("target_swim", val);
        mEditor.commit();
    }

    public int getSwimGoal() {
        return sharedPreferences.getInt("target_swim", 5);
    }

    public void setHongWaiSetting(String name, boolean enable) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // The key is built from the name: "A1" gives "A1_hongwai", and a null name gives
        // "null_hongwai" through string concatenation. isHongWaiSettingFininsh must be passed the
        // same name to read it back.
        mEditor.putBoolean(name + "_hongwai", enable).apply();
    }

    public boolean isHongWaiSettingFininsh(String val) {
        // False for any name whose flag has not been stored.
        return sharedPreferences.getBoolean(val + "_hongwai", false);
    }

    public void setUploadProduct(String name, boolean enable) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // Same key scheme with the suffix "_isUploadProduct": the name "A1" gives
        // "A1_isUploadProduct". isUploadProduct must use the identical name.
        mEditor.putBoolean(name + "_isUploadProduct", enable).commit();
    }

    public boolean isUploadProduct(String val) {
        return sharedPreferences.getBoolean(val + "_isUploadProduct", false);
    }

    public int getAdjustDbp() {
        // Defaults to 70 when no adjustment has been stored.
        return sharedPreferences.getInt("adjustDbp", 70);
    }

    public void setAdjustDbp(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("adjustDbp", val);
        editor.commit();
    }

    public int getAdjustSbpGoal() {
        // Reads "adjustSbp", the key setAdjustSbp writes; defaults to 120.
        return sharedPreferences.getInt("adjustSbp", 120);
    }

    public void setAdjustSbp(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("adjustSbp", val);
        editor.commit();
    }

    public int getAdjustHeart() {
        // Defaults to 70 when no heart adjustment has been stored.
        return sharedPreferences.getInt("adjustHeart", 70);
    }

    public void setAdjustHeart(int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("adjustHeart", val);
        editor.commit();
    }

    public String getOdmHardVersion() {
        // Reads the key that setHardVersion writes; null when unset.
        return sharedPreferences.getString("odm_hardVersion", null);
    }

    public void setHardVersion(String val) {
        mEditor.putString("odm_hardVersion", val);
        mEditor.commit();
    }

    public void setMapViewShowType(int val) {
        mEditor.putInt("map_view_show_type", val).apply();
    }

    public int getMapViewShowType() {
        // Both map settings, this one and the follow direction below, default to 1.
        return sharedPreferences.getInt("map_view_show_type", 1);
    }

    public void setMapFollowDirect(int val) {
        mEditor.putInt("map_follow_direct", val).apply();
    }

    public int getMapFollowDirect() {
        return sharedPreferences.getInt("map_follow_direct", 1);
    }

    public RefreshTokenResult getRefreshTokenResult() {
        // A missing or empty value gives null.
        String json = sharedPreferences.getString("refresh_token_result", "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, RefreshTokenResult.class);
        }
        return null;
    }

    public void setRefreshToken(RefreshTokenResult val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null argument is written as the JSON text "null", which getRefreshTokenResult decodes
        // back to null.
        editor.putString("refresh_token_result", new Gson().toJson(val));
        editor.apply();
    }

    public MeasureHeart getRecentMeasureHeart() {
        String json = sharedPreferences.getString("measure_heart", null);
        // Null only when nothing has been saved under this key.
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, MeasureHeart.class);
    }

    public void saveRecentMeasureHeart(MeasureHeart heart) {
        // A null measurement returns early, so the previously saved one stays in place instead of
        // being cleared.
        if (heart == null)
            return;
        Gson gson = new Gson();
        String json = gson.toJson(heart);
        mEditor.putString("measure_heart", json).apply();
    }

    public MeasureBloodPressure getRecentMeasureBloodPressure() {
        String json = sharedPreferences.getString("measure_blood", null);
        // Null when no blood pressure reading has been saved.
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, MeasureBloodPressure.class);
    }

    public void saveRecentMeasureBloodPressure(MeasureBloodPressure blood) {
        if (blood == null)
            return;
        Gson gson = new Gson();
        String json = gson.toJson(blood);
        mEditor.putString("measure_blood", json).apply();
    }

    public MeasureOxygen getRecentMeasureOxygen() {
        String json = sharedPreferences.getString("measure_oxygen", null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, MeasureOxygen.class);
    }

    public void saveRecentMeasureOxygen(MeasureOxygen oxygen) {
        if (oxygen == null)
            return;
        Gson gson = new Gson();
        String json = gson.toJson(oxygen);
        mEditor.putString("measure_oxygen", json).apply();
    }

    public boolean getAllowSendFactory() {
        // Reads "changce_status", which setAllowSendFactory writes; false until set.
        return sharedPreferences.getBoolean("changce_status", false);
    }


    public ScaleMeasureResult getRecentMeasuredWeight() {
        String json = sharedPreferences.getString("recent_measure_weight", null);
        // Null when no weight result has been saved.
        if (json == null) return null;

        Gson gson = new Gson();
        return gson.fromJson(json, ScaleMeasureResult.class);
    }

    public void saveRecentMeasuredWeight(ScaleMeasureResult measureResult) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this option Gson rejects NaN and infinite float or double fields with
        // IllegalArgumentException; with it they are written as NaN or Infinity literals.
        gsonBuilder.serializeSpecialFloatingPointValues();
        Gson gson = gsonBuilder.create();
        // Unlike the other save methods, there is no null check: a null result is written as the
        // text "null", which getRecentMeasuredWeight decodes back to null.
        String json = gson.toJson(measureResult);
        mEditor.putString("recent_measure_weight", json).apply();
    }

}
