/*
 * Holds the Bluetooth UUIDs used to reach an ODM band and answers, by factory name, which
 * services, characteristics and band models apply. Only the name "ODM" yields data; any other
 * name, null included, gets an empty list. Callers reach it through getInstance. The ODM UUIDs are
 * copied from an OdmBleProfile when the single instance is built.
 */
package com.brilaro.fit.ProductList;

import com.brilaro.fit.ProductList.odm.OdmBleProfile;
import com.brilaro.fit.ProductNeed.entity.BandModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 手环各协议的蓝牙 UUID 与设备模型配置
 * <p>
 * ODM 主通道：服务 6E40FFF0，写 6E400002，通知 6E400003；
 * 第二通道（bc 分包协议）：服务 DE5BF728，写 DE5BF72A，通知 DE5BF729；
 * 升级通道（SYD OTA）写入带应答，写成功以 null 数据回报给 DataProcessing。
 */
public class ModelConfig {

    private static ModelConfig instance;

    /**
     * Must stay above the fields that read it. Instance field initializers run in source order, so
     * moving it lower would leave it null when GATT_WRITE_CHARACTER and the others are set, and
     * construction would throw NullPointerException.
     */
    private final OdmBleProfile odmBleProfile = new OdmBleProfile();

    public static final UUID SYD_OTA_SERVICE_UUID = UUID.fromString("0000FF00-0000-1000-8000-00805F9B34FB");
    public static final UUID SYD_OTA_CHARACTERISTIC_UUID = UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB");
    /**
     * 额外的服务和特征即升级通道，BluetoothLeService 把它们追加在 ODM 服务之后
     */
    public static final UUID EXTRA_SERVICE_UUID = SYD_OTA_SERVICE_UUID;
    public static final UUID EXTRA_CHARACTERISTIC_UUID = SYD_OTA_CHARACTERISTIC_UUID;
    /**
     * Same value as SYD_OTA_CHARACTERISTIC_UUID, so comparing a UUID against either constant gives
     * the same result.
     */
    public static final UUID UUID_ODM_AUTH = SYD_OTA_CHARACTERISTIC_UUID;

    private final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public final UUID GATT_WRITE_SERVER = UUID.fromString("6E40FFF0-B5A3-F393-E0A9-E50E24DCCA9E");
    public final UUID GATT_WRITE_CHARACTER = odmBleProfile.ODM_CONF_CHAR_UUID;
    public final UUID commandNotifyUuid = odmBleProfile.ODM_NOTIFY_CHAR_UUID;

    public final UUID odmServiceUuid = odmBleProfile.ODM_SERVICE_UUID_2;
    public final UUID odmWriteUuid = odmBleProfile.ODM_CONF_CHAR_UUID_2;
    public final UUID dfuNotifyUuid = odmBleProfile.ODM_NOTIFY_CHAR_UUID_2;

    /**
     * Standard Bluetooth SIG numbers: 0x180A is the Device Information service, 0x2A26 the
     * Firmware Revision String and 0x2A27 the Hardware Revision String.
     */
    public final UUID deviceInfoServiceUuid = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    public final UUID firmwareVersionUuid = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
    public final UUID hardwareVersionUuid = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB");

    private ModelConfig() {
    }

    /**
     * Builds the single instance lazily. The second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static ModelConfig getInstance() {
        if (instance == null) {
            synchronized (ModelConfig.class) {
                if (instance == null) {
                    instance = new ModelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 设备模型列表，只有 "ODM" 有配置
     */
    public List<BandModel> getBandModels(String factoryName) {
        // The literal comes first so that a null factoryName is simply unequal instead of
        // throwing.
        if ("ODM".equals(factoryName)) {
            return odmBleProfile.getBandModel();
        }
        return new ArrayList<>();
    }

    /**
     * 写命令用的服务列表，第 0 个是主服务；每次返回新列表，调用者会往里追加
     */
    public List<UUID> getServiceUuids(String factoryName) {
        ArrayList<UUID> uuids = new ArrayList<>();
        if ("ODM".equals(factoryName)) {
            uuids.add(GATT_WRITE_SERVER);
        }
        return uuids;
    }

    /**
     * 写命令用的特征列表，与 getServiceUuids 一一对应
     */
    public List<UUID> getCharacteristicUuids(String factoryName) {
        ArrayList<UUID> uuids = new ArrayList<>();
        if ("ODM".equals(factoryName)) {
            uuids.add(GATT_WRITE_CHARACTER);
        }
        return uuids;
    }

    /**
     * 开启通知用的描述符（Client Characteristic Configuration）
     */
    public UUID getDescriptorUuid() {
        return descriptorUuid;
    }
}
