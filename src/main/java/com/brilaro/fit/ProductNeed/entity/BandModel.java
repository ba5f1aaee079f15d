package com.brilaro.fit.ProductNeed.entity;

import java.util.UUID;

/**
 * One BLE profile of a band model: its name, whether it needs pairing, the classes that drive and
 * parse it, and the service / notify / write UUIDs (plus an optional read UUID).
 */
public class BandModel {

    private String modelName;
    private boolean needPair;
    private Class sdkClass;
    private Class dataProcessingClass;
    private UUID serviceUUID;
    private UUID notifyUUID;
    private UUID writeUUID;
    private String readUUID;

    public BandModel(String modelName, boolean needPair, Class sdkClass, Class dataProcessingClass,
                     UUID serviceUUID, UUID notifyUUID, UUID writeUUID, String readUUID) {
        this.modelName = modelName;
        this.needPair = needPair;
        this.sdkClass = sdkClass;
        this.dataProcessingClass = dataProcessingClass;
        this.serviceUUID = serviceUUID;
        this.notifyUUID = notifyUUID;
        this.writeUUID = writeUUID;
        this.readUUID = readUUID;
    }

    public String getModelName() {
        return modelName;
    }

    public boolean isNeedPair() {
        return needPair;
    }

    public Class getSdkClass() {
        return sdkClass;
    }

    public Class getDataProcessingClass() {
        return dataProcessingClass;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getNotifyUUID() {
        return notifyUUID;
    }

    public UUID getWriteUUID() {
        return writeUUID;
    }

    public String getReadUUID() {
        return readUUID;
    }
}
