package com.lanratra.ibraceletplus.rayinview.ota;

import android.bluetooth.BluetoothGatt;

/** The GATT connection of the running upload: set by the Ota screens from DeviceConnectTask, used by BluetoothManager. */
public class BluetoothGattSingleton {
    private static BluetoothGatt gatt = null;

    public static BluetoothGatt getGatt() {
        return gatt;
    }

    public static void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
    }
}
