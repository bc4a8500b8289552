/*
 * Runs a whole firmware upload through SuotaManager on Robolectric's shadow GATT. upload writes
 * the image to a file and registers a receiver that plays the Ota screens' part. It also installs
 * Wearable on the connection and connects through DeviceConnectTask. Wearable passes each GATT
 * event on to the manager's own callback, records each write in log and answers with SERV_STATUS
 * notifications, which moves the manager on to its next step. The tests compare log with the exact
 * order of writes and broadcasts, and check the bytes that arrived.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuotaManagerTest {
    /**
     * Common prefix of the three firmware actions; it is stripped from log entries so they read as
     * "UPGRADE_SUCCESS 0" and so on.
     */
    private static final String FW = "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the wearable's writes and the app's broadcasts together, in the order they run on the
     * main looper; every assertion on log depends on that order.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Every PATCH_DATA chunk value, appended in write order, so after an upload it holds the image
     * followed by its checksum byte.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final BluetoothManager manager = new SuotaManager(context);

    /** The wearable: answers MEM_DEV start with 0x10, each full block with 0x02 and MEM_DEV end with endStatus. */
    private class Wearable extends BluetoothGattCallback {
        /**
         * The callback the manager registered; each event reaches it before Wearable reacts, so
         * the manager has handled a write before the status notification that follows it.
         */
        final BluetoothGattCallback app;
        final int endStatus;
        /**
         * blockLength is the last PATCH_LEN value; blockReceived and chunks count bytes and writes
         * since the last full block and go back to zero when one completes.
         */
        int blockLength, blockReceived, chunks;

        Wearable(BluetoothGattCallback app, int endStatus) {
            this.app = app;
            this.endStatus = endStatus;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            // Logs the first byte of the descriptor value, which the expected log shows as "notify
            // 1".
            log.add("notify " + d.getValue()[0]);
            app.onDescriptorWrite(gatt, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(gatt, c, status);
            if (c.getUuid().equals(BluetoothManager.PATCH_DATA)) {
                received.write(c.getValue(), 0, c.getValue().length);
                blockReceived += c.getValue().length;
                chunks++;
                // A block counts as received once its bytes reach the announced length; "data 240
                // in 12" means 20-byte chunks, so a 21-byte block goes as 20 + 1, logged "in 2".
                if (blockReceived == blockLength) {
                    log.add("data " + blockReceived + " in " + chunks);
                    blockReceived = chunks = 0;
                    notify(gatt, 0x02);
                }
            } else if (c.getUuid().equals(BluetoothManager.PATCH_LEN)) {
                // FORMAT_UINT16 reads the length little-endian from offset 0.
                blockLength = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
                log.add("len " + blockLength);
            } else {
                // Every other write is to MEM_DEV or GPIO_MAP, read as a uint32; with MISO 5, MOSI
                // 6, CS 3 and SCK 0 it logs "gpio 5060300", that is bytes 05 06 03 00.
                int value = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
                log.add((c.getUuid().equals(BluetoothManager.MEM_DEV) ? "mem " : "gpio ") + Integer.toHexString(value));
                // Only the start value 0x13000000 (answered 0x10) and the end value 0xFE000000
                // (answered endStatus) get a reply; 0xFD000000 from sendRebootSignal is just
                // logged.
                if (value == 0x13000000 || value == 0xFE000000) notify(gatt, value == 0x13000000 ? 0x10 : endStatus);
            }
        }

        /**
         * Sets a one-byte status on SERV_STATUS and hands it straight to the manager's
         * onCharacteristicChanged, as an incoming notification would arrive.
         */
        void notify(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic c = gatt.getService(BluetoothManager.SERVICE).getCharacteristic(BluetoothManager.SERV_STATUS);
            c.setValue(new byte[] {(byte) status});
            app.onCharacteristicChanged(gatt, c);
        }
    }

    /** Uploads image as the Ota screens drive it (their receiver, DeviceConnectTask, the step-1 settings). */
    private void upload(byte[] image, int endStatus) throws Exception {
        // File.getByFileName reads this path later, when UPGRADE_PROCEEDING arrives.
        final String path = context.getCacheDir() + "/firmware.bin";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(image);
        }
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] {"rayinviewBluetoothGattUpdate", "rayinviewConnectionState", "rayinviewProgressUpdate",
                FW + "UPGRADE_PROCEEDING", FW + "UPGRADE_SUCCESS", FW + "UPGRADE_ERROR"}) filter.addAction(a);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (action.equals("rayinviewBluetoothGattUpdate")) {
                    // Each step broadcast the manager sends comes back into processStep, so the
                    // upload drives itself.
                    manager.processStep(intent);
                } else if (action.equals(FW + "UPGRADE_PROCEEDING")) {
                    try {
                        // The file has to be set before step 1 is broadcast below; block size 240
                        // sets the 240-byte blocks seen in the log.
                        manager.setFile(File.getByFileName(path));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(e);
                    }
                    manager.setMemoryType(3);
                    manager.setFileBlockSize(240);
                    manager.setCS_GPIO(3);
                    manager.setMISO_GPIO(5);
                    manager.setMOSI_GPIO(6);
                    manager.setSCK_GPIO(0);
                    context.sendBroadcast(new Intent("rayinviewBluetoothGattUpdate").putExtra("step", 1));
                } else {
                    // The entry is the action without its prefixes, then the state extra, or
                    // progress if there is no state, then code if present, e.g. "UPGRADE_ERROR 0
                    // 4".
                    log.add(action.replace(FW, "").replace("rayinview", "") + " " + intent.getIntExtra("state",
                            intent.getIntExtra("progress", 0)) + (intent.hasExtra("code") ? " " + intent.getStringExtra("code") : ""));
                }
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Runs when the connection creates its GATT: it adds the service with all five
        // characteristics, each with a CCC descriptor so discovery finds them, and wraps the
        // manager's callback in Wearable.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(BluetoothManager.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID u : new UUID[] {BluetoothManager.MEM_DEV, BluetoothManager.GPIO_MAP, BluetoothManager.PATCH_LEN,
                    BluetoothManager.PATCH_DATA, BluetoothManager.SERV_STATUS}) {
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(u, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
                c.addDescriptor(new BluetoothGattDescriptor(BluetoothManager.CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
                service.addCharacteristic(c);
            }
            shadow.addDiscoverableService(service);
            shadow.setGattCallback(new Wearable(shadow.getGattCallback(), endStatus));
        });
        manager.setDevice(device);
        // get() waits for the task to finish; the override puts the GATT it publishes into
        // BluetoothGattSingleton.
        new DeviceConnectTask(context, manager.getDevice(), manager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... values) {
                BluetoothGattSingleton.setGatt(values[0]);
            }
        }.execute().get();
        // Runs posted work before the connection is reported; because every wearable reply is
        // synchronous, the second idle carries the whole upload to its end.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadSendsTheFileAndItsChecksumBlockByBlock() throws Exception {
        byte[] image = new byte[500];
        // i * 7 + 1 gives bytes that vary across the image, so a dropped or reordered chunk
        // changes the compared array.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7 + 1);
        upload(image, 0x02);
        // Sent after success; it adds the final "mem fd000000" entry.
        manager.sendRebootSignal();
        // 500 bytes + 1 checksum byte = blocks of 240, 240 and 21; the short last block gets its own PATCH_LEN
        assertEquals(Arrays.asList("ConnectionState 2", "notify 1", "mem 13000000", "gpio 5060300", "len 240",
                "ProgressUpdate 0", "data 240 in 12", "ProgressUpdate 33", "data 240 in 12", "len 21", "ProgressUpdate 66",
                "data 21 in 2", "mem fe000000", "ProgressUpdate 100", "UPGRADE_SUCCESS 0", "mem fd000000"), log);
        byte[] sent = received.toByteArray();
        // 500 image bytes plus one checksum byte.
        assertEquals(501, sent.length);
        assertArrayEquals(image, Arrays.copyOf(sent, 500));
        byte xor = 0;
        // The checksum byte is the XOR of the image, so XOR over everything sent is zero; progress
        // after k of n blocks is k * 100 / n, e.g. 1 * 100 / 3 = 33.
        for (byte b : sent) xor ^= b;
        assertEquals(0, xor);
    }

    @Test
    public void aFailedCheckAtTheEndReportsAnError() throws Exception {
        // 260 bytes plus the checksum make 261 = 240 + 21; endStatus 0x04 answers the end write,
        // giving "UPGRADE_ERROR 0 4" with no 100 progress and no success.
        upload(new byte[260], 0x04);
        assertEquals(Arrays.asList("ConnectionState 2", "notify 1", "mem 13000000", "gpio 5060300", "len 240",
                "ProgressUpdate 0", "data 240 in 12", "len 21", "ProgressUpdate 50", "data 21 in 2", "mem fe000000",
                "UPGRADE_ERROR 0 4"), log);
    }
}
