// Stands in for the wearable vendor SDK com.sxr.sdk.ble.keepfit, which no registry serves.
package com.sxr.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {
    void onGetDeviceCode(byte[] tel) throws RemoteException;
    void onSetDeviceCode(int code) throws RemoteException;
    void onGetOtaInfo(boolean haveUpdate, String version, String content) throws RemoteException;
    void onSetNotify(int code) throws RemoteException;
    void onSensorStateChange(int type, int state) throws RemoteException;
    void onSetIdleTime(int code) throws RemoteException;
    void onSetSleepTime(int code) throws RemoteException;
    void onGetSenserData(int type, long time, int value, int state) throws RemoteException;
    void onGetDeviceBatery(int percent, int state) throws RemoteException;
    void onAuthSdkResult(int param) throws RemoteException;
    void onAuthDeviceResult(int param) throws RemoteException;
    void onConnectStateChanged(int state) throws RemoteException;
    void onScanCallback(String devName, String mac, int rssi, String version, String cid, String did, String bindFlag, String bindState, String deviceType) throws RemoteException;
    void onSetDeviceTime(int code) throws RemoteException;
    void onGetDeviceTime(int errorCode, String time) throws RemoteException;
    void onSetDeviceInfo(int code) throws RemoteException;
    void onSetHourFormat(int format) throws RemoteException;
    void onSetUserInfo(int code) throws RemoteException;
    void onGetCurSportData(int errorCode, long time, int step, int distance, int calorie, int sensitive, int manner, int target) throws RemoteException;
    void onSetPhontMode(int mode) throws RemoteException;
    void onGetDataByDay(int state, long time, int step, int hr) throws RemoteException;
    void onGetTemperatureData(int temp, int temp_base) throws RemoteException;
    void onGetDataByDayEnd(int state, long time) throws RemoteException;
    void setAutoHeartMode(int mode) throws RemoteException;
    void onSetAlarm(int code) throws RemoteException;
    void onSetDeviceMode(int mode) throws RemoteException;
    void onGetDeviceAction(int type) throws RemoteException;
    void onSendVibrationSignal(int state) throws RemoteException;
    void onGetBandFunction(int errorCode, boolean[] flags) throws RemoteException;
    void onSetLanguage(int state) throws RemoteException;
    void onSendWeather(int state) throws RemoteException;
    void onSetAntiLost(int code) throws RemoteException;
    void onSetBloodPressureMode(int code) throws RemoteException;
    void onSetReminder(int type) throws RemoteException;
    void onReceiveSensorData(int hr, int bp_high, int bp_low, int sop, int fatigue) throws RemoteException;
    void onGetMultipleSportData(int type, String madeTime, int step, int value) throws RemoteException;
    void onSetGoalStep(int state) throws RemoteException;
    void onSetDeviceHeartRateArea(int errorCode) throws RemoteException;
    void onGetDeviceRssi(int rssi) throws RemoteException;
    void onSetEcgMode(int errorCode, int state) throws RemoteException;
    void onGetEcgStartEnd(int type, int len, long time) throws RemoteException;
    void onDeviceTestCmd() throws RemoteException;
    void onGetGSensorData(int result_flag, int[] result) throws RemoteException;
    void onGetEcgHistory(long time, int gain_value) throws RemoteException;
    void onGetEcgValue(int result_flag, int[] result) throws RemoteException;
    void onGetEcgHistoryData(int result_flag, int[] result) throws RemoteException;
    void onGetFactoryTestData(byte[] result) throws RemoteException;
    void onSetReminderText(int state) throws RemoteException;
    void onSetBPAdjust(int state) throws RemoteException;
    void onSetTemperatureMode(int state) throws RemoteException;
    void onTemperatureModeChange(int state) throws RemoteException;
    void onReadCurrentSportData(int type, String time, int step, int value) throws RemoteException;
    void onGetChatgptAction(int action) throws RemoteException;
    void onEditDeviceDialCustom() throws RemoteException;
    void onGetDeviceDialCustom(int timePos, int timeAboveContent, int timeBelowContent, int fontColorType) throws RemoteException;
    void onGetDeviceDial(String productType, String productId, int width, int height, int unitWidth, int colorMode, int isCustom, int dialId, int reviewWidth, int reviewHeight, int shape) throws RemoteException;
    void onSetDeviceDialState() throws RemoteException;
    void onSetDeviceWallpaperState() throws RemoteException;
    void onSetFemaleReminder() throws RemoteException;
    void onNotifyClassicBtName(String btName) throws RemoteException;
    void onNotifyClassicBtInfo(int state, int bondState, String btMac, String btName) throws RemoteException;
    void onNotifyContactCrc(String crc) throws RemoteException;
    void onNotifyAppId(String appId) throws RemoteException;
    void onGetPhoneVolume() throws RemoteException;
    void onNotifyBindedInfo(int type, int state) throws RemoteException;
    void onGetDeviceState(boolean repeat, boolean snooze, boolean enable) throws RemoteException;
    void onNotifyECardNeedUpdate(byte[] flags) throws RemoteException;
    void onNotifySmsRspNeedUpdate(byte[] flags) throws RemoteException;
    void onNotifySmsRspSend(int id, String phoneNum) throws RemoteException;
    void onGetSportSteps(int sportSteps) throws RemoteException;
    int onGetEqInfo2(int mode, int gain, int eqCount, int[] equation) throws RemoteException;
    int onSetEqInfo2(int mode, int gain, int eqCount, int[] equation) throws RemoteException;
    void onGetWifiState(int connectState, String ipaddr, String username, String password, int port) throws RemoteException;
    void onGetWifiSsidCount(int ssidCount) throws RemoteException;
    void onGetWifiSsid(int isFinish, int partId, int currentId, int signLevel, String ssidContent) throws RemoteException;
    void onGetDeviceFileState(int fileCount) throws RemoteException;
    void onNotifyDeviceSystemStateInfo(int state) throws RemoteException;
    void onNotifyFtpStateInfo(int type, String filename, long fileSize, int percent) throws RemoteException;
    void onCharacteristicChanged(String uuid, byte[] value) throws RemoteException;
    void onCharacteristicWrite(String uuid, byte[] value, int status) throws RemoteException;
    void onGetOtaUpdate(int step, int progress) throws RemoteException;
    void onNotifyDialJsonContent(String content) throws RemoteException;
    void onReceiveSensorOxygenData(int oxygen) throws RemoteException;
    void onSetBloodOxygenMode(int code) throws RemoteException;
    void onSetDeviceName(int code) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one attaches no descriptor and has no onTransact or
     * asInterface, so queryLocalInterface on it returns null and the service's calls reach an
     * instance only directly in the same process, never over Binder.
     */
    abstract class Stub extends Binder implements IServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
