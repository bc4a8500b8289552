package com.lanratra.ibraceletplus.rayinview.main;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmClockInfoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HeartrateTestActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.QuiteModeActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.rayinview.util.MusicInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen that also listens for volume changes through VolumeChangeObserver.
 */
public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {

    private float ecgTotal=0;
    private int ecgSingle=10920;
    private int numberEcg =0 ;
    /**
     * HashMap does not keep key order, so any pass over these entries in key order has to sort the
     * keys first. Putting an existing key again replaces the earlier value.
     */
    private HashMap<Integer,ArrayList<Integer>> hmEcg = new HashMap<>();
    private HashMap<Integer,Long> hmEcgTime = new HashMap<>();

    private Class[] nameShow = {
            UserInfoActivity.class,
            AlarmClockActivity.class,
            SettingMoreActivity.class,
            AlarmClockInfoActivity.class,
            AlarmSedentaryInfoActivity.class,
            QuiteModeActivity.class,
            HeartrateTestActivity.class
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so posted work runs on the UI thread.
     */
    private Handler handlerUpload =new Handler();

    private int actionButtonTimeout =500;
    private long eventtime =0;

    private AudioManager vAudioManager = null;
    private List<String> listMusicAppSupported = new ArrayList<>();
    private List<String> listMusicAppNeedAutoPlay = new ArrayList<>();


    /**
     * These are Android package names and must match the installed app's package exactly,
     * including case, or no match is found.
     */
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
    private String googleMusicPackageName = "com.google.android.music";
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
    private String yandexMusicPackageName="ru.yandex.music";
    private String tidalMusicPackageName="com.aspiro.tidal";
    private String youtubeMusicPackageName2 = "com.google.android.youtube";
    private String oppoMusicPackageName = "com.oppo.music";
    private String gaanaMusicPackageName = "com.gaana";
    private String spotifyMusicPackageName = "com.spotify.music";
    private String amazonMusicPackageName = "com.amazon.mp3";


    /**
     * Starts as an empty string rather than null, so equals calls on it cannot throw before the
     * first assignment.
     */
    protected String lastMusicAppName ="";
    protected List<MusicInfo> listMusic = new ArrayList<>();

    private boolean bShowBatteryLowFull = false;


    // Receives step/calorie/distance updates and refreshes the walk info on the main thread
    Handler stepInfoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // getData never returns null; it creates an empty Bundle when none was set, and getInt
            // then yields 0. A message sent without data therefore shows 0 steps, 0 calories and 0
            // distance.
            Bundle bundle = msg.getData();
            int step = bundle.getInt("step");
            int calorie = bundle.getInt("calorie");
            int distance = bundle.getInt("distance");
            bundle.getString("unitText");
            // The step count is logged before the UI update, so the log still records it if the
            // update fails.
            saveLog("step: "+step);
            updateWalkInfoUi(step,calorie,distance);
        }
    };

    private int progress = 0;
    private int progressSync=0;
    private int timeProgress=0;
    private ArrayList<SportHistoryItem> alSport = new ArrayList<>();

}
