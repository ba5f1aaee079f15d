/*
 * Builds command packets for the watch as hex text and writes them through
 * BluetoothLeService.writeRawCommand. Commands are written with spaces for readability, stripped,
 * wrapped by DigitalTrans helpers such as appendChecksum or buildPacket, and sent by
 * sendHexString, which splits them into writes of at most 20 bytes. Heart-rate testing uses a
 * Handler loop that sends a fixed packet every second until it is stopped.
 */
package com.brilaro.fit.ProductList.znsb;

import android.os.Handler;
import android.os.Message;

import com.brilaro.fit.ProductList.BluetoothLeService;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;

public class WriteCommand {
    final String tag = WriteCommand.class.getSimpleName();

    private final BluetoothLeService bluetoothService;

    public WriteCommand(BluetoothLeService bac) {
        this.bluetoothService = bac;
    }

    /**
     * Twenty zero bytes; command1 sends this block as it is.
     */
    private byte[] pack() {
        return new byte[20];
    }

    public void setUnLostRemind(boolean isOpen) {

    }

    public void setPhoneType(int type) {

    }

    public void command1() {
        byte[] packBytes = pack();
        bluetoothService.writeRawCommand(packBytes);
    }

    public void command2() {

    }

    public void findBand(int par) {


    }

    public void correctTime() {


    }

    public void setAlarmClock(int requestCode, byte repeatCycle, int hour, int min, boolean open, String content, String id) {

    }

    /**
     * Passed as the first argument to DigitalTrans.appendChecksum to pick the command group.
     */
    public static final String BASE_CALLS = "03";
    public static final String BASE_MSGS = "04";

    public void notifyMessage(int type, String para) {
        String cmdContent =
                "ff00"
                        + DigitalTrans.intToHex(1 << type)
                        + " 00 00 00 00 00 00 00 00 00 00 00";
        // The spaces are removed before the checksum is added, so only hex digits are sent.
        cmdContent = cmdContent.replaceAll(" ", "");
        String cmdContent1 = DigitalTrans.appendChecksum(BASE_CALLS, cmdContent);
        LogUtil.logDebugWithTag(tag, "cmd: " + cmdContent1);
        sendHexString(cmdContent1);
    }

    public void sendCallInfo(String msg, String phoneNum) {
        String cmdContent = "01 00 01 00 00 00 00 00 00 00 00 00 00 00";
        cmdContent = cmdContent.replaceAll(" ", "");
        String allContent = DigitalTrans.appendChecksum(BASE_CALLS, cmdContent);
        sendHexString(allContent);
    }

    public void sendOffHookCommand() {
        // All-zero content sent under BASE_CALLS.
        String cmdContent = "00 00 00 00 00 00 00 00 00 00 00 00 00 00";
        cmdContent = cmdContent.replaceAll(" ", "");
        String allContent = DigitalTrans.appendChecksum(BASE_CALLS, cmdContent);
        sendHexString(allContent);
    }

    public void asyncAllData(String macAddress) {


    }

    /**
     * Packs a 32-bit string: 1 mode bit, 3 interval bits (001 when type is at most 60, 010
     * otherwise), 5-bit start hour, 6-bit start minute, 5-bit end hour, 6-bit end minute, then 6
     * zero bits; times are given as "H:mm".
     */
    public void setLongSitRemind(int mode, int type, String startTime, String endTime) {

        System.out.println("startTime: " + startTime);
        System.out.println("endTime: " + endTime);
        //时间格式要求 十进制 转换成二进制
        String stime = startTime.split(":")[0];
        String sminutes = startTime.split(":")[1];
        String etime = endTime.split(":")[0];
        String eminutes = endTime.split(":")[1];

        int startHour = Integer.parseInt(stime);
        int startminutes = Integer.parseInt(sminutes);
        int endHour = Integer.parseInt(etime);
        int endminutes = Integer.parseInt(eminutes);

        String modeStr = mode == 1 ? "1" : "0";
        String typeStr = type <= 60 ? "001" : "010";
        // For example, 09:00 gives 01001 000000 and 18:30 gives 10010 011110.
        String binaryStar = DigitalTrans.toBinaryString(startHour, 5) + DigitalTrans.toBinaryString(startminutes, 6);
        String binaryEnd = DigitalTrans.toBinaryString(endHour, 5) + DigitalTrans.toBinaryString(endminutes, 6);
        String string = modeStr + typeStr + binaryStar + binaryEnd + "000000";
        String data = DigitalTrans.binaryStringToHex(string);
        String longSitRemind = DigitalTrans.buildPacket("01", "07", data);
        LogUtil.logDebugWithTag(tag, "setLongSitRemind: " + longSitRemind);
        sendHexString(longSitRemind);
    }

    public void openFuncRemind(int sportType, boolean isOn) {

    }

    public void getRealtimeData() {
        // A fixed packet written directly, without going through sendHexString.
        bluetoothService.writeRawCommand(DigitalTrans.hexToBytes("68060100006F16"));
    }

    public void deleteDevicesAllData() {

    }

    /**
     * 40 hex characters make 20 bytes per write; a 90-character command goes out as writes of 40,
     * 40 and 10 characters, in order.
     */
    public void sendHexString(String cmdContent) {
        //分解多于20字节的直接发送
        while (cmdContent.length() > 40) {
            String headString = cmdContent.substring(0, 40);
            bluetoothService.writeRawCommand(DigitalTrans.hexToBytes(headString));
            cmdContent = cmdContent.substring(40, cmdContent.length());
        }
        bluetoothService.writeRawCommand(DigitalTrans.hexToBytes(cmdContent));
    }

    public void setTakePhoto(String para) {
        String cmdContent = "00 00 00 00 00 00 00 00 00 00 00 00 00";
        // para is placed in front of the zero padding and must be hex text; spaces are stripped
        // from the combined string.
        cmdContent = (para + cmdContent).replaceAll(" ", "");
        String allContent = DigitalTrans.appendChecksum(BASE_MSGS, cmdContent);
        sendHexString(allContent);
    }

    Runnable rateTestRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] packBytes = DigitalTrans.hexToBytes("68060100006f16");
            bluetoothService.writeRawCommand(packBytes);
            // Posts itself again, so polling repeats every second until removeCallbacks is called.
            rateTestHandler.postDelayed(this, 1000);
        }
    };

    /**
     * new Handler() binds to the Looper of the thread that builds this object, so WriteCommand
     * must be constructed on a thread that has a Looper.
     */
    Handler rateTestHandler = new Handler();

    /***
     * 获取心率 start : 2 stop : 3
     */
    public void sendRateTestCommand(final int state) {
        // State 2 sends the start packet and begins polling one second later; state 3 cancels
        // every pending post before sending the stop packet, so no poll follows the stop. Other
        // values do nothing.
        if (state == 2) {
            byte[] packBytes = DigitalTrans.hexToBytes("68060100017016");
            bluetoothService.writeRawCommand(packBytes);
            rateTestHandler.postDelayed(rateTestRunnable, 1000);
        } else if (state == 3) {
            rateTestHandler.removeCallbacks(rateTestRunnable);
            byte[] packBytes = DigitalTrans.hexToBytes("68060100027116");
            bluetoothService.writeRawCommand(packBytes);

        }
    }

    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // super runs first so normal callback and handleMessage dispatch still happen; what 1
            // then sends notifyMessage with bit 0.
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                notifyMessage(0, "");
            }
        }
    };
    int counter = 0;


}
