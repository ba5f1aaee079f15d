/*
 * Sends commands, file transfers and firmware updates to a Bluetooth LE device through
 * BluetoothLeService, and reacts to the device's replies that DataProcessing routes back through
 * the two callback interfaces. There are three transfer flows. The "bc31/bc32" file flow and the
 * legacy "bc01…bc05" firmware flow split firmwareData into numbered chunks and advance
 * currentSerial on each device acknowledgment. The packet/section OTA flow is a state machine in
 * actionType, advanced by write and read completions (onWriteSuccess, onReadSuccess). The flows
 * share firmwareData, currentSerial and progressCallback, so one transfer runs at a time.
 * setIFrimProgressCallback must be called first, because every flow reports progress without a
 * null check.
 */
package com.brilaro.fit.ring.odm;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.brilaro.fit.ProductList.odm.IFirmProgressCallback;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IDataReceiveCallBack;
import com.brilaro.fit.ProductNeed.Jinterface.ISyDDataCallBack;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.ring.BluetoothLeService;
import com.brilaro.fit.ring.ModelConfig;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.CompressUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.Firebase;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.HttpDownloader;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WriteCommand implements IDataReceiveCallBack, ISyDDataCallBack {

    /**
     * Reposts itself every 1000 ms and does nothing else, so once started it keeps running until
     * sendRateTestCommand(3) removes it.
     */
    Runnable rateTestRunnable = new Runnable() {
        @Override
        public void run() {
            rateTestHandler.postDelayed(this, 1000);
        }
    };
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the constructing
     * thread, so WriteCommand must be created on a thread that has a Looper.
     */
    Handler rateTestHandler = new Handler() {
    };
    int serialCounter = 0;
    /**
     * Message what == 1 calls notifyMessage with key 0 and an empty body, and notifyMessage
     * returns at its empty-body check without writing.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                notifyMessage(0, "");
            }
        }
    };

    /**
     * 1-based chunk number for the chunked file and firmware flows, reset to 1 when a transfer
     * starts. initEventTransh reuses it as an index into eventPackets.
     */
    int currentSerial = 1;
    int firmwareLength = 0;
    List<byte[]> eventPackets;
    public int transFileType = 0;
    /**
     * Holds the UI-file download subscription started in onTransFile.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Downloads the UI file into the app's external files dir under "/readtmp/" and accepts it
     * only when fileName begins with characters 8 to 23 of the file's MD5 string, a 16-character
     * slice. It returns the file bytes, or null when the download result is non-zero or the name
     * does not match. The Integer argument is the Flowable's item and does not affect the result.
     */
    static private byte[] loadUiFile(final String fileName, Integer integer) throws Exception {
        String urlFile = HttpImpl.getFileUrl("https://ui-files.example/fw/ui/") + fileName;

        //保存目标路径
        String destFileDir = RingSdk.getInstance().getContext().getExternalFilesDir("").getPath() + "/readtmp/";
        //下载文件并保存到指定路径
        int result = HttpDownloader.downloadFile(urlFile, destFileDir, fileName);
        if (result == 0) {
            String path = RingSdk.getInstance().getContext().getExternalFilesDir("").getPath() + "/readtmp/" + fileName;
            File file = new File(path);
            String md5 = MD5Util.getMD5(file);
            if (fileName.startsWith(md5.substring(8, 24))) {
                return DigitalTrans.File2String(path);
            }

        }
        // Under RxJava 2 a null returned from map becomes an error, so a failed download or a name
        // mismatch reaches onPicLoadError rather than sendLoadedPicture.
        return null;
    }

    /**
     * On the main thread, starts the bc31 file transfer with the downloaded bytes. For null it
     * reports state 0 to the callback and logs the file name.
     */
    private void sendLoadedPicture(String fileName, byte[] oData) throws Exception {
        if (oData != null) {
            this.sendFileToDeveice(oData, fileName);
        } else {
            progressCallback.onPicTransState(0);
            WriteStreamAppend.writeKeyedLog(tag, " 拉取图片时网络出问题,fileName: " + fileName);
        }
    }

    /**
     * Reports state 0 and logs the file. When the Firebase flavor is on and the phone is online,
     * it also logs a "ui_lost" analytics event with phone model, OS release, login status, file
     * name and bracelet version.
     */
    private void onPicLoadError(String fileName, Throwable throwable) throws Exception {
        progressCallback.onPicTransState(0);
        WriteStreamAppend.writeKeyedLog(tag, " 拉取图片时网络出问题,fileName: " + fileName);
        if (FlavorUtils.useFirebase() && NetUtils.isConnected(RingSdk.getInstance().getContext())) {
            Bundle bundle = new Bundle();
            bundle.putString("phoneType", Build.MODEL);
            bundle.putString("version", Build.VERSION.RELEASE);
            bundle.putString("devName", MyApplication.loginStatus);
            bundle.putString("lostUiFileName", fileName);
            bundle.putString("phoneVersion", AppArgs.getInstance(RingSdk.getInstance().getContext()).getOdmBraceletVersion());
            Firebase.getInstance(MyApplication.getAppContext()).logEvent("ui_lost", bundle);
        }
    }


    /**
     * Sends 1-based chunk currentSerial of firmwareData as a "bc03" frame of up to 1024 bytes.
     * Once the serial is past the end, it sends the "bc04" verify command instead. onTransFirmFile
     * calls it after each device acknowledgment.
     */
    void sendFirmChunkLegacy(int currentSerial) {
        LogUtil.logDebugWithTag(tag, " sendFirmSerial：当前序号: " + currentSerial);
        int len = 1024;
        // The last chunk gets only the remaining bytes. With 2500 bytes, serial 3 gives 2500 -
        // 2048 = 452, and serial 4 gives -572, which triggers the verify command below.
        if (currentSerial * len > firmwareData.length) {
            len = firmwareData.length - (currentSerial - 1) * len;
        }
        if (len <= 0) {
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte("bc040000ffff"), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            return;
        }
        // Progress is serial / (length/1024 + 1). For 2500 bytes the divisor is 3, so serial 1
        // gives 33 and serial 3 gives 100, which is capped to 99 so that only the verified end
        // reports 100.
        int pro = (currentSerial * 100) / (firmwareData.length / 1024 + 1);
        if (pro >= 100) {
            pro = 99;
        }
        progressCallback.onResult(pro);
        byte[] afterData = DigitalTrans.subBytes(firmwareData, (currentSerial - 1) * 1024, len);
        int afterLen = afterData.length;
        // Second guard for an empty slice; it sends the same verify command as the len <= 0 case.
        if (afterLen == 0) {
            LogUtil.logDebugWithTag(tag, " 发送完毕：进行校验");
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte("bc040000ffff"), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            return;
        }
        // The chunk serial is left-padded with "00" to at least four hex digits before
        // DigitalTrans.reverseHexHighTwoLow.
        String serialHex = DigitalTrans.algorismToHEXString(currentSerial);
        while (serialHex.length() < 4) {
            serialHex = "00" + serialHex;
        }
        serialHex = DigitalTrans.reverseHexHighTwoLow(serialHex);

        // The length field counts the payload plus 2, the serial that is joined in front of the
        // payload for the CRC below; a full chunk gives 1026.
        String lengthHex = DigitalTrans.algorismToHEXString(afterLen + 2);
        if (lengthHex.length() < 4) {
            lengthHex = "00" + lengthHex;
        }
        lengthHex = DigitalTrans.reverseHexHighTwoLow(lengthHex);

        String data = "bc03";
        data += lengthHex;
        data += DigitalTrans.getAfterCrcData(DigitalTrans.unitByteArray(DigitalTrans.hex2byte(serialHex), afterData));

        data += serialHex;


        // The first write carries the frame header and the first 12 payload bytes, and the rest
        // goes in 20-byte writes. A 1024-byte chunk leaves 1012 bytes, sent as 50 writes of 20 and
        // a final write of 12.
        if (afterLen >= 12) {
            data += DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(afterData, 0, 12));
            LogUtil.logDebugWithTag(tag, "data: " + data);
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte(data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            int index = 12;
            int total = afterData.length - 12;
            while (total > 20) {
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, index, 20), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
                index += 20;
                total = afterData.length - index;
            }
            if (total > 0) {
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, index, total), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            }
        } else {
            data += DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(afterData, 0, afterLen));
            LogUtil.logDebugWithTag(tag, "data: " + data);
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte(data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
        }
    }

    /**
     * Sends text to the device as one or more "72" ODM commands. The body is UTF-8 encoded to hex
     * and cut to 252 bytes (7*36). Each packet carries key, total packet count, 1-based index and
     * maxCmdLength hex characters (11 bytes) of text. An empty or null body sends nothing.
     */
    public void notifyMessage(int key, String body) {
        try {
            if (TextUtils.isEmpty(body)) {
                return;
            }
            byte[] bodyByte = body.getBytes("utf-8");
            String byteStr = DigitalTrans.byteArrHexToString(bodyByte);
            int len = byteStr.length() / 2;
            // len is in bytes, two hex characters each. Text that is too long is cut as a String
            // by getAfterCutBody and re-encoded, so len is recomputed.
            if (len > 7 * 36) {
                byteStr = DigitalTrans.byteArrHexToString(DigitalTrans.getAfterCutBody(body, 7 * 36).getBytes());
                len = byteStr.length() / 2;
            }
            // For factory type "SYDM5" a tighter limit applies: the device's SMS count when it is
            // positive, else 98 bytes (7*14).
            if ("SYDM5".equals(AppArgs.getInstance(RingSdk.getInstance().getContext()).getFactoryType())) {
                int maxlen = FunctionUiUtils.getSmsCount(RingSdk.getInstance().getContext(), AppArgs.getInstance(RingSdk.getInstance().getContext()).getRealDeviceType());
                // Only len is clamped here, not byteStr, so the packet count alone limits what is
                // sent. For a 200-byte body and maxlen 50, sumPackage is 5, so 55 bytes go out and
                // the rest is dropped.
                if (maxlen > 0) {
                    if (len > maxlen) {
                        len = maxlen;
                    }
                } else if (len > 7 * 14) {
                    byteStr = DigitalTrans.byteArrHexToString(DigitalTrans.getAfterCutBody(body, 7 * 14).getBytes());
                    len = byteStr.length() / 2;
                }
            }

            // 每包 11 个字节，即 22 个十六进制字符
            int sumPackage = len / 11 + 1;
            // sumPackage is len/11 + 1, so a length that is an exact multiple adds an all-padding
            // packet. For 22 bytes (44 hex characters), packet 3 is substring(44, 44) padded to 22
            // zeros.
            int lengthOnePackage = maxCmdLength;
            LogUtil.logDebugWithTag(tag, " sumPackage: " + sumPackage + " 字节数： " + len + " bodyLen: " + bodyByte.length + " Key: " + key + " \n转化前：" + body + " 转换后byte:" + byteStr);
            WriteStreamAppend.writeLog(tag + " sumPackage: " + sumPackage + " 字节数： " + len + " bodyLen: " + bodyByte.length + " Key: " + key + " \n转化前：" + body + " 转换后byte:" + byteStr);
            for (int i = 1; i <= sumPackage; i++) {
                String datacmd;
                // A packet that reaches past the end of the text takes the tail and is zero-padded
                // to full width.
                if (byteStr.length() > (lengthOnePackage * i)) {
                    datacmd = byteStr.substring((i - 1) * lengthOnePackage, i * lengthOnePackage);
                } else {
                    datacmd = byteStr.substring((i - 1) * lengthOnePackage, byteStr.length());
                    while (datacmd.length() < lengthOnePackage) {
                        datacmd += "00";
                    }
                }
                String strData = DigitalTrans.getODMCommand("72", DigitalTrans.algorismToHEXString(key) + DigitalTrans.algorismToHEXString(sumPackage) + DigitalTrans.algorismToHEXString(i) + datacmd);
                bleService.writeCommand(DigitalTrans.hex2byte(strData));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 8-byte upgrade command: flashCmd, 4, size as four bytes low byte first, then the
     * low 16 bits of crc low byte first. For size 70000 (0x11170) the size bytes are 70 11 01 00.
     * Setting actionType 9 and otaWriting makes the next write acknowledgment trigger a read,
     * whose value handleOtaResponse checks for the result.
     */
    public void OTA_Upgrade_Flash_V30(int size, int crc) {
        Log.i(tag, "OTA_Upgrade_Flash CRC_V30:" + crc + "Size" + size);
        byte[] packet = new byte[8];
        packet[0] = (byte) flashCmd;
        packet[1] = 4;
        packet[2] = (byte) (size & 0xff);
        packet[3] = (byte) ((size & 0xff00) >> 8);
        packet[4] = (byte) ((size & 0xff0000) >> 16);
        packet[5] = (byte) ((size & 0xff000000) >> 24);
        packet[6] = (byte) (crc & 0xff);
        packet[7] = (byte) ((crc & 0xff00) >> 8);
        actionType = 9;
        otaWriting = true;
        bleService.writeRxCharacteristic(packet, ModelConfig.sydOtaServiceUuid, ModelConfig.sydOtaCharacteristicUuid, true);
    }

    /**
     * Packs one 20-byte frame: writeCmdCode, 0x13, a 16-bit offset id*15 low byte first, the data
     * length, then the data. The buffer must hold at most 15 bytes or the copy runs past the
     * array.
     */
    public void OTA_Write_Flash(byte[] buffer, int id) {
        byte[] packet = new byte[packetSize];
        int pos = id * (packetSize - 5);
        packet[0] = (byte) writeCmdCode;
        packet[1] = 0x13;
        packet[2] = (byte) (pos & 0xff);
        packet[3] = (byte) ((pos & 0xff00) >> 8);
        packet[4] = (byte) buffer.length;
        for (int i = 0; i < buffer.length; i++) {
            packet[5 + i] = buffer[i];
        }

        Log.i(tag, "OTA_Write_Flash");
        Log.i(tag, "spinner_doingfun_sel--->2");
        bleService.writeRxCharacteristic(packet, ModelConfig.sydOtaServiceUuid, ModelConfig.sydOtaCharacteristicUuid, false);
    }

    /**
     * Announces a section with a 10-byte frame: 0x14, 0x13, a 32-bit start offset section*5120 low
     * byte first, a 16-bit length and a 16-bit checksum. Section 2 gives offset 10240 = 0x2800,
     * sent as 00 28 00 00.
     */
    public void OTA_Write_Flash_section_start(int checksum, int length, int section) {
        byte[] packet = new byte[10];
        int pos = section * sectionSize;
        packet[0] = 0x14;
        packet[1] = 0x13;
        packet[2] = (byte) (pos & 0xff);
        packet[3] = (byte) ((pos & 0xff00) >> 8);
        packet[4] = (byte) ((pos & 0xff0000) >> 16);
        packet[5] = (byte) ((pos & 0xff000000) >> 24);
        packet[6] = (byte) (length & 0xff);
        packet[7] = (byte) ((length & 0xff00) >> 8);
        packet[8] = (byte) (checksum & 0xff);
        packet[9] = (byte) ((checksum & 0xff00) >> 8);
        bleService.writeRxCharacteristic(packet, ModelConfig.sydOtaServiceUuid, ModelConfig.sydOtaCharacteristicUuid, true);
    }


    /**
     * Verifies the previous section against the device's reply, then announces the next section.
     * Setting actionType 1 makes the following write acknowledgment start that section's data
     * packets.
     */
    public void OTA_Write_Flash_Continue_V30(byte[] btRet) {
        Log.i(tag, "OTA_Write_Flash_Continue");
        actionType = 1;
        Log.i(tag, "SendSectionID ==>" + sectionId);
        try {
            // With a null reply, as at start, or on section 0, there is nothing to compare.
            // Otherwise bytes 6 and 7 of the reply form the device's 16-bit checksum, low byte
            // first.
            if (sectionId != 0 && btRet != null) {
                int section_check = btRet[7] & 0xff;
                section_check <<= 8;
                section_check |= btRet[6] & 0xff;
                if ((section_check & 0xffff) != (sectionChecksum & 0xffff)) {
                    Log.i(tag, "SECTION resend:" + sectionId + " check device:" + section_check + " check app:" + sectionChecksum);
                    // sectionId was already incremented when the section was announced, so
                    // pre-decrementing points back at the section just sent. After section 1
                    // (sectionId 2), a mismatch sets sectionId 1 and packetId 256, and that
                    // section is recomputed and re-sent.
                    packetId = (--sectionId) * sectionPackets;
                }
            }
            // A full 5120-byte section is used while more than 256 packets remain. Otherwise the
            // length is the bytes left after the earlier sections.
            if (packetCount - packetId > sectionPackets) {
                sectionLength = sectionSize;
            } else {
                sectionLength = firmwareData.length - sectionId * sectionSize;
            }
            // The checksum is an unmasked int byte sum, and only its low 16 bits go into the frame
            // and the comparison.
            sectionChecksum = 0;
            for (int i = 0; i < sectionLength; i++) {
                int byteData = (firmwareData[sectionId * sectionSize + i] & 0xff);
                sectionChecksum += byteData;
            }

            OTA_Write_Flash_section_start(sectionChecksum, sectionLength, sectionId);
            // Incrementing here is what lets the next reply be checked against this section.
            // Clearing otaWriting routes the next write acknowledgment straight to
            // handleOtaResponse.
            sectionId += 1;
            otaWriting = false;
        } catch (Exception e) {
            Log.e(tag, "OTA section failed", e);
            progressCallback.onPicTransState(0);
            String command = DigitalTrans.getODMCommand("08", "0000000000000000000000000000");
            sendHexString(command);
        }
    }

    /**
     * Sends the data packet at packetId when pack_back is 0, one packet per write acknowledgment.
     * After every 256th packet it switches to the section check. After the last packet it sets
     * actionType 5, so the next acknowledgment sends the upgrade command.
     */
    public void OTA_Write_Section_All_Flash(int pack_back) {
        int srcPos = packetId * packetSize;
        byte[] packet = new byte[packetSize];

        if (pack_back == 0)//包发送成功
        {
            Log.i(tag, "SendPacketID ==>" + packetId);
            Log.i(tag, "MAX_TRANS_COUNT_V30 ==>" + packetSize);
            Log.i(tag, "srcPos ==>" + srcPos);
            Log.i(tag, "SendPacketAllNum ==>" + packetCount);
            if (packetId == packetCount) {
                actionType = 0;
            } else {
                if ((packetId) == (packetCount - 1)) {
                    // The last packet copies only the remaining bytes into the zero-initialised
                    // 20-byte buffer, so all 20 bytes are written with zero padding.
                    System.arraycopy(firmwareData, srcPos, packet, 0, firmwareData.length - srcPos);
                    actionType = 5;
                } else {
                    System.arraycopy(firmwareData, srcPos, packet, 0, packetSize);
                }
                OTA_Write_Secton_Flash(packet, packetId);
                ++packetId;
            }
            Log.i(tag, "SendPacketID%MAX_TRANS_SECTIONALL_PACKET_COUNT ==>" + (packetId % sectionPackets));
            // At a 256-packet boundary, actionType 2 and otaWriting make the next write
            // acknowledgment read the device's section checksum into OTA_Write_Flash_Continue_V30.
            // The actionType != 5 test lets the upgrade win when the final packet ends exactly on
            // a boundary, for example with 512 packets.
            if ((actionType != 5 && ((packetId % sectionPackets) == 0))) {
                actionType = 2;
                otaWriting = true;
                Log.i(tag, "Section:" + Integer.toString(packetId / sectionPackets));
            }
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.format((float) packetId / (float) packetCount * 100);
            // For example, packet 150 of 600 gives 25. The value is capped at 99 until the upgrade
            // result reports 100.
            int pro = (int) (((float) packetId / (float) packetCount) * 100);
            if (pro >= 100) {
                pro = 99;
            }
            progressCallback.onResult(pro);
        }
    }

    public void OTA_Write_Secton_Flash(byte[] buffer, int id) {
        bleService.writeRxCharacteristic(buffer, ModelConfig.sydOtaServiceUuid, ModelConfig.sydOtaCharacteristicUuid, false);
    }

    /**
     * Reads the firmware version characteristic of the version service.
     */
    public void readVersion() {
        bleService.readCharacteristicByUuid(ModelConfig.getInstance().versionServiceUuid, ModelConfig.getInstance().firmwareVersionUuid);
    }

    public void readHardVersion() {

        bleService.readCharacteristicByUuid(ModelConfig.getInstance().versionServiceUuid, ModelConfig.getInstance().hardwareVersionUuid);

    }

    /**
     * Reads the OTA characteristic. When otaWriting is set, onWriteSuccess calls this, and
     * onReadSuccess passes the value to handleOtaResponse.
     */
    public void readSydOTAData() {
        bleService.readCharacteristicByUuid(ModelConfig.sydOtaServiceUuid, ModelConfig.sydOtaCharacteristicUuid);
    }

    public void getRealtimeData() {
        bleService.writeCommand(DigitalTrans.hex2byte("68060100006F16"));
    }

    /**
     * Writes 20 zero bytes from newPacketBuffer as a command.
     */
    public void command1() {
        byte[] bytes = newPacketBuffer();
        bleService.writeCommand(bytes);
    }

    private byte[] newPacketBuffer() {
        return new byte[20];
    }

    public void command2() {
    }

    public void asyncAllData(String timStamp) {
    }

    /**
     * Splits the hex string into 40-character (20-byte) writes. For example, 64 characters become
     * a 20-byte write and a 12-byte write, and exactly 40 characters stay a single write.
     */
    public void sendHexString(String data) {

        while (data.length() > 40) {
            String hexStr = data.substring(0, 40);
            bleService.writeCommand(DigitalTrans.hex2byte(hexStr));
            data = data.substring(40, data.length());
        }
        bleService.writeCommand(DigitalTrans.hex2byte(data));
    }

    /**
     * Same 20-byte split, written to the ODM service characteristic through
     * writOdm2Characteristic.
     */
    public void sendOdm2HexString(String data) {
        while (data.length() > 40) {
            String hexStr = data.substring(0, 40);
            writOdm2Characteristic(DigitalTrans.hex2byte(hexStr));
            data = data.substring(40, data.length());
        }
        writOdm2Characteristic(DigitalTrans.hex2byte(data));
    }

    /**
     * Every 20-byte piece except the last goes through writOdm2CharacteristicNoQuene, and the
     * final remainder through writOdm2Characteristic.
     */
    public void sendOdm2HexStringNoquene(String data) {
        while (data.length() > 40) {
            String hexStr = data.substring(0, 40);
            writOdm2CharacteristicNoQuene(DigitalTrans.hex2byte(hexStr));
            data = data.substring(40, data.length());
        }
        writOdm2Characteristic(DigitalTrans.hex2byte(data));
    }

    /**
     * Sends ODM command "50" with a fixed payload; the same frame goes out for every type.
     */
    public void findBand(int type) {
        String data = DigitalTrans.getODMCommand("50", "55aa000000000000000000000000");
        sendHexString(data);
    }

    public void correctTime() {
    }

    public void setTakePhoto(String customDate) {
    }

    public void openFuncRemind(int funcType, boolean isChecked) {
    }

    /**
     * 来电信息通知
     *
     * @param name
     * @param number
     */
    public void sendCallInfo(String name, String number) {
        // The number is shown when present and the name only when the number is empty, both as a
        // key-0 notifyMessage text.
        if (TextUtils.isEmpty(number)) {
            notifyMessage(0, name);
        } else {
            notifyMessage(0, number);
        }
    }

    public void sendOffHookCommand() {
        sendHexString(DigitalTrans.getODMCommand("72", "0400000000000000000000000000"));
    }

    /**
     * A raw 16-byte frame not wrapped by getODMCommand; at 32 hex characters it goes out as a
     * single write.
     */
    public void deleteDevicesAllData() {
        sendHexString("FF6666000000000000000000000000CB");
    }

    public void setUnLostRemind(boolean checked) {
    }

    public void setPhoneType(int type) {
    }

    public void setAlarmClock(int index, byte repurt, int hour, int minute, boolean open, String tips, String lableName) {
    }

    /**
     * Must be set before any transfer, since all flows call progressCallback without a null check.
     */
    public void setIFrimProgressCallback(IFirmProgressCallback iFirmProgressCallback) {
        progressCallback = iFirmProgressCallback;
    }

    IFirmProgressCallback progressCallback;
    final String tag = WriteCommand.class.getSimpleName();

    @Override
    public void onReadSuccess(byte[] value) {
        // Reads only matter while an OTA step is waiting for a device reply.
        if (otaWriting) {
            handleOtaResponse(value);
        }
    }

    /**
     * Clears OTA counters, checksums and the step. It leaves otaWriting and firmwareData as they
     * are.
     */
    void resetOtaState() {
        packetId = 0;
        packetCount = 0;
        checksum = 0;
        actionType = 0;
        sectionId = 0;
        sectionChecksum = 0;
        sectionLength = 0;
    }

    /**
     * Runs when the 4-second timer in sendSYDFimeWarmByte fires. The null reply makes the first
     * section skip the checksum comparison.
     */
    private void startOtaAfterDelay(Long time) throws Exception {
        this.OTA_Write_Flash_Start_V30(null);
    }

    /**
     * packetCount is the ceiling of length/20; 12005 bytes give 600 + 1 = 601. It then announces
     * section 0 and reports the starting progress, which is 0 when packetId is 0.
     */
    public void OTA_Write_Flash_Start_V30(byte[] characterValue) {
        Log.i(tag, "OTA_Write_Flash_Start_V30");
        packetCount = (firmwareData.length / packetSize);
        if (firmwareData.length % packetSize != 0) {
            packetCount += 1;
        }
        OTA_Write_Flash_Continue_V30(characterValue);
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.format((float) packetId / (float) packetCount * 100);
        int pro = (int) (((float) packetId / (float) packetCount) * 100);
        if (pro >= 100) {
            pro = 99;
        }
        progressCallback.onResult(pro);
    }


    @Override
    public void onWriteSuccess(byte[] value) {
        // While otaWriting is false, each write acknowledgment advances the state machine
        // directly. While it is true, the acknowledgment instead triggers a read of the device's
        // reply.
        if (!otaWriting) {
            Log.i(tag, "Send PacketID:" + packetId + "  AllNum:" + packetCount);
            handleOtaResponse(value);
        } else {
            this.readSydOTAData();
        }
    }

    /**
     * Dispatches on actionType: 1 sends the next data packet, 2 checks the section and announces
     * the next one, 5 sends the upgrade command, 9 reads the result. Any other step, such as 3
     * during the start delay, is ignored.
     */
    void handleOtaResponse(byte[] value) {
        LogUtil.logDebugWithTag(tag, " actionType: " + actionType);

        if (actionType == 1) {
            OTA_Write_Section_All_Flash(0);
        } else if (actionType == 2) {
            OTA_Write_Flash_Continue_V30(value);
        } else if (actionType == 5) {
            // checksum is the 16-bit sum over the whole image, computed in sendSYDFimeWarmByte.
            OTA_Upgrade_Flash_V30(firmwareData.length, checksum);
        } else if (actionType == 9) {
            // Only reply type 0x0e with byte 3 equal to 1 counts as failure; any other reply is
            // treated as success. The value must hold at least 4 bytes.
            int commandType = (value[0] & 0xff);
            int checkError = (value[3] & 0xff);
            if (commandType == 0x0e && checkError == 1) {
                LogUtil.logDebugWithTag(tag, " OTA失败, 请重新OTA");
                progressCallback.onPicTransState(0);
            } else {
                LogUtil.logDebugWithTag(tag, " OTA完成, 复位设备中 传输完成...");
                progressCallback.onResult(100);
            }
            resetOtaState();
        }
    }

    @Override
    public void onReceiveFileCommand(String value) {
        LogUtil.logDebugWithTag(tag, " 图片升级：" + currentSerial);
        // Device replies for the bc31 file flow. An exact "BC31…" match starts at chunk 1, each
        // "BC32…" reply advances one chunk, and "BC33…" ends the flow only when the specified DFU
        // state is 12, reporting state 320.
        if ("BC310100BF4000".equals(value)) {
            currentSerial = 1;
            sendFirmChunk(currentSerial);
        } else if (value.startsWith("BC320100BF4000")) {
            currentSerial = currentSerial + 1;
            sendFirmChunk(currentSerial);
        } else if (value.startsWith("BC330100BF4000") && AppArgs.getInstance(RingSdk.getInstance().getContext()).getSpecifyDfuState() == 12) {
            SyncUtil.getInstance(RingSdk.getInstance().getContext()).setDfuToIdle();
            progressCallback.onPicTransState(320);
        }
    }

    /**
     * Sends one chunk of the bc31 file flow as a "bc32" frame, using the same header layout as
     * sendFirmChunkLegacy. The chunk is 4096 bytes for MTU-capable firmware, else 1024. Once past
     * the end it sends "bc33" instead.
     */
    void sendFirmChunk(int currentSerial) {
        LogUtil.logDebugWithTag(tag, " sendFirmSerial：当前序号: " + currentSerial);
        int packLen;
        if (Utils.isMtuFirmware(RingSdk.getInstance().getContext())) {
            packLen = 1024 * 4;
        } else {
            packLen = 1024;
        }
        int len = packLen;
        // With 10000 bytes and 4096-byte chunks, serial 3 gives 10000 - 8192 = 1808, and serial 4
        // goes negative and ends the transfer.
        if (currentSerial * packLen > firmwareData.length) {
            len = firmwareData.length - (currentSerial - 1) * packLen;
        }
        if (len <= 0) {
            sendOdm2HexString("bc330000ffff");
            return;
        }
        LogUtil.logDebugWithTag(tag, " 发送进度：" + ((currentSerial * 100) / (firmwareData.length / packLen + 1)));
        byte[] afterData = DigitalTrans.subBytes(firmwareData, (currentSerial - 1) * packLen, len);
        // For 10000 bytes the divisor is 10000/4096 + 1 = 3; the result is capped at 99.
        int pro = (currentSerial * 100) / (firmwareData.length / packLen + 1);
        if (pro >= 100) {
            pro = 99;
        }
        progressCallback.onResult(pro);
        int afterLen = afterData.length;
        if (afterLen == 0) {
            LogUtil.logDebugWithTag(tag, " 发送完毕：进行校验");
            sendOdm2HexString("bc330000ffff");
            return;
        }
        String serialHex = DigitalTrans.algorismToHEXString(currentSerial, 4);
        serialHex = DigitalTrans.reverseHexHighTwoLow(serialHex);

        String lengthHex = DigitalTrans.algorismToHEXString(afterLen + 2, 4);
        lengthHex = DigitalTrans.reverseHexHighTwoLow(lengthHex);

        String data = "bc32";
        data += lengthHex;
        data += DigitalTrans.getAfterCrcData(DigitalTrans.unitByteArray(DigitalTrans.hex2byte(serialHex), afterData));

        data += serialHex;
        LogUtil.logDebugWithTag(tag, " len: " + afterLen);

        if (afterLen >= 12) {
            data += DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(afterData, 0, 12));
            LogUtil.logDebugWithTag(tag, "发送 data: " + data);
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte(data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            LogUtil.logDebugWithTag(tag, "发送 data 长度: " + afterData.length);
            int offset = 12;
            // 每次写入的长度按 MTU 载荷向下取 4 的倍数
            int chunkSize = BluetoothLeService.mtuPayloadSize;
            // Payloads above 24 lose 4 bytes and are rounded down to a multiple of 4: 244 gives
            // 240, and 185 gives 181, then 180. A payload of 24 or less is used as is.
            if (chunkSize > 24) {
                chunkSize = chunkSize - 4;
                while (chunkSize % 4 != 0) {
                    chunkSize -= 1;
                }
            }
            // After the 12 bytes in the header write, the remainder goes out in chunkSize writes
            // plus one final shorter write.
            int total = afterData.length - 12;
            while (total > chunkSize) {
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, offset, chunkSize), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
                offset += chunkSize;
                total = afterData.length - offset;
            }
            if (total > 0) {
                LogUtil.logDebugWithTag(tag, " 发送最后长度 index：" + offset + " len: " + total + " afterLen: " + afterData.length);
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, offset, total), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            }
        } else {
            data += DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(afterData, 0, afterLen));
            LogUtil.logDebugWithTag(tag, "发送 222data: " + data);
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte(data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
        }
    }

    @Override
    public void onTransFile(String fileName, boolean isTransUI, byte[] fileContent) {

        // A UI file is downloaded on the io scheduler and sent from the main thread. Any other
        // file is sent at once from fileContent.
        if (isTransUI) {
            SyncUtil.setDfuToUiState();
            disposables.add(Flowable.just(0)
                    .map(integer -> loadUiFile(fileName, integer))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(oData -> sendLoadedPicture(fileName, oData), throwable -> onPicLoadError(fileName, throwable)));
        } else {
            LogUtil.logDebugWithTag(tag, " 传输 文件名：" + fileName + " 文件内容：" + fileContent);
            this.sendFileToDeveice(fileContent, fileName);
        }
    }

    @Override
    public void onTransFirmFile(String value) {
        // value is a hex reply in which characters 2 to 3 name the step and the status follows at
        // character 12. Replies shorter than 14 characters make substring throw.
        if ("01".equals(value.substring(2, 4))) {
            currentSerial = 1;
            value = value.substring(12, value.length());
            String status = value.substring(0, 2);
            // On init success it sends the "bc02" header: "01", the 8-hex-digit image length, the
            // image CRC and the ODM checksum, after a fixed "0900" length field and the header's
            // own CRC.
            if ("00".equals(status)) {
                LogUtil.logDebugWithTag(tag, " 固件初始化 成功");
                firmwareLength = firmwareData.length;
                String dataHead = "01";
                dataHead += DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(firmwareData.length, 8));
                dataHead += DigitalTrans.getAfterCrcData(firmwareData);
                dataHead += DigitalTrans.odmCheckSum(firmwareData);

                String command = "bc02";
                command += "0900";
                command += DigitalTrans.getAfterCrcData(dataHead);
                command += dataHead;
                bleService.writeRxCharacteristic(DigitalTrans.hex2byte(command), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
                //写入升级状态
                SyncUtil.setDfuToFirmUpgradeState();
            }
        } else if ("02".equals(value.substring(2, 4))) {
            value = value.substring(12, value.length());
            String status = value.substring(0, 2);
            if ("00".equals(status)) {
                sendFirmChunkLegacy(currentSerial);
            } else {
                LogUtil.logDebugWithTag(tag, " 升级初始化错误。。。。。" + currentSerial);
                // A failed start is retried only once chunks are under way; at serial 1 nothing is
                // re-sent.
                if (currentSerial > 1) {
                    sendFirmChunkLegacy(currentSerial);
                }
            }
        } else if ("03".equals(value.substring(2, 4))) {
            value = value.substring(12, value.length());
            String status = value.substring(0, 2);
            // On success the next chunk goes out. On failure the same serial is sent again.
            if ("00".equals(status)) {
                currentSerial++;
            } else {
                LogUtil.logDebugWithTag(tag, " 发送包错误。。。。。" + currentSerial);
            }
            sendFirmChunkLegacy(currentSerial);
        } else if ("04".equals(value.substring(2, 4))) {
            value = value.substring(12, value.length());
            String status = value.substring(0, 2);
            if ("00".equals(status)) {
                LogUtil.logDebugWithTag(tag, " 校验正确。。。。 升级结束。");
                // Verification success sends "bc05" and reports 100, the only place this flow
                // reports completion.
                bleService.writeRxCharacteristic(DigitalTrans.hex2byte("bc050000ffff"), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
                progressCallback.onResult(100);
            } else {
                LogUtil.logDebugWithTag(tag, " 升级校验错误。。。。。");
            }
        } else if ("06".equals(value.substring(2, 4))) {
            // 06 不处理
        }

    }

    /**
     * Starts the legacy firmware flow: it stores the image and sends "bc01". The device's reply
     * comes back to onTransFirmFile as step 01.
     */
    public void sendFimeWarmByte(byte[] data) {
        //写入升级状态
        SyncUtil.setDfuToFirmUpgradeState();
        this.firmwareData = data;

        LogUtil.logDebugWithTag(tag, " 固件初始化:" + "bc010000ffff");
        bleService.writeRxCharacteristic(DigitalTrans.hex2byte("bc010000ffff"), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
    }
    /**
     * Sends ODM "7E" and forces the bc31 flow to its end. Serial 10000 makes len = length -
     * 9999*packLen, which is not positive for any image up to 9999 chunks, so sendFirmChunk sends
     * "bc33". firmwareData must be set.
     */
    public void endTransFile(){
        sendHexString(DigitalTrans.getODMCommand("7E","0100000000000000000000000000"));
        currentSerial=10000;
        sendFirmChunk(currentSerial);
    }
    /**
     * Sends 1024-byte slice currentSerial of fileContent as a "bc55" frame with no serial field.
     * The slice is compressed unless the factory is SYD. Past the end it reports 100 instead.
     */
    public void sendEventSerial(int currentSerial, byte[] fileContent) {
        Log.d(tag, " sendFirmSerial：当前序号: " + currentSerial);
        //写入升级状态
        SyncUtil.setDfuToEventState();
        int len = 1024;
        if (currentSerial * len > fileContent.length) {
            len = fileContent.length - (currentSerial - 1) * len;
        }
        if (len <= 0) {
            progressCallback.onResult(100);
            return;
        }

        Log.d(tag, " 发送进度：" + ((currentSerial * 100) / (fileContent.length / 1024 + 1)));
        byte[] afterData = DigitalTrans.subBytes(fileContent, (currentSerial - 1) * 1024, len);
        if (!Utils.isSYdFactory(RingSdk.getInstance().getContext())) {
            afterData = CompressUtils.compress(afterData);
        }
        Log.d(tag, " 发送原始数据：" + DigitalTrans.byteArrHexToString(afterData));
        int afterLen = afterData.length;
        if (afterLen == 0) {
            progressCallback.onResult(100);
            return;
        }
        String data = "bc55";
        // The length and CRC describe the possibly compressed payload, not the original slice.
        data += DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(afterLen, 4));
        data += DigitalTrans.getAfterCrcData(afterData);

        Log.d(tag, " len: " + afterLen);

        // The header write holds 14 payload bytes. A slice compressed to 300 bytes then needs 14
        // writes of 20 and one of 6.
        if (afterLen >= 14) {
            data += DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(afterData, 0, 14));
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte(data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
            Log.d(tag, "发送 data 长度: " + afterData.length);
            int index = 14;
            int total = afterData.length - 14;
            while (total > 20) {
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, index, 20), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
                index += 20;
                total = afterData.length - index;
            }
            if (total > 0) {
                Log.d(tag, " 发送最后长度 index：" + index + " len: " + total + " afterLen: " + afterData.length);
                bleService.writeRxCharacteristic(DigitalTrans.subBytes(afterData, index, total), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);

            }


        } else {
            data += DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(afterData, 0, afterLen));
            Log.d(tag, "发送 222data: " + data);
            bleService.writeRxCharacteristic(DigitalTrans.hex2byte(data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
        }
    }
    /**
     * The list index selects the file, and serial 1 sends its first 1024-byte slice. currentSerial
     * must be a valid index into packets.
     */
    public void initEventTransh(int currentSerial, List<byte[]> packets){
        eventPackets = packets;
        this.currentSerial=currentSerial;
        sendEventSerial(1, packets.get(currentSerial));
    }
    /**
     * Starts the bc31 file flow. The image becomes firmwareData, and a header of type, image
     * length, image CRC, "0000" and file name goes out in 20-byte writes. The device's "BC31…"
     * reply then makes onReceiveFileCommand send chunk 1.
     */
    public void sendFileToDeveice(byte[] bytes, String fileName) {
        this.firmwareData = bytes;

        String fileContent= DigitalTrans.algorismToHEXString(firmwareData.length,8);
        byte[] firmName = new byte[0];
        int sydOdms = SyncUtil.getSpecifyDfuState();
        String userLan = Utils.getCurrentLanguage(RingSdk.getInstance().getContext());
        try {
            // The name is UTF-8 when the app language is "zh", otherwise the platform default
            // charset.
            if ("zh".equals(userLan)) {
                firmName = fileName.getBytes("utf-8");
            } else {
                firmName = fileName.getBytes();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String afterCrcData =DigitalTrans.byteArrHexToString(firmName);
        String firmwareAfterCrc = DigitalTrans.getAfterCrcData(bytes);
        // The prefix is the count of encoded name bytes, followed by the hex of those bytes.
        String colorCode = DigitalTrans.algorismToHEXString(firmName.length)+afterCrcData;
        String dataHead = "";
        String lang = AppArgs.getInstance(RingSdk.getInstance().getContext()).getSyncLanguage();
        // The type byte is "02" only when the specified DFU state is 7 and the sync language is
        // "en"; otherwise it is "01".
        if (sydOdms == 7 && "en".equals(lang)) {
            dataHead += "02" + DigitalTrans.reverseHexHighTwoLow(fileContent) + firmwareAfterCrc;
            dataHead += "0000";
            dataHead += colorCode;
        } else {
            dataHead += "01" + DigitalTrans.reverseHexHighTwoLow(fileContent) + firmwareAfterCrc;
            dataHead += "0000";
            dataHead += colorCode;
        }
        String command = "bc31";
        // The length field is the header's byte count, half its hex length, as 4 hex digits.
        command += DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString( dataHead.length() / 2,4));
        command += DigitalTrans.getAfterCrcData(dataHead);

        sendOdm2HexString(command + dataHead);
    }

    /**
     * Builds ODM2 command "2b" from "03", play state, volume, music id and album CRC. Volume and
     * music id are 4 hex digits each; position and max are not part of the frame.
     */
    public void sendMuiscstate(int playState, int muciPiontion,final int max, int musicId, int vol, int albumCRC) {
        String temp = "03";

        temp += DigitalTrans.formatData(playState);
        temp += DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(vol, 4));
        temp += DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(musicId, 4));
        temp += DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(albumCRC));

        sendHexString(DigitalTrans.getODMCommand2("2b", temp));


    }

    /**
     * Sends a music title as "2b" packets of 14 bytes (28 hex characters). UTF-8 text over 120
     * bytes is cut to 100. Each packet is prefixed with album count, packet count, 1-based index
     * and total length. A 30-byte title gives 3 packets: 14, 14, then 2 bytes plus zero padding.
     */
    public void sendMusicContent(String temp, int albumCount) {
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        int index = 1;
        try {
            byte[] bodyByte = temp.getBytes("utf-8");
            String byteStr = DigitalTrans.byteArrHexToString(bodyByte);
            int len = byteStr.length() / 2;
            if (len > 120) {
                byteStr = DigitalTrans.byteArrHexToString(DigitalTrans.getAfterCutBody(temp, 100).getBytes());
                len = byteStr.length() / 2;
            }
            int lengthOnePackage = 7 * 4;
            int sumPackage = len / 14 + 1;
            String lenhex = DigitalTrans.algorismToHEXString(len);
            while (index <= sumPackage) {
                String data;
                if (byteStr.length() > (lengthOnePackage * index)) {
                    data = byteStr.substring((index - 1) * lengthOnePackage, (index) * lengthOnePackage);
                } else {
                    data = byteStr.substring((index - 1) * lengthOnePackage, byteStr.length());
                    while (data.length() < 28)
                        data += "00";
                }
                data = DigitalTrans.algorismToHEXString(albumCount) + DigitalTrans.algorismToHEXString(sumPackage) + DigitalTrans.algorismToHEXString(index) + lenhex + data;
                index++;
                sendHexString(DigitalTrans.getODMCommand2("2b", data));
            }
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();

        }
    }

    public void sendRateTestCommand(int packet) {
        // 2 starts the one-second loop and 3 stops it; other values do nothing. removeCallbacks
        // drops every pending post of the runnable, so repeated starts are all cancelled.
        if (packet == 2) {
            rateTestHandler.postDelayed(rateTestRunnable, 1000);
        } else if (packet == 3) {
            rateTestHandler.removeCallbacks(rateTestRunnable);
        }
    }

    // SYD DFU 升级
    public void sendSYDFimeWarmByte(byte[] data) {
        // Starts the packet/section OTA. It stores the image, resets the counters and sums the
        // image into a 16-bit checksum. Each step is masked, so bytes FF, FF, 02 give 512, always
        // within 0 to 65535.
        SyncUtil.setDfuToFirmUpgradeState();
        this.firmwareData = data;
        resetOtaState();

        for (int i = 0; i < firmwareData.length; i++) {
            int byteValue = (firmwareData[i] & 0xff);
            checksum = (checksum + byteValue);
            checksum = (checksum & 0xffff);
        }
        byte[] packet = new byte[2];
        packet[0] = 0x16;
        packet[1] = 0;
        // Writes 0x16 00 with actionType 3, so handleOtaResponse ignores acknowledgments until the
        // 4-second timer starts section 0. Flowable.timer runs on RxJava's computation scheduler,
        // so the start and its first progress report happen off the main thread.
        actionType = 3;
        bleService.writeRxCharacteristic(packet, ModelConfig.sydOtaServiceUuid, ModelConfig.sydOtaCharacteristicUuid, true);
        Flowable.timer(4, TimeUnit.SECONDS)
                .subscribe(time -> startOtaAfterDelay(time));
    }

    /**
     * startTime and endTime are minutes of the day. For example, 570 gives 09:30.
     */
    public void setLongSitRemind(int openState, int remindCycle, int startTime, int endTime, int repeatWeekend) {

        System.out.println("startTime: " + startTime);
        System.out.println("endTime: " + endTime);

        // For example, 570 minutes gives 9 h 30 min and 1080 minutes gives 18 h 0 min.
        int startHour = startTime / 60;
        int startMinuts = startTime % 60;
        int endHour = endTime / 60;
        int endMinuts = endTime % 60;
        String dayMask;

        // 127 means every day. For 0 to 126, shifting left and taking the result modulo 127
        // rotates the 7 day bits left by one. 1 becomes 2, sent as "02", and 64 becomes 1, so the
        // top bit wraps to bit 0.
        if (repeatWeekend == 127) {
            dayMask = "7f";
        } else {

            int rotatedMask = (repeatWeekend << 1) % 127;
            String wk = DigitalTrans.decimal2binary(rotatedMask, 7);
            System.out.println("wk:" + wk);

            dayMask = "0" + wk;
            dayMask = DigitalTrans.binaryString2hexString(dayMask);
        }
        // A closed reminder sends day mask 00 while keeping the times and cycle.
        if (openState != 1)
            dayMask = "00";

        String startHourText = DigitalTrans.formatData(startHour);
        String startMinText = DigitalTrans.formatData(startMinuts);

        String endHourText = DigitalTrans.formatData(endHour);
        String endMinText = DigitalTrans.formatData(endMinuts);

        String cmd = startHourText + startMinText + endHourText + endMinText + dayMask;
        sendHexString(DigitalTrans.getODMCommand("25", cmd
                + DigitalTrans.algorismToHEXString(remindCycle) + "0000000000000000"));
    }

    final byte sydOtaType;

    final byte firmInitType;
    // OTA 当前步骤：1 发送数据包，2 发送段校验，3 启动升级，5 发送烧录，9 等待烧录结果
    private int actionType;
    /**
     * Hex characters per notifyMessage packet: 22 characters, which is 11 bytes.
     */
    final byte maxCmdLength;
    /**
     * OTA data packet size in bytes, also the size of each write.
     */
    final byte packetSize;
    /**
     * OTA section size of 5120 bytes, exactly sectionPackets (256) packets of 20 bytes, so
     * sections always start on a packet boundary.
     */
    final int sectionSize;
    final int channelId;
    final int packetBytes;
    final int sectionPackets;
    /**
     * Index of the next OTA packet; it is rewound to a section start on a checksum mismatch.
     */
    private int packetId;
    /**
     * Total OTA packets, the ceiling of length/20.
     */
    private int packetCount;
    /**
     * Index of the next section to announce; one past the section whose data is being sent.
     */
    private int sectionId;
    private int sectionLength;
    /**
     * 16-bit sum of the whole image, sent with the upgrade command.
     */
    int checksum;
    int sectionChecksum;
    private final BluetoothLeService bleService;
    /**
     * True while the next write acknowledgment should trigger a read of the device's reply instead
     * of advancing the state machine.
     */
    private boolean otaWriting;
    /**
     * Image or file shared by all transfer flows; the most recent setter wins.
     */
    byte[] firmwareData;
    byte pendingByte;
    final byte defaultStep;
    final byte headerLen;
    final int ackCode;
    final byte enabledFlag;
    final byte serialSize;
    final byte writeCmdCode;
    final byte sectionCmd;
    final byte sectionType;
    final byte flashCmd;

    /**
     * Registers this instance as both data callbacks on the DataProcessing singleton, so device
     * replies reach onReceiveFileCommand, onTransFirmFile and the OTA handlers.
     */
    public WriteCommand(BluetoothLeService bleService) {
        channelId = 0;
        maxCmdLength = 22;
        packetSize = 20;
        sectionSize = 5 * 1024;
        packetId = 0;
        packetCount = 0;
        sectionId = 0;
        sydOtaType = 3;
        firmInitType = 9;
        checksum = 0;
        pendingByte = 0x00;
        sectionChecksum = 0;
        actionType = 0;

        defaultStep = 0x01;
        headerLen = 14;
        ackCode = 0x0f;
        packetBytes = 20;
        sectionPackets = 256;
        sectionLength = 0;
        enabledFlag = 0x01;
        serialSize = 4;
        writeCmdCode = 0x17;
        otaWriting = false;
        sectionCmd = 0x02;
        sectionType = 0x05;
        flashCmd = 0x15;

        this.bleService = bleService;
        DataProcessing.getInstance().setDataReceiveCallBack(this);
        DataProcessing.getInstance().setISyDDataCallBack(this);
    }

    /**
     * Writes to the ODM write characteristic with the last flag true;
     * writOdm2CharacteristicNoQuene differs only by passing false.
     */
    public void writOdm2Characteristic(byte[] data) {
        bleService.writeRxCharacteristic(data, ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, true);
    }

    public void writOdm2CharacteristicNoQuene(byte[] data) {
        bleService.writeRxCharacteristic(data, ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteCharacteristicUuid, false);
    }
}
