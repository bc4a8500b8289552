// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    void registerCallback(IServiceCallback callback) throws RemoteException;
    void unregisterCallback(IServiceCallback callback) throws RemoteException;
    void openSDKLog(boolean enable, String dir, String file) throws RemoteException;
    boolean isConnectBt() throws RemoteException;
    void scanDevice(boolean start) throws RemoteException;
    void connectBt(String name, String mac) throws RemoteException;
    void disconnectBt(boolean unbind) throws RemoteException;
    void getDataByDay(int type, int day) throws RemoteException;
    void getMultipleSportData(int day) throws RemoteException;
    void getDeviceBatery() throws RemoteException;
    void getDeviceInfo() throws RemoteException;
    void getDeviceSystemStateInfo() throws RemoteException;
    void getEqInfo() throws RemoteException;
    void getMediaFileState() throws RemoteException;
    void getOtaInfo(boolean check) throws RemoteException;
    void scanWifi() throws RemoteException;
    void sendPhoneCallState(int a, int b, int c, int d) throws RemoteException;
    void sendPhoneVolume(int music, int musicMax, int voiceCall, int voiceCallMax) throws RemoteException;
    void sendWeather() throws RemoteException;
    void setAILang(String lang) throws RemoteException;
    void setAiChatState(boolean enable) throws RemoteException;
    void setAlarm() throws RemoteException;
    void setAntiLost(boolean enable) throws RemoteException;
    void setAppId(String appId) throws RemoteException;
    void setAutoHeartMode(boolean enable, int startHour, int startMin, int endHour, int endMin, int repeat, int interval) throws RemoteException;
    void setBindedInfo(int type, int state, int flag) throws RemoteException;
    void setBloodPressureMode(boolean enable) throws RemoteException;
    void setContactCrc(String crc) throws RemoteException;
    void setContactInfo(ContactInfo info) throws RemoteException;
    void setDeviceInfo() throws RemoteException;
    void setDeviceMode(int mode) throws RemoteException;
    void setDeviceTime() throws RemoteException;
    void setECardInfoContent(ECardInfo info) throws RemoteException;
    void setECardInfoCrc(ECardInfo info) throws RemoteException;
    void setEqInfo2(int mode, int gain, int count, int[] eq) throws RemoteException;
    void setGoalStep(int steps) throws RemoteException;
    void setHeartRateMode(boolean enable, int seconds, int mode) throws RemoteException;
    void setHourFormat(int format) throws RemoteException;
    void setIdleTime(int seconds, int startHour, int startMin, int endHour, int endMin) throws RemoteException;
    void setNotify(String date, int app, String number, String content) throws RemoteException;
    void setOfflineSpeechRecognitionState(boolean enable) throws RemoteException;
    void setOption(BleClientOption option) throws RemoteException;
    void setReminder(int seconds, int startHour, int startMin, int endHour, int endMin, int type, int kind) throws RemoteException;
    void setSmsRspInfoContent(SmsRspInfo info) throws RemoteException;
    void setSmsRspInfoCrc(SmsRspInfo info) throws RemoteException;
    void setTemperatureMode(boolean enable) throws RemoteException;

    void setCameraMode(boolean enable) throws RemoteException;
    void setUserInfo() throws RemoteException;
    void setWifiHotSpotInfo(String ssid, String password) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so a call that arrives over
     * Binder from another process never reaches these methods; only direct calls in the same
     * process do.
     */
    abstract class Stub extends Binder implements IRemoteService {
        private static final String DESCRIPTOR = "com.sxr.sdk.ble.keepfit.aidl.IRemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * An AIDL-generated asInterface returns null for a null binder and wraps a binder from
         * another process in a proxy; here a null binder throws NullPointerException and a binder
         * from another process gives null.
         */
        public static IRemoteService asInterface(IBinder binder) {
            return (IRemoteService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
