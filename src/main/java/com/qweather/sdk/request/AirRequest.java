/*
 * Fetches current and multi-day air quality over HTTP and parses the service's compact line-based
 * reply into beans handed to a listener. Each fetch builds a parameter map, adds the common
 * parameters and sends a GET inside a task given to execute. The HTTP callback splits the first
 * reply string into lines, reads the status code from line one and fills beans from lines tagged
 * by a prefix, whose fields are length-prefixed. The ByCurrentLocation variants first resolve the
 * device position and look up its city, then call the plain fetch with that city's ID.
 */
package com.qweather.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.qweather.sdk.bean.Basic;
import com.qweather.sdk.bean.Refer;
import com.qweather.sdk.bean.air.AirDailyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.config.ApiConfig;
import com.qweather.sdk.c.HttpClient;
import com.qweather.sdk.c.LocationResolver;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own; every fetch builds a fresh task, HTTP callback and set of beans,
 * so separate calls never share parse state.
 */
public class AirRequest extends BaseRequest {

    public AirRequest(Context context) {
        super(context);
    }

    /**
     * location is sent unchanged as the location query parameter, and the geo callbacks pass a
     * city ID here; lang is dereferenced when the parameters are built, so it must not be null,
     * while listener may be null.
     */
    public void fetchAirNow(String location,
                            Lang lang,
                            QWeather.OnResultAirNowListener listener) {
        execute(new BaseRequest.RequestTask() {
            @Override
            public void doRequest() {
                // Building the parameters happens inside doRequest, the task handed to execute,
                // rather than directly in fetchAirNow.
                HashMap<String, String> maps = new HashMap<>();
                maps.put("location", location);
                maps.put("lang", lang.getCode());
                maps.put("gzip", "y");
                addCommonParams(maps);
                final String url = ApiConfig.BASE_URL + "air/now";
                // Transport failures go to the listener unchanged, whereas the geo callbacks wrap
                // the errors they forward.
                HttpClient.getInstance().get(url, maps, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> results) {
                        // A null or empty result list ends here without calling the listener, so
                        // the caller receives neither onSuccess nor onError.
                        if (null == results || results.size() <= 0) {
                            return;
                        }
                        // Only the first result string is read; line one gives the status code and
                        // later lines are recognised by their prefix.
                        String[] split = results.get(0).split("\n");
                        AirNowBean result = new AirNowBean();
                        Basic basic = new Basic();
                        List<String> sourceList = new ArrayList<>();
                        List<String> licenseList = new ArrayList<>();
                        AirNowBean.NowBean nowBean = new AirNowBean.NowBean();
                        List<AirNowBean.AirNowStationBean> nowStationBeanList = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];
                            if (i == 0) {
                                result.setCode(Code.toEnum(s));
                            }
                            // RS and RL lines hold pipe-separated source and license texts, e.g.
                            // "RSa|b" adds "a" and "b"; several such lines accumulate into the
                            // same list.
                            if (s.startsWith("RS")) {
                                s = s.substring(2);
                                sourceList.addAll(Arrays.asList(s.split("\\|")));
                            }
                            if (s.startsWith("RL")) {
                                s = s.substring(2);
                                licenseList.addAll(Arrays.asList(s.split("\\|")));
                            }
                            // A B line holds two length-prefixed fields: update time, then link.
                            if (s.startsWith("B")) {
                                s = s.substring(1);
                                // Each field is three hex digits giving a length, then that many
                                // characters. For "003abc002xy" the first pass reads length 3 and
                                // value "abc", leaving "002xy"; the second reads length 2 and
                                // value "xy", leaving "".
                                for (int index = 0; index < 2; index++) {
                                    // An exhausted string is read as "000", a zero-length field,
                                    // so any fields missing at the end are set to null instead of
                                    // being read past the end.
                                    if (TextUtils.isEmpty(s)) {
                                        s = "000";
                                    }
                                    // The length is hexadecimal, so "01A" means 26 characters;
                                    // non-hex digits throw NumberFormatException and a length
                                    // beyond the remaining text throws
                                    // StringIndexOutOfBoundsException.
                                    int len = Integer.valueOf(s.substring(0, 3), 16);
                                    String val = len > 0 ? s.substring(3, len + 3) : "";
                                    // Empty and zero-length fields are stored as null, never as
                                    // empty strings.
                                    if (TextUtils.isEmpty(val)) {
                                        val = null;
                                    }
                                    // Drops the three length digits and the value so the next
                                    // field starts at index 0.
                                    s = s.substring(3 + len);
                                    switch (index) {
                                        case 0:
                                            basic.setUpdateTime(val);
                                            break;
                                        case 1:
                                            basic.setFxLink(val);
                                            break;
                                    }
                                }
                            }
                            // NS lines list stations separated by pipes, thirteen fields each; any
                            // other N line holds the area-wide reading with eleven fields.
                            if (s.startsWith("N")) {
                                if (s.startsWith("NS")) {
                                    s = s.substring(2);
                                    String[] splitStations = s.split("\\|");
                                    for (int sIndex = 0; sIndex < splitStations.length; sIndex++) {
                                        AirNowBean.AirNowStationBean stationBean = new AirNowBean.AirNowStationBean();
                                        String substring = splitStations[sIndex];
                                        // Each station entry is parsed on its own, so a short
                                        // entry leaves only its own trailing fields null, and an
                                        // empty entry between two pipes yields a station with
                                        // every field null.
                                        for (int index = 0; index < 13; index++) {
                                            if (TextUtils.isEmpty(substring)) {
                                                substring = "000";
                                            }
                                            int len = Integer.valueOf(substring.substring(0, 3), 16);
                                            String val = len > 0 ? substring.substring(3, len + 3) : "";
                                            if (TextUtils.isEmpty(val)) {
                                                val = null;
                                            }
                                            substring = substring.substring(3 + len);
                                            switch (index) {
                                                case 0:
                                                    stationBean.setPubTime(val);
                                                    break;
                                                case 1:
                                                    stationBean.setName(val);
                                                    break;
                                                case 2:
                                                    stationBean.setId(val);
                                                    break;
                                                case 3:
                                                    stationBean.setAqi(val);
                                                    break;
                                                case 4:
                                                    stationBean.setLevel(val);
                                                    break;
                                                case 5:
                                                    stationBean.setCategory(val);
                                                    break;
                                                case 6:
                                                    stationBean.setPrimary(val);
                                                    break;
                                                case 7:
                                                    stationBean.setPm10(val);
                                                    break;
                                                case 8:
                                                    stationBean.setPm2p5(val);
                                                    break;
                                                case 9:
                                                    stationBean.setNo2(val);
                                                    break;
                                                case 10:
                                                    stationBean.setSo2(val);
                                                    break;
                                                case 11:
                                                    stationBean.setCo(val);
                                                    break;
                                                case 12:
                                                    stationBean.setO3(val);
                                                    break;
                                            }
                                        }
                                        // Stations keep reply order, and stations from several NS
                                        // lines all land in one list.
                                        nowStationBeanList.add(stationBean);
                                    }
                                } else {
                                    // The area-wide reading has the station fields minus name and
                                    // ID; if several plain N lines arrive, later ones overwrite
                                    // the same nowBean.
                                    s = s.substring(1);
                                    for (int j = 0; j < 11; j++) {
                                        if (TextUtils.isEmpty(s)) {
                                            s = "000";
                                        }
                                        int len = Integer.valueOf(s.substring(0, 3), 16);
                                        String val = len > 0 ? s.substring(3, len + 3) : "";
                                        if (TextUtils.isEmpty(val)) {
                                            val = null;
                                        }
                                        s = s.substring(3 + len);
                                        switch (j) {
                                            case 0:
                                                nowBean.setPubTime(val);
                                                break;
                                            case 1:
                                                nowBean.setAqi(val);
                                                break;
                                            case 2:
                                                nowBean.setLevel(val);
                                                break;
                                            case 3:
                                                nowBean.setCategory(val);
                                                break;
                                            case 4:
                                                nowBean.setPrimary(val);
                                                break;
                                            case 5:
                                                nowBean.setPm10(val);
                                                break;
                                            case 6:
                                                nowBean.setPm2p5(val);
                                                break;
                                            case 7:
                                                nowBean.setNo2(val);
                                                break;
                                            case 8:
                                                nowBean.setSo2(val);
                                                break;
                                            case 9:
                                                nowBean.setCo(val);
                                                break;
                                            case 10:
                                                nowBean.setO3(val);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // The beans are attached even when no matching lines arrived, so a NO_DATA
                        // reply still delivers non-null basic, refer, now and station-list objects
                        // with null fields or empty lists.
                        Refer refer = new Refer();
                        refer.setSourcesList(sourceList);
                        refer.setLicenseList(licenseList);
                        result.setBasic(basic);
                        result.setRefer(refer);
                        result.setNow(nowBean);
                        result.setAirNowStationBean(nowStationBeanList);
                        if (listener != null) {
                            // Only OK and NO_DATA reach onSuccess; any other code becomes a
                            // RuntimeException whose message ends with that code.
                            if (result.getCode() == Code.OK || result.getCode() == Code.NO_DATA) {
                                listener.onSuccess(result);
                            } else {
                                listener.onError(new RuntimeException("Air now data is empty, " + result.getCode()));
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts a three-step chain: resolve the device position, look up its city, then call
     * fetchAirNow with the first city's ID; failures at either earlier step reach listener through
     * the callbacks.
     */
    public void fetchAirNowByCurrentLocation(Lang lang, QWeather.OnResultAirNowListener listener) {
        LocationResolver.resolveLocation(context, new AirNowLocationCallback(this, listener, lang));
    }


    /**
     * Uses the same parameters, reply format and success rule as fetchAirNow, but parses multi-day
     * forecast lines into a list of daily beans.
     */
    public void fetchAirDaily(String location,
                              Lang lang,
                              int days,
                              QWeather.OnResultAirDailyListener listener) {
        execute(new BaseRequest.RequestTask() {
            @Override
            public void doRequest() {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("location", location);
                maps.put("lang", lang.getCode());
                maps.put("gzip", "y");
                addCommonParams(maps);
                final String url;
                // Only a value of exactly 5 selects the five-day endpoint; every other value, e.g.
                // 3, 7 or 0, falls back to air/3d.
                if (days == 5) {
                    url = ApiConfig.BASE_URL + "air/5d";
                } else {
                    url = ApiConfig.BASE_URL + "air/3d";
                }
                HttpClient.getInstance().get(url, maps, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onError(throwable);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> results) {
                        // As with current data, an empty result list returns without notifying the
                        // listener.
                        if (null == results || results.size() <= 0) {
                            return;
                        }
                        String[] split = results.get(0).split("\n");
                        AirDailyBean result = new AirDailyBean();
                        Basic basic = new Basic();
                        List<String> sourceList = new ArrayList<>();
                        List<String> licenseList = new ArrayList<>();
                        List<AirDailyBean.DailyBean> minutelyBeanList = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            String s = split[i];
                            if (i == 0) {
                                result.setCode(Code.toEnum(s));
                            }
                            if (s.startsWith("RS")) {
                                s = s.substring(2);
                                sourceList.addAll(Arrays.asList(s.split("\\|")));
                            }
                            if (s.startsWith("RL")) {
                                s = s.substring(2);
                                licenseList.addAll(Arrays.asList(s.split("\\|")));
                            }
                            if (s.startsWith("B")) {
                                s = s.substring(1);
                                for (int index = 0; index < 2; index++) {
                                    if (TextUtils.isEmpty(s)) {
                                        s = "000";
                                    }
                                    int len = Integer.valueOf(s.substring(0, 3), 16);
                                    String val = len > 0 ? s.substring(3, len + 3) : "";
                                    if (TextUtils.isEmpty(val)) {
                                        val = null;
                                    }
                                    s = s.substring(3 + len);
                                    switch (index) {
                                        case 0:
                                            basic.setUpdateTime(val);
                                            break;
                                        case 1:
                                            basic.setFxLink(val);
                                            break;
                                    }
                                }
                            }
                            // An F line lists days separated by pipes, each with five
                            // length-prefixed fields: date, AQI, level, category and primary
                            // pollutant.
                            if (s.startsWith("F")) {
                                s = s.substring(1);
                                String[] splitMinutely = s.split("\\|");
                                for (int dIndex = 0; dIndex < splitMinutely.length; dIndex++) {
                                    AirDailyBean.DailyBean minutelyBean = new AirDailyBean.DailyBean();
                                    String substring = splitMinutely[dIndex];
                                    // A day entry with fewer than five fields leaves its later
                                    // fields null, and an empty entry between two pipes yields a
                                    // day with all fields null; trailing empty entries are dropped
                                    // by split.
                                    for (int index = 0; index < 5; index++) {
                                        if (TextUtils.isEmpty(substring)) {
                                            substring = "000";
                                        }
                                        int len = Integer.valueOf(substring.substring(0, 3), 16);
                                        String val = len > 0 ? substring.substring(3, len + 3) : "";
                                        if (TextUtils.isEmpty(val)) {
                                            val = null;
                                        }
                                        substring = substring.substring(3 + len);
                                        switch (index) {
                                            case 0:
                                                minutelyBean.setFxDate(val);
                                                break;
                                            case 1:
                                                minutelyBean.setAqi(val);
                                                break;
                                            case 2:
                                                minutelyBean.setLevel(val);
                                                break;
                                            case 3:
                                                minutelyBean.setCategory(val);
                                                break;
                                            case 4:
                                                minutelyBean.setPrimary(val);
                                                break;
                                        }
                                    }
                                    // Days keep reply order, and days from several F lines append
                                    // to the same list.
                                    minutelyBeanList.add(minutelyBean);
                                }
                            }
                        }
                        Refer refer = new Refer();
                        refer.setSourcesList(sourceList);
                        refer.setLicenseList(licenseList);
                        result.setBasic(basic);
                        result.setRefer(refer);
                        result.setAirDaily(minutelyBeanList);
                        if (listener != null) {
                            // As for current data, only OK and NO_DATA count as success; other
                            // codes become a RuntimeException naming the code.
                            if (result.getCode() == Code.OK || result.getCode() == Code.NO_DATA) {
                                listener.onSuccess(result);
                            } else {
                                listener.onError(new RuntimeException("Air daily data is empty, " + result.getCode()));
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Resolves the device position, looks up its city and calls fetchAirDaily with the first
     * city's ID; days is carried through the callbacks unchanged, so the same 5-or-3 endpoint rule
     * applies.
     */
    public void fetchAirDailyByCurrentLocation(Lang lang, int days, QWeather.OnResultAirDailyListener listener) {
        LocationResolver.resolveLocation(context, new AirDailyLocationCallback(this, listener, lang, days));
    }

    /**
     * Passes its arguments straight to fetchAirDaily, so it behaves identically.
     */
    public void queryAirDaily(String location, Lang lang, int days, QWeather.OnResultAirDailyListener listener) {
        fetchAirDaily(location, lang, days, listener);
    }
}
