/*
 * Turns each GATT event of the connection held in BluetoothGattSingleton into an app-only
 * broadcast and offers the writes a subclass's processStep needs. A connection event is broadcast
 * with its state and, once connected, starts service discovery; discovery then yields step 0, and
 * each descriptor write, characteristic write or status notification yields one more broadcast
 * that is fed back to processStep. Every write looks its characteristic up on SERVICE again and
 * does nothing while the connection or service is missing. The setters hold the device, file,
 * memory type, block size and pin numbers.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.lanratra.ibraceletplus.rayinview.AppMng;

import java.util.UUID;

/**
 * Upload of a file to the wearable over its SUOTA GATT service. Each GATT event becomes a rayinviewBluetoothGattUpdate
 * broadcast (extras: step, descriptor, characteristic or status) that the Ota screens hand back to processStep,
 * which writes the next step; state, progress and the end go out as the broadcasts those screens read.
 */
public abstract class BluetoothManager {
    static final UUID SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    static final UUID MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    static final UUID GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    static final UUID PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    static final UUID PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    static final UUID SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    /**
     * The descriptor setNotifications writes to turn SERV_STATUS notifications on or off.
     */
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Written to MEM_DEV as a 32-bit unsigned value by sendRebootSignal.
     */
    static final int REBOOT = 0xFD000000;

    protected final Context context;
    protected BluetoothDevice device;
    protected File file;
    /**
     * Stored by the setters below; none of the code here reads them.
     */
    protected int memoryType, fileBlockSize, csGpio, misoGpio, mosiGpio, sckGpio;

    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Every state change is broadcast; only a connect goes on to service discovery.
            send(new Intent("rayinviewConnectionState").putExtra("state", newState));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Sent whatever the discovery status is.
            send(new Intent("rayinviewBluetoothGattUpdate").putExtra("step", 0));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the first byte is sent: 1 after notifications were enabled, 0 after they were
            // disabled.
            send(new Intent("rayinviewBluetoothGattUpdate").putExtra("descriptor", descriptor.getValue()[0]));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The UUID text tells the receiver which write has completed.
            send(new Intent("rayinviewBluetoothGattUpdate").putExtra("characteristic", characteristic.getUuid().toString()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Masked to 0 to 255, so a byte of -1 is sent as 255.
            send(new Intent("rayinviewBluetoothGattUpdate").putExtra("status", characteristic.getValue()[0] & 0xff));
        }
    };

    protected BluetoothManager(Context context) {
        this.context = context;
    }

    /**
     * Called with the rayinviewBluetoothGattUpdate intents above to write the next step.
     */
    public abstract void processStep(Intent intent);

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
    }

    public void setCS_GPIO(int gpio) {
        csGpio = gpio;
    }

    public void setMISO_GPIO(int gpio) {
        misoGpio = gpio;
    }

    public void setMOSI_GPIO(int gpio) {
        mosiGpio = gpio;
    }

    public void setSCK_GPIO(int gpio) {
        sckGpio = gpio;
    }

    public void sendRebootSignal() {
        // Does nothing when there is no connection or SERVICE is missing.
        write(MEM_DEV, REBOOT, BluetoothGattCharacteristic.FORMAT_UINT32);
    }

    public void disableNotifications() {
        setNotifications(false);
    }

    public void disconnect() {
        BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
        if (gatt != null) {
            gatt.disconnect();
            // Closed and cleared, so characteristic() returns null until a new connection is set.
            gatt.close();
            BluetoothGattSingleton.setGatt(null);
        }
    }

    public void reset() {
        // Settings such as block size and pins are kept; only device and file are cleared.
        device = null;
        file = null;
    }

    // null while there is no connection or its services are not known yet; the screens call the
    // reboot/disconnect members on error paths where that happens.
    protected BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    protected void write(UUID uuid, int value, int format) {
        BluetoothGattCharacteristic c = characteristic(uuid);
        if (c != null) {
            // The value goes at offset 0 in the given format.
            c.setValue(value, format, 0);
            // Completion is reported later through onCharacteristicWrite, not here.
            BluetoothGattSingleton.getGatt().writeCharacteristic(c);
        }
    }

    protected void setNotifications(boolean enable) {
        BluetoothGattCharacteristic c = characteristic(SERV_STATUS);
        if (c != null) {
            BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
            // Local delivery and the descriptor write on the device are both needed for
            // notifications to arrive.
            gatt.setCharacteristicNotification(c, enable);
            BluetoothGattDescriptor d = c.getDescriptor(CCC);
            d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(d);
        }
    }

    protected void send(Intent intent) {
        // Limits delivery to the package named by AppMng.PROCESS_NAME.
        intent.setPackage(AppMng.PROCESS_NAME);
        context.sendBroadcast(intent);
    }
}
