/*
 * Plain stand-in for the Realtek (realsil) DFU settings (the SDK is not served): it keeps what the
 * app sets, for the log line that prints it.
 */
package com.realsil.sdk.dfu.model;

import java.util.Arrays;

/**
 * Holds the firmware-upgrade settings the app sets, one field per setter, and gives them back only
 * as text through toString; it has no getters and checks no value, so the fields left unset print
 * as null, 0 or false.
 */
public class DfuConfig {
    private String address;
    private String localName;
    private String filePath;
    private int fileIndicator;
    private boolean automaticActiveEnabled;
    private boolean batteryCheckEnabled;
    private boolean breakpointResumeEnabled;
    private boolean icCheckEnabled;
    private boolean conParamUpdateLatencyEnabled;
    private int latencyTimeout;
    private boolean mtuUpdateEnabled;
    private int otaWorkMode;
    private int protocolType;
    private byte[] secretKey;
    private boolean sectionSizeCheckEnabled;
    private boolean versionCheckEnabled;
    private int versionCheckMode;
    private boolean waitActiveCmdAckEnabled;
    private String otaServiceUuid;
    private String dfuServiceUuid;
    private String dfuDataUuid;
    private String dfuControlPointUuid;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAutomaticActiveEnabled(boolean automaticActiveEnabled) {
        this.automaticActiveEnabled = automaticActiveEnabled;
    }

    public void setBatteryCheckEnabled(boolean batteryCheckEnabled) {
        this.batteryCheckEnabled = batteryCheckEnabled;
    }

    public void setBreakpointResumeEnabled(boolean breakpointResumeEnabled) {
        this.breakpointResumeEnabled = breakpointResumeEnabled;
    }

    public void setConParamUpdateLatencyEnabled(boolean conParamUpdateLatencyEnabled) {
        this.conParamUpdateLatencyEnabled = conParamUpdateLatencyEnabled;
    }

    public void setDfuControlPointUuid(String dfuControlPointUuid) {
        this.dfuControlPointUuid = dfuControlPointUuid;
    }

    public void setDfuDataUuid(String dfuDataUuid) {
        this.dfuDataUuid = dfuDataUuid;
    }

    public void setDfuServiceUuid(String dfuServiceUuid) {
        this.dfuServiceUuid = dfuServiceUuid;
    }

    public void setFileIndicator(int fileIndicator) {
        this.fileIndicator = fileIndicator;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIcCheckEnabled(boolean icCheckEnabled) {
        this.icCheckEnabled = icCheckEnabled;
    }

    public void setLatencyTimeout(int latencyTimeout) {
        this.latencyTimeout = latencyTimeout;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setMtuUpdateEnabled(boolean mtuUpdateEnabled) {
        this.mtuUpdateEnabled = mtuUpdateEnabled;
    }

    public void setOtaServiceUuid(String otaServiceUuid) {
        this.otaServiceUuid = otaServiceUuid;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    public void setSectionSizeCheckEnabled(boolean sectionSizeCheckEnabled) {
        this.sectionSizeCheckEnabled = sectionSizeCheckEnabled;
    }

    public void setVersionCheckEnabled(boolean versionCheckEnabled) {
        this.versionCheckEnabled = versionCheckEnabled;
    }

    public void setVersionCheckMode(int versionCheckMode) {
        this.versionCheckMode = versionCheckMode;
    }

    public void setWaitActiveCmdAckEnabled(boolean waitActiveCmdAckEnabled) {
        this.waitActiveCmdAckEnabled = waitActiveCmdAckEnabled;
    }

    @Override
    public String toString() {
        return "DfuConfig{address=" + address + ", localName=" + localName + ", filePath=" + filePath
                + ", fileIndicator=" + fileIndicator + ", automaticActive=" + automaticActiveEnabled
                + ", batteryCheck=" + batteryCheckEnabled + ", breakpointResume=" + breakpointResumeEnabled
                + ", icCheck=" + icCheckEnabled + ", conParamUpdateLatency=" + conParamUpdateLatencyEnabled
                + ", latencyTimeout=" + latencyTimeout + ", mtuUpdate=" + mtuUpdateEnabled
                + ", otaWorkMode=" + otaWorkMode + ", protocolType=" + protocolType
                + ", secretKey=" + Arrays.toString(secretKey) + ", sectionSizeCheck=" + sectionSizeCheckEnabled
                + ", versionCheck=" + versionCheckEnabled + ", versionCheckMode=" + versionCheckMode
                + ", waitActiveCmdAck=" + waitActiveCmdAckEnabled + ", otaService=" + otaServiceUuid
                + ", dfuService=" + dfuServiceUuid + ", dfuData=" + dfuDataUuid
                + ", dfuControlPoint=" + dfuControlPointUuid + "}";
    }
}
