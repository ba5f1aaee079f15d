package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable firmware update record: version codes, hardware version, md5 and descriptions per
 * language.
 */
public class OdmVersion implements Serializable {
    //object 0-使用注册号码 1-使用邮箱  2-使用手机号
    //hardver根据请求时的此去升级。
    public int ver;// 版本号代码
    public int testver;//测试版本代码
    public int forcever;//强制版本代码
    public String uiver;//界面版本号 cs0020-cs9999
    public String hardver;//硬件版本号
    /**
     * Kept as a String even though the listed values are numeric codes.
     */
    public String subcode;//  0 左右手相同，1 左右手不同 2:新固件 分组升级方案
    public String md5;
    public String firmwareName;
    public String model;
    public int object;
    public List<FirmLang> describe;
    public List<ExceptionVersion> exceptionVersion;//异常版本号


    /**
     * Inner, not static, classes, so each instance is bound to an enclosing OdmVersion.
     */
    public class ExceptionVersion implements Serializable {
        public String version;
        public String firmwareName;
        public int valid;//0 都可以 1-左手 2-右手
    }

    public class FirmLang implements Serializable {
        public String language;
        public String content;
    }
}
