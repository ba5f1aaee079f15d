/*
 * Serializable record of a device's model, company name, watch code, unique identifier and MAC
 * address, read and written through the getters and setters below.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

//设备信息
public class DeviceInfo implements Serializable {
    String model;//设备型号
    /**
     * Preset to "Android" and has no accessor here, so it keeps that value unless code in the same
     * package assigns it directly.
     */
    String platform = "Android";//系统
    String factory;//公司名称
    String factoryCode;//手表代码
    String identifier;//唯一标识符
    String mac;//mac地址

    public String getFactory() {
        return factory;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
