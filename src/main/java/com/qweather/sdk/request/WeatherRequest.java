/*
 * Fetches daily, hourly and current weather and life indices over HTTP, then turns the compact
 * text replies into bean objects that are handed to listener callbacks. Each AtCurrentLocation
 * method first resolves the device position and formats it as a "longitude,latitude" string. It
 * looks that string up through QWeather.getGeoCityLookup and passes the first match's ID to the
 * matching load method, while the ByLocation methods call their load method directly. Each load
 * method fills a parameter map, picks an endpoint, sends the GET from inside a RequestTask given
 * to execute, and reads the reply line by line. Lines are told apart by prefix (B, F, H, N, RS,
 * RL), and most fields carry a three-hex-digit length prefix; the first line is the status code
 * that chooses between onSuccess and onError.
 */
package com.qweather.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.qweather.sdk.config.ApiConfig;
import com.qweather.sdk.bean.Basic;
import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.Refer;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.c.HttpClient;
import com.qweather.sdk.c.LocationResolver;
import com.qweather.sdk.view.QWeather;
import com.qweather.sdk.view.QWeather.OnResultIndicesListener;
import com.qweather.sdk.view.QWeather.OnResultWeatherDailyListener;
import com.qweather.sdk.view.QWeather.OnResultWeatherHourlyListener;
import com.qweather.sdk.view.QWeather.OnResultWeatherNowListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own; every method relies on the context and helpers inherited from
 * BaseRequest, and results reach the caller only through the listener passed in, never through a
 * return value.
 */
public class WeatherRequest extends BaseRequest {
    /**
     * The context goes to BaseRequest and is read later as the inherited context field, which the
     * current-location methods pass to LocationResolver and to the geo lookup.
     */
    public WeatherRequest(Context context) {
        super(context);
    }

    /**
     * 指定位置天气预报
     *
     * @param location   用户位置或位置ID
     * @param lang       多语言
     * @param unit       单位
     * @param days       结果数量，天气预报天数为以下其中一个： 3（默认），7,10,15 天
     * @param onResultWeatherDailyListener 接口回调
     */
    public void getWeatherDailyByLocation(String location, final Lang lang, final Unit unit, final int days, final OnResultWeatherDailyListener onResultWeatherDailyListener) {
        // Skips location resolution and the geo lookup, so location is sent exactly as given,
        // whether it is an ID or coordinates; days is forwarded unchanged and mapped to an
        // endpoint inside loadWeatherDaily.
        loadWeatherDaily(location, lang, unit, days, onResultWeatherDailyListener);
    }

    /**
     * 当前定位地日预报
     */
    public void getWeatherDailyAtCurrentLocation(final Lang lang, final Unit unit, final int days, final OnResultWeatherDailyListener onResultWeatherDailyListener) {
        // Runs three asynchronous steps in order: resolve the position, look up the city for it,
        // then load the forecast with the city ID. A failure at any step ends the chain with one
        // onError call on the caller's listener.
        LocationResolver.resolveLocation(context, new LocationResolver.LocationCallback2() {
            @Override
            public void onLocation(double longitude, double latitude) {
                // 解析定位Id
                final String location = longitude + "," + latitude;
                // The lookup string puts longitude first; for example longitude 116.41 and
                // latitude 39.92 become "116.41,39.92". The lookup turns this into a location ID,
                // which is then used for the forecast request in place of the raw coordinates.
                QWeather.getGeoCityLookup(context, location, new QWeather.OnResultGeoListener() {
                    @Override
                    public void onError(Throwable e) {
                        // The lookup error is wrapped in a new Throwable with the original as its
                        // cause, so callers must read getCause to reach the lookup's own
                        // exception.
                        if (onResultWeatherDailyListener != null)
                            onResultWeatherDailyListener.onError(new Throwable(e));
                    }

                    @Override
                    public void onSuccess(GeoBean geoBean) {
                        // Takes only the ID of the first entry in the lookup result and ignores
                        // any further matches.
                        final String id = geoBean.getLocationBean().get(0).getId();
                        // 请求数据
                        loadWeatherDaily(id, lang, unit, days, onResultWeatherDailyListener);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed position fix arrives as a plain message, which becomes the message of
                // the Throwable given to onError.
                if (onResultWeatherDailyListener != null)
                    onResultWeatherDailyListener.onError(new Throwable(msg));
            }
        });
    }


    /**
     * 加载逐日预报数据
     */
    public void loadWeatherDaily(String location, final Lang lang, final Unit unit, final int days, final OnResultWeatherDailyListener listener) {
        // All request and parsing work happens inside the RequestTask's onRequest; the method
        // returns once the task is handed to execute, and any result arrives later through the
        // listener.
        execute(new RequestTask() {
            @Override
            public void onRequest() {
                // The map starts with the caller's location, language code and unit code before
                // the shared parameters are added.
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                // Asks the server for a compressed reply; the callback below receives the reply as
                // text in the first list element.
                params.put("gzip", "y");
                // Adds BaseRequest's shared parameters to this same map, so it must run after the
                // request-specific entries are put and before the map is passed to HttpClient.
                addCommonParams(params);

                // The three-day endpoint is preset so that any days value the switch does not
                // match keeps it; for example days = 5 or days = 0 both request weather/3d.
                String url = ApiConfig.baseUrl + "weather/3d";

                // Only 3, 7, 10 and 15 select a path of their own, and there is no default branch
                // because the preset URL already covers every other value.
                switch (days) {
                    case 3:
                        url = ApiConfig.baseUrl + "weather/3d";
                        break;
                    case 7:
                        url = ApiConfig.baseUrl + "weather/7d";
                        break;
                    case 10:
                        url = ApiConfig.baseUrl + "weather/10d";
                        break;
                    case 15:
                        url = ApiConfig.baseUrl + "weather/15d";
                        break;
                }

                HttpClient.getInstance().get(url, params, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach the listener unchanged, unlike lookup errors,
                        // which are wrapped in a new Throwable.
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // A null or empty reply list skips the whole parse, and in that case
                        // neither onSuccess nor onError is called.
                        if (list != null && list.size() > 0) {
                            String result = list.get(0);
                            // Each line of the reply is one record kind; String.split drops
                            // trailing empty strings, so a reply ending in newlines yields no
                            // extra empty rows.
                            String[] rows = result.split("\n");

                            WeatherDailyBean weatherDailyBean = new WeatherDailyBean();
                            // Declared outside the loops and replaced with a new object for each
                            // day record, so each list entry is a separate DailyBean.
                            WeatherDailyBean.DailyBean dailyBeans = null;
                            Basic basic = new Basic();
                            List<WeatherDailyBean.DailyBean> dailyBeanList = new ArrayList<>();
                            List<String> sourcesList = new ArrayList<String>();
                            List<String> licenseList = new ArrayList<String>();

                            // Every row is tested against all the prefix checks in turn. Each test
                            // looks at the current value of row, so after a branch has shortened
                            // row the later tests see the shortened text, not the original line.
                            for (int i = 0; i < rows.length; i++) {
                                String row = rows[i];

                                // The first row is read only as the status code. It still goes
                                // through the prefix checks below, which match only if the code
                                // text happens to start with one of the prefixes.
                                if (i == 0) {
                                    weatherDailyBean.setCode(Code.toEnum(row));
                                }

                                // 基础信息：更新时间、链接
                                if (row.startsWith("B")) {
                                    // Drops the one-character prefix, leaving two length-prefixed
                                    // fields in a fixed order: update time, then link.
                                    row = row.substring(1);

                                    // Each pass reads a three-hex-digit length, takes that many
                                    // characters as the field, then cuts both off the front. For
                                    // example "0055:00Z003abc" gives "5:00Z" for the first field
                                    // and "abc" for the second.
                                    for (int j = 0; j < 2; j++) {
                                        // Once the row is used up, the placeholder "000" stands
                                        // for a zero-length field, so missing trailing fields are
                                        // set to null instead of failing in substring.
                                        if (TextUtils.isEmpty(row)) {
                                            row = "000";
                                        }
                                        // The length is hexadecimal, so "00A" means 10 characters
                                        // and the largest length is "FFF", which is 4095. A prefix
                                        // that is not valid hex makes Integer.valueOf throw
                                        // NumberFormatException.
                                        int length = Integer.valueOf(row.substring(0, 3), 16);
                                        String subString = null;
                                        if (length > 0) {
                                            subString = row.substring(3, 3 + length);
                                        } else {
                                            subString = "";
                                        }
                                        // Empty fields are stored as null, so the beans never hold
                                        // an empty string from this parser.
                                        if (TextUtils.isEmpty(subString)) {
                                            subString = null;
                                        }
                                        // Moves past the prefix and the field so that the next
                                        // pass starts at the following length prefix.
                                        row = row.substring(3 + length);
                                        if (j == 0) {
                                            basic.setUpdateTime(subString);
                                        } else if (j == 1) {
                                            basic.setFxLink(subString);
                                        }
                                    }
                                }

                                // 逐日预报数据
                                // 每天以|分隔，每个字段前3位为十六进制的字段长度
                                if (row.startsWith("F")) {
                                    // After the F prefix, the row holds one record per day
                                    // separated by '|'. Each record is a run of length-prefixed
                                    // fields with no separators between them.
                                    row = row.substring(1);
                                    // The pipe is escaped because split takes a regular
                                    // expression, in which a bare '|' would match the empty string
                                    // between every pair of characters.
                                    String[] fArray = row.split("\\|");

                                    for (int j = 0; j < fArray.length; j++) {
                                        dailyBeans = new WeatherDailyBean.DailyBean();
                                        String rowFArray = fArray[j];
                                        // Exactly 27 fields are read per day, in the order given
                                        // by the switch below. A record with fewer fields leaves
                                        // the rest null through the "000" placeholder, and any
                                        // text after the 27th field is ignored.
                                        for (int k = 0; k < 27; k++) {
                                            if (TextUtils.isEmpty(rowFArray)) {
                                                rowFArray = "000";
                                            }
                                            // Same decoding as the B row: three hex digits of
                                            // length, then that many characters, so
                                            // "00A2024-05-01" yields "2024-05-01".
                                            int length = Integer.valueOf(rowFArray.substring(0, 3), 16);
                                            String subStringFArray = null;
                                            if (length > 0) {
                                                subStringFArray = rowFArray.substring(3, 3 + length);
                                            } else {
                                                subStringFArray = "";
                                            }
                                            if (TextUtils.isEmpty(subStringFArray)) {
                                                subStringFArray = null;
                                            }
                                            rowFArray = rowFArray.substring(3 + length);
                                            // The field index alone decides which setter gets the
                                            // value, so this order must match the server's field
                                            // layout exactly; inserting a field anywhere would
                                            // shift every later value into the wrong property.
                                            switch (k) {
                                                case 0:
                                                    dailyBeans.setFxDate(subStringFArray);
                                                    break;
                                                case 1:
                                                    dailyBeans.setSunrise(subStringFArray);
                                                    break;
                                                case 2:
                                                    dailyBeans.setSunset(subStringFArray);
                                                    break;
                                                case 3:
                                                    dailyBeans.setMoonRise(subStringFArray);
                                                    break;
                                                case 4:
                                                    dailyBeans.setMoonSet(subStringFArray);
                                                    break;
                                                case 5:
                                                    dailyBeans.setMoonPhase(subStringFArray);
                                                    break;
                                                case 6:
                                                    dailyBeans.setTempMax(subStringFArray);
                                                    break;
                                                case 7:
                                                    dailyBeans.setTempMin(subStringFArray);
                                                    break;
                                                case 8:
                                                    dailyBeans.setIconDay(subStringFArray);
                                                    break;
                                                case 9:
                                                    dailyBeans.setTextDay(subStringFArray);
                                                    break;
                                                case 10:
                                                    dailyBeans.setIconNight(subStringFArray);
                                                    break;
                                                case 11:
                                                    dailyBeans.setTextNight(subStringFArray);
                                                    break;
                                                case 12:
                                                    dailyBeans.setWind360Day(subStringFArray);
                                                    break;
                                                case 13:
                                                    dailyBeans.setWindDirDay(subStringFArray);
                                                    break;
                                                case 14:
                                                    dailyBeans.setWindScaleDay(subStringFArray);
                                                    break;
                                                case 15:
                                                    dailyBeans.setWindSpeedDay(subStringFArray);
                                                    break;
                                                case 16:
                                                    dailyBeans.setWind360Night(subStringFArray);
                                                    break;
                                                case 17:
                                                    dailyBeans.setWindDirNight(subStringFArray);
                                                    break;
                                                case 18:
                                                    dailyBeans.setWindScaleNight(subStringFArray);
                                                    break;
                                                case 19:
                                                    dailyBeans.setWindSpeedNight(subStringFArray);
                                                    break;
                                                case 20:
                                                    dailyBeans.setHumidity(subStringFArray);
                                                    break;
                                                case 21:
                                                    dailyBeans.setPrecip(subStringFArray);
                                                    break;
                                                case 22:
                                                    dailyBeans.setPressure(subStringFArray);
                                                    break;
                                                case 23:
                                                    dailyBeans.setVis(subStringFArray);
                                                    break;
                                                case 24:
                                                    dailyBeans.setCloud(subStringFArray);
                                                    break;
                                                case 25:
                                                    dailyBeans.setUvIndex(subStringFArray);
                                                    break;
                                                case 26:
                                                    dailyBeans.setMoonPhaseIcon(subStringFArray);
                                                    break;
                                            }
                                        }

                                        // Each '|'-separated record adds exactly one DailyBean, so
                                        // the list length equals the number of records, with no
                                        // check against the requested days.
                                        dailyBeanList.add(dailyBeans);
                                    }
                                }

                                // 出处说明数据
                                if (row.startsWith("RS")) {
                                    // Drops the two-character prefix; the rest is a '|'-separated
                                    // list of source notes that is not length-prefixed.
                                    row = row.substring(2);
                                    // Several RS rows add to the same list in order. A bare "RS"
                                    // row adds one empty string, because splitting "" gives a
                                    // single empty element.
                                    sourcesList.addAll(Arrays.asList(row.split("\\|")));
                                }

                                // 免责声明数据
                                if (row.startsWith("RL")) {
                                    // The license row is handled like RS: prefix removed, entries
                                    // split on '|' and added to the shared list in order.
                                    row = row.substring(2);
                                    licenseList.addAll(Arrays.asList(row.split("\\|")));
                                }
                            }

                            // Built after the loop so that it holds the source and license entries
                            // from every RS and RL row of the reply.
                            Refer refer = new Refer();
                            refer.setSourcesList(sourcesList);
                            refer.setLicenseList(licenseList);

                            // The bean is filled even when the status is an error, but in that
                            // case it is not passed to the listener.
                            weatherDailyBean.setDaily(dailyBeanList);
                            weatherDailyBean.setBasic(basic);
                            weatherDailyBean.setRefer(refer);

                            if (listener != null) {
                                // OK and NO_DATA both count as success, so a NO_DATA reply reaches
                                // onSuccess with whatever lists were parsed, which may be empty.
                                if (weatherDailyBean.getCode() == Code.OK || weatherDailyBean.getCode() == Code.NO_DATA) {
                                    listener.onSuccess(weatherDailyBean);
                                } else {
                                    // Any other status becomes a RuntimeException whose message
                                    // ends with the status value, so callers can see which code
                                    // was returned.
                                    listener.onError(new RuntimeException(" Weather data is empty, " + weatherDailyBean.getCode()));
                                }

                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * 当前定位实况天气
     *
     * @param lang                        多语言
     * @param unit                        单位
     * @param onResultWeatherNowListener 接口回调
     */
    public void getWeatherNowAtCurrentLocation(final Lang lang, final Unit unit, final OnResultWeatherNowListener onResultWeatherNowListener) {
        // Follows the same chain as the daily version: resolve the position, look up its city,
        // then load current conditions, with a failure at any step ending in one onError call.
        LocationResolver.resolveLocation(context, new LocationResolver.LocationCallback2() {
            @Override
            public void onLocation(double longitude, double latitude) {
                // 解析定位Id
                final String location = longitude + "," + latitude;
                // Coordinates are sent to the lookup as "longitude,latitude", in that order,
                // before the current-conditions request is made with the ID it returns.
                QWeather.getGeoCityLookup(context, location, new QWeather.OnResultGeoListener() {
                    @Override
                    public void onError(Throwable e) {
                        if (onResultWeatherNowListener != null)
                            onResultWeatherNowListener.onError(new Throwable(e));
                    }

                    @Override
                    public void onSuccess(GeoBean geoBean) {
                        // Only the first lookup match is used; its ID replaces the coordinates in
                        // the request that follows.
                        final String id = geoBean.getLocationBean().get(0).getId();
                        // 请求数据
                        loadWeatherNow(id, lang, unit, onResultWeatherNowListener);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                if (onResultWeatherNowListener != null)
                    onResultWeatherNowListener.onError(new Throwable(msg));
            }
        });
    }


    /**
     * 实况天气
     */
    public void loadWeatherNow(String location, final Lang lang, final Unit unit, final OnResultWeatherNowListener listener) {
        // Unlike the forecast loaders, this request takes no count argument, so there is a single
        // endpoint and no switch.
        execute(new RequestTask() {
            @Override
            public void onRequest() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                params.put("gzip", "y");
                // Shared parameters are added after the request-specific ones, into the same map
                // sent below.
                addCommonParams(params);

                HttpClient.getInstance().get(ApiConfig.baseUrl + "weather/now", params, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // With a null or empty reply list nothing is parsed and no listener method
                        // is called.
                        if (list != null && list.size() > 0) {
                            String result = list.get(0);
                            String[] rows = result.split("\n");

                            WeatherNowBean weatherNowBean = new WeatherNowBean();
                            // A single NowBaseBean is created before the loop, so if the reply
                            // held more than one N row, the later row's fields would overwrite the
                            // earlier ones.
                            WeatherNowBean.NowBaseBean nowBaseBean = new WeatherNowBean.NowBaseBean();
                            Basic basic = new Basic();

                            List<String> sourcesList = new ArrayList<String>();
                            List<String> licenseList = new ArrayList<String>();

                            for (int i = 0; i < rows.length; i++) {
                                String row = rows[i];

                                if (i == 0) {
                                    weatherNowBean.setCode(Code.toEnum(row));
                                }

                                // 基础信息：更新时间、链接
                                if (row.startsWith("B")) {
                                    // Same two-field layout as the other loaders: update time
                                    // first, then link, each behind a hex length.
                                    row = row.substring(1);

                                    for (int j = 0; j < 2; j++) {
                                        if (TextUtils.isEmpty(row)) {
                                            row = "000";
                                        }
                                        // A length of "000" yields an empty field that becomes
                                        // null below; "014" means 20 characters.
                                        int length = Integer.valueOf(row.substring(0, 3), 16);
                                        String subString = null;
                                        if (length > 0) {
                                            subString = row.substring(3, 3 + length);
                                        } else {
                                            subString = "";
                                        }
                                        if (TextUtils.isEmpty(subString)) {
                                            subString = null;
                                        }
                                        row = row.substring(3 + length);
                                        if (j == 0) {
                                            basic.setUpdateTime(subString);
                                        } else if (j == 1) {
                                            basic.setFxLink(subString);
                                        }
                                    }
                                }

                                // 实况天气数据
                                // 每个字段前3位为十六进制的字段长度，依次为：观测时间、温度、体感温度、天气状况代码、天气状况描述、风向360角度、风向、风力等级、风速、相对湿度、降水量、气压、能见度、云量、露点温度
                                if (row.startsWith("N")) {
                                    // The N row holds one record with no '|' separators; its 15
                                    // length-prefixed fields follow each other directly, in the
                                    // order listed in the comment above.
                                    row = row.substring(1);

                                    // Reads exactly 15 fields; when the row runs out, the "000"
                                    // placeholder makes the remaining fields null instead of
                                    // throwing.
                                    for (int j = 0; j < 15; j++) {
                                        if (TextUtils.isEmpty(row)) {
                                            row = "000";
                                        }
                                        int length = Integer.valueOf(row.substring(0, 3), 16);
                                        String subString = null;
                                        if (length > 0) {
                                            subString = row.substring(3, 3 + length);
                                        } else {
                                            subString = "";
                                        }
                                        if (TextUtils.isEmpty(subString)) {
                                            subString = null;
                                        }

                                        // Advancing past the field keeps the next length prefix at
                                        // position 0 for the following pass.
                                        row = row.substring(3 + length);
                                        // The index sets the target property, from observation
                                        // time at 0 to dew point at 14; the order must match the
                                        // server layout, or values land in the wrong fields.
                                        switch (j) {
                                            case 0:
                                                nowBaseBean.setObsTime(subString);
                                                break;
                                            case 1:
                                                nowBaseBean.setTemp(subString);
                                                break;
                                            case 2:
                                                nowBaseBean.setFeelsLike(subString);
                                                break;
                                            case 3:
                                                nowBaseBean.setIcon(subString);
                                                break;
                                            case 4:
                                                nowBaseBean.setText(subString);
                                                break;
                                            case 5:
                                                nowBaseBean.setWind360(subString);
                                                break;
                                            case 6:
                                                nowBaseBean.setWindDir(subString);
                                                break;
                                            case 7:
                                                nowBaseBean.setWindScale(subString);
                                                break;
                                            case 8:
                                                nowBaseBean.setWindSpeed(subString);
                                                break;
                                            case 9:
                                                nowBaseBean.setHumidity(subString);
                                                break;
                                            case 10:
                                                nowBaseBean.setPrecip(subString);
                                                break;
                                            case 11:
                                                nowBaseBean.setPressure(subString);
                                                break;
                                            case 12:
                                                nowBaseBean.setVis(subString);
                                                break;
                                            case 13:
                                                nowBaseBean.setCloud(subString);
                                                break;
                                            case 14:
                                                nowBaseBean.setDew(subString);
                                                break;
                                        }
                                    }
                                }

                                // 出处说明数据
                                if (row.startsWith("RS")) {
                                    // Source notes are plain '|'-separated text, with no length
                                    // prefixes.
                                    row = row.substring(2);
                                    sourcesList.addAll(Arrays.asList(row.split("\\|")));
                                }

                                // 免责声明数据
                                if (row.startsWith("RL")) {
                                    // License entries are split on '|' the same way as the source
                                    // notes and appended in the order they appear.
                                    row = row.substring(2);
                                    licenseList.addAll(Arrays.asList(row.split("\\|")));
                                }
                            }

                            // Assembled after all rows have been read, so it holds every RS and RL
                            // entry.
                            Refer refer = new Refer();
                            refer.setSourcesList(sourcesList);
                            refer.setLicenseList(licenseList);

                            weatherNowBean.setBasic(basic);
                            // The NowBaseBean is attached even if no N row arrived, in which case
                            // all of its fields keep their default values.
                            weatherNowBean.setNow(nowBaseBean);
                            weatherNowBean.setRefer(refer);

                            if (listener != null) {
                                // Success covers OK and NO_DATA; any other code goes to onError
                                // with the code appended to the message.
                                if (weatherNowBean.getCode() == Code.OK || weatherNowBean.getCode() == Code.NO_DATA) {
                                    listener.onSuccess(weatherNowBean);
                                } else {
                                    listener.onError(new RuntimeException(" Weather data is empty, " + weatherNowBean.getCode()));
                                }

                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * 指定位置逐小时天气预报
     *
     * @param location   用户位置或位置ID
     * @param lang       多语言
     * @param unit       单位
     * @param hours      结果数量，天气预报小时数为 24 小时（默认）,72 小时,168 小时
     * @param onResultWeatherHourlyListener 接口回调
     */
    public void getWeatherHourlyByLocation(String location, final Lang lang, final Unit unit, final int hours, final OnResultWeatherHourlyListener onResultWeatherHourlyListener) {
        // Calls the loader directly, without resolving the position; hours is mapped to an
        // endpoint inside loadWeatherHourly.
        loadWeatherHourly(location, lang, unit, hours, onResultWeatherHourlyListener);
    }

    /**
     * 当前定位小时预报
     */
    public void getWeatherHourlyAtCurrentLocation(final Lang lang, final Unit unit, final int hours, final OnResultWeatherHourlyListener onResultWeatherHourlyListener) {
        // 地理位置定位
        LocationResolver.resolveLocation(context, new LocationResolver.LocationCallback2() {
            // Once a position is found, it is turned into a location ID through the geo lookup
            // before the hourly request is made.
            @Override
            public void onLocation(double longitude, double latitude) {
                // 解析定位Id
                final String location = longitude + "," + latitude;
                // The query string is longitude, then a comma, then latitude, which is the same
                // format every current-location method here uses.
                QWeather.getGeoCityLookup(context, location, new QWeather.OnResultGeoListener() {
                    @Override
                    public void onError(Throwable e) {
                        // Lookup failures are wrapped, so the original exception is the cause of
                        // the Throwable passed to onError.
                        if (onResultWeatherHourlyListener != null)
                            onResultWeatherHourlyListener.onError(new Throwable(e));
                    }

                    @Override
                    public void onSuccess(GeoBean geoBean) {
                        // Only the first entry's ID is used; any further matches from the lookup
                        // are ignored.
                        final String id = geoBean.getLocationBean().get(0).getId();
                        // 请求数据
                        loadWeatherHourly(id, lang, unit, hours, onResultWeatherHourlyListener);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed position fix ends the chain here, and no lookup or weather request is
                // made.
                if (onResultWeatherHourlyListener != null)
                    onResultWeatherHourlyListener.onError(new Throwable(msg));
            }
        });
    }


    /**
     * 加载逐小时预报数据
     */
    public void loadWeatherHourly(String location, final Lang lang, final Unit unit, final int hours, final OnResultWeatherHourlyListener listener) {
        // Request building and parsing run inside the task given to execute; the caller learns the
        // outcome only through the listener.
        execute(new RequestTask() {
            @Override
            public void onRequest() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("unit", unit.getCode());
                params.put("gzip", "y");
                // Shared parameters are merged into the same map after location, language, unit
                // and gzip have been set.
                addCommonParams(params);

                // Preset so that hours values other than 24, 72 and 168 fall back to the 24-hour
                // endpoint; for example hours = 48 requests weather/24h.
                String url = ApiConfig.baseUrl + "weather/24h";
                switch (hours) {
                    case 24:
                        url = ApiConfig.baseUrl + "weather/24h";
                        break;
                    case 72:
                        url = ApiConfig.baseUrl + "weather/72h";
                        break;
                    case 168:
                        url = ApiConfig.baseUrl + "weather/168h";
                        break;
                }

                // The reply comes back as text in the first list element and is decoded like the
                // daily reply, but with H records.
                HttpClient.getInstance().get(url, params, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // When the list is null or empty, no parsing happens and the listener is
                        // not called.
                        if (list != null && list.size() > 0) {
                            String result = list.get(0);
                            String[] rows = result.split("\n");

                            WeatherHourlyBean weatherHourlyBean = new WeatherHourlyBean();
                            // Replaced with a fresh object for each '|'-separated hour record, so
                            // list entries are never shared.
                            WeatherHourlyBean.HourlyBean hourlyBean = null;
                            Basic basic = new Basic();
                            List<WeatherHourlyBean.HourlyBean> hourlyBeanList = new ArrayList<>();
                            List<String> sourcesList = new ArrayList<String>();
                            List<String> licenseList = new ArrayList<String>();

                            for (int i = 0; i < rows.length; i++) {
                                String row = rows[i];

                                if (i == 0) {
                                    weatherHourlyBean.setCode(Code.toEnum(row));
                                }

                                // 基础信息：更新时间、链接
                                if (row.startsWith("B")) {
                                    // Two fields, update time then link, each prefixed with three
                                    // hex digits giving its length.
                                    row = row.substring(1);

                                    for (int j = 0; j < 2; j++) {
                                        if (TextUtils.isEmpty(row)) {
                                            row = "000";
                                        }
                                        // For example the prefix "010" gives a 16-character field;
                                        // a prefix that is not hex throws NumberFormatException.
                                        int length = Integer.valueOf(row.substring(0, 3), 16);
                                        String subString = null;
                                        if (length > 0) {
                                            subString = row.substring(3, 3 + length);
                                        } else {
                                            subString = "";
                                        }
                                        if (TextUtils.isEmpty(subString)) {
                                            subString = null;
                                        }
                                        row = row.substring(3 + length);
                                        if (j == 0) {
                                            basic.setUpdateTime(subString);
                                        } else if (j == 1) {
                                            basic.setFxLink(subString);
                                        }
                                    }
                                }

                                // 逐小时预报数据
                                // 每小时以|分隔，每个字段前3位为十六进制的字段长度
                                if (row.startsWith("H")) {
                                    // After the H prefix, hour records are separated by '|', and
                                    // each record packs its fields with length prefixes and no
                                    // other separator.
                                    row = row.substring(1);
                                    String[] hArray = row.split("\\|");

                                    for (int j = 0; j < hArray.length; j++) {
                                        hourlyBean = new WeatherHourlyBean.HourlyBean();
                                        String rowFArray = hArray[j];
                                        // Fourteen fields per hour, in the order of the switch
                                        // below; a short record leaves its trailing fields null
                                        // through the "000" placeholder.
                                        for (int k = 0; k < 14; k++) {
                                            if (TextUtils.isEmpty(rowFArray)) {
                                                rowFArray = "000";
                                            }
                                            // Same scheme as elsewhere: "0023" followed by "5"
                                            // gives length 2 and the field "35" if the record
                                            // continues "0023512...".
                                            int length = Integer.valueOf(rowFArray.substring(0, 3), 16);
                                            String subStringFArray = null;
                                            if (length > 0) {
                                                subStringFArray = rowFArray.substring(3, 3 + length);
                                            } else {
                                                subStringFArray = "";
                                            }
                                            if (TextUtils.isEmpty(subStringFArray)) {
                                                subStringFArray = null;
                                            }
                                            rowFArray = rowFArray.substring(3 + length);
                                            // The index decides the setter, including the
                                            // probability field at 10 that the daily record lacks;
                                            // keep this order in step with the server layout.
                                            switch (k) {
                                                case 0:
                                                    hourlyBean.setFxTime(subStringFArray);
                                                    break;
                                                case 1:
                                                    hourlyBean.setTemp(subStringFArray);
                                                    break;
                                                case 2:
                                                    hourlyBean.setIcon(subStringFArray);
                                                    break;
                                                case 3:
                                                    hourlyBean.setText(subStringFArray);
                                                    break;
                                                case 4:
                                                    hourlyBean.setWind360(subStringFArray);
                                                    break;
                                                case 5:
                                                    hourlyBean.setWindDir(subStringFArray);
                                                    break;
                                                case 6:
                                                    hourlyBean.setWindScale(subStringFArray);
                                                    break;
                                                case 7:
                                                    hourlyBean.setWindSpeed(subStringFArray);
                                                    break;
                                                case 8:
                                                    hourlyBean.setHumidity(subStringFArray);
                                                    break;
                                                case 9:
                                                    hourlyBean.setPrecip(subStringFArray);
                                                    break;
                                                case 10:
                                                    hourlyBean.setPop(subStringFArray);
                                                    break;
                                                case 11:
                                                    hourlyBean.setPressure(subStringFArray);
                                                    break;
                                                case 12:
                                                    hourlyBean.setCloud(subStringFArray);
                                                    break;
                                                case 13:
                                                    hourlyBean.setDew(subStringFArray);
                                                    break;
                                            }
                                        }

                                        // One HourlyBean is added per '|'-separated record, so the
                                        // list size follows the reply and not the hours argument.
                                        hourlyBeanList.add(hourlyBean);
                                    }
                                }

                                // 出处说明数据
                                if (row.startsWith("RS")) {
                                    row = row.substring(2);
                                    // Several RS rows add to one list, and a bare "RS" adds a
                                    // single empty string.
                                    sourcesList.addAll(Arrays.asList(row.split("\\|")));
                                }

                                // 免责声明数据
                                if (row.startsWith("RL")) {
                                    row = row.substring(2);
                                    // License entries are appended in reply order, as with the
                                    // other loaders.
                                    licenseList.addAll(Arrays.asList(row.split("\\|")));
                                }
                            }

                            // Refer is created once after the loop, so it covers all RS and RL
                            // rows.
                            Refer refer = new Refer();
                            refer.setSourcesList(sourcesList);
                            refer.setLicenseList(licenseList);

                            weatherHourlyBean.setBasic(basic);
                            weatherHourlyBean.setHourly(hourlyBeanList);
                            weatherHourlyBean.setRefer(refer);

                            if (listener != null) {
                                // OK and NO_DATA lead to onSuccess with the filled bean, and any
                                // other status leads to onError.
                                if (weatherHourlyBean.getCode() == Code.OK || weatherHourlyBean.getCode() == Code.NO_DATA) {
                                    listener.onSuccess(weatherHourlyBean);
                                } else {
                                    // Unlike the daily and current loaders, this message does not
                                    // include the status code.
                                    listener.onError(new RuntimeException(" Weather data is empty "));
                                }

                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 当前定位生活指数
     *
     * @param type     指数预报类型
     * @param lang     多语言
     * @param days     结果数量，天气预报天数为以下其中一个： 1，3（默认） 天
     * @param listener 接口回调
     */
    public void getIndicesAtCurrentLocation(final String type, final Lang lang, final int days, final OnResultIndicesListener listener) {
        // 根据当前位置定位
        LocationResolver.resolveLocation(context, new LocationResolver.LocationCallback2() {
            @Override
            public void onLocation(double longitude, double latitude) {
                // 解析定位Id
                final String address = longitude + "," + latitude;
                // Coordinates, longitude first, are resolved to a city before the indices request,
                // because loadIndices is then called with the resulting ID.
                QWeather.getGeoCityLookup(context, address, new QWeather.OnResultGeoListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The lookup exception becomes the cause of the new Throwable passed to
                        // onError.
                        if (listener != null)
                            listener.onError(new Throwable(throwable));
                    }

                    @Override
                    public void onSuccess(GeoBean geoBean) {
                        // The first lookup match supplies the ID, and type, lang and days are
                        // passed through unchanged.
                        final String id = geoBean.getLocationBean().get(0).getId();
                        // 请求数据
                        loadIndices(id, lang, type, days, listener);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed position fix reaches onError with its message, and no index request is
                // made.
                if (listener != null)
                    listener.onError(new Throwable(msg));
            }
        });
    }


    /**
     * 生活指数
     */
    public void loadIndices(String location, final Lang lang, String type, final int days, final OnResultIndicesListener listener) {
        // The work runs inside the task given to execute, and the outcome is reported only through
        // the listener.
        execute(new RequestTask() {
            @Override
            public void onRequest() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                // The index type string is passed to the server as given, with no unit parameter,
                // unlike the weather loaders.
                params.put("type", type);
                params.put("gzip", "y");
                params.put("lang", lang.getCode());
                // Shared parameters are added last, into the same map used for the request.
                addCommonParams(params);

                // Only days == 1 selects the one-day endpoint; every other value, such as 3 or 7,
                // keeps indices/3d.
                String url = ApiConfig.baseUrl + "indices/3d";
                if (days == 1) {
                    url = ApiConfig.baseUrl + "indices/1d";
                }
                HttpClient.getInstance().get(url, params, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> list) {
                        // A null or empty reply list produces no parsing and no listener call.
                        if (list != null && list.size() > 0) {
                            String result = list.get(0);
                            String[] rows = result.split("\n");

                            IndicesBean indicesBean = new IndicesBean();
                            Basic basic = new Basic();
                            // Created before the loop but filled only after it, so it still
                            // collects every RS and RL row.
                            Refer refer = new Refer();
                            List<String> licenseList = new ArrayList<>();
                            List<String> sourcesList = new ArrayList<>();
                            List<IndicesBean.DailyBean> dailyList = new ArrayList<>();

                            for (int i = 0; i < rows.length; i++) {
                                String row = rows[i];

                                if (i == 0) {
                                    indicesBean.setCode(Code.toEnum(row));
                                }

                                // 基础信息：更新时间、链接
                                if (row.startsWith("B")) {
                                    // Update time and link are read as two hex-length-prefixed
                                    // fields, as in the weather loaders.
                                    row = row.substring(1);

                                    for (int j = 0; j < 2; j++) {
                                        if (TextUtils.isEmpty(row)) {
                                            row = "000";
                                        }
                                        // Three hex digits give the field length, so "00F" means
                                        // 15 characters.
                                        int length = Integer.valueOf(row.substring(0, 3), 16);
                                        String subString = null;
                                        if (length > 0) {
                                            subString = row.substring(3, 3 + length);
                                        } else {
                                            subString = "";
                                        }
                                        if (TextUtils.isEmpty(subString)) {
                                            subString = null;
                                        }
                                        row = row.substring(3 + length);
                                        if (j == 0) {
                                            basic.setUpdateTime(subString);
                                        } else if (j == 1) {
                                            basic.setFxLink(subString);
                                        }
                                    }
                                }

                                // 指数数据，每条以|分隔，每个字段前3位为十六进制的字段长度
                                // 字段依次为：日期、类型、名称、等级、类别、文字描述
                                if (row.startsWith("F")) {
                                    // The F row here holds index entries rather than daily
                                    // weather; each '|'-separated entry has six length-prefixed
                                    // fields.
                                    row = row.substring(1);

                                    // The escaped pipe splits entries literally, since split
                                    // treats its argument as a regular expression.
                                    String[] fArray = row.split("\\|");

                                    for (int j = 0; j < fArray.length; j++) {
                                        IndicesBean.DailyBean dailyBean = new IndicesBean.DailyBean();
                                        String rowFArray = fArray[j];
                                        // Reads six fields per entry: date, type, name, level,
                                        // category and text; a short entry leaves its trailing
                                        // fields null through the "000" placeholder.
                                        for (int k = 0; k < 6; k++) {
                                            if (TextUtils.isEmpty(rowFArray)) {
                                                rowFArray = "000";
                                            }
                                            // Same decoding as elsewhere: for example
                                            // "00A2024-05-01" yields the 10-character date
                                            // "2024-05-01".
                                            int length = Integer.valueOf(rowFArray.substring(0, 3), 16);
                                            String subStringFArray = null;
                                            if (length > 0) {
                                                subStringFArray = rowFArray.substring(3, 3 + length);
                                            } else {
                                                subStringFArray = "";
                                            }
                                            if (TextUtils.isEmpty(subStringFArray)) {
                                                subStringFArray = null;
                                            }
                                            rowFArray = rowFArray.substring(3 + length);
                                            // The field position alone decides the setter, so the
                                            // order must match the server's entry layout.
                                            switch (k) {
                                                case 0:
                                                    dailyBean.setDate(subStringFArray);
                                                    break;
                                                case 1:
                                                    dailyBean.setType(subStringFArray);
                                                    break;
                                                case 2:
                                                    dailyBean.setName(subStringFArray);
                                                    break;
                                                case 3:
                                                    dailyBean.setLevel(subStringFArray);
                                                    break;
                                                case 4:
                                                    dailyBean.setCategory(subStringFArray);
                                                    break;
                                                case 5:
                                                    dailyBean.setText(subStringFArray);
                                                    break;
                                            }
                                        }
                                        // One DailyBean is added per '|'-separated entry, so an
                                        // entry for each type and day appears as its own list
                                        // item.
                                        dailyList.add(dailyBean);
                                    }
                                }

                                // 出处说明数据
                                if (row.startsWith("RS")) {
                                    row = row.substring(2);
                                    sourcesList.addAll(Arrays.asList(row.split("\\|")));
                                }

                                // 免责声明数据
                                if (row.startsWith("RL")) {
                                    row = row.substring(2);
                                    licenseList.addAll(Arrays.asList(row.split("\\|")));
                                }
                            }

                            refer.setSourcesList(sourcesList);
                            refer.setLicenseList(licenseList);

                            indicesBean.setBasic(basic);
                            indicesBean.setRefer(refer);
                            indicesBean.setDailyList(dailyList);

                            if (listener != null) {
                                // OK and NO_DATA count as success; any other status triggers
                                // onError with a fixed message that does not include the code.
                                if (indicesBean.getCode() == Code.OK || indicesBean.getCode() == Code.NO_DATA) {
                                    listener.onSuccess(indicesBean);
                                } else {
                                    listener.onError(new RuntimeException(" LifeStyle data is empty "));
                                }

                            }
                        }
                    }
                });

            }
        });
    }

}
