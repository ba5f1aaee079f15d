/*
 * Small working replacement for the QWeather SDK 4.x bean AirNowBean (the SDK is not served): the
 * values the SDK's request classes parse from a reply.
 */
package com.qweather.sdk.bean.air;

import com.qweather.sdk.bean.Basic;
import com.qweather.sdk.bean.Refer;
import com.qweather.sdk.bean.base.Code;

import java.util.List;

/**
 * Only getCode reads a value back here; basic, refer, now, airNowStationBean and every field of
 * NowBean and AirNowStationBean have setters only, unlike the QWeather SDK bean, which also has
 * getters for them.
 */
public class AirNowBean {
    private Code code;
    private Basic basic;
    private Refer refer;
    private List<AirNowStationBean> airNowStationBean;
    private NowBean now;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public void setRefer(Refer refer) {
        this.refer = refer;
    }

    public void setAirNowStationBean(List<AirNowStationBean> airNowStationBean) {
        this.airNowStationBean = airNowStationBean;
    }

    public void setNow(NowBean now) {
        this.now = now;
    }

    public static class NowBean {
        private String pubTime;
        private String aqi;
        private String level;
        private String category;
        private String primary;
        private String pm10;
        private String pm2p5;
        private String no2;
        private String so2;
        private String co;
        private String o3;

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }

        public void setPm10(String pm10) {
            this.pm10 = pm10;
        }

        public void setPm2p5(String pm2p5) {
            this.pm2p5 = pm2p5;
        }

        public void setNo2(String no2) {
            this.no2 = no2;
        }

        public void setSo2(String so2) {
            this.so2 = so2;
        }

        public void setCo(String co) {
            this.co = co;
        }

        public void setO3(String o3) {
            this.o3 = o3;
        }
    }

    public static class AirNowStationBean {
        private String id;
        private String name;
        private String pubTime;
        private String aqi;
        private String level;
        private String category;
        private String primary;
        private String pm10;
        private String pm2p5;
        private String no2;
        private String so2;
        private String co;
        private String o3;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }

        public void setPm10(String pm10) {
            this.pm10 = pm10;
        }

        public void setPm2p5(String pm2p5) {
            this.pm2p5 = pm2p5;
        }

        public void setNo2(String no2) {
            this.no2 = no2;
        }

        public void setSo2(String so2) {
            this.so2 = so2;
        }

        public void setCo(String co) {
            this.co = co;
        }

        public void setO3(String o3) {
            this.o3 = o3;
        }
    }
}
