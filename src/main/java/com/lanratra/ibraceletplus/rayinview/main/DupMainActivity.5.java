package com.lanratra.ibraceletplus.rayinview.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {

    /**
     * Entry j equals 1 << j, the mask for bit j.
     */
    private static int[] bits = {1, 2, 4, 8, 16, 32, 64, 128};
    public static IRemoteService mService;
    private float height = 0.0f;
    private float weight = 0.0f;
    protected int delay_show_ui_timeout = 10;

    private Handler checkDialServerInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    /**
     * Reads the dial product type and id stored per macid, falling back to "default" for each. It
     * passes their plain concatenation to checkDialServerInfo and forwards the reply under the
     * "result" key.
     */
    private Runnable checkDialServerInfoRunnable = new Runnable() {
        @Override
        public void run() {
            saveLog("checkDialServerInfoRunnable in dial market activity");
            saveLog("checkDialServerInfoRunnable macid:  " + macid);
            String productType = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + macid, "default");
            String productIdStr = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + macid, "default");
            String str = checkDialServerInfo(productType + productIdStr);
            Message msg = new Message();
            Bundle bl = new Bundle();
            bl.putString("result", str);
            msg.setData(bl);
            checkDialServerInfoHandler.sendMessage(msg);
        }
    };

    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;

    @BindView(R.id.tvBattery)
    TextView tvBattery;

    @BindView(R.id.tvDeviceMac)
    TextView tvDeviceMac;

    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;

    @BindView(R.id.bvBattery)
    BatteryView bvBattery;

    @BindView(R.id.tvDeviceSync)
    TextView tvDeviceSync;

    @BindView(R.id.cvMask)
    CardView cvMask;

    @BindView(R.id.cvBindDevice)
    CardView cvBindDevice;

    @BindView(R.id.cvTipsDeviceNone)
    CardView cvTipsDeviceNone;

    @BindView(R.id.cvTipsDeviceNeedOta)
    CardView cvTipsDeviceNeedOta;

    @BindView(R.id.cvTipsDeviceDisconnected)
    CardView cvTipsDeviceDisconnected;

    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Bit j of b lands at index j, least significant first, and bits above 7 are ignored. For
     * example, b = 5 gives true, false, true, then five false.
     */
    public static boolean[] getListByBit(int b) {
        boolean[] bbb;
        bbb = new boolean[8];
        for (int j = 0; j < bits.length; j++) {
            bbb[j] = (bits[j] & b) != 0;
        }
        return bbb;
    }

    /**
     * Arrays are copied in argument order. No arguments yield an empty array, and a null element
     * throws NullPointerException.
     */
    public static boolean[] concatAll(boolean[]... arrays) {
        int length = 0;

        for (boolean[] array : arrays) {
            length += array.length;
        }

        final boolean[] result = new boolean[length];

        int offset = 0;
        for (boolean[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    private void testDemoData2() {
        String data = "20 6E E8 1B C7 07 BE 00 00 00 00 00 00 00 00 00 00 00 00 00";
        String[] dataArr = data.split(" ");
        // Byte 0 is skipped; only bytes 1..8 become the 64 flags.
        int b1 = Integer.parseInt(dataArr[1], 16);
        int b2 = Integer.parseInt(dataArr[2], 16);
        int b3 = Integer.parseInt(dataArr[3], 16);
        int b4 = Integer.parseInt(dataArr[4], 16);
        int b5 = Integer.parseInt(dataArr[5], 16);
        int b6 = Integer.parseInt(dataArr[6], 16);
        int b7 = Integer.parseInt(dataArr[7], 16);
        int b8 = Integer.parseInt(dataArr[8], 16);

        boolean[] bb1 = getListByBit(b1);
        boolean[] bb2 = getListByBit(b2);
        boolean[] bb3 = getListByBit(b3);
        boolean[] bb4 = getListByBit(b4);
        boolean[] bb5 = getListByBit(b5);
        boolean[] bb6 = getListByBit(b6);
        boolean[] bb7 = getListByBit(b7);
        boolean[] bb8 = getListByBit(b8);
        boolean[] bbb = concatAll(bb1, bb2, bb3, bb4, bb5, bb6, bb7, bb8);
        saveLog(String.valueOf(bbb));

        // Index 19 is bit 3 of the third flag byte (19 = 2*8 + 3), which is dataArr[3].
        saveLog(String.valueOf(bbb[19]));

        String str = "";
        for (int k = 0; k < bbb.length; k++) {
            str = str + bbb[k] + ",";
        }
        saveLog("onGetBandFunction " + str);
    }

    private void testDemoData() {
        String data = "25 40 20 69 63 00 00 00 00 00 00 00 00 00 00 0B 00 00 00 00\n" +
                "25 E0 25 69 63 00 00 00 00 00 00 00 00 00 00 E1 07 00 00 01\n" +
                "25 48 27 69 63 61 04 31 02 51 01 31 02 11 03 21 06 11 11 11\n" +
                "25 B0 28 69 63 81 03 11 03 F1 03 61 04 E1 07 B1 0C 11 11 11\n" +
                "25 18 2A 69 63 61 04 61 04 A1 02 41 05 01 07 41 05 11 11 11\n" +
                "25 80 2B 69 63 A1 09 61 04 E9 00 D9 04 99 06 A9 09 11 11 11\n" +
                "25 E8 2C 69 63 E9 07 59 08 29 06 29 06 89 03 89 0A 11 11 11\n" +
                "25 50 2E 69 63 39 09 39 02 49 05 39 02 C9 01 59 01 11 11 11\n" +
                "25 B8 2F 69 63 E9 07 89 03 19 03 19 03 89 11 19 0A 11 11 11\n" +
                "25 20 31 69 63 19 03 69 04 69 04 09 00 49 05 69 04 11 11 11\n" +
                "25 88 32 69 63 79 0E 49 05 29 06 09 07 C7 01 C7 01 11 11 11\n" +
                "25 F0 33 69 63 47 05 57 01 F7 03 27 06 47 05 A7 02 11 11 11\n" +
                "25 58 35 69 63 67 04 67 0B 87 03 57 01 17 03 F7 03 11 11 11\n" +
                "25 C0 36 69 63 87 03 77 00 A7 02 27 06 C7 01 07 00 11 11 11\n" +
                "25 28 38 69 63 C7 01 07 00 07 00 77 00 07 00 B7 05 11 11 11\n" +
                "25 90 39 69 63 67 04 16 03 06 07 26 06 96 0D 46 13 11 11 11\n" +
                "25 F8 3A 69 63 16 F5 00 16 AB 01 00 00 00 00 00 00 00 00 00\n" +
                "25 98 9A 69 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00";
        String data2 = "25 98 54 64 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 18 A6 65 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 98 F7 66 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 18 49 68 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 98 9A 69 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 18 EC 6A 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 60 85 6B 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 98 3D 6C 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 C8 86 6B 63 1E 7A 01 1E A4 01 1E 96 01 1E 81 01 00 00 00\n" +
                "25 98 3D 6C 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00";
        // The bound is fixed at 10 and must not exceed the number of lines in data2, or indexing
        // the split throws.
        for (int i = 0; i < 10; i++) {
            String[] dataArr = data2.split("\n")[i].split(" ");
            int b1 = Integer.parseInt(dataArr[17], 16);
            int b2 = Integer.parseInt(dataArr[18], 16);
            int b3 = Integer.parseInt(dataArr[19], 16);
            // Bytes 1..4 are read as a little-endian seconds timestamp, so bytes 01 02 03 04 give
            // hex 04030201. Integer.parseInt throws NumberFormatException once byte 4 is 0x80 or
            // more, because that value exceeds Integer.MAX_VALUE.
            long ts = Integer.parseInt(dataArr[4] + dataArr[3] + dataArr[2] + dataArr[1], 16);
            // 将时间戳转换为时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (int j = 0; j < 6; j++) {
                // Each row holds six entries one minute apart, starting at ts seconds; ts is
                // scaled to milliseconds for Date.
                String date = sdf.format(new Date(ts * 1000 + j * 60000L));
                int index = j * 2;
                int mode = 0;
                // Entry j uses the byte pair at 5+2j and 6+2j, so j runs over bytes 5..16.
                int value = Integer.parseInt(dataArr[index + 5], 16);
                int value2 = Integer.parseInt(dataArr[index + 6], 16);
                // The low nibble of the mode is the low nibble of the entry's first byte.
                mode = mode | (value & 0x0f);
                // the upper nibble of each mode comes from bytes 17..19, two entries per byte
                switch (j) {
                    case 1:
                        // Odd entries take the low nibble of the shared byte, shifted up. With b1
                        // = 0xA5, entry 0 gets 0xA0 and entry 1 gets 0x50.
                        mode = mode | ((b1 & 0x0f)  << 4);
                        break;
                    case 3:
                        mode = mode | ((b2 & 0x0f) << 4);
                        break;
                    case 5:
                        mode = mode | ((b3 & 0x0f) << 4);
                        break;
                    case 2:
                        mode = mode | (b2 & 0xf0);
                        break;
                    case 4:
                        mode = mode | (b3 & 0xf0);
                        break;
                    // Only j == 0 reaches here, taking the high nibble of byte 17 as it stands.
                    default:

                        mode = mode | (b1 & 0xf0);
                        break;
                }
                // The value is 12 bits: the second byte is the high 8 and the first byte's upper
                // nibble the low 4. For example, 0x35 and 0x12 give 0x123 = 291.
                Log.i("DupMainActivity", "testDemoData date = " + date + ", mode = " + mode + ", value = " + ((value2 << 4) + (value >> 4)));
            }
        }
    }

    private void initDevice(BleDeviceItem deviceItem) {
        // With no device or an empty address, the view shows the bind prompt and returns early,
        // since everything below builds keys from the address.
        if (deviceItem == null || deviceItem.getBleDeviceAddress().isEmpty()) {
            tvDeviceName.setVisibility(View.INVISIBLE);
            tvDeviceMac.setVisibility(View.INVISIBLE);
            tvDeviceVersion.setVisibility(View.INVISIBLE);
            tvBattery.setVisibility(View.INVISIBLE);
            bvBattery.setVisibility(View.INVISIBLE);
            cvTipsDeviceNone.setVisibility(View.VISIBLE);
            cvTipsDeviceDisconnected.setVisibility(View.GONE);
            saveLog("cvMask visible when ble empty in initDevice");
            cvMask.setVisibility(View.VISIBLE);
            cvBindDevice.setVisibility(View.VISIBLE);
            cvTipsDeviceNeedOta.setVisibility(View.GONE);
            return;
        }
        tvDeviceName.setVisibility(View.VISIBLE);
        tvDeviceMac.setVisibility(View.VISIBLE);
        tvDeviceVersion.setVisibility(View.VISIBLE);
        tvBattery.setVisibility(View.VISIBLE);
        bvBattery.setVisibility(View.VISIBLE);
        tvDeviceName.setText(deviceItem.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + deviceItem.getBleDeviceAddress());
        // Only a stored state of 2 counts as connected, and any other value shows the disconnected
        // mask. A non-numeric stored value throws NumberFormatException.
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            saveLog("initDevice connect state.");
            int battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + deviceItem.getBleDeviceAddress(), "0"));
            int chargeState = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + deviceItem.getBleDeviceAddress(), "0"));
            bvBattery.setProgress(0, battery, 0.0f);
            saveLog("initDevice : battery = " + battery + ", state = " + chargeState);
            if (chargeState == 1) {
                saveLog("initDevice update charging image");
                bvBattery.setCharging(true);
            } else {
                saveLog("initDevice set battery image");
                bvBattery.setCharging(false);
            }

            saveLog("cvMask gone when ble connected initDevice");
            cvMask.setVisibility(View.GONE);
            cvTipsDeviceDisconnected.setVisibility(View.GONE);

            tvBattery.setText(String.valueOf(battery) + "%");
            // The battery is requested again one second later on the main looper. mService may
            // still be null then, so the call is skipped, and any exception is only logged.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (mService != null) {
                            mService.getDeviceBatery();
                        }
                    } catch (Exception e) {
                        saveLog("initDevice getDeviceBatery exception: " + e.getMessage());
                    }
                }
            }, 1000L);
        } else {
            saveLog("initDevice disconnect state.");
            bvBattery.setProgress(0, 0.0f, 0.0f);
            saveLog("cvMask visible when ble disconnected initDevice");
            cvMask.setVisibility(View.VISIBLE);
            cvTipsDeviceDisconnected.setVisibility(View.VISIBLE);
            saveLog("initDevice update disconnect image");
        }
        long lastTime = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + deviceItem.getBleDeviceAddress(), "0"));
        // The sync time is stored in seconds, so the default "0" yields the 1970 epoch.
        Date dt = new Date(lastTime * 1000L);
        tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + ": " + DateUtil.getDateString(dt, 1, 4));
        String deviceProtocol = "";
        // Only a 12-character nickname supplies a protocol, its last 4 characters; otherwise the
        // version field shows nothing after the label.
        if (deviceItem.getNickname() != null && deviceItem.getNickname().length() == 12) {
            deviceProtocol = deviceItem.getNickname().substring(deviceItem.getNickname().length() - 4, deviceItem.getNickname().length());
        }
        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + deviceProtocol);
    }
}
