/*
 * Drives a firmware upload as a state machine. Each GATT event arrives at processStep as an Intent
 * and is mapped to the next step number by afterStatus or afterWrite; the switch then performs
 * that step's write. The fields block, chunk and ended carry the position from one event to the
 * next, so events must arrive in the order the wearable produces them. A result of -1 means wait
 * for the next event.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.lanratra.ibraceletplus.rayinview.R;

/**
 * SUOTA steps: 0 enable status notifications (then UPGRADE_PROCEEDING), 1 MEM_DEV start, 2 GPIO_MAP, 3 PATCH_LEN,
 * 4 the block's chunks to PATCH_DATA, 5 MEM_DEV end, 6 done. The wearable answers MEM_DEV start with status 0x10
 * and each block and the end with 0x02; other status values end the upload with UPGRADE_ERROR.
 */
public class SuotaManager extends BluetoothManager {
    private static final int IMG_STARTED = 0x10, CMP_OK = 0x02, SRV_STARTED = 0x01;
    private static final int IMG_END = 0xFE000000;
    /**
     * block indexes file blocks from 0, and chunk indexes 20-byte chunks within the current block.
     * Both advance only in the write and status handlers.
     */
    private int block, chunk;
    /**
     * ended is set once the end command is written, so the next CMP_OK means the upload finished
     * rather than that a block was accepted.
     */
    private boolean ended;

    public SuotaManager(Context context) {
        super(context);
    }

    @Override
    public void processStep(Intent intent) {
        // A descriptor event keeps the step passed in the intent, which is -1 when absent. So only
        // an explicit step extra, such as 0 to start, makes the switch act alongside it.
        int step = intent.getIntExtra("step", -1);
        if (intent.hasExtra("descriptor")) {
            if (intent.getByteExtra("descriptor", (byte) 0) == 1) {
                send(new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING"));
            }
        } else if (intent.hasExtra("status")) {
            step = afterStatus(intent.getIntExtra("status", 0));
        } else if (intent.hasExtra("characteristic")) {
            step = afterWrite(intent.getStringExtra("characteristic"));
        }
        // Step -1, and any value not listed, falls through the switch without writing anything.
        switch (step) {
            case 0:
                setNotifications(true);
                break;
            case 1:
                // Step 1 resets the position to block 0, so starting again discards any earlier
                // progress.
                block = 0;
                ended = false;
                file.setFileBlockSize(fileBlockSize);
                // memory type 3 (SPI flash) is command 0x13; the low bytes select image bank 0.
                write(MEM_DEV, (0x10 | memoryType) << 24, BluetoothGattCharacteristic.FORMAT_UINT32);
                break;
            case 2:
                write(GPIO_MAP, misoGpio << 24 | mosiGpio << 16 | csGpio << 8 | sckGpio, BluetoothGattCharacteristic.FORMAT_UINT32);
                break;
            case 3:
                write(PATCH_LEN, file.getBlockLength(block), BluetoothGattCharacteristic.FORMAT_UINT16);
                break;
            case 4:
                if (chunk == 0) {
                    // Progress is reported once per block. With 5 blocks, starting block 3 reports
                    // 3 * 100 / 5 = 60 percent; 100 is sent only at step 6.
                    progress(block * 100 / file.getNumberOfBlocks());
                }
                BluetoothGattCharacteristic c = characteristic(PATCH_DATA);
                c.setValue(file.getChunk(block, chunk));
                // Chunks are written without response. The next chunk is sent when this write's
                // callback comes back through afterWrite.
                c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                BluetoothGattSingleton.getGatt().writeCharacteristic(c);
                break;
            case 5:
                ended = true;
                write(MEM_DEV, IMG_END, BluetoothGattCharacteristic.FORMAT_UINT32);
                break;
            case 6:
                progress(100);
                send(new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS"));
                break;
        }
    }

    /**
     * Maps a finished characteristic write to the next step. A MEM_DEV write returns -1 because
     * the wearable answers it with a status notification instead.
     */
    private int afterWrite(String uuid) {
        if (uuid.equals(GPIO_MAP.toString())) {
            return 3;
        } else if (uuid.equals(PATCH_LEN.toString())) {
            chunk = 0;
            return 4;
        } else if (uuid.equals(PATCH_DATA.toString())) {
            // Example with a 240-byte block: chunks 0 to 11 cover the 240 bytes, so after chunk 11
            // the index becomes 12, which starts at byte 240, and getChunk returns null.
            chunk++;
            // after the block's last chunk the wearable answers with a status
            return file.getChunk(block, chunk) != null ? 4 : -1;
        }
        return -1;
    }

    private int afterStatus(int status) {
        if (status == IMG_STARTED) {
            return 2;
        } else if (status == CMP_OK) {
            if (ended) {
                return 6;
            }
            // Example: a 1000-byte image plus its checksum is 1001 bytes, which makes 5 blocks of
            // 240 with a 41-byte last block. After block 3 is accepted, block 4's length of 41
            // differs from 240, so step 3 sends PATCH_LEN again.
            block++;
            chunk = 0;
            if (block == file.getNumberOfBlocks()) {
                return 5;
            }
            // a shorter last block is announced with its own PATCH_LEN
            return file.getBlockLength(block) != file.getBlockLength(block - 1) ? 3 : 4;
        } else if (status != SRV_STARTED) {
            Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            intent.putExtra("code", String.valueOf(status));
            intent.putExtra("error", context.getString(R.string.OTA_FailTip));
            send(intent);
        }
        return -1;
    }

    private void progress(int percent) {
        send(new Intent("rayinviewProgressUpdate").putExtra("progress", percent));
    }
}
