/*
 * Runs the GATT connect call on a background thread and passes the resulting BluetoothGatt to
 * publishProgress, so any onProgressUpdate override receives it on the UI thread. All later
 * connection and characteristic events go to the manager's gattCallback.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.AsyncTask;

/** Opens the GATT connection to the wearable with the manager's callback and publishes the BluetoothGatt. */
public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Void> {
    private final Context context;
    private final BluetoothDevice device;
    private final BluetoothManager manager;

    public DeviceConnectTask(Context context, BluetoothDevice device, BluetoothManager manager) {
        this.context = context;
        this.device = device;
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With autoConnect false, this makes a direct connection attempt. TRANSPORT_LE forces the
        // low-energy transport on devices that also support classic Bluetooth.
        publishProgress(device.connectGatt(context, false, manager.gattCallback, BluetoothDevice.TRANSPORT_LE));
        return null;
    }
}
