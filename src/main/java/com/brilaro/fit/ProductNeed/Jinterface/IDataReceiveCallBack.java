/*
 * Callbacks for device replies while files or firmware are being sent.
 */
package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 文件传输过程中设备的应答
 */
public interface IDataReceiveCallBack {

    void onReceiveFileCommand(String command);

    void onTransFile(String fileName, boolean isFinish, byte[] data);

    void onTransFirmFile(String command);
}
