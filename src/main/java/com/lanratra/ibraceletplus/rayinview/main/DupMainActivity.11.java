package com.lanratra.ibraceletplus.rayinview.main;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.service.NLService;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.keeprapid.serverdataload.model.Key;
import com.keeprapid.serverdataload.server.ServerDataUpload;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that asks the bound service for OTA state, drives media player apps from the device's
 * keys through media sessions or AudioManager, and uploads locally stored sport history.
 */
public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {
    public static IRemoteService mService;
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private MediaSessionManager mediaSessionManager;



    /**
     * Milliseconds between the down and up events in actionMediaButton, actionMediaButton3 and
     * actionMediaButtonSpecial.
     */
    private int actionButtonTimeout = 500;
    private long eventtime = 0;

    private ComponentName mNotifyReceiveService;

    private List<String> listMusicAppSupported=new ArrayList<>();//apps whose media can be controlled
    /**
     * Apps that need an explicit play() after a skip in nextMusic and lastMusic.
     */
    private List<String> listMusicAppNeedAutoPlay=new ArrayList<>();



    private String kugouPackageName="com.kugou.android";
    private String neteaseMusicPackageName="com.netease.cloudmusic";
    private String qqMusicPackageName="com.tencent.qqmusic";
    private String qqMusicPadPackageName="com.tencent.qqmusicpad";
    private String xiamiMusicPackageName="fm.xiami.main";
    private String miguMusicPackageName="cmccwm.mobilemusic";
    private String huaweiMusicPackageName="com.android.mediacenter";
    private String qingtingMusicPackageName="fm.qingting.qtradio";
    private String lizhiMusicPackageName="com.yibasan.lizhifm";
    private String tencentRadioMusicPackageName="com.tencent.radio";
    private String ximalayaMusicPackageName="com.ximalaya.ting.android";
    private String ximalayaKidMusicPackageName="com.ximalaya.ting.kid";
    private String youtubeMusicPackageName="com.google.android.apps.youtube.music";
    private String mixerBoxLiteMusicPackageName="mbinc12.mb32b";
    private String mixerBoxProMusicPackageName="mb32r.musica.gratis.music.player.free.download";
    private String jiubangMusicPackageName="com.jiubang.go.music";
    private String piMusicPackageName="com.Project100Pi.themusicplayer";
    private String audiomackMusicPackageName="com.audiomack";
    private String audifyMusicPackageName="com.musicplayer.playermusic";
    private String kuwoMusicPackageName="cn.kuwo.player";
    private String kuwohdMusicPackageName="cn.kuwo.kwmusichd";
    private String yuntinMusicPackageName="com.shinyv.cnr";
    private String doubanMusicPackageName="com.douban.radio";
    private String unknownMusicPackageName="com.android.bbkmusic";
    private String musicPlayerPackageName="com.vmons.mediaplayer.music";//music player music
    private String googleMusicPackageName="com.google.android.music";
    private String miuiMusicPackageName="com.miui.player";

    private String miuiVideoPackageName="com.miui.video";//小米视频

    private String melonPlayerPackageName="com.iloen.melon";//melon player
    private String ktMusicPackageName="com.ktmusic.geniemusic";//kt music
    private String bugsPlayerPackageName="com.neowiz.android.bugs";//bugs

    private String samsungChnPlayerPackageName="com.samsung.android.app.music.chn";//中国三星音乐app

    private String samsungChnPlayerPackageName2="com.sec.android.app.music";//中国三星音乐app2

    private String samsungChnPlayerPackageName3="com.samsung.musicplus";//中国三星音乐app3

    private String sonyericssonMusicPackageName="com.sonyericsson.music";//索尼音乐


    private String shaibanPlayerPackageName4="com.shaiban.audioplayer.mplayer";

    private String honorMusicPackageName="com.huawei.music";
    private String honorMusicPackageName2="com.huawei.mediacontroller";
    private String hongmiMusicPackageName="com.heytap.music";

    private String yandexMusicPackageName="ru.yandex.music";
    private String tidalMusicPackageName="com.aspiro.tidal";
    private String youtubeMusicPackageName2="com.google.android.youtube";

    private String oppoMusicPackageName="com.oppo.music";
    private String gaanaMusicPackageName="com.gaana";
    private String spotifyMusicPackageName="com.spotify.music";
    private String amazonMusicPackageName="com.amazon.mp3";

    //检查device是否有ota需求
    private void checkOta() {
        // Without a bound service there is nothing to ask for OTA state.
        if (mService == null) return;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Since API 21 this returns only this app's own tasks, which is enough to tell whether
        // OtaActivity is in front; get(0) relies on this activity's task existing.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName f = runningTaskInfos.get(0).topActivity;
        String topActivity = f.getClassName();
        saveLog("topActivity " + topActivity);
        //OtaActivity界面时不请求后台ota状态
        if (topActivity.equals(OtaActivity.class.getName())) return;
        //请求后台ota状态
        try {
            mService.getOtaInfo(false);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //(ota)服务返回ota请求结果
    private void showOta(String response) {
        saveLog("showOta response:  " + response);
        // force stays 0 when the JSON cannot be parsed or lacks "force", and then neither branch
        // below runs.
        int force = 0;
        String version = "";
        try {
            JSONObject data = new JSONObject(response);
            // Keeps everything after the first 8 characters, so a 12-character versionCode yields
            // its last 4; versionCode must be at least 8 characters long.
            version = data.getString("versionCode").substring(8);
            //force
            force = data.getInt("force");
            saveLog("showOta version:  " + version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (force == 1) {
            //立即弹窗
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto", true);
            bundle.putString("version", version);
            message.setData(bundle);
            mOtaHandler.sendMessage(message);
        } else if (force == 2) {
            //显示状态栏ota资源
            saveLog("showOta update P_OTA_INDICATOR: P_OTA_INDICATOR_ENABLE");
            // Stored in running data so the OTA indicator state outlives this activity.
            iBraceletplusHelper.addRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_ENABLE");
            Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_SETTINGMORE", "false"));
            iBraceletplusHelper.getRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE")
                    .equalsIgnoreCase("P_OTA_INDICATOR_ENABLE");
            sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE"));
        }
    }

    //(ota)弹出ota升级提示
    private Handler mOtaHandler;

    public String getDefaultPackage() {

        String direntPackage = null;
        // Several players may answer this intent; with no default chosen, resolveActivity can
        // return the system chooser, whose package is "android".
        Intent it = new Intent("android.intent.action.MUSIC_PLAYER");
        PackageManager pm = getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(it, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            direntPackage = resolveInfo.activityInfo.packageName;

        }

        if (direntPackage == null) {

            // Same value as the chooser case, so callers should read "android" as no specific
            // player.
            direntPackage ="android";
        }

        return direntPackage;
    }

    private void actionMediaButton(int keyCode) {
        Intent downIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        // eventtime is used as both down time and event time, and the up event below reuses it.
        downIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0));
        // Ordered delivery: receivers get the event one at a time by priority, and any one may
        // abort it before the rest.
        DupMainActivity.this.sendOrderedBroadcast(downIntent_a, null);
        saveLog("actionMediaButton: down");

        try {
            // Blocks the calling thread for actionButtonTimeout ms between down and up, so calling
            // this from the main thread stalls the UI for that long.
            Thread.sleep(actionButtonTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent upIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        upIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(upIntent_a, null);
        saveLog("actionMediaButton: up");
    }
    private void actionMediaButton3(int keyCode) {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // AudioManager routes the key to whichever session the system picks, not to a chosen
        // package.
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,keyCode));
        saveLog("actionMediaButton3: down");

        try {
            Thread.sleep(actionButtonTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,keyCode));
        saveLog("actionMediaButton3: up");
    }

    private void actionMediaButtonSpecial(String packageName,int keyCode) {
        Intent downIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        // setPackage limits delivery to receivers in that one package.
        downIntent_a.setPackage(packageName);
        downIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(downIntent_a, null);
        saveLog("actionMediaButtonSpecial: down");

        try {
            Thread.sleep(actionButtonTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent upIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        upIntent_a.setPackage(packageName);
        upIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(upIntent_a, null);
        saveLog("actionMediaButtonSpecial: up");
    }

    private void actionMediaButtonSpecial2(final String packageName, final int keyEvent) {
        Intent downIntent_a = new Intent(Intent.ACTION_MEDIA_BUTTON);
        downIntent_a.setPackage(packageName);
        downIntent_a.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEvent));
        // The second argument is a receiver permission: only receivers holding it get the
        // broadcast, on top of the setPackage restriction.
        sendBroadcast(downIntent_a, ".playback.mediasession.MediaKeyReceiver");

        // The up event goes out 100 ms later from a Timer thread, so unlike actionMediaButton the
        // caller is not blocked.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Intent upIntent_a = new Intent(Intent.ACTION_MEDIA_BUTTON);
                upIntent_a.setPackage(packageName);
                upIntent_a.putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_UP, keyEvent));
                sendBroadcast(upIntent_a, ".playback.mediasession.MediaKeyReceiver");
            }
        }, 100);
    }

    /**
     * Does nothing when pkgName has no active media session.
     */
    private void actionPlaySpecialMusicApp(String pkgName) {
        MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isActive = mAudioManager.isMusicActive();
        if (mediaControllerCompat != null) {
            saveLog("playOrPause->pkgName:" + mediaControllerCompat.getPackageName());
            boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            // Falls back to transport controls when either key event is not handled; isActive is
            // sampled before dispatch and covers playback from any app, not only pkgName.
            if (!isDown || !isUp) {
                MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                if (transportControls != null) {
                    if (isActive) {
                        transportControls.pause();
                    } else {
                        transportControls.play();
                    }
                }
            }
        }
    }

    private void actionMediaButtonSpecialAll(List<String> packages1, List<String> packages2, List<String> packages3, List<String> packages4, int keyEvent) {
        // Goes through actionMediaButton3, so this call also blocks for actionButtonTimeout ms.
        actionMediaButton3(keyEvent);
        saveLog("try standard method.");
    }



    /**
     * These literals match qqMusicPackageName, ximalayaKidMusicPackageName and
     * audifyMusicPackageName and have to be changed together with them; a null packageName throws
     * NullPointerException in the switch.
     */
    private boolean isUseAudioManagerKey(String packageName) {
        switch (packageName) {
            case "com.tencent.qqmusic":
                return true;
            case "com.ximalaya.ting.kid":
                return true;
            case "com.musicplayer.playermusic":
                return true;
        }
        return false;
    }

    /**
     * Must run before findMediaControl and the play/skip methods, which use mediaSessionManager
     * and mNotifyReceiveService set here; a second call adds every package to the lists again.
     */
    private void initMedia() {
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        mNotifyReceiveService = new ComponentName(this, NLService.class);

        listMusicAppSupported.add(kugouPackageName);
        listMusicAppSupported.add(neteaseMusicPackageName);
        listMusicAppSupported.add(yuntinMusicPackageName);
        listMusicAppSupported.add(huaweiMusicPackageName);
        listMusicAppSupported.add(qqMusicPackageName);
        listMusicAppSupported.add(qqMusicPadPackageName);
        listMusicAppSupported.add(xiamiMusicPackageName);
        listMusicAppSupported.add(qingtingMusicPackageName);
        listMusicAppSupported.add(lizhiMusicPackageName);
        listMusicAppSupported.add(ximalayaMusicPackageName);
        listMusicAppSupported.add(kuwoMusicPackageName);
        listMusicAppSupported.add(kuwohdMusicPackageName);
        listMusicAppSupported.add(doubanMusicPackageName);
        listMusicAppSupported.add(jiubangMusicPackageName);
        listMusicAppSupported.add(piMusicPackageName);
        listMusicAppSupported.add(spotifyMusicPackageName);
        listMusicAppSupported.add(mixerBoxLiteMusicPackageName);
        listMusicAppSupported.add(mixerBoxProMusicPackageName);
        listMusicAppSupported.add(youtubeMusicPackageName);
        listMusicAppSupported.add(miguMusicPackageName);
        listMusicAppSupported.add(tencentRadioMusicPackageName);
        listMusicAppSupported.add(audifyMusicPackageName);
        listMusicAppSupported.add(audiomackMusicPackageName);
        listMusicAppSupported.add(unknownMusicPackageName);
        listMusicAppSupported.add(musicPlayerPackageName);
        listMusicAppSupported.add(ximalayaKidMusicPackageName);
        listMusicAppSupported.add(googleMusicPackageName);
        listMusicAppSupported.add(miuiMusicPackageName);
        listMusicAppSupported.add(miuiVideoPackageName);
        listMusicAppSupported.add(melonPlayerPackageName);
        listMusicAppSupported.add(ktMusicPackageName);
        listMusicAppSupported.add(bugsPlayerPackageName);
        listMusicAppSupported.add(samsungChnPlayerPackageName);
        listMusicAppSupported.add(samsungChnPlayerPackageName2);
        listMusicAppSupported.add(samsungChnPlayerPackageName3);
        listMusicAppSupported.add(sonyericssonMusicPackageName);
        listMusicAppSupported.add(youtubeMusicPackageName2);
        listMusicAppSupported.add(hongmiMusicPackageName);
        listMusicAppSupported.add(honorMusicPackageName);
        listMusicAppSupported.add(honorMusicPackageName2);
        listMusicAppSupported.add(shaibanPlayerPackageName4);

        listMusicAppSupported.add(yandexMusicPackageName);
        listMusicAppSupported.add(tidalMusicPackageName);
        listMusicAppSupported.add(gaanaMusicPackageName);
        listMusicAppSupported.add(oppoMusicPackageName);
        listMusicAppSupported.add(amazonMusicPackageName);


        // A subset of listMusicAppSupported that needs an explicit play() after a skip.
        listMusicAppNeedAutoPlay.add(samsungChnPlayerPackageName);
        listMusicAppNeedAutoPlay.add(samsungChnPlayerPackageName2);
        listMusicAppNeedAutoPlay.add(samsungChnPlayerPackageName3);
        listMusicAppNeedAutoPlay.add(sonyericssonMusicPackageName);
    }

    public MediaControllerCompat findMediaControl(String pkgName){
        List<MediaController> list;
        MediaControllerCompat mediaControllerCompat;
        try {
            // getActiveSessions needs the NLService notification listener to be enabled, otherwise
            // it throws SecurityException; every exception is caught, so callers just get null.
            list = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
            for (MediaController controller : list
                    ) {
                mediaControllerCompat = new MediaControllerCompat(this, MediaSessionCompat.Token.fromToken((controller.getSessionToken())));
                // Returns the first active session whose package matches; a null pkgName throws
                // inside the try once a session exists, which also yields null.
                if (pkgName.equals(mediaControllerCompat.getPackageName())) {
                    return mediaControllerCompat;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void playOrPause(String pkgName) {
        // These apps get the key through AudioManager with no delay between down and up, to
        // whichever session is current rather than a session looked up for pkgName.
        if (isUseAudioManagerKey(pkgName)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        } else {
            MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = mAudioManager.isMusicActive();
            if (mediaControllerCompat != null) {
                saveLog("playOrPause->pkgName:" + mediaControllerCompat.getPackageName());
                boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                if (!isDown || !isUp) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        if (isActive) {
                            transportControls.pause();
                        } else {
                            transportControls.play();
                        }
                    }
                }
            }
        }
    }

    private void nextMusic(String pkgName) {
        if (isUseAudioManagerKey(pkgName)) {
            saveLog("使用audioManger key方式");
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        } else {
            MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = mAudioManager.isMusicActive();
            if (mediaControllerCompat != null) {
                saveLog("nextMusic->pkgName:" + mediaControllerCompat.getPackageName());
                boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
                if (!isDown || !isUp) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                    //部分播放器切歌后需要手动播放
                    if (listMusicAppNeedAutoPlay.contains(pkgName) && !isActive) {
                        transportControls.play();
                    }
                }
            }
        }
    }

    private void lastMusic(String pkgName) {
        if (isUseAudioManagerKey(pkgName)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        } else {
            MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = mAudioManager.isMusicActive();
            if (mediaControllerCompat != null) {
                saveLog("lastMusic->pkgName:" + mediaControllerCompat.getPackageName());
                boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                if (!isDown || !isUp) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToPrevious();
                    }
                    if (listMusicAppNeedAutoPlay.contains(pkgName) && !isActive) {
                        transportControls.play();
                    }
                }
            }
        }
    }

    //(ServerDataLoad)上传数据到服务器
    private void uploadData() {

        mid = getMid();
        // Nothing is uploaded when getMid() gives an empty string or no local records exist.
        if (mid.isEmpty()) {
            return;
        }
        ArrayList<SportHistoryItem> chacheList = iBraceletplusHelper.querySportHistoryLocal(mid);
        if (chacheList.size() == 0) {
            return;
        }
        JSONObject uploadJsonParam = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < chacheList.size(); i++) {
                SportHistoryItem sportHistoryItem = chacheList.get(i);
                JSONObject dataUpload = new JSONObject();
                long time = sportHistoryItem.getTimestamp();
                dataUpload.put("timestamp", time);
                dataUpload.put("id", String.valueOf(sportHistoryItem.getId()));
                // Colons are stripped, so six colon-separated pairs become 12 hex digits.
                dataUpload.put("mac_id", sportHistoryItem.getMacid().replace(":",""));//mac without colons
                dataUpload.put("timezone", sportHistoryItem.getTimezone());
                // timestamp is in seconds, hence the multiplication by 1000 to get milliseconds;
                // the string uses the device's default time zone, not the item's stored timezone.
                dataUpload.put("datetime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        .format(new Date(time * 1000L)));
                dataUpload.put("mode", ConvertUtil.getModeServer(sportHistoryItem.getType()));
                dataUpload.put("step", sportHistoryItem.getStep());
                dataUpload.put("distance", sportHistoryItem.getDistance());
                dataUpload.put("calorie", sportHistoryItem.getCalorie());
                jsonArray.put(dataUpload);
            }
            uploadJsonParam.put("datalist", jsonArray);
            // The "Z" pattern gives the device's current offset in the form "+0800".
            uploadJsonParam.put("timezone", new SimpleDateFormat("Z", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON threw above, the upload still goes ahead with whatever was put in
        // before the exception.
        new ServerDataUpload(getActivity()).setId(tid, "00000100112B", mid).setUploadParam(uploadJsonParam)
                .setOnUploadListener(new ServerDataUpload.OnUploadListener() {
                    @Override
                    public boolean onUpload(String uri, List<String> idsList, Key res) {
                        saveLog("onUpload " + uri + " " + idsList.size() + " " + res);
                        // All ids are marked inside one transaction; setTransactionSuccessful must
                        // come before endTransaction or the updates are rolled back.
                        iBraceletplusHelper.getWritableDatabase().beginTransaction();
                        for (int i = 0; i < idsList.size(); i++) {
                            iBraceletplusHelper.updateSportHistory(idsList.get(i));
                        }
                        iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
                        iBraceletplusHelper.getWritableDatabase().endTransaction();

                        return true;
                    }

                    @Override
                    public void afterUpload(String uri, int onUploadT, JSONObject res) {
                        saveLog("afterUpload " + uri + " " + res.toString());
                    }
                }).uploadFitness();
    }
}
