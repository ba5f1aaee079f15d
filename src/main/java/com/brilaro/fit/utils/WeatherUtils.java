/*
 * Fetches a five-day daily forecast for a latitude and longitude and hands it to a
 * WeatherInterface listener as a list of Weather entries. loadWeather runs once on an RxJava IO
 * thread, requests an OpenWeatherMap daily forecast over HTTP and parses up to five days. An empty
 * response or any exception on that path falls back to loadHeConfigWeather, which asks the
 * QWeather SDK for a seven-day forecast and reports its first five days. Both paths turn the
 * provider's condition code into the same type numbers (1 clear, 2 cloudy, 3 rain, 4 snow, 5 fog,
 * haze, wind or sand), and both use the context and listener fixed at construction.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.entity.Weather;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.view.QWeather;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherUtils {
    final String TAG = WeatherUtils.class.getSimpleName();

    /**
     * Sent as the appId query parameter on every OpenWeatherMap request.
     */
    private String OPENWEATHER_KEY = "YOUR_OPENWEATHER_API_KEY";

    /**
     * Receives the parsed list; every call site checks it for null first, so a null listener
     * simply drops the result.
     */
    WeatherInterface weatherInterface;
    Context context;


    public WeatherUtils(Context context, WeatherInterface weatherInterface) {
        this.weatherInterface = weatherInterface;
        this.context = context;
    }

    /**
     * Expects location as "longitude,latitude", the order both fallback callers build. Results
     * arrive only through the SDK listener; onError just prints the throwable, so the interface
     * hears nothing when this source fails.
     */
    private void loadHeConfigWeather(Context context, String location) {
        LogUtil.logDebugWithTag(TAG, " 获取和风天气 ... ");
        QWeather.getWeather7D(context, location, Lang.ZH_HANS, Unit.METRIC, new QWeather.OnResultWeatherDailyListener() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(WeatherDailyBean weatherBean) {
                //先判断返回的status是否正确，当status正确时获取到数据，错误时，可查看status对应的Code值找到原因

                LogUtil.logDebugWithTag(TAG, " 天气状态：" + weatherBean.getCode().getCode());
                List<WeatherDailyBean.DailyBean> daily = weatherBean.getDaily();
                // With no daily list nothing is reported, whatever the status code.
                if (daily == null) {
                    return;
                }
                // Any status other than OK also ends without a callback.
                if (Code.OK == weatherBean.getCode()) {
                    List<Weather> list = new ArrayList();
                    for (int i = 0; i < daily.size(); i++) {
                        WeatherDailyBean.DailyBean dailyBean = daily.get(i);
                        Weather w = new Weather();
                        w.time = dailyBean.getFxDate();
                        w.serial = i;
                        try {
                            // Takes the lower bound of a range such as "3-4" (giving 3), while a
                            // single value such as "5" parses whole; a malformed value is printed
                            // and leaves windScale unchanged.
                            w.windScale = Integer.parseInt(dailyBean.getWindScaleDay().split("-")[0]);
                            LogUtil.logDebugPair(TAG," 大气压强： " + w.pressure + " 风力： " +  w.windScale + " 温度：" +  dailyBean.getTempMax());

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // Unlike the wind scale, a non-numeric icon code is not caught here and
                        // ends this callback with an exception.
                        int code = Integer.valueOf(dailyBean.getIconDay());
                        // 根据天气现象代码 对照表
                        if (code == 100) { //- 晴
                            w.type = 1;
                        } else if (code > 200 && code < 213) {
                            w.type = 1;
                        } else if (code >= 101 && code <= 104) { // 多云 - 阴
                            w.type = 2;
                        } else if (((code >= 302) && (code <= 304))) {
                            w.type = 3;
                        } else if (code >= 300 && code <= 399) { // 雨
                            w.type = 3;
                        } else if (code >= 400 && code <= 499) { // 雪
                            w.type = 4;
                        } else if (code >= 500 && code <= 515) { // 雾 霾 风 沙
                            w.type = 5;
                        } else {
                            w.type = 1;
                        }
                        // Temperatures are parsed as floats, humidity and UV index as ints.
                        w.high = Float.parseFloat(dailyBean.getTempMax());
                        w.low = Float.parseFloat(dailyBean.getTempMin());
                        w.shidu = Integer.parseInt(dailyBean.getHumidity());
                        w.isDaisan = 0;
                        w.uv = Integer.parseInt(dailyBean.getUvIndex());

                        list.add(w);
                        // The list is delivered once, at five entries, and the callback returns,
                        // so later forecast days are ignored and a response with fewer than five
                        // days never reaches the listener.
                        if (list.size() == 5) {
                            if (weatherInterface != null) {
                                weatherInterface.onWeatherData(list);
                            }
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns at once; the request, parsing and callback run on an RxJava IO thread, so on the
     * OpenWeatherMap path the listener is called off the caller's thread. The coordinates go into
     * the URL exactly as given.
     */
    public void loadWeather(final String latitude, final String longitude) {
        Flowable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(integer -> {
                    try {
                        // The weather host is read from the system property "fit.weather.url"
                        // (default OpenWeatherMap), so runs and tests can point it elsewhere.
                        String sUrl = System.getProperty("fit.weather.url", "https://api.openweathermap.org/") + "data/2.5/forecast/daily?lat=" +
                                latitude + "&lon=" + longitude + "&units=metric&exclude=" +
                                "hourly,current,minutely&appId=" + OPENWEATHER_KEY;

                        HttpRequestor httpRequestor = new HttpRequestor();
                        String response = httpRequestor.doGet(sUrl);

                        // TextUtils.isEmpty treats both null and "" as empty, and either one
                        // switches to the QWeather source, with longitude placed first in its
                        // location string.
                        if (TextUtils.isEmpty(response)) {
                            String location = longitude + "," + latitude;
                            loadHeConfigWeather(context, location);
                        }else {
                            JSONObject jsonObjRecv = new JSONObject(response);
                            JSONArray lists = jsonObjRecv.getJSONArray("list");
                            List<Weather> list = new ArrayList();
                            for (int i = 0; i < lists.length();i++) {
                                // Caps the list at five days to match the QWeather path; a shorter
                                // "list" array yields a shorter result.
                                if (i == 5) {
                                    break;
                                }
                                JSONObject jsonObject = lists.getJSONObject(i);
                                Weather w = new Weather();
                                w.serial = i;


                                w.low = Float.valueOf(""+jsonObject.getJSONObject("temp").get("min"));
                                w.high = Float.valueOf(""+jsonObject.getJSONObject("temp").get("max"));

                                // The cast requires the JSON value to be an Integer; a fractional
                                // humidity throws ClassCastException and sends control to the
                                // catch fallback.
                                w.shidu =  (Integer) jsonObject.get("humidity");

                                // Reading through the string form lets either an integer or a
                                // decimal JSON value parse; the fraction is then truncated, e.g.
                                // 1013.7 becomes 1013.
                                w.pressure =  (int) Float.parseFloat(String.valueOf(jsonObject.get("pressure")));

                                // Converts the speed in m/s to a Beaufort wind
                                // scale.
                                w.windScale = speedToWindScale(Float.parseFloat(String.valueOf(jsonObject.get("speed"))));
                                // dt is in Unix seconds; widening to long before multiplying by
                                // 1000 keeps the millisecond value from overflowing int.
                                long time = (long) ((int)jsonObject.get("dt")) * 1000;
                                w.time = TimeUtil.timeStamp2YMDDate(time);
                                JSONArray jsonArray = jsonObject.getJSONArray("weather");
                                // Only the first entry of the weather array decides the type.
                                int code = (int) jsonArray.getJSONObject(0).get("id");
                                // Ids outside the ranges below leave type unassigned by this code,
                                // whereas the QWeather path defaults them to 1.
                                if (code == 800) { //- 晴
                                    w.type = 1;
                                } else if (code >= 801 && code <= 804) { // 多云 - 阴
                                    w.type = 2;
                                } else if ((code >= 500 && code <= 531) || (code >= 300 && code <= 321) || (code >= 200 && code <= 232)) { // 雨
                                    w.type = 3;
                                } else if (code >= 600 && code <= 622) { // 雪
                                    w.type = 4;
                                } else if (code >= 701 && code <= 781) { // 雾 霾 风 沙
                                    w.type = 5;
                                }

                                list.add(w);
                                LogUtil.logDebugWithTag(TAG, w.toString());
                            }
                            // An empty "list" array produces no callback.
                            if (weatherInterface != null && list.size() > 0) {
                                weatherInterface.onWeatherData(list);
                            }

                        }
                    } catch (Exception e) {
                        // Any failure after the request starts, including a parse error or an
                        // exception thrown by the listener itself, falls back to QWeather with the
                        // same coordinates.
                        String location = longitude + "," + latitude;
                        loadHeConfigWeather(context,location);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Counts how many Beaufort thresholds in m/s the speed reaches, giving 0 to 12. Example: 5.0
     * reaches 0.3, 1.6 and 3.4 but not 5.5, so the result is 3; 33 reaches all twelve and returns
     * 12; 0.2 or any negative speed returns 0.
     */
    private static int speedToWindScale(float speed) {
        float[] limits = {0.3f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f, 20.8f, 24.5f, 28.5f, 32.7f};
        int scale = 0;
        while (scale < limits.length && speed >= limits[scale]) {
            scale++;
        }
        return scale;
    }

    /**
     * Implemented by callers to receive at most five Weather entries, one per day in forecast
     * order, with serial numbered from 0.
     */
    public interface WeatherInterface {
        void onWeatherData(List<Weather> list);

    }
}
