/*
 * Supplies the BandModel entries for one device family, as two GATT layouts that each pair a
 * service UUID with a notify characteristic and a conf characteristic. getBandModel builds a new
 * list on every call. Both entries share the "ODM" label, the false flag, the OdmSdk and
 * DataProcessing classes and an empty trailing string, and differ only in their UUIDs.
 */
package com.brilaro.fit.ProductList.odm;

import com.brilaro.fit.ProductNeed.Jinterface.BleProfile;
import com.brilaro.fit.ProductNeed.entity.BandModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OdmBleProfile implements BleProfile {

    /**
     * Private, unlike the second service UUID and all four characteristic UUIDs, so other classes
     * reach this one only through getBandModel.
     */
    private final UUID ODM_SERVICE_UUID = UUID.fromString("6E40FFF0-B5A3-F393-E0A9-E50E24DCCA9E");
    public final UUID ODM_SERVICE_UUID_2 = UUID.fromString("DE5BF728-D711-4e47-AF26-65E3012A5DC7");

    public final UUID ODM_NOTIFY_CHAR_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");//0003 消息
    public final UUID ODM_CONF_CHAR_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");//0002 消息写入

    public final UUID ODM_NOTIFY_CHAR_UUID_2 = UUID.fromString("DE5BF729-D711-4e47-AF26-65E3012A5DC7");//0003 消息
    public final UUID ODM_CONF_CHAR_UUID_2 = UUID.fromString("de5bf72a-d711-4e47-af26-65e3012a5dc7");//0002 消息写入

    @Override
    public List<BandModel> getBandModel() {

        // A fresh list per call, so a caller that edits it does not affect later calls.
        List<BandModel> bandModelList = new ArrayList<>();

        bandModelList.add(new BandModel(
                "ODM",
                false,
                OdmSdk.class,
                DataProcessing.class,
                ODM_SERVICE_UUID,
                ODM_NOTIFY_CHAR_UUID,
                ODM_CONF_CHAR_UUID,
                ""
        ));
        // This entry uses the _2 UUIDs; the mixed-case hex in them parses the same as uppercase,
        // because UUID.fromString reads hex digits without regard to case.
        bandModelList.add(new BandModel(
                "ODM",
                false,
                OdmSdk.class,
                DataProcessing.class,
                ODM_SERVICE_UUID_2,
                ODM_NOTIFY_CHAR_UUID_2,
                ODM_CONF_CHAR_UUID_2,
                ""
        ));

        return bandModelList;
    }
}
