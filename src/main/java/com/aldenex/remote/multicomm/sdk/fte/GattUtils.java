/*
 * Helpers for Android GATT work: a lookup of a characteristic by service UUID and characteristic
 * UUID, and a queue that issues characteristic and descriptor operations one at a time. Callers
 * add requests, then call execute to start the first one. The queue does not advance by itself
 * after an operation has started, so the caller must call executeNext once that operation's GATT
 * callback arrives. The running flag and the request queue are shared state guarded by the queue's
 * own monitor.
 */
package com.aldenex.remote.multicomm.sdk.fte;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import app.util.Logger;

public class GattUtils {

    /**
     * 创建GATT操作队列
     */
    public static GattOperationQueue createQueue() {
        return new GattOperationQueue();
    }

    /**
     * 从服务对系列，查找到对应uuid的characteristic
     */
    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID uuid) {
        Logger.debug("getCharacteristic,gatt: " + gatt + " serviceUuid: " + serviceUuid);
        if (gatt == null) return null;

        final BluetoothGattService bluetoothGattService = gatt.getService(serviceUuid);
        if (bluetoothGattService == null) return null;

        return bluetoothGattService.getCharacteristic(uuid);
    }

    public static class GattOperationQueue {

        /**
         * 标识队列是否正在执行
         */
        private boolean isRunning;

        /**
         * 存储任务的队列
         */
        private final Queue<GattRequest> requests = new ArrayDeque<>();

        /**
         * A null gatt or characteristic is logged and dropped. Adding never starts execution, so
         * call execute afterwards.
         */
        public synchronized void addWriteCharacteristic2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Logger.debug("addWriteCharacteristic(),characteristic: " + characteristic);
            if (gatt == null || characteristic == null) {
                Logger.debug("addWriteCharacteristic(): invalid data");
                return;
            }
            // 2: 写characteristic
            requests.add(new GattRequest(2, gatt, characteristic));
        }

        /**
         * Same contract as the characteristic variant: null input is dropped, and execute is still
         * needed to run it.
         */
        public synchronized void addWriteDescriptor2(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            Logger.debug("addWriteDescriptor(),descriptor: " + descriptor);
            if (gatt == null || descriptor == null) {
                Logger.debug("addWriteDescriptor(): invalid data");
                return;
            }
            // 12: 写descriptor
            requests.add(new GattRequest(12, gatt, descriptor));
        }

        /**
         * isRunning is left as it is. If an operation is in flight, the next executeNext finds the
         * queue empty and resets the flag.
         */
        public synchronized void clearQueue() {
            requests.clear();
        }

        /**
         * The flag is tested and set under the lock, so concurrent execute calls start at most one
         * chain. The GATT call itself runs outside the lock.
         */
        public void execute() {
            synchronized (this) {
                Logger.debug("execute: queue size=" + requests.size() + ", mIsRunning= " + isRunning);
                if (isRunning) return;
                isRunning = true;
            }
            executeNext();
        }

        /**
         * Takes one request under the lock. An empty queue clears isRunning so that a later
         * execute can start again.
         */
        public void executeNext() {
            final GattRequest request;
            synchronized (this) {
                Logger.debug("next: queue size=" + requests.size() + ", mIsRunning= " + isRunning);
                request = requests.poll();
                if (request == null) {
                    Logger.debug("next: no request()");
                    isRunning = false;
                    return;
                }
            }

            // 1: 读characteristic, 2: 写characteristic, 11: 读descriptor, 12: 写descriptor
            boolean started = false;
            // A type matching none of the four branches leaves started false and is skipped like a
            // failed start.
            if (request.type == 1) {
                started = request.gatt.readCharacteristic(request.characteristic);
            } else if (request.type == 2) {
                started = request.gatt.writeCharacteristic(request.characteristic);
            } else if (request.type == 11) {
                started = request.gatt.readDescriptor(request.descriptor);
            } else if (request.type == 12) {
                started = request.gatt.writeDescriptor(request.descriptor);
            }
            // Each rejected start nests one more call. For example, three rejected writes in a row
            // stack three frames before a request starts or the queue runs empty.
            if (!started) {
                // No callback will follow, so move on to the next request.
                Logger.debug("next: request not started, type=" + request.type);
                executeNext();
            }
        }

        /**
         * Exactly one of characteristic and descriptor is set, and the other is null. type decides
         * which one the dispatcher reads.
         */
        private class GattRequest {

            private final int type;
            private final BluetoothGatt gatt;
            private final BluetoothGattDescriptor descriptor;
            private final BluetoothGattCharacteristic characteristic;

            public GattRequest(int type, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                this.gatt = gatt;
                this.characteristic = characteristic;
                this.descriptor = null;
                this.type = type;
            }

            public GattRequest(int type, BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
                this.gatt = gatt;
                this.descriptor = descriptor;
                this.characteristic = null;
                this.type = type;
            }
        }
    }
}
