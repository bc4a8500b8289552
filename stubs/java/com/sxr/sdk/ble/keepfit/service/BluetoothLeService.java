// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfo;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfo;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One wearable, described by the JSON file that the system property keepfit.wearable names.
 * Its answers reach the registered IServiceCallback later, posted to the main looper.
 */
public class BluetoothLeService extends Service {
    public static final String DATA_PROPERTY = "keepfit.wearable";
    private static final int FUNCTION_COUNT = 74;
    private static final String[] DAY_LISTS = {"steps", "sleep", "heart", "temperature", "sport"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Object>> kept = new HashMap<>();
    private IServiceCallback callback;
    private JSONObject wearable;
    private boolean linking;
    private int eqMode;
    private int eqGain;
    private int[] eq;

    private interface Answer {
        void to(IServiceCallback callback, JSONObject wearable) throws RemoteException;
    }

    private void send(JSONObject w, Answer answer) {
        handler.post(() -> {
            if (callback != null) {
                try {
                    answer.to(callback, w);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Only a connected wearable answers. */
    private void reply(Answer answer) {
        if (wearable != null) send(wearable, answer);
    }

    private void keep(String setting, Object... values) {
        kept.put(setting, Arrays.asList(values));
    }

    private static JSONObject readWearable() {
        String path = System.getProperty(DATA_PROPERTY);
        if (path == null || !new File(path).isFile()) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(path, e);
        }
    }

    private static Calendar dayStart(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c;
    }

    /** Seconds of a record's "HH:mm" on the day daysAgo days before today. */
    private static long time(int daysAgo, JSONObject record) {
        String[] hm = record.optString("time").split(":");
        Calendar c = dayStart(daysAgo);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return c.getTimeInMillis() / 1000;
    }

    /** The records of that day under key whose time has already come. */
    private List<JSONObject> records(int daysAgo, String key) {
        List<JSONObject> found = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        JSONArray days = wearable.optJSONArray("days");
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.optJSONObject(i);
            JSONArray list = day.optInt("daysAgo") == daysAgo ? day.optJSONArray(key) : null;
            for (int j = 0; list != null && j < list.length(); j++) {
                if (time(daysAgo, list.optJSONObject(j)) <= now) found.add(list.optJSONObject(j));
            }
        }
        return found;
    }

    private static int value(JSONObject record, String key, int scale) {
        return key == null ? 0 : (int) Math.round(record.optDouble(key) * scale);
    }

    private void sendByDay(int daysAgo, String key, int type, String stepKey, String hrKey, int scale) {
        for (JSONObject r : records(daysAgo, key)) {
            long t = time(daysAgo, r);
            int step = value(r, stepKey, scale);
            int hr = value(r, hrKey, scale);
            reply((cb, w) -> cb.onGetDataByDay(type, t, step, hr));
        }
    }

    private static int[] ints(JSONArray array) {
        int[] values = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < values.length; i++) values[i] = array.optInt(i);
        return values;
    }

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public void registerCallback(IServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void unregisterCallback(IServiceCallback cb) {
            callback = null;
        }

        @Override
        public void openSDKLog(boolean enable, String dir, String file) {
        }

        @Override
        public boolean isConnectBt() {
            return wearable != null;
        }

        @Override
        public void scanDevice(boolean start) {
            JSONObject w = readWearable();
            if (!start || w == null) return;
            send(w, (cb, x) -> cb.onScanCallback(x.optString("name"), x.optString("mac"), x.optInt("rssi"),
                    x.optString("firmware"), x.optString("cid"), x.optString("did"), x.optString("bindFlag"),
                    x.optString("bindState"), x.optString("deviceType")));
        }

        @Override
        public void connectBt(String name, String mac) {
            JSONObject w = readWearable();
            if (wearable != null || linking || w == null || !w.optString("mac").equalsIgnoreCase(mac)) return;
            linking = true;
            eqMode = w.optInt("eqMode");
            eqGain = w.optInt("eqGain");
            eq = ints(w.optJSONArray("eq"));
            send(w, (cb, x) -> cb.onConnectStateChanged(1));
            // As over the air, the link is up (isConnectBt) only after "connecting" went out.
            handler.post(() -> {
                linking = false;
                wearable = w;
                getDeviceInfo();
                send(w, (cb, x) -> cb.onConnectStateChanged(2));
            });
        }

        @Override
        public void disconnectBt(boolean unbind) {
            if (wearable == null) return;
            send(wearable, (cb, w) -> cb.onConnectStateChanged(0));
            wearable = null;
        }

        @Override
        public void getDataByDay(int type, int day) {
            if (wearable == null) return;
            if (type == 1) {
                sendByDay(day, "steps", 1, "steps", null, 1);
                sendByDay(day, "sleep", 2, "depth", null, 1);
            } else if (type == 2) {
                sendByDay(day, "heart", 3, null, "bpm", 1);
            } else if (type == 12) {
                sendByDay(day, "temperature", 12, "surface", "body", 100);
            }
            int end = type == 2 ? 3 : type;
            long start = dayStart(day).getTimeInMillis() / 1000;
            reply((cb, w) -> cb.onGetDataByDayEnd(end, start));
        }

        @Override
        public void getMultipleSportData(int day) {
            if (wearable == null) return;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long last = dayStart(day).getTimeInMillis() / 1000;
            for (String key : DAY_LISTS) {
                for (JSONObject r : records(day, key)) last = Math.max(last, time(day, r));
            }
            for (JSONObject r : records(day, "sport")) {
                String made = format.format(time(day, r) * 1000);
                reply((cb, w) -> cb.onGetMultipleSportData(r.optInt("type"), made, r.optInt("steps"), 0));
            }
            // A type-2 record closes the day, as the app's sync counts days by it.
            String close = format.format(last * 1000);
            reply((cb, w) -> cb.onGetMultipleSportData(2, close, 0, 0));
        }

        @Override
        public void getDeviceBatery() {
            reply((cb, w) -> cb.onGetDeviceBatery(w.optInt("battery"), w.optInt("batteryState")));
        }

        @Override
        public void getDeviceInfo() {
            reply((cb, w) -> {
                boolean[] flags = new boolean[FUNCTION_COUNT];
                for (int i : ints(w.optJSONArray("functionsOn"))) flags[i] = true;
                cb.onGetBandFunction(0, flags);
                // the connected wearable reports its record, firmware version included, as a scan does
                cb.onScanCallback(w.optString("name"), w.optString("mac"), w.optInt("rssi"), w.optString("firmware"),
                        w.optString("cid"), w.optString("did"), w.optString("bindFlag"), w.optString("bindState"),
                        w.optString("deviceType"));
            });
        }

        @Override
        public void getDeviceSystemStateInfo() {
            reply((cb, w) -> cb.onNotifyDeviceSystemStateInfo(w.optInt("systemState")));
        }

        @Override
        public void getEqInfo() {
            int mode = eqMode, gain = eqGain;
            int[] values = eq;
            reply((cb, w) -> cb.onGetEqInfo2(mode, gain, values.length, values));
        }

        @Override
        public void getMediaFileState() {
            reply((cb, w) -> cb.onGetDeviceFileState(w.optInt("mediaFiles")));
        }

        @Override
        public void getOtaInfo(boolean check) {
            reply((cb, w) -> cb.onGetOtaInfo(w.optBoolean("otaUpdate"), w.optString("otaVersion"), w.optString("otaNotes")));
        }

        @Override
        public void scanWifi() {
            reply((cb, w) -> {
                JSONArray wifi = w.optJSONArray("wifi");
                int count = wifi == null ? 0 : wifi.length();
                cb.onGetWifiSsidCount(count);
                for (int i = 0; i < count; i++) {
                    JSONObject net = wifi.optJSONObject(i);
                    cb.onGetWifiSsid(i == count - 1 ? 1 : 0, 0, i, net.optInt("signal"), net.optString("ssid"));
                }
            });
        }

        @Override
        public void sendPhoneCallState(int a, int b, int c, int d) {
            keep("sendPhoneCallState", a, b, c, d);
        }

        @Override
        public void sendPhoneVolume(int music, int musicMax, int voiceCall, int voiceCallMax) {
            keep("sendPhoneVolume", music, musicMax, voiceCall, voiceCallMax);
        }

        @Override
        public void sendWeather() {
            reply((cb, w) -> cb.onSendWeather(0));
        }

        @Override
        public void setAILang(String lang) {
            keep("setAILang", lang);
        }

        @Override
        public void setAiChatState(boolean enable) {
            keep("setAiChatState", enable);
        }

        @Override
        public void setAlarm() {
            reply((cb, w) -> cb.onSetAlarm(0));
        }

        @Override
        public void setAntiLost(boolean enable) {
            keep("setAntiLost", enable);
            reply((cb, w) -> cb.onSetAntiLost(0));
        }

        @Override
        public void setAppId(String appId) {
            keep("setAppId", appId);
        }

        @Override
        public void setAutoHeartMode(boolean enable, int startHour, int startMin, int endHour, int endMin, int repeat, int interval) {
            keep("setAutoHeartMode", enable, startHour, startMin, endHour, endMin, repeat, interval);
            reply((cb, w) -> cb.setAutoHeartMode(0));
        }

        @Override
        public void setBindedInfo(int type, int state, int flag) {
            keep("setBindedInfo", type, state, flag);
        }

        @Override
        public void setBloodPressureMode(boolean enable) {
            keep("setBloodPressureMode", enable);
            reply((cb, w) -> cb.onSetBloodPressureMode(0));
        }

        @Override
        public void setContactCrc(String crc) {
            keep("setContactCrc", crc);
        }

        @Override
        public void setContactInfo(ContactInfo info) {
            keep("setContactInfo", info);
        }

        @Override
        public void setDeviceInfo() {
            reply((cb, w) -> cb.onSetDeviceInfo(0));
        }

        @Override
        public void setDeviceMode(int mode) {
            keep("setDeviceMode", mode);
            reply((cb, w) -> cb.onSetDeviceMode(mode));
        }

        @Override
        public void setDeviceTime() {
            reply((cb, w) -> cb.onSetDeviceTime(0));
        }

        @Override
        public void setECardInfoContent(ECardInfo info) {
            keep("setECardInfoContent", info);
        }

        @Override
        public void setECardInfoCrc(ECardInfo info) {
            keep("setECardInfoCrc", info);
        }

        @Override
        public void setEqInfo2(int mode, int gain, int count, int[] values) {
            eqMode = mode;
            eqGain = gain;
            eq = values;
            reply((cb, w) -> cb.onSetEqInfo2(mode, gain, count, values));
        }

        @Override
        public void setGoalStep(int steps) {
            keep("setGoalStep", steps);
            reply((cb, w) -> cb.onSetGoalStep(0));
        }

        @Override
        public void setHeartRateMode(boolean enable, int seconds, int mode) {
            keep("setHeartRateMode", enable, seconds, mode);
            reply((cb, w) -> cb.onSensorStateChange(1, enable ? 1 : 0));
        }

        @Override
        public void setHourFormat(int format) {
            keep("setHourFormat", format);
            reply((cb, w) -> cb.onSetHourFormat(format));
        }

        @Override
        public void setIdleTime(int seconds, int startHour, int startMin, int endHour, int endMin) {
            keep("setIdleTime", seconds, startHour, startMin, endHour, endMin);
            reply((cb, w) -> cb.onSetIdleTime(0));
        }

        @Override
        public void setNotify(String date, int app, String number, String content) {
            keep("setNotify", date, app, number, content);
            reply((cb, w) -> cb.onSetNotify(0));
        }

        @Override
        public void setOfflineSpeechRecognitionState(boolean enable) {
            keep("setOfflineSpeechRecognitionState", enable);
        }

        @Override
        public void setOption(BleClientOption option) {
            keep("setOption", option);
        }

        @Override
        public void setReminder(int seconds, int startHour, int startMin, int endHour, int endMin, int type, int kind) {
            keep("setReminder", seconds, startHour, startMin, endHour, endMin, type, kind);
            reply((cb, w) -> cb.onSetReminder(0));
        }

        @Override
        public void setSmsRspInfoContent(SmsRspInfo info) {
            keep("setSmsRspInfoContent", info);
        }

        @Override
        public void setSmsRspInfoCrc(SmsRspInfo info) {
            keep("setSmsRspInfoCrc", info);
        }

        @Override
        public void setTemperatureMode(boolean enable) {
            keep("setTemperatureMode", enable);
            reply((cb, w) -> cb.onSetTemperatureMode(enable ? 1 : 0));
        }

        @Override
        public void setCameraMode(boolean enable) {
            keep("setCameraMode", enable);
        }

        @Override
        public void setUserInfo() {
            reply((cb, w) -> cb.onSetUserInfo(0));
        }

        @Override
        public void setWifiHotSpotInfo(String ssid, String password) {
            keep("setWifiHotSpotInfo", ssid, password);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
