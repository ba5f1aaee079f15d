/*
 * Wraps one command byte array with a flag, true unless cleared, that says whether the command
 * goes through a queue.
 */
package com.brilaro.fit.entity;

public class CommandData {
    private byte[] data;//指令
    private boolean isNeedQueue = true;//是否需要队列操作
    public byte[] getData() {
        return data;
    }

    public boolean isNeedQueue() {
        return isNeedQueue;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setNeedQueue(boolean needQueue) {
        isNeedQueue = needQueue;
    }

}
