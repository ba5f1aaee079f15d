/*
 * Small working replacement for the QWeather SDK 4.x bean WarningListBean (the SDK is not served): the
 * values the SDK's request classes parse from a reply.
 */
package com.qweather.sdk.bean;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

public class WarningListBean {
    private Code code;
    private Basic basic;
    private Refer refer;
    private List<WarningListBeanBase> warningBean;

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

    public void setWarningBean(List<WarningListBeanBase> warningBean) {
        this.warningBean = warningBean;
    }

    public static class WarningListBeanBase {
        private String locationId;

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }
    }
}
