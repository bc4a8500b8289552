package com.lanratra.ibraceletplus.rayinview.main;
import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.DownloadFile;
import com.lanratra.ibraceletplus.rayinview.util.MusicInfo;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DupMainActivity extends BaseActivity
        implements VolumeChangeObserver.VolumeChangeListener {

    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private BluetoothA2dp mBluetoothA2dp;
    public static IRemoteService mService;
    private String btBondDeviceMac = "";
    private boolean bAlerted = false;

    private AnimationDrawable ad = new AnimationDrawable();
    public boolean bSync = false;
    public long timeSyncStart = 0;
    public long timeSyncEnd = 0;
    @BindView(R.id.ivSyncImage)
    ImageView ivSyncImage;

    @BindView(R.id.tvSteps)
    TextView tvSteps;

    @BindView(R.id.tvCalories)
    TextView tvCalories;

    @BindView(R.id.tvDistance)
    TextView tvDistance;

    public void opMusic(String op){
         List<String> neteaseKeycodeList = new ArrayList<>();
        neteaseKeycodeList.add(kugouPackageName);
        neteaseKeycodeList.add(neteaseMusicPackageName);
        neteaseKeycodeList.add(yuntinMusicPackageName);
        neteaseKeycodeList.add(huaweiMusicPackageName);
        neteaseKeycodeList.add(miuiVideoPackageName);
        neteaseKeycodeList.add(melonPlayerPackageName);
        neteaseKeycodeList.add(ktMusicPackageName);
        neteaseKeycodeList.add(bugsPlayerPackageName);

        List<String> normalKeycodeList = new ArrayList<>();
        normalKeycodeList.add(qqMusicPackageName);
        normalKeycodeList.add(qqMusicPadPackageName);
        normalKeycodeList.add(xiamiMusicPackageName);
        normalKeycodeList.add(qingtingMusicPackageName);
        normalKeycodeList.add(lizhiMusicPackageName);
        normalKeycodeList.add(ximalayaMusicPackageName);
        normalKeycodeList.add(kuwoMusicPackageName);
        normalKeycodeList.add(kuwohdMusicPackageName);
        normalKeycodeList.add(doubanMusicPackageName);
        normalKeycodeList.add(jiubangMusicPackageName);
        normalKeycodeList.add(piMusicPackageName);
        normalKeycodeList.add(spotifyMusicPackageName);
        normalKeycodeList.add(mixerBoxLiteMusicPackageName);
        normalKeycodeList.add(mixerBoxProMusicPackageName);
        normalKeycodeList.add(honorMusicPackageName);
        normalKeycodeList.add(honorMusicPackageName2);
        normalKeycodeList.add(yandexMusicPackageName);
        normalKeycodeList.add(amazonMusicPackageName);
        normalKeycodeList.add(gaanaMusicPackageName);

        List<String> youtebKeycodeList = new ArrayList<>();
        youtebKeycodeList.add(youtubeMusicPackageName);
        youtebKeycodeList.add(youtubeMusicPackageName2);

        List<String> specialKeycodeList = new ArrayList<>();
        specialKeycodeList.add(miuiMusicPackageName);
        specialKeycodeList.add(miguMusicPackageName);
        specialKeycodeList.add(tencentRadioMusicPackageName);
        specialKeycodeList.add(audifyMusicPackageName);
        specialKeycodeList.add(audiomackMusicPackageName);
        specialKeycodeList.add(unknownMusicPackageName);
        specialKeycodeList.add(musicPlayerPackageName);
        specialKeycodeList.add(ximalayaKidMusicPackageName);
        specialKeycodeList.add(samsungChnPlayerPackageName);
        specialKeycodeList.add(samsungChnPlayerPackageName2);
        specialKeycodeList.add(samsungChnPlayerPackageName3);
        specialKeycodeList.add(sonyericssonMusicPackageName);
        specialKeycodeList.add(shaibanPlayerPackageName4);
        specialKeycodeList.add(hongmiMusicPackageName);
        specialKeycodeList.add(tidalMusicPackageName);
        specialKeycodeList.add(oppoMusicPackageName);

        if (op.equals("togglepause")){
            AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager.isMusicActive()) {
                actionMediaButtonSpecialAll(neteaseKeycodeList, normalKeycodeList, youtebKeycodeList, specialKeycodeList, KeyEvent.KEYCODE_MEDIA_PAUSE);
            } else {
                actionMediaButtonSpecialAll(neteaseKeycodeList, normalKeycodeList, youtebKeycodeList, specialKeycodeList, KeyEvent.KEYCODE_MEDIA_PLAY);
            }
        }else if (op.equals("next")){
            actionMediaButtonSpecialAll(neteaseKeycodeList, normalKeycodeList, youtebKeycodeList, specialKeycodeList, KeyEvent.KEYCODE_MEDIA_NEXT);
        }
        else if (op.equals("pre")){
            actionMediaButtonSpecialAll(neteaseKeycodeList, normalKeycodeList, youtebKeycodeList, specialKeycodeList, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }
        else if (op.equals("stop")){
            actionMediaButtonSpecialAll(neteaseKeycodeList, normalKeycodeList, youtebKeycodeList, specialKeycodeList, KeyEvent.KEYCODE_MEDIA_STOP);
        }
    }
    public List<String> getRunningApp() {
        List<String> listAppName = new ArrayList<>();
        listMusic = loadMusicRunningList();
        for (int i = 0; i < listMusic.size(); i++) {
            String packageName = listMusic.get(i).getPkgName();
            saveLog("getRunningApp running:  " + packageName);
            listAppName.add(packageName);
        }
        return listAppName;
    }
    protected List<MusicInfo> listMusic = new ArrayList<>();
    private List<MusicInfo> loadMusicRunningList() {
        List<MusicInfo> listMusicInfo = new ArrayList<>();
        if (isSysNotifyEnabled()) {
            try {
                List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                if (mediaControllers.size() > 0) {
                    for (MediaController m : mediaControllers) {
                        MediaControllerCompat controllerCompat = new MediaControllerCompat(DupMainActivity.this, MediaSessionCompat.Token.fromToken(m.getSessionToken()));
                        MusicInfo musicInfo = new MusicInfo();
                        String packageName = controllerCompat.getPackageName();
                        musicInfo.setPkgName(packageName);
                        saveLog("loadMusicRunningList :  " + packageName);
                        listMusicInfo.add(musicInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  listMusicInfo;
    }


    private void connect(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                saveLog("Manifest.permission.BLUETOOTH_CONNECT not granted.");
                return;
            }
        }
        saveLog("call device create bond function.");
        try {
            device.createBond();
        } catch (Exception e) {
            saveLog("createBond failed" + e.getMessage());
        }
    }

    private void updateWalkInfoUi(int step, int calorie, int distance) {
        saveLog("updateWalkInfoUi step: " + step +", calorie = "+ calorie+", distance = "+distance);
        String unitStr;
        if (step > 0) {
            unitStr = getString(R.string.unit_steps);
        } else {
            unitStr = getString(R.string.unit_step);
        }
        String steps = step+"";

        SpannableString sp = new SpannableString(steps+unitStr);
        sp.setSpan(new TextAppearanceSpan(this,R.style.style0), 0, steps.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(this, R.style.style1), steps.length(),
                steps.length()+unitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSteps.setText(sp, TextView.BufferType.SPANNABLE);

        unitStr = getString(R.string.unit_kcal);
        steps = calorie+"";

        sp = new SpannableString(steps+unitStr);
        sp.setSpan(new TextAppearanceSpan(this,R.style.style0), 0, steps.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(this, R.style.style1), steps.length(),
                steps.length()+unitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCalories.setText(sp, TextView.BufferType.SPANNABLE);

        String sDistanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        unitStr = getString(R.string.unit_km);
        if (sDistanceUnit.equals("1")) {
            distance = (int) (distance * CommonAttributes.KM2MILE);
            unitStr = getString(R.string.unit_mile);
        }
        steps = distance/10/100.0f+"";
        sp = new SpannableString(steps+unitStr);
        sp.setSpan(new TextAppearanceSpan(this,R.style.style0), 0, steps.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(this, R.style.style1), steps.length(),
                steps.length()+unitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDistance.setText(sp, TextView.BufferType.SPANNABLE);
    }

    private void reconnectDevice() {
        boolean granted = CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_CONNECT, 0);
        if (!granted) {
            saveLog("reconnectDevice: BLUETOOTH_CONNECT permission not granted.");
            return;
        }

        // Reconnect after 5 s only if the bracelet is not connected yet.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        BleDeviceItem bleDeviceItem1 = iBraceletplusHelper.getBleDeviceInfo();
                        int bleState = mService.isConnectBt() ? 2 : 0;
                        saveLog("reconnectDevice current state -> " + bleState);
                        iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(bleState));

                        if (!bleDeviceItem1.getBleDeviceAddress().isEmpty()) {
                            if (bleState == 0) {
                                mService.disconnectBt(true);
                                mService.connectBt(bleDeviceItem1.getBleDeviceName(), bleDeviceItem1.getBleDeviceAddress());
                            }
                        }
                    }
                } catch (Exception e) {
                    saveLog("reconnectDevice connectBt exception: " + e.getMessage());
                }
            }
        }, 5000);
    }

    private void updateAnimateState(boolean b) {
        if (b) {
            ivSyncImage.setImageResource(R.drawable.animation_syncing);
            ad = (AnimationDrawable) ivSyncImage.getDrawable();
            if (ad != null)
                ad.start();
        } else {
            if (ad != null)
                ad.stop();
            ivSyncImage.setImageResource(R.mipmap.icon_media_sync);
        }
    }

    public void initStepTask(boolean b) {
        new initStepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, b);
    }

    private void initLastLocation() {
    }

    // 判断类，HeadsetProfile.class 或者 A2dpProfile.class
    /**
     * 连接蓝牙设备
     */
    private boolean connectA2dpAndHeadSet(Class<?> cls,
                                                BluetoothProfile mBluetoothA2dp, BluetoothDevice mdevice) {
// 设置优先级为100
        setPriority(mdevice, 100);
        Method connect;
        try {
            connect = cls.getMethod("connect", BluetoothDevice.class);
            connect.setAccessible(true);
            connect.invoke(mBluetoothA2dp, mdevice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 断开蓝牙设备
     */
    private boolean disConnectA2dpAndHeadSet(Class<?> cls,
                                                   BluetoothProfile mBluetoothA2dp, BluetoothDevice mdevice) {
// 设置优先级为0
        setPriority(mdevice, 0);
        Method disconnect;
        try {
            disconnect = cls.getMethod("disconnect", BluetoothDevice.class);
            disconnect.setAccessible(true);
            disconnect.invoke(mBluetoothA2dp, mdevice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param priority 0：断开，100：连接
     */
    private void setPriority(BluetoothDevice device, int priority) {
        if (mBluetoothA2dp == null)
            return;
        Method setPriority;
        try {
            setPriority = BluetoothA2dp.class.getMethod("setPriority",
                    BluetoothDevice.class, int.class);
            setPriority.setAccessible(true);
            setPriority.invoke(mBluetoothA2dp, device, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDiscovery(String macid){
        btBondDeviceMac = macid;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isDiscovering()) {
            // 如果正在搜索，就先取消搜索
            mBluetoothAdapter.cancelDiscovery();
        }
        // 开始搜索蓝牙设备,搜索到的蓝牙设备通过广播返回
        mBluetoothAdapter.startDiscovery();
        saveLog("start class bt discovery to find the device mac: " + macid);
    }
    //check dial json
    private String checkDialServerInfo(String serial){
        String dialInfoJsonUrl = "http://download.vendor.example/apps/smartband/keepfit/dialinfo/%1$s/dail.json";
        String url = String.format(dialInfoJsonUrl, serial);
        String data = "";
        try {
            HttpPost get = new HttpPost(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(get);
            data = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        return data;
    }

    private String getBluetoothAddress() {
        return null;
    }

    // Offset in seconds (-3 hours).
    public static int getSleepOffset() {
        return -10800;
    }

    private void downloadFirmware(String url, String fileName) {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        if (path.length() != 0) {
            String fileSavePath = path + "/" + fileName;
            Date now = new Date();
            url = url + "?t=" + String.valueOf(now.getTime());
            DownloadFile download = new DownloadFile(this, url,
                    fileSavePath, "rayinviewACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST");
            download.execute();
        }
    }

    private void downloadDialImg(String url, String fileName) {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/dailimgs");
        if (path.length() != 0) {
            String fileSavePath = path + "/" + fileName;
            Date now = new Date();
            url = url + "?t=" + String.valueOf(now.getTime());
            DownloadFile download = new DownloadFile(this, url,
                    fileSavePath, "rayinviewACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST");
            download.execute();
        }
    }

    private void releaseFtpRes() {
    }

    private void checkNotification() {
        boolean notify = NotificationManagerCompat.from(this).areNotificationsEnabled();

        if (notify == false) {
            if (bAlerted)
                return;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.permission_post_notification)
                    .setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();

                            try {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                                } else {
                                    intent.putExtra("app_package", getPackageName());
                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }
                    })
                    .show();
            bAlerted = true;
        } else {
            {
                Intent intent = new Intent("rayinviewACTION_NOTIFY_ENABLE_PERMISSION");
                sendBroadcastWithPackage(intent);
            }
        }
    }

    private void setBle(int button) {
        if(button != BluetoothProfile.STATE_CONNECTED) {
            bSync = false;
            saveServiceSyncState(bSync);
        }
    }

    private void autoSync() {
        long timeEnd = Long.parseLong(
                iBraceletplusHelper.getRunningData("rayinviewACTION_START_HISTORY_END"
                        + macid + mid, "0"));
        long interval = System.currentTimeMillis() / 1000 - timeEnd;
        Log.i("DupMainActivity", String.format("sync: interval=%s mac=%s service=%s bSync=%s", interval, macid, mService, bSync));
        if (bSync) {
            return;
        }

        if (interval < 5 * 60 || macid.equals("") || mService == null) {
            return;
        }

        long t1 = DateUtil.getDateOffset(new Date(timeEnd * 1000), 0).getTime() / 1000;
        int offset;
        offset = (int)(DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 - t1) / 86400;
        if (offset > 6) offset = 6;
        if (offset < 0) offset = 0;
        timeSyncEnd = System.currentTimeMillis() / 1000;
        timeSyncStart = DateUtil.getDateOffset(new Date(), offset * -1).getTime() / 1000;
        Log.i("DupMainActivity", offset + " " + timeSyncStart + " -> " + timeSyncEnd);
        try {
            if (mService != null){
                bSync = true;
                saveServiceSyncState(bSync);
                mService.setDeviceTime();
                String app_id = SysUtil.getPhoneUniqueId(sharedPreferences);
                saveLog("set appId before autoSync : " + app_id);
                mService.setAppId(app_id);
                mService.getDataByDay(1, offset);
                postClick();
                postSync();
                iBraceletplusHelper.addRunningData("rayinview.SYNC_PROGRESS","0");
            }
            iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY",String.valueOf(offset));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private String kugouPackageName = "com.kugou.android";
    private String neteaseMusicPackageName = "com.netease.cloudmusic";
    private String qqMusicPackageName = "com.tencent.qqmusic";
    private String qqMusicPadPackageName = "com.tencent.qqmusicpad";
    private String xiamiMusicPackageName = "fm.xiami.main";
    private String miguMusicPackageName = "cmccwm.mobilemusic";
    private String huaweiMusicPackageName = "com.android.mediacenter";
    private String qingtingMusicPackageName = "fm.qingting.qtradio";
    private String lizhiMusicPackageName = "com.yibasan.lizhifm";
    private String tencentRadioMusicPackageName = "com.tencent.radio"; 
    private String ximalayaMusicPackageName = "com.ximalaya.ting.android";
    private String ximalayaKidMusicPackageName = "com.ximalaya.ting.kid";

    private String youtubeMusicPackageName = "com.google.android.apps.youtube.music";
    private String mixerBoxLiteMusicPackageName = "mbinc12.mb32b";
    private String mixerBoxProMusicPackageName = "mb32r.musica.gratis.music.player.free.download";
    private String jiubangMusicPackageName = "com.jiubang.go.music";
    private String piMusicPackageName = "com.Project100Pi.themusicplayer";
    private String audiomackMusicPackageName = "com.audiomack";
    private String audifyMusicPackageName = "com.musicplayer.playermusic";
    private String kuwoMusicPackageName = "cn.kuwo.player";
    private String kuwohdMusicPackageName = "cn.kuwo.kwmusichd";
    private String yuntinMusicPackageName = "com.shinyv.cnr";
    private String doubanMusicPackageName = "com.douban.radio";
    private String unknownMusicPackageName = "com.android.bbkmusic";
    private String musicPlayerPackageName = "com.vmons.mediaplayer.music";
    private String miuiMusicPackageName = "com.miui.player";
    private String miuiVideoPackageName = "com.miui.video";
    private String melonPlayerPackageName = "com.iloen.melon";
    private String ktMusicPackageName = "com.ktmusic.geniemusic";
    private String bugsPlayerPackageName = "com.neowiz.android.bugs";
    private String samsungChnPlayerPackageName = "com.samsung.android.app.music.chn";
    private String samsungChnPlayerPackageName2 = "com.sec.android.app.music";
    private String samsungChnPlayerPackageName3 = "com.samsung.musicplus";
    private String sonyericssonMusicPackageName = "com.sonyericsson.music";
    private String shaibanPlayerPackageName4 = "com.shaiban.audioplayer.mplayer";
    private String honorMusicPackageName = "com.huawei.music";
    private String honorMusicPackageName2 = "com.huawei.mediacontroller";
    private String hongmiMusicPackageName = "com.heytap.music";
    private String yandexMusicPackageName = "ru.yandex.music";
    private String tidalMusicPackageName = "com.aspiro.tidal";

    private String youtubeMusicPackageName2 = "com.google.android.youtube";
    private String oppoMusicPackageName = "com.oppo.music";
    private String gaanaMusicPackageName = "com.gaana";
    private String spotifyMusicPackageName = "com.spotify.music";
    private String amazonMusicPackageName = "com.amazon.mp3";

    private MediaSessionManager mediaSessionManager;
    private ComponentName mNotifyReceiveService;
}
