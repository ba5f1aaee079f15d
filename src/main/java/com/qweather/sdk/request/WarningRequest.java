/*
 * Fetches weather warnings over HTTP and decodes the line-based text reply into result beans that
 * are handed to caller listeners. Each request method builds its query inside the onStart of a
 * callback passed to requestLocation, adds the shared parameters and issues a GET. In each reply,
 * the first line is a status code and later lines are tagged records whose fields each start with
 * three hex digits giving their length. getWarningByLocation first resolves the device position to
 * a city id and then reuses getWarningByLocationId, and both parsers report success only for OK or
 * NO_DATA codes.
 */
package com.qweather.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.qweather.sdk.config.ApiConfig;
import com.qweather.sdk.bean.Basic;
import com.qweather.sdk.bean.Refer;
import com.qweather.sdk.bean.WarningBean;
import com.qweather.sdk.bean.WarningListBean;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.c.HttpClient;
import com.qweather.sdk.c.LocationResolver;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WarningRequest extends BaseRequest {

    /**
     * Requests current warnings for a location id in the given language; results and failures both
     * go to warningListener, which may be null.
     */
    public void getWarningByLocationId(final String location, final Lang lang, final QWeather.OnResultWarningListener warningListener) {
        // Nothing is sent until requestLocation invokes onStart on this callback.
        requestLocation(new LocationCallback2() {

            @Override
            public void onStart() {
                HashMap<String, String> params = new HashMap<>();
                params.put("location", location);
                params.put("lang", lang.getCode());
                params.put("gzip", "y");
                addCommonParams(params);
                // The reply arrives in onSuccess as a list of strings, and only the first element
                // is parsed.
                HttpClient.getInstance().get(ApiConfig.baseUrl + "warning/now", params, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are passed on unchanged.
                        if (warningListener != null) {
                            warningListener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> strings) {
                        // An empty or missing reply returns here without calling either listener
                        // method.
                        if (strings == null || strings.size() <= 0) {
                            return;
                        }

                        String[] warningSomeStr = strings.get(0).split("\n");
                        WarningBean warningBean = new WarningBean();
                        Basic basic = new Basic();
                        Refer refer = new Refer();
                        List<String> licenses = new ArrayList<>();
                        List<String> sources = new ArrayList<>();
                        List<WarningBean.WarningBeanBase> warningList = new ArrayList<>();
                        for (int i = 0; i < warningSomeStr.length; i++) {
                            String line = warningSomeStr[i];
                            if (i == 0) {
                                warningBean.setCode(Code.toEnum(line));
                            }

                            // A B record holds two length-prefixed fields: after the tag,
                            // "005hello003abc" gives update time "hello" (length 0x005) and link
                            // "abc".
                            if (line.startsWith("B")) {
                                line = line.substring(1);
                                // Exactly two fields are read, in order: j = 0 sets the update
                                // time and j = 1 the link.
                                for (int j = 0; j < 2; j++) {
                                    // An exhausted record is treated as "000", a zero-length
                                    // field, so a short record yields null for the remaining
                                    // fields instead of throwing.
                                    if (TextUtils.isEmpty(line)) {
                                        line = "000";
                                    }
                                    // The length is three hex digits, so "01F" means 31
                                    // characters; a non-hex prefix or a length past the end
                                    // throws, and nothing in this method catches it for B records.
                                    int fieldLength = Integer.valueOf(line.substring(0, 3), 16);
                                    String field = fieldLength > 0 ? line.substring(3, fieldLength + 3) : "";
                                    if (TextUtils.isEmpty(field)) {
                                        // Empty fields are stored as null, not as empty strings.
                                        field = null;
                                    }
                                    // After this, line holds only the unread tail. Because the
                                    // tag checks below test this same variable, what remains of a
                                    // "B" record could be matched again by a later tag.
                                    line = line.substring(fieldLength + 3);
                                    switch (j) {
                                        case 0:
                                            //当前API的最近更新时间
                                            basic.setUpdateTime(field);
                                            break;
                                        case 1:
                                            //响应式页面链接
                                            basic.setFxLink(field);
                                            break;
                                    }
                                }
                            }

                            // A W record lists warnings separated by '|', and each warning holds
                            // twelve length-prefixed fields in the fixed order of the switch
                            // below.
                            if (line.startsWith("W")) {
                                line = line.substring(1);
                                // The pipe is escaped because split takes a regular expression,
                                // where a bare '|' would split between every character.
                                String[] warningListStr = line.split("\\|");
                                for (int j = 0; j < warningListStr.length; j++) {
                                    WarningBean.WarningBeanBase base = new WarningBean.WarningBeanBase();
                                    String item = warningListStr[j];
                                    try {
                                        // For an item "003abc000" followed by further fields, the
                                        // id becomes "abc" and the publish time null, and each
                                        // pass cuts the consumed prefix from item.
                                        for (int k = 0; k < 12; k++) {
                                            if (TextUtils.isEmpty(item)) {
                                                item = "000";
                                            }
                                            int fieldLength = Integer.valueOf(item.substring(0, 3), 16);
                                            String field = fieldLength > 0 ? item.substring(3, fieldLength + 3) : "";
                                            if (TextUtils.isEmpty(field)) {
                                                field = null;
                                            }
                                            item = item.substring(fieldLength + 3);
                                            switch (k) {
                                                case 0:
                                                    // 预警Id
                                                    base.setId(field);
                                                    break;
                                                case 1:
                                                    // 预警发布时间
                                                    base.setPubTime(field);
                                                    break;
                                                case 2:
                                                    // 预警标题
                                                    base.setTitle(field);
                                                    break;
                                                case 3:
                                                    // 预警开始时间
                                                    base.setStartTime(field);
                                                    break;
                                                case 4:
                                                    // 预警结束时间
                                                    base.setEndTime(field);
                                                    break;
                                                case 5:
                                                    // 预警状态
                                                    base.setStatus(field);
                                                    break;
                                                case 6:
                                                    // 预警级别
                                                    base.setLevel(field);
                                                    break;
                                                case 7:
                                                    // 预警类型Id
                                                    base.setType(field);
                                                    break;
                                                case 8:
                                                    // 预警文字描述
                                                    base.setText(field);
                                                    break;
                                                case 9:
                                                    // 预警发布单位
                                                    base.setSender(field);
                                                    break;
                                                case 10:
                                                    // 预警类型名称
                                                    base.setTypeName(field);
                                                    break;
                                                case 11:
                                                    // 关联Id
                                                    base.setRelated(field);
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // a malformed entry keeps the fields parsed so far
                                    }
                                    // The entry is added even when parsing stopped early, so
                                    // fields after the failure point stay unset.
                                    warningList.add(base);
                                }
                            }
                            // RS and RL records are plain '|'-separated lists with no length
                            // prefixes, appended to sources and licenses respectively.
                            if (line.startsWith("RS")) {
                                line = line.substring(2);
                                sources.addAll(Arrays.asList(line.split("\\|")));
                            }
                            if (line.startsWith("RL")) {
                                line = line.substring(2);
                                licenses.addAll(Arrays.asList(line.split("\\|")));
                            }
                        }
                        // Both lists are set even when no RS or RL record appeared, leaving them
                        // empty rather than null.
                        refer.setLicenseList(licenses);
                        refer.setSourcesList(sources);
                        warningBean.setBasic(basic);
                        warningBean.setRefer(refer);
                        warningBean.setWarningList(warningList);
                        if (warningListener != null) {
                            // NO_DATA counts as success, so the listener then receives a bean
                            // whose warning list may be empty.
                            if (warningBean.getCode() == Code.OK || warningBean.getCode() == Code.NO_DATA) {
                                warningListener.onSuccess(warningBean);
                            } else {
                                // Any other code reaches onError with the code in the message, and
                                // the parsed bean is dropped.
                                warningListener.onError(new RuntimeException(" Alarm data is empty, " + warningBean.getCode()));
                            }
                        }

                    }
                });
            }
        });
    }


    /**
     * Resolves the device position, looks up the matching city, and fetches warnings for the first
     * match's id through getWarningByLocationId.
     */
    public void getWarningByLocation(final Lang lang, final QWeather.OnResultWarningListener warningListener) {
        LocationResolver.locate(context, new LocationResolver.LocationListener() {
            @Override
            public void onLocation(double longitude, double latitude) {
                // Longitude comes first, so a fix at 116.4 east, 39.9 north becomes "116.4,39.9".
                String location = longitude + "," + latitude;
                QWeather.getGeoCityLookup(context, String.valueOf(location), new QWeather.OnResultGeoListener() {
                    @Override
                    public void onError(Throwable e) {
                        if (warningListener != null) {
                            // The lookup error is wrapped, so it is available as the cause of the
                            // Throwable the listener receives.
                            warningListener.onError(new Throwable(e));
                        }
                    }

                    @Override
                    public void onSuccess(GeoBean geoBean) {
                        // Only the first lookup result is used; any further matches are ignored.
                        String id = ((GeoBean.LocationBean) geoBean.getLocationBean().get(0)).getId();
                        getWarningByLocationId(id, lang, warningListener);
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (warningListener != null) {
                    // The resolver reports errors as strings, which become the Throwable's
                    // message.
                    warningListener.onError(new Throwable(error));
                }
            }
        });
    }


    /**
     * Requests the list of locations with active warnings for the given range, decoding each entry
     * into a bean that carries only a location id.
     */
    public void getWarningList(final Range range, final QWeather.OnResultWarningListListener warningListListener) {
        requestLocation(new LocationCallback2() {
            @Override
            public void onStart() {
                HashMap<String, String> params = new HashMap<>();
                params.put("range", range.getCode());
                params.put("gzip", "n");
                addCommonParams(params);
                HttpClient.getInstance().get(ApiConfig.baseUrl + "warning/list", params, new ResultCallback<String>() {
                    @Override
                    public void onError(Throwable e) {
                        if (warningListListener != null) {
                            warningListListener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<String> strings) {
                        if (strings == null || strings.size() <= 0) {
                            return;
                        }

                        String[] warningSomeStr = strings.get(0).split("\n");
                        WarningListBean warningListBean = new WarningListBean();
                        Basic basic = new Basic();
                        List<WarningListBean.WarningListBeanBase> warningList = new ArrayList<>();
                        for (int i = 0; i < warningSomeStr.length; i++) {
                            String line = warningSomeStr[i];
                            if (i == 0) {
                                warningListBean.setCode(Code.toEnum(line));
                            }

                            // This B record holds a single length-prefixed field, the update time.
                            if (line.startsWith("B")) {
                                line = line.substring(1);
                                for (int j = 0; j < 1; j++) {
                                    if (TextUtils.isEmpty(line)) {
                                        line = "000";
                                    }
                                    int fieldLength = Integer.valueOf(line.substring(0, 3), 16);
                                    String field = fieldLength > 0 ? line.substring(3, fieldLength + 3) : "";
                                    if (TextUtils.isEmpty(field)) {
                                        field = null;
                                    }
                                    line = line.substring(fieldLength + 3);
                                    switch (j) {
                                        case 0:
                                            //服务器发布数据的时间
                                            basic.setUpdateTime(field);
                                            break;
                                    }
                                }
                            }

                            // A WA record is a '|'-separated list of items, each starting with one
                            // length-prefixed location id.
                            if (line.startsWith("WA")) {
                                line = line.substring(2);
                                String[] warningListStr = line.split("\\|");
                                for (int j = 0; j < warningListStr.length; j++) {
                                    WarningListBean.WarningListBeanBase base = new WarningListBean.WarningListBeanBase();
                                    // This reuses line, so once a "WA" record has been handled,
                                    // line holds its last item rather than the record itself.
                                    line = warningListStr[j];
                                    // An empty item becomes "000" so it yields a null id rather
                                    // than throwing.
                                    if (TextUtils.isEmpty(line)) {
                                        line = "000";
                                    }
                                    int fieldLength = Integer.valueOf(line.substring(0, 3), 16);
                                    // Only the first field is read; for item "00512345xyz" the id
                                    // is "12345" and the trailing "xyz" is ignored.
                                    String locationId = fieldLength > 0 ? line.substring(3, fieldLength + 3) : "";
                                    if (TextUtils.isEmpty(locationId)) {
                                        locationId = null;
                                    }
                                    base.setLocationId(locationId);
                                    // Items whose id is empty are still added, with a null
                                    // location id.
                                    warningList.add(base);
                                }
                            }
                        }
                        warningListBean.setBasic(basic);
                        warningListBean.setWarningBean(warningList);
                        if (warningListListener != null) {
                            // As with current warnings, OK and NO_DATA go to onSuccess and other
                            // codes go to onError.
                            if (warningListBean.getCode() == Code.OK || warningListBean.getCode() == Code.NO_DATA) {
                                warningListListener.onSuccess(warningListBean);
                            } else {
                                warningListListener.onError(new RuntimeException(" Alarm all data is empty, " + warningListBean.getCode()));
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Passes the Android context to BaseRequest; getWarningByLocation uses the inherited context
     * field when locating the device.
     */
    public WarningRequest(Context context) {
        super(context);
    }
}
