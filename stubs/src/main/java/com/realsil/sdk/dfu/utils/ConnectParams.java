/*
 * Plain stand-in for the Realtek (realsil) DFU connection settings (the SDK is not served).
 */
package com.realsil.sdk.dfu.utils;

import java.util.UUID;

/**
 * The builder copies each value set on it into the final fields at build time, leaving unset ints
 * at zero and unset strings and UUIDs null; only the address can be read back.
 */
public class ConnectParams {
    private final String address;
    private final String localName;
    private final int reconnectTimes;
    private final int batteryValueFormat;
    private final UUID dfuServiceUuid;
    private final UUID otaServiceUuid;

    private ConnectParams(Builder builder) {
        address = builder.address;
        localName = builder.localName;
        reconnectTimes = builder.reconnectTimes;
        batteryValueFormat = builder.batteryValueFormat;
        dfuServiceUuid = builder.dfuServiceUuid;
        otaServiceUuid = builder.otaServiceUuid;
    }

    public String getAddress() {
        return address;
    }

    public static class Builder {
        private String address;
        private String localName;
        private int reconnectTimes;
        private int batteryValueFormat;
        private UUID dfuServiceUuid;
        private UUID otaServiceUuid;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder localName(String localName) {
            this.localName = localName;
            return this;
        }

        public Builder reconnectTimes(int reconnectTimes) {
            this.reconnectTimes = reconnectTimes;
            return this;
        }

        public Builder batteryValueFormat(int batteryValueFormat) {
            this.batteryValueFormat = batteryValueFormat;
            return this;
        }

        public Builder dfuServiceUuid(UUID dfuServiceUuid) {
            this.dfuServiceUuid = dfuServiceUuid;
            return this;
        }

        public Builder otaServiceUuid(UUID otaServiceUuid) {
            this.otaServiceUuid = otaServiceUuid;
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams(this);
        }
    }
}
