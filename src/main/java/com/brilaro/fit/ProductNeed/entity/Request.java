/*
 * Describes one GATT operation and is built only through the static factories. Each factory sets
 * the fields its type needs: a characteristic for read, write and notification enabling, data and
 * write type for writes, and value for an MTU request. toString renders a request for logging.
 */
package com.brilaro.fit.ProductNeed.entity;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One queued GATT operation of BluetoothLeService: a read, a write, enabling notifications, an
 * MTU request or a connection priority request. The queue runs one at a time.
 */
public class Request {

    public enum Type {
        READ,
        WRITE,
        ENABLE_NOTIFICATIONS,
        REQUEST_MTU,
        REQUEST_CONNECTION_PRIORITY
    }

    private final Type type;
    public BluetoothGattCharacteristic characteristic;
    public byte[] data;
    public int writeType;
    public int value;

    /**
     * Constructor for characteristic-based requests; value stays 0 and data stays null.
     */
    private Request(Type type, BluetoothGattCharacteristic characteristic) {
        this.type = type;
        this.characteristic = characteristic;
    }

    /**
     * Constructor for requests without a characteristic: value carries the number and
     * characteristic stays null.
     */
    private Request(Type type, int value) {
        this.type = type;
        this.value = value;
    }

    public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
        return new Request(Type.READ, characteristic);
    }

    public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] data) {
        Request request = new Request(Type.WRITE, characteristic);
        request.data = data;
        // WRITE_TYPE_DEFAULT asks for a write with response.
        request.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        return request;
    }

    public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
        return new Request(Type.ENABLE_NOTIFICATIONS, characteristic);
    }

    public static Request newMtuRequest(int mtu) {
        return new Request(Type.REQUEST_MTU, mtu);
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(type);
        if (characteristic != null) {
            sb.append(' ').append(characteristic.getUuid());
        }
        if (data != null) {
            sb.append(' ');
            for (byte b : data) {
                // Bytes are formatted unsigned, so 0xAB prints as AB, not as a negative number.
                // Data {0x01, (byte) 0xAB} gives "WRITE <uuid> 01AB".
                sb.append(String.format("%02X", b));
            }
        }
        // Only these two types carry a number; for example, newMtuRequest(247) prints "REQUEST_MTU
        // 247".
        if (type == Type.REQUEST_MTU || type == Type.REQUEST_CONNECTION_PRIORITY) {
            sb.append(' ').append(value);
        }
        return sb.toString();
    }
}
