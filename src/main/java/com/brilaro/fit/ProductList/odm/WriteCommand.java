/*
 * Turns app requests into command bytes for a Bluetooth LE device and runs several chunked
 * transfers whose next step is chosen by the device's replies. Simple commands are hex strings
 * framed by DigitalTrans helpers and split into 20-byte writes. Firmware images, picture/UI files
 * and event data are cut into numbered chunks with length and CRC headers. The ODM firmware path
 * advances on reply strings passed to onTransFirmFile, and the file path advances on replies
 * passed to onReceiveFileCommand. The SYD OTA path advances on onWriteSuccess and onReadSuccess,
 * using actionType and inSectionMode as a state machine over 256-packet sections. transSerial and
 * firmData are shared across these paths, and every path reports through progressCallback.
 */
package com.brilaro.fit.ProductList.odm;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.brilaro.fit.ProductList.BluetoothLeService;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.ModelConfig;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IDataReceiveCallBack;
import com.brilaro.fit.ProductNeed.Jinterface.ISyDDataCallBack;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.CompressUtils;
import com.brilaro.fit.utils.Config;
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

/**
 * Every transfer keeps its progress in this instance's fields, so starting a transfer overwrites
 * the state of one still running; firmData in particular is shared by the file, ODM firmware and
 * SYD OTA paths.
 */
public class WriteCommand implements IDataReceiveCallBack, ISyDDataCallBack {
    final String tag = WriteCommand.class.getSimpleName();
    /**
     * Once started by sendRateTestCommand(2), it reposts itself every second until
     * sendRateTestCommand(3) removes it; each run only reschedules itself.
     */
    Runnable rateTestRunnable = new Runnable() {
        @Override
        public void run() {
            rateTestHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Both this and messageHandler use the no-argument Handler constructor, so they bind to the
     * Looper of the thread that constructs WriteCommand; that thread must have one, or
     * construction throws.
     */
    Handler rateTestHandler = new Handler() {
    };
    int retryCount = 0;
    /**
     * 消息提醒
     */
    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Only what == 1 is handled, after the default dispatch, by calling notifyMessage with
            // type 0.
            if (msg.what == 1) {
                notifyMessage(0, "");
            }

        }
    };
    /**
     * 1-based number of the chunk being sent, shared by sendFirmSerial, sendFirmSerialLegacy and
     * onReceiveFileCommand; initEventTransh stores a list index in it, so each flow resets it
     * before use.
     */
    int transSerial = 1;
    int firmTotalLength = 0;
    public int transFileType = 0;
    final int defaultMode = 0;

    CompositeDisposable disposables = new CompositeDisposable();
    final byte cmdLengthA = 22;
    final byte maxTransCount = 20;
    /**
     * 256 packets × 20 bytes = 5120 bytes per section, also used as the stride for section start
     * addresses.
     */
    final int sectionSize = 256 * maxTransCount;
    /**
     * Index of the next 20-byte SYD OTA packet; a section the device rejects rewinds it to that
     * section's first packet.
     */
    private int packetId = 0;
    private int packetTotal = 0;
    private int sectionId = 0;
    final byte startCode = 0x03;
    final byte endCode = 0x09;
    byte[] firmData;
    int firmChecksum = 0; // 升级固件文件校验码
    byte statusByte = 0;  // 状态字节
    /**
     * Byte sum of the section last announced; only its low 16 bits are compared with the checksum
     * the device reports back.
     */
    int checkSum = 0;
    /**
     * Only 1, 2, 5 and 9 have a branch in handleOtaResponse; in state 0 or 3 device replies cause
     * nothing.
     */
    private int actionType = 0; //0-写升级头 1-连续写 2-写完一个区 3-下发写OTA状态 5-写完升级文件 9-升级
    final byte cmdTypeFlag = 0x01;  // 命令类型标识
    final byte firstPacketLen = 14;
    final byte keyPacketLen = 15;
    final int blockSize = 20;  // 每块大小固定20字节
    final int sectionPacketCount = 256; // 每区包数量
    private int sectionLen = 0;//当前区的大小
    final byte flagOne = (byte) 0x01 ;
    final byte flagFour=(byte) 0x04 ;
    final byte cmdHeader=(byte) 0x17 ;
    /**
     * When true, write confirmations trigger a read of the OTA characteristic and read results go
     * to handleOtaResponse; when false, write confirmations go to handleOtaResponse and reads are
     * ignored. resetOtaState does not change it.
     */
    private boolean inSectionMode = false;
    final byte flagTwo = (byte)0x02;
    final byte flagFive = (byte)0x05;
    final byte otaCmdHeader = (byte) 0x15;

    private final BluetoothLeService bleService;

    /**
     * Must be set through setIFrimProgressCallback before any transfer starts, because every
     * transfer reports through it without a null check.
     */
    IFirmProgressCallback progressCallback;

    /**
     * Registers this instance as both the data-receive and the SYD-data callback of the
     * DataProcessing singleton.
     */
    public WriteCommand(BluetoothLeService bleService) {
        super();
        this.bleService = bleService;
        DataProcessing.getInstance().setDataReceiveCallBack(this);
        DataProcessing.getInstance().setISyDDataCallBack(this);
    }

    /**
     * Runs on an I/O thread. It returns the saved file's bytes only when the download result is 0
     * and the name passes the MD5 prefix check; in every other case it returns null.
     */
    private static byte[] downloadUiFile(String fileName, Integer integer) throws Exception {
        String type = "ui";
        String downLoadUrl = HttpImpl.getFileUrl("https://app.wearable.example/fw/") + type + "/" + fileName;
        String saveFilePath = HardSdk.getInstance().getContext().getExternalFilesDir("").getPath() + "/readtmp/";
        String saveFileName = fileName;
        File saveDir = new File(saveFilePath);
        File saveFile = new File(saveDir, saveFileName);
        // Rejects a fileName whose canonical path leaves the readtmp directory, such as one with
        // ../ segments, before anything is downloaded.
        if (!saveFile.getCanonicalPath().startsWith(saveDir.getCanonicalPath() + File.separator)) {
            return null;
        }
        int res = HttpDownloader.downloadFile(downLoadUrl, saveFilePath, saveFileName);
        if (res == 0){
            String md5 = saveFilePath + saveFileName;
            md5 = MD5Util.getMD5(new File(md5));
            // 文件名以文件MD5的中间16位开头才算下载完整
            if(fileName.startsWith(md5.substring(8, 24))){
                md5 = saveFilePath + saveFileName;
                return DigitalTrans.File2String(md5);
            }
        }
        return null;
    }

    /**
     * Runs on the main thread. A null array reports state 0 and logs instead of starting the
     * transfer.
     */
    private void onUiFileLoaded(String fileName,byte[] bytes) throws Exception{
        if (null == bytes) {

            progressCallback.onPicTransState(0);
            WriteStreamAppend.writeKeyedLog(tag," 拉取图片时网络出问题,fileName: "+fileName);
            return;
        }
        sendFileToDeveice(bytes, fileName);
    }

    /**
     * Reports state 0 and logs. When the build uses Firebase and the phone is online, it also
     * records a ui_lost analytics event with the phone model, OS release, login status, file name
     * and the value of getOdmBraceletVersion.
     */
    private void onUiFileFailed(String fileName,Throwable throwable) throws Exception{
        progressCallback.onPicTransState(0);
        WriteStreamAppend.writeKeyedLog(tag," 拉取图片时网络出问题,fileName: "+fileName);
        if (FlavorUtils.useFirebase() && NetUtils.isConnected(HardSdk.getInstance().getContext())) {
            Bundle bundle = new Bundle();
            bundle.putString("phoneType", Build.MODEL);
            bundle.putString("version", Build.VERSION.RELEASE);
            bundle.putString("devName", MyApplication.loginStatus);
            bundle.putString("lostUiFileName", fileName);
            bundle.putString("phoneVersion", AppArgs.getInstance(HardSdk.getInstance().getContext()).getOdmBraceletVersion());
            Firebase.getInstance(MyApplication.getAppContext()).logEvent("ui_lost", bundle);
        }
    }

    /**
     * Last SYD OTA step. It sends 0x15, 0x04, the 32-bit file size and the 16-bit file checksum,
     * both little-endian; for example, size 12000 (0x2EE0) gives bytes E0 2E 00 00. Setting state
     * 9 and inSectionMode makes this write's confirmation trigger a read, and handleOtaResponse
     * treats that read as the overall result.
     */
    public void OTA_Upgrade_Flash_V30(int nfileSIze, int fileCheckSum) {
        Log.i(tag, "OTA_Upgrade_Flash CRC_V30:" + fileCheckSum + "Size" + nfileSIze);
        byte[] sendCmd_V30 = new byte[8];
        sendCmd_V30[0] = otaCmdHeader;
        sendCmd_V30[1] = flagFour;
        sendCmd_V30[2] = (byte) (nfileSIze & 0xFF);
        sendCmd_V30[3] = (byte) ((nfileSIze & 0xFF00) >> 8);
        sendCmd_V30[4] = (byte) ((nfileSIze & 0xFF0000) >> 16);
        sendCmd_V30[5] = (byte) ((nfileSIze & 0xFF000000) >> 24);
        sendCmd_V30[6] = (byte) (fileCheckSum & 0xFF);
        sendCmd_V30[7] = (byte) ((fileCheckSum & 0xFF00) >> 8);
        actionType = 9;//读操作
        inSectionMode = true;
        bleService.writeCharacteristic(sendCmd_V30,ModelConfig.SYD_OTA_SERVICE_UUID,ModelConfig.SYD_OTA_CHARACTERISTIC_UUID,true);

    }

    /**
     * Builds a 20-byte frame: 0x17, 0x13, a 16-bit little-endian address of packetID × 15
     * (packetID 3 gives 45), the data length, then the data. More than 15 data bytes overrun the
     * frame and throw; bytes after the data stay zero.
     */
    public void OTA_Write_Flash(byte[] sectionBuf, int packetID) {
        byte[] sendCmd = new byte[20];
        int nSectionAddr;
        nSectionAddr = packetID * keyPacketLen;
        sendCmd[0] = cmdHeader;
        sendCmd[1] = 0x13;
        sendCmd[2] = (byte) (nSectionAddr & 0xFF);
        sendCmd[3] = (byte) ((nSectionAddr & 0xFF00) >> 8);
        sendCmd[4] = (byte) sectionBuf.length;
        for (int i = 0; i < sectionBuf.length; i++)
            sendCmd[i + 5] = sectionBuf[i];
        Log.i(tag, "OTA_Write_Flash");
        Log.i(tag, "spinner_doingfun_sel--->2");
        bleService.writeCharacteristic(sendCmd,ModelConfig.SYD_OTA_SERVICE_UUID,ModelConfig.SYD_OTA_CHARACTERISTIC_UUID,false);

    }

    /**
     * Starts the next section. It checks the device's report for the previous section, works out
     * the section length and byte sum, and sends the section start command. Setting state 1 and
     * clearing inSectionMode makes that command's write confirmation start the packet loop in
     * OTA_Write_Section_All_Flash.
     */
    public void OTA_Write_Flash_Continue_V30(byte[] bytes) {
        Log.i(tag, "OTA_Write_Flash_Continue");
        actionType = 1;
        Log.i(tag, "SendSectionID ==>" + sectionId);
        try {

            if (sectionId != 0 && null != bytes) { //当不是第一区的时候
                // The device's checksum sits little-endian in bytes 6 and 7; a response shorter
                // than 8 bytes throws and ends up in the catch below.
                int nLastSectionCheckSum = (bytes[7] & 0xff) << 8 | (bytes[6] & 0xff);
                if ((nLastSectionCheckSum  & 0xFFFF) != (checkSum & 0xFFFF)) //校验不一致，重发
                {
                    Log.i(tag, "SECTION resend:" + sectionId + " check device:" + nLastSectionCheckSum + " check app:" + checkSum);
                    // Steps sectionId back to the section just sent and points packetId at its
                    // first packet, so that section is announced and sent again; for example,
                    // sectionId 2 becomes 1 and packetId becomes 256.
                    packetId = --sectionId * 256;
                }
            }
            // A full section is 256 packets of 20 bytes (5120 bytes). Only the last section uses
            // the bytes left, e.g. a 12000-byte file gives sections of 5120, 5120 and
            // 12000 - 2 * 5120 = 1760 bytes.
            if (packetTotal - packetId > sectionPacketCount)
                sectionLen = sectionSize;
            else
                sectionLen = firmData.length - sectionId * sectionSize;

            // The sum is a full int over the section's bytes, each taken as 0–255; 5120 × 255 fits
            // easily. Only the low 16 bits are sent and compared.
            checkSum = 0;
            for (int a = 0; a < sectionLen; a++) {
                int v = firmData[a + sectionId * sectionSize];

                v = v & 0xff;
                checkSum += v;
            }
            OTA_Write_Flash_section_start(checkSum, sectionLen, sectionId);
            sectionId++;
            inSectionMode = false;
        } catch (Exception e) {
            Log.e(tag, "OTA section failed", e);
            progressCallback.onPicTransState(0);
            String hexStr = "0000000000000000000000000000";
            sendHexString(DigitalTrans.getODMCommand("08",hexStr));
        }
    }

    /**
     * Called with null after the 4-second delay in sendSYDFimeWarmByte. packetTotal is the ceiling
     * of length / 20; for example, 12005 bytes give 601 packets.
     */
    public void OTA_Write_Flash_Start_V30(byte[] bytes){
        Log.i(tag, "OTA_Write_Flash_Start_V30");
        packetTotal = firmData.length / blockSize;
        if (firmData.length % blockSize != 0)
            packetTotal++;
        OTA_Write_Flash_Continue_V30(bytes);
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        String result = numberFormat.format((float) packetId / (float) packetTotal * 100);
        // Progress is packetId as a truncated percentage of packetTotal, held at 99 until the
        // final OTA result reports 100; for example, 300 of 600 gives 50.
        int progress = (int) ((float) packetId / (float) packetTotal * 100);
        progressCallback.onResult(progress>=100?99:progress);
    }

    /**
     * Sends one 20-byte packet per call, driven by each write confirmation while actionType is 1,
     * and picks the next state. A nonzero nResult does nothing.
     */
    public void OTA_Write_Section_All_Flash(int nResult) {
        int nIndexStartInFile = packetId * maxTransCount;
        byte buf[] = new byte[maxTransCount];

        if (nResult == 0) {
            Log.i(tag, "SendPacketID ==>" + packetId);
            Log.i(tag, "MAX_TRANS_COUNT_V30 ==>" + maxTransCount);
            Log.i(tag, "srcPos ==>" + nIndexStartInFile);
            Log.i(tag, "SendPacketAllNum ==>" + packetTotal);


            // All packets are already out; state 0 has no branch in handleOtaResponse, so the
            // write-driven loop stops.
            if (packetId == packetTotal) {
                actionType = 0;
            } else {
                if (packetId == packetTotal - 1) //最后一包
                {
                    // The last packet copies only the bytes left and leaves the rest of the
                    // 20-byte buffer zero; for example, 12005 bytes put 5 data bytes and 15 zero
                    // bytes in packet 600.
                    System.arraycopy(firmData, nIndexStartInFile, buf, 0, firmData.length - nIndexStartInFile);
                    // State 5 makes this packet's write confirmation send the final upgrade
                    // command.
                    actionType = 5;
                } else {
                    System.arraycopy(firmData, nIndexStartInFile, buf, 0, maxTransCount);
                }
                OTA_Write_Secton_Flash(buf, packetId);
                packetId++;
            }

            Log.i(tag, "SendPacketID%MAX_TRANS_SECTIONALL_PACKET_COUNT ==>" + (packetId % sectionPacketCount));
            // After every 256th packet the state becomes 2 and inSectionMode is set, so this
            // packet's confirmation triggers a read of the device's section report instead of
            // another packet. When the file's last packet also ends a section, state 5 is kept and
            // no section report is read.
            if (actionType != 5 && ((packetId % sectionPacketCount) == 0)) // 如果正好发送完一个区，但没发完包
            {
                actionType = 2;
                inSectionMode = true;
                Log.i(tag, "Section:" + Integer.toString(packetId / sectionPacketCount));
            }

            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            String result = numberFormat.format((float) packetId / (float) packetTotal * 100);
            int progress = (int) ((float) packetId / (float) packetTotal * 100);
            progressCallback.onResult(progress>=100?99:progress);
        }
    }

    /**
     * Writes 20 zero bytes as a raw command.
     */
    public void command1() {

        byte bytes[] = createEmptyPacket();
        bleService.writeRawCommand(bytes);

    }

    private byte[] createEmptyPacket() {
        return new byte[20];
    }

    public void command2() {

    }

    public void correctTime() {

    }

    /**
     * The 32 hex digits fit in one 16-byte write.
     */
    public void deleteDevicesAllData() {
        String hexStr = "FF6666000000000000000000000000CB";
        sendHexString(hexStr);
    }

    /**
     * Sends ODM command 7E, then sets transSerial to 10000. sendFirmSerial then starts past the
     * end of firmData and only sends its end command; with 1024-byte chunks, any file of at most
     * 9999 × 1024 bytes gives curr_len ≤ 0. firmData must already be set.
     */
    public void endTransFile() {
        String command = "7E";
        String data = "0100000000000000000000000000";
        sendHexString(DigitalTrans.getODMCommand(command, data));
        transSerial = 10000;
        sendFirmSerial(transSerial);
    }

    public void findBand(int state) {
        String command = "50";
        String data = "55aa" + "000000000000000000000000";
        sendHexString(DigitalTrans.getODMCommand(command, data));
    }

    public void getRealtimeData() {
        String cmd = "68060100006F16";
        byte[] bytes = DigitalTrans.hex2byte(cmd);
        bleService.writeRawCommand(bytes);
    }

    /**
     * Sets transSerial to index and sends that list element as chunk 1 through sendEventSerial,
     * which covers only the element's first 1024 bytes.
     */
    public void initEventTransh(int index, List<byte[]> eventPackets) {
        this.eventPackets = eventPackets;
        transSerial = index;
        sendEventSerial(1, eventPackets.get(transSerial));
    }

    List<byte[]> eventPackets;

    /**
     * 第一次过来 序号为 1
     * 文件分包发送
     */
    void sendFirmSerial(int serial) {
        // Sends 1-based chunk serial of firmData for the file transfer begun by sendFileToDeveice;
        // onReceiveFileCommand calls it again for each reply. Chunks are 4096 bytes when
        // Utils.isMtuFirmware is true, else 1024.
        LogUtil.logDebugWithTag(tag, " sendFirmSerial：当前序号: " + serial);
        int max_len = Utils.isMtuFirmware(HardSdk.getInstance().getContext()) ? 4096 : 1024;
        int curr_len = max_len;
        // Only the last chunk is short. For example, 10000 bytes in 4096-byte chunks give 4096,
        // 4096 and 10000 − 8192 = 1808; serial 4 gives a negative length and sends the end command
        // bc330000ffff instead.
        if (serial * max_len > firmData.length) {
            curr_len = firmData.length - (serial - 1) * max_len;
        }
        if (curr_len<=0){
            String cmd ="bc330000ffff";
            sendOdm2HexString(cmd);
            return;
        }
        LogUtil.logDebugWithTag(tag, " 发送进度：" + serial * 100 / (((firmData.length / max_len) + 1)));
        byte[] dataBytes = DigitalTrans.subBytes(firmData, (serial - 1) * max_len, curr_len);
        // Progress is serial × 100 / (length / max_len + 1); for example, serial 2 of a 10000-byte
        // file in 4096-byte chunks gives 200 / 3 = 66. It is held at 99 at most.
        int progress = serial * 100 / (((firmData.length / max_len) + 1));
        progressCallback.onResult(progress>=100?99:progress);
        int len = dataBytes.length;
        if (0 == len) {
            LogUtil.logDebugWithTag(tag, " 发送完毕：进行校验");
            String cmd ="bc330000ffff";
            sendOdm2HexString(cmd);
            return;
        }
        // The chunk number and the length field (data length + 2) are 4 hex digits with their
        // bytes swapped to little-endian. The CRC covers the index bytes followed by the data.
        String index16 = DigitalTrans.algorismToHEXString(serial, 4);
        index16 = DigitalTrans.reverseHexHighTwoLow(index16);
        String lenStr = DigitalTrans.algorismToHEXString(len + 2, 4);
        lenStr = DigitalTrans.reverseHexHighTwoLow(lenStr);
        /**
         * 加数据body
         */
        String crcData = DigitalTrans.getAfterCrcData(DigitalTrans.unitByteArray(DigitalTrans.hex2byte(index16), dataBytes));

        String data = "bc32" + lenStr + crcData + index16;
        LogUtil.logDebugWithTag(tag," len: "+len);
        // The first write carries the bc32 header and at most 12 data bytes; the rest follows in
        // plain data writes.
        if (len>=12){
            String packet = data + DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(dataBytes,0,12));
            LogUtil.logDebugWithTag(tag,"发送 data: "+packet);
            bleService.writeCharacteristic(DigitalTrans.hex2byte(packet),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
            LogUtil.logDebugWithTag(tag,"发送 data 长度: "+dataBytes.length);
            int index = 12;
            int curlen = dataBytes.length-index;

            // Writes after the first carry MTU_DATA bytes, or, above 24, that value minus 4
            // rounded down to a multiple of 4; for example, 247 becomes 243, then 240. Values of
            // 24 or less are used unchanged.
            int mtu_data = Config.MTU_DATA;
            if (mtu_data>24){
                mtu_data =mtu_data-4;
                while (mtu_data % 4 !=0){
                    --mtu_data;
                }
            }
            // For example, a 4096-byte chunk with 240-byte writes puts 12 bytes in the first
            // write, then 17 writes of 240 (4080 bytes), leaving 4 for the last write.
            while (curlen>mtu_data){
                bleService.writeCharacteristic(DigitalTrans.subBytes(dataBytes, index, mtu_data), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteUuid, false);
                index+=mtu_data;
                curlen = dataBytes.length-index;
            }
            if (curlen>0){
                LogUtil.logDebugWithTag(tag," 发送最后长度 index："+index +" len: "+curlen +" afterLen: " +dataBytes.length);
                bleService.writeCharacteristic(DigitalTrans.subBytes(dataBytes, index, curlen), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteUuid, false);
            }
            return;
        }
        // Chunks under 12 bytes go out whole in the single header write.
        String packet = data + DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(dataBytes,0,len));
        LogUtil.logDebugWithTag(tag,"发送 222data: "+packet);
        bleService.writeCharacteristic(DigitalTrans.hex2byte(packet),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
    }

    /**
     * 固件升级
     */
    void sendFirmSerialLegacy(int serial) {
        // ODM firmware chunk sender driven by onTransFirmFile. It uses fixed 1024-byte chunks
        // framed as bc03 + length + CRC + chunk number, with 12 data bytes in the first write and
        // the rest in 20-byte writes. Past the end it reports 100 and sends bc040000ffff.
        LogUtil.logDebugWithTag(tag, " sendFirmSerial：当前序号: " + serial);
        int max_len = 1024;
        int curr_len = max_len;
        // For example, a 2500-byte image gives 1024, 1024 and 452 bytes for serials 1–3, and
        // serial 4 makes curr_len −572.
        if (serial * max_len > firmData.length) {
            curr_len = firmData.length - (serial - 1) * max_len;
        }
        if (curr_len<=0){
            progressCallback.onResult(100);
            String cmd ="bc040000ffff";
            bleService.writeCharacteristic(DigitalTrans.hex2byte(cmd),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
            return;
        }
        // Progress is serial × 100 / (length / 1024 + 1); for example, serial 2 of 2500 bytes
        // gives 200 / 3 = 66. It is held at 99 at most.
        int progress = serial * 100 / (((firmData.length / max_len) + 1));
        progressCallback.onResult(progress>=100?99:progress);
        byte[] dataBytes = DigitalTrans.subBytes(firmData, (serial - 1) * max_len, curr_len);
        int len = dataBytes.length;
        if (0 == len) {
            LogUtil.logDebugWithTag(tag, " 发送完毕：进行校验");
            String cmd ="bc040000ffff";
            bleService.writeCharacteristic(DigitalTrans.hex2byte(cmd),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
            return;
        }
        String index16 = DigitalTrans.algorismToHEXString(serial);
        // The chunk number is left-padded with 00 until it has at least 4 hex digits, then its
        // bytes are swapped.
        while (index16.length()<4){
            index16 = "00"+index16;
        }
        index16 = DigitalTrans.reverseHexHighTwoLow(index16);
        String lenStr = DigitalTrans.algorismToHEXString(len + 2);
        // The length field gets at most one 00 pad, unlike the chunk number above.
        if (lenStr.length()<4){
            lenStr = "00"+lenStr;
        }
        lenStr =DigitalTrans.reverseHexHighTwoLow(lenStr);
        /**
         * 加数据body
         */
        String crcData = DigitalTrans.getAfterCrcData(DigitalTrans.unitByteArray(DigitalTrans.hex2byte(index16), dataBytes));

        String data = "bc03" + lenStr + crcData + index16;
        if (len>=12){
            String packet = data + DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(dataBytes,0,12));
            LogUtil.logDebugWithTag(tag,"data: "+packet);
            bleService.writeCharacteristic(DigitalTrans.hex2byte(packet),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
            int index = 12;
            int curlen = dataBytes.length-index;
            // For example, a full 1024-byte chunk puts 12 bytes in the first write, then 50 writes
            // of 20, then a last one of 12.
            while (curlen>20){
                bleService.writeCharacteristic(DigitalTrans.subBytes(dataBytes, index, 20), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteUuid, false);
                index+=20;
                curlen = dataBytes.length-index;
            }
            if (curlen>0){
                bleService.writeCharacteristic(DigitalTrans.subBytes(dataBytes, index, curlen), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteUuid, false);
            }
            return;
        }
        String packet = data + DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(dataBytes,0,len));
        LogUtil.logDebugWithTag(tag,"data: "+packet);
        bleService.writeCharacteristic(DigitalTrans.hex2byte(packet),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
    }

    /**
     * Sends text as numbered ODM 72 packets of 11 bytes each, tagged with type, packet count and
     * 1-based packet number. Null or empty text sends nothing. A UTF-8 body over 252 bytes is cut
     * with getAfterCutBody and re-encoded with the platform charset.
     */
    public void notifyMessage(int type, String message) {
        try {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            byte[] body = message.getBytes("utf-8");
            String hexBody = DigitalTrans.byteArrHexToString(body);
            int bodyLen = hexBody.length() / 2;
            int maxLen = 252;
            if (bodyLen > maxLen) {
                hexBody = DigitalTrans.byteArrHexToString(DigitalTrans.getAfterCutBody(message, maxLen).getBytes());
                bodyLen = hexBody.length() / 2;
            }
            // Only the SYDM5 factory type applies the device-specific length limit.
            if ("SYDM5".equals(AppArgs.getInstance(HardSdk.getInstance().getContext()).getFactoryType())){
                // A positive count from getSmsCount only lowers bodyLen. That limits the number of
                // packets but not the hex text they are cut from; for example, 15 with a 30-byte
                // body gives 2 full packets of 11 bytes. A count of zero or less cuts the text to
                // 98 bytes instead.
                int flag = FunctionUiUtils.getSmsCount(HardSdk.getInstance().getContext(),AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType());
                if (flag>0){
                    if (bodyLen>flag){
                        bodyLen = flag;
                    }
                }else {
                    maxLen = 98;
                    if (bodyLen>maxLen){
                        hexBody = DigitalTrans.byteArrHexToString(DigitalTrans.getAfterCutBody(message, maxLen).getBytes());
                        bodyLen = hexBody.length() / 2;
                    }
                }
            }
            int maxTrans = 22;
            int index = 1;
            // The count is one more than the number of whole 11-byte groups. For example, 30 bytes
            // give 3 packets (11, 11, and 8 plus 3 zero bytes), and 22 bytes also give 3, the last
            // all zeros.
            int sumPackage = bodyLen / (maxTrans / 2) + 1;
            LogUtil.logDebugWithTag(tag, " sumPackage: " + sumPackage + " 字节数： " + bodyLen + " bodyLen: " + body.length + " Key: " + type + " \n转化前：" + message + " 转换后byte:" + hexBody);
            WriteStreamAppend.writeLog(tag + " sumPackage: " + sumPackage + " 字节数： " + bodyLen + " bodyLen: " + body.length + " Key: " + type + " \n转化前：" + message + " 转换后byte:" + hexBody);
            String content = "";
            while (index <= sumPackage) {
                if (hexBody.length() > maxTrans*index) {
                    content = hexBody.substring((index - 1) * maxTrans, maxTrans*index);
                }else{
                    content = hexBody.substring((index - 1) * maxTrans, hexBody.length());
                    while (content.length() < maxTrans){
                        content = content + "00";
                    }
                }
                String type16 = DigitalTrans.algorismToHEXString(type);
                String sunPackage16 = DigitalTrans.algorismToHEXString(sumPackage);
                String primary = DigitalTrans.algorismToHEXString(index);

                String cmdBody = type16 + sunPackage16 + primary + content;
                String hexStr = DigitalTrans.getODMCommand("72", cmdBody);//Odm命令
                bleService.writeRawCommand(DigitalTrans.hex2byte(hexStr));
                index++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on actionType: 1 sends the next packet, 2 checks the section report and starts
     * the next section, 5 sends the final upgrade command, and 9 reads the overall result. Other
     * states do nothing.
     */
    void handleOtaResponse(byte[] response) {
        LogUtil.logDebugWithTag(tag, " actionType: " + actionType);
        if (actionType == 1) { // 正常发包
            OTA_Write_Section_All_Flash(0);
        } else if (actionType == 2) { // 每个扇区发完后的恢复包
            OTA_Write_Flash_Continue_V30(response);
        } else if (actionType == 5) { // write_OTA_flash_end
            OTA_Upgrade_Flash_V30(firmData.length, firmChecksum);
        } else if (actionType == 9) { // 总结果包
            // A response whose first byte is 14 and fourth byte is 1 means failure; anything else
            // counts as success and reports 100. Because & does not short-circuit, both bytes are
            // read, so the response needs at least 4 bytes.
            if ((response[0] & 0xFF) == 14 & (response[3] & 0xFF) == 1) {
                LogUtil.logDebugWithTag(tag, " OTA失败, 请重新OTA");
                progressCallback.onPicTransState(0);

            } else {
                LogUtil.logDebugWithTag(tag, " OTA完成, 复位设备中 传输完成...");
                progressCallback.onResult(100);
            }
            // Counters and checksums are reset for both outcomes; inSectionMode stays true until a
            // later section start clears it.
            resetOtaState();
        }
    }

    /**
     * Clears the SYD OTA counters, checksums and state; firmData and inSectionMode are left as
     * they are.
     */
    void resetOtaState() {
        packetId = 0;
        packetTotal = 0;
        firmChecksum = 0;
        actionType = 0;
        sectionId = 0;
        checkSum = 0;
        sectionLen = 0;
    }

    public void openFuncRemind(int key, boolean onOff) {

    }

    public void readHardVersion() {
        bleService.readCharacteristicByUuid(ModelConfig.getInstance().deviceInfoServiceUuid,ModelConfig.getInstance().hardwareVersionUuid);
    }

    public void readSydOTAData() {
        bleService.readCharacteristicByUuid(ModelConfig.SYD_OTA_SERVICE_UUID,ModelConfig.SYD_OTA_CHARACTERISTIC_UUID);
    }

    public void readVersion() {
        bleService.readCharacteristicByUuid(ModelConfig.getInstance().deviceInfoServiceUuid,ModelConfig.getInstance().firmwareVersionUuid);
    }

    public void sendOffHookCommand() {
        sendHexString(DigitalTrans.getODMCommand("72", "0400000000000000000000000000"));
    }

    public void setAlarmClock(int position, byte weekRepeat, int hour, int minute, boolean open, String label, String clockName) {

    }

    public void setIFrimProgressCallback(IFirmProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * start_time and end_time are minutes from midnight; for example, 570 gives hour 9, minute 30.
     */
    public void setLongSitRemind(int remind, int frequency, int start_time,
                                 int end_time, int cycList) {
        System.out.println("startTime: " + start_time);
        System.out.println("endTime: " + end_time);

        int start_hour = start_time / 60;
        int start_minute = start_time % 60;
        int end_hour = end_time / 60;
        int end_minute = end_time % 60;
        String weekRepeat16;
        // 127 (all seven bits set) is sent as 7f. Any other mask is shifted left one bit modulo
        // 127, which moves bit 6 to bit 0; for example, 1 gives 02 and 64 gives 01. The result is
        // written as an 8-bit hex value.
        if (cycList == 127) {
            weekRepeat16 = "7f";
        } else {
            String wk = DigitalTrans.decimal2binary((cycList << 1) % 127, 7);
            System.out.println("wk:" + wk);
            weekRepeat16 = DigitalTrans.binaryString2hexString("0" + wk);
        }
        // Any remind value other than 1 sends an empty day mask.
        if (remind != 1) {
            weekRepeat16 = "00";
        }

        // The body is start hour, start minute, end hour, end minute, day mask, frequency and 8
        // zero bytes, sent as ODM command 25.
        String data = DigitalTrans.formatData(start_hour)
                + DigitalTrans.formatData(start_minute)
                + DigitalTrans.formatData(end_hour)
                + DigitalTrans.formatData(end_minute) + weekRepeat16
                + DigitalTrans.algorismToHEXString(frequency)
                + "0000000000000000";
        String sign = "25";
        String hexStr = DigitalTrans.getODMCommand(sign,data);
        sendHexString(hexStr);
    }

    /**
     * Reads are handled only in section mode, where they carry the section report (state 2) or the
     * final result (state 9).
     */
    @Override
    public void onReadSuccess(byte[] response) {
        if (inSectionMode) { // 处于区写入过程中的读结果处理
            handleOtaResponse(response);
        }
    }

    /**
     * Drives sendFirmSerial from the device's replies, matched as literal strings. The first reply
     * (exact match) restarts at chunk 1, and each next reply (prefix match) sends transSerial + 1.
     * The closing reply sets the DFU state to idle and reports 320, but only when the stored DFU
     * state is 12; other strings are ignored.
     */
    @Override
    public void onReceiveFileCommand(String s) {
        LogUtil.logDebugWithTag(tag, " 图片升级：" + transSerial);
        if ("BC310100BF4000".equals(s)) {
            transSerial = 1;
            sendFirmSerial(1);
        } else if (s.startsWith("BC320100BF4000")) {
            sendFirmSerial(++transSerial);
        }else if (s.startsWith("BC330100BF4000")) {
            if (AppArgs.getInstance(HardSdk.getInstance().getContext()).getSpecifyDfuState() == 12){
                SyncUtil.getInstance(HardSdk.getInstance().getContext()).setDfuToIdle();
                progressCallback.onPicTransState(320);
            }
           }
    }

    /**
     * Event files are first fetched on an I/O thread and then handled on the main thread; other
     * files go straight to sendFileToDeveice with the given bytes.
     */
    @Override
    public void onTransFile(String fileName, boolean isEventFile, byte[] bytes) {
        if (isEventFile) {
            SyncUtil.setDfuToUiState();
            // The subscription is kept in disposables. A null result from downloadUiFile is
            // rejected by RxJava's map and so arrives in the error consumer, onUiFileFailed.
            disposables.add(Flowable.just(0)
                    .map(integer -> downloadUiFile(fileName, integer))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes1 -> {
                        onUiFileLoaded(fileName, bytes1);
                    }, throwable -> {
                        onUiFileFailed(fileName, throwable);
                    }));
        } else {
            LogUtil.logDebugWithTag(tag, " 传输 文件名：" + fileName + " 文件内容：" + bytes);
            sendFileToDeveice(bytes, fileName);
        }
    }

    /**
     * 固件升级应答处理
     * @param s
     */
    @Override
    public void onTransFirmFile(String s) {
        // s is a hex reply: characters 2–3 select the step and characters 12–13 hold the status,
        // where 00 is success. s must hold at least 14 characters, or substring throws.
        if ("01".equals(s.substring(2,4))){//初始化成功
            transSerial=1;
            if ("00".equals(s.substring(12,s.length()).substring(0,2))){
                LogUtil.logDebugWithTag(tag," 固件初始化 成功");
                firmTotalLength = firmData.length;
                String index16 = "01";
                // The header body is 01, the image length as 8 hex digits with its bytes swapped,
                // the image CRC and the ODM checksum of the whole image. It is sent as bc02, 0900,
                // a CRC of the body, then the body.
                String lenStr = DigitalTrans.algorismToHEXString(firmData.length,8);
                lenStr = DigitalTrans.reverseHexHighTwoLow(lenStr);
                /**
                 * 加数据body
                 */
                String crcData = DigitalTrans.getAfterCrcData(firmData);
                String checkSum = DigitalTrans.odmCheckSum(firmData);//odm校验和

                String body = index16 + lenStr + crcData + checkSum;
                String crc = DigitalTrans.getAfterCrcData(body);

                String data = "bc02"+ "0900"+ crc + body;
                bleService.writeCharacteristic(DigitalTrans.hex2byte(data),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
                SyncUtil.setDfuToFirmUpgradeState();
            }
        }else if ("02".equals(s.substring(2,4))){
            if ("00".equals(s.substring(12,s.length()).substring(0,2))){
                sendFirmSerialLegacy(transSerial);
            }else {
                LogUtil.logDebugWithTag(tag, " 升级初始化错误。。。。。"+transSerial);
                // On an error status, the chunk is resent only when transSerial is above 1; at 1
                // nothing is sent.
                if (transSerial>1){
                    sendFirmSerialLegacy(transSerial);
                }
            }
        }else if ("03".equals(s.substring(2,4))){//请求序号
            if ("00".equals(s.substring(12,s.length()).substring(0,2))){
                // A good status moves to the next chunk and a bad one keeps the number, since
                // sendFirmSerialLegacy runs in both cases and so resends the same chunk.
                transSerial++;
            }else {
                LogUtil.logDebugWithTag(tag, " 发送包错误。。。。。"+transSerial);
            }
            sendFirmSerialLegacy(transSerial);
        }else if ("04".equals(s.substring(2,4))){//校验命令
            if ("00".equals(s.substring(12,s.length()).substring(0,2))){
                LogUtil.logDebugWithTag(tag, " 校验正确。。。。 升级结束。");
                // After a passed check the closing command bc050000ffff is sent; a failed check
                // only logs.
                String data = "bc050000ffff";
                bleService.writeCharacteristic(DigitalTrans.hex2byte(data),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
            }else {
                LogUtil.logDebugWithTag(tag, " 升级校验错误。。。。。");
            }
        }else if ("06".equals(s.substring(2,4))){

        }
    }

    /**
     * Outside section mode, each write confirmation advances the OTA state machine. Inside it, the
     * confirmation asks for the device's reply by reading the OTA characteristic.
     */
    @Override
    public void onWriteSuccess(byte[] response) {
        if (!inSectionMode) { // 不是在区写入过程中的写结果处理
            Log.i(tag, "Send PacketID:" + packetId + "  AllNum:" + packetTotal);
            handleOtaResponse(response);
        } else { // 处于区写入过程中的写结果处理
            readSydOTAData();
        }
    }

    /**
     * Sends remark when it is non-empty, otherwise appInfo, both as type 0 messages.
     */
    public void sendCallInfo(String appInfo, String remark) {
        if (TextUtils.isEmpty(remark)) {
            notifyMessage(0, appInfo);
        } else {
            notifyMessage(0, remark);
        }

    }

    /**
     * Sends chunk serial of dataBytes (1024 bytes each), framed as bc55 + little-endian length +
     * CRC. The chunk is compressed first unless Utils.isSYdFactory is true, so length and CRC
     * describe the bytes actually sent. Past the end, or on an empty chunk, it reports 100
     * instead.
     */
    public void sendEventSerial(int serial, byte[] dataBytes) {
        Log.d(tag, " sendFirmSerial：当前序号: " + serial);
        SyncUtil.setDfuToEventState();
        int max_len = 1024;
        int curr_len = max_len;
        if (serial * max_len > dataBytes.length) {
            curr_len = dataBytes.length - (serial - 1) * max_len;
        }
        if (curr_len<=0){
            progressCallback.onResult(100);
            return;
        }
        Log.d(tag, " 发送进度：" + serial * 100 / (((dataBytes.length / max_len) + 1)));
        byte[] bytes = DigitalTrans.subBytes(dataBytes, (serial - 1) * max_len, curr_len);
        if(!Utils.isSYdFactory(HardSdk.getInstance().getContext())) {
            bytes = CompressUtils.compress(bytes);
        }
        String rawData = DigitalTrans.byteArrHexToString(bytes);
        Log.d(tag," 发送原始数据："+rawData);

        int len = bytes.length;
        if (0 == len) {
            progressCallback.onResult(100);
            return;
        }
        String lenStr = DigitalTrans.algorismToHEXString(len, 4);
        lenStr = DigitalTrans.reverseHexHighTwoLow(lenStr);
        /**
         * 加数据body
         */
        String crcData = DigitalTrans.getAfterCrcData(bytes);

        String header = "bc55" + lenStr + crcData;
        Log.d(tag," len: "+len);
        // The first write holds the header and 14 data bytes, and the rest go in 20-byte writes;
        // for example, a 100-byte chunk gives 14, then four writes of 20, then 6.
        if (len>=14){
            String data = header + DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(bytes,0,14));
            bleService.writeCharacteristic(DigitalTrans.hex2byte(data),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
            Log.d(tag,"发送 data 长度: "+bytes.length);
            int index = 14;
            int curlen = bytes.length-index;
            while (curlen>20){
                bleService.writeCharacteristic(DigitalTrans.subBytes(bytes, index, 20), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteUuid, false);
                index+=20;
                curlen = bytes.length-index;
            }
            if (curlen>0){
                Log.d(tag," 发送最后长度 index："+index +" len: "+curlen +" afterLen: " +bytes.length);
                bleService.writeCharacteristic(DigitalTrans.subBytes(bytes, index, curlen), ModelConfig.getInstance().odmServiceUuid, ModelConfig.getInstance().odmWriteUuid, false);
            }
            return;
        }
        String data = header + DigitalTrans.byteArrHexToString(DigitalTrans.subBytes(bytes,0,len));
        Log.d(tag,"发送 222data: "+data);
        bleService.writeCharacteristic(DigitalTrans.hex2byte(data),ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
    }

    /**
     * Starts the file transfer: it stores the bytes in firmData for sendFirmSerial and sends a
     * bc31 header through sendOdm2HexString. The device's replies then arrive in
     * onReceiveFileCommand.
     */
    public void sendFileToDeveice(byte[] bytes,String fileName){
        firmData = bytes;
        int bodyLen = bytes.length;
        String lenStr = DigitalTrans.algorismToHEXString(bodyLen,8);
        byte[] fileNameBytes = new byte[0];
        int specifyDfuState = SyncUtil.getSpecifyDfuState();
        String language =Utils.getCurrentLanguage(HardSdk.getInstance().getContext());
        try {
            // The name is encoded as UTF-8 when the app language is zh and with the platform
            // default charset otherwise.
            if ("zh".equals(language)) {
                fileNameBytes = fileName.getBytes("utf-8");
            } else
                fileNameBytes = fileName.getBytes();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String fileNameHex = DigitalTrans.byteArrHexToString(fileNameBytes);
        String crc = DigitalTrans.getAfterCrcData(firmData);
        // The name length is counted in encoded bytes, matching the bytes sent.
        String headName = DigitalTrans.algorismToHEXString(fileNameBytes.length) + fileNameHex;
        String actLanguage = AppArgs.getInstance(HardSdk.getInstance().getContext()).getSyncLanguage();
        String data = "";
        // The type byte is 02 only when the stored DFU state is 7 and the sync language is en,
        // otherwise 01. It is followed by the length as 8 hex digits with its bytes swapped, the
        // file CRC, two zero bytes and the name.
        if (specifyDfuState == 7 && "en".equals(actLanguage)){
            data = "02" + DigitalTrans.reverseHexHighTwoLow(lenStr) + crc  + "0000" + headName;
        }else {
             data = "01" + DigitalTrans.reverseHexHighTwoLow(lenStr) + crc  + "0000" + headName;
        }
        crc = DigitalTrans.getAfterCrcData(data);

        // The length field counts the body in bytes (hex characters / 2), so a 30-character body
        // gives 15; it is 4 hex digits with its bytes swapped, followed by a CRC of the body.
        data = "bc31"
                + DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(data.length()/2 ,4))
                + crc +data ;

        sendOdm2HexString(data);
    }

    /**
     * Starts the ODM firmware upgrade: it stores the image in firmData and sends bc010000ffff. The
     * device's replies continue the flow through onTransFirmFile.
     */
    public void sendFimeWarmByte(byte[] bytes) {
        SyncUtil.setDfuToFirmUpgradeState();
        firmData = bytes;
        byte[] data = DigitalTrans.hex2byte("bc010000ffff");
        LogUtil.logDebugWithTag(tag, " 固件初始化:"+"bc010000ffff");
        bleService.writeCharacteristic(data,ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
    }

    /**
     * Splits a hex string into 40-character pieces, each sent as a 20-byte raw write, and sends
     * the remainder last; for example, 64 characters go as 20 bytes, then 12.
     */
    public void sendHexString(String hexStr) {
        while (hexStr.length() > 40) {
            String data = hexStr.substring(0, 40);
            byte[] bytes = DigitalTrans.hex2byte(data);
            data = hexStr.substring(40, hexStr.length());
            hexStr = data;
            bleService.writeRawCommand(bytes);
        }
        byte[] bytes = DigitalTrans.hex2byte(hexStr);
        bleService.writeRawCommand(bytes);
    }

    /**
     * The body is 03 and state, then play and ctrl as 4 hex digits each, then vol, all with bytes
     * swapped; it is sent as command 2b through getODMCommand2.
     */
    public void sendMuiscstate(int state, int duration, int alltime, int ctrl, int play, int vol) {
        String command = "2b";
        String data = "03" + DigitalTrans.formatData(state)
                + DigitalTrans.reverseHexHighTwoLow(
                DigitalTrans.algorismToHEXString(play, 4))
                + DigitalTrans.reverseHexHighTwoLow(
                DigitalTrans.algorismToHEXString(ctrl, 4))
                + DigitalTrans.reverseHexHighTwoLow(
                DigitalTrans.algorismToHEXString(vol))
                ;
        sendHexString(DigitalTrans.getODMCommand2(command, data));
    }

    /**
     * Sends the name as 2b packets of 14 bytes, each carrying fileIndex, packet count, 1-based
     * packet number and the name's total byte length. A UTF-8 name over 120 bytes is cut to 100
     * with getAfterCutBody and re-encoded with the platform charset.
     */
    public void sendMusicContent(String musicName, int fileIndex) {
        if (TextUtils.isEmpty(musicName)) {
            return;
        }
        try {
            String message = DigitalTrans.byteArrHexToString(musicName
                    .getBytes("utf-8"));
            int bodyLen = message.length() / 2;
            int maxLen = 100;
            if (bodyLen > 120) {
                message = DigitalTrans.getAfterCutBody(musicName, maxLen);
                message = DigitalTrans.byteArrHexToString(message.getBytes());
                bodyLen = message.length() / 2;
            }
            int maxTrans = 28;
            int index = 1;
            // For example, 30 bytes give 30 / 14 + 1 = 3 packets of 14, 14 and 2 bytes, the last
            // padded with 12 zero bytes.
            int sumPackage = bodyLen / (maxTrans / 2) + 1;
            String sunPackage = DigitalTrans.algorismToHEXString(bodyLen);

            while (index <= sumPackage) {
                String content = "";
                if (message.length() > index * maxTrans) {
                    content = message.substring((index - 1) * maxTrans, index
                            * maxTrans);
                } else {
                    content = message.substring((index - 1) * maxTrans, message
                            .length());
                    while (content.length() < maxTrans) {
                        content += "00";
                    }
                }
                String type16 = DigitalTrans.algorismToHEXString(fileIndex);
                String package16 = DigitalTrans.algorismToHEXString(sumPackage);
                String primary = DigitalTrans.algorismToHEXString(index);

                String cmdBody = type16 + package16 + primary + sunPackage
                        + content;
                String hexStr = DigitalTrans.getODMCommand2("2b", cmdBody);
                sendHexString(hexStr);
                index++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 40-character splitting as sendHexString, but every piece goes through
     * writOdm2Characteristic.
     */
    public void sendOdm2HexString(String hexStr) {
        while (hexStr.length() > 40) {
            String data = hexStr.substring(0, 40);
            byte[] bytes = DigitalTrans.hex2byte(data);
            data = hexStr.substring(40, hexStr.length());

            hexStr = data;
            writOdm2Characteristic(bytes);

        }
        writOdm2Characteristic(DigitalTrans.hex2byte(hexStr));
    }

    /**
     * Every piece except the last goes through writOdm2CharacteristicNoQuene; the last uses
     * writOdm2Characteristic.
     */
    public void sendOdm2HexStringNoquene(String hexStr) {
        while (hexStr.length() > 40) {
            String data = hexStr.substring(0, 40);
            byte[] bytes = DigitalTrans.hex2byte(data);
            data = hexStr.substring(40, hexStr.length());

            hexStr = data;
            writOdm2CharacteristicNoQuene(bytes);

        }
        writOdm2Characteristic(DigitalTrans.hex2byte(hexStr));
    }

    /**
     * Code 2 schedules rateTestRunnable after one second and code 3 removes it; other codes do
     * nothing.
     */
    public void sendRateTestCommand(int code) {
        if (code == 2) {
            rateTestHandler.postDelayed(rateTestRunnable, 1000);
        } else if (code == 3) {
            rateTestHandler.removeCallbacks(rateTestRunnable);
        }
    }

    /**
     * Starts the SYD OTA upgrade. It resets the state, takes the 16-bit byte sum of the image, and
     * writes 22, 0 to the OTA characteristic in state 3, which ignores replies. Four seconds later
     * OTA_Write_Flash_Start_V30 begins the first section.
     */
    public void sendSYDFimeWarmByte(byte[] bytes) {
        SyncUtil.setDfuToFirmUpgradeState();
        firmData = bytes;
        resetOtaState();
        // For example, bytes FF and 02 give 0x101; the mask keeps the running sum within 16 bits.
        for (int a = 0; a < firmData.length; a++) //取得固件检验码
            firmChecksum = 0xffff & (firmChecksum + (firmData[a] & 0xff));
        byte[] sendCmd = new byte[2];
        sendCmd[0] = cmdLengthA;
        sendCmd[1] = 0;
        actionType = 3; //下发写OTA的状态
        bleService.writeCharacteristic(sendCmd,ModelConfig.SYD_OTA_SERVICE_UUID,ModelConfig.SYD_OTA_CHARACTERISTIC_UUID,true);

        // Flowable.timer emits on RxJava's computation scheduler, so the first section starts from
        // that thread.
        Flowable.timer(4, TimeUnit.SECONDS).subscribe(aLong -> startOtaFlashDelayed(aLong));
    }

    private void startOtaFlashDelayed(Long aLong) throws Exception{
        OTA_Write_Flash_Start_V30(null);
    }

    /**
     * Announces a section: 0x14, 0x13, the start address NumSection × 5120 in 4 little-endian
     * bytes, then size and checksum in 2 little-endian bytes each. For example, section 2 starts
     * at 10240, sent as 00 28 00 00.
     */
    public void OTA_Write_Flash_section_start(int checksum, int fileSIze, int NumSection) {

        byte[] sendCmd = new byte[10];
        int address = NumSection * sectionSize; //按5K一个区划分
        sendCmd[0] = 0x14;
        sendCmd[1] = 0x13;
        sendCmd[2] = (byte) (address & 0xFF);
        sendCmd[3] = (byte) ((address & 0xFF00) >> 8);
        sendCmd[4] = (byte) ((address & 0xFF0000) >> 16);
        sendCmd[5] = (byte) ((address & 0xFF000000) >> 24);
        sendCmd[6] = (byte) (fileSIze & 0xFF);
        sendCmd[7] = (byte) ((fileSIze & 0xFF00) >> 8);
        sendCmd[8] = (byte) (checksum & 0xFF);
        sendCmd[9] = (byte) ((checksum & 0xFF00) >> 8);
        bleService.writeCharacteristic(sendCmd,ModelConfig.SYD_OTA_SERVICE_UUID,ModelConfig.SYD_OTA_CHARACTERISTIC_UUID,true);
    }

    /**
     * Writes one packet as given, with the last flag false; packetID is not part of the bytes.
     */
    public void OTA_Write_Secton_Flash(byte[] buf, int packetID) {
        bleService.writeCharacteristic(buf,ModelConfig.SYD_OTA_SERVICE_UUID,ModelConfig.SYD_OTA_CHARACTERISTIC_UUID,false);
    }

    public void setPhoneType(int type) {

    }

    public void asyncAllData(String factorId) {

    }

    public void setTakePhoto(String s) {

    }

    public void setUnLostRemind(boolean remind) {
    }

    /**
     * Writes to the ODM service's write characteristic with the last flag true; the NoQuene
     * variant below passes false.
     */
    public void writOdm2Characteristic(byte[] data) {
        bleService.writeCharacteristic(data,ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,true);
    }

    public void writOdm2CharacteristicNoQuene(byte[] data) {
        bleService.writeCharacteristic(data,ModelConfig.getInstance().odmServiceUuid,ModelConfig.getInstance().odmWriteUuid,false);
    }
}
