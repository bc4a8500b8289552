/*
 * Gathers the app's shared constants in one place: numeric codes for alarms, sports, modes and
 * device or link states; text keys for stored settings, often paired with a default that is itself
 * text; broadcast action names built by appending to ACTION_PREFIX; and format templates for
 * paths, times and server addresses. Static final fields with constant initializers are
 * compile-time constants, so javac copies their values into every class that reads them, and
 * changing one means rebuilding those classes too. A few fields are plain static and not final, so
 * they act as shared mutable state: an assignment from anywhere changes what every later reader in
 * the process sees.
 */
package com.lanratra.ibraceletplus.rayinview;

/**
 * Has only static members, so everything is read through the class name and no instance is needed.
 * Code that compares or switches on these values can only tell members of a group apart when their
 * numbers or strings differ, so check the group for an equal value before adding a constant.
 */
public class CommonAttributes {
    /**
     * A compile-time false, so javac leaves out any block guarded by if (ENABLE_GOOGLE_API) in the
     * classes that read it, and turning it on needs those classes rebuilt. The text key
     * P_ENABLE_GOOGLE_API further down names a stored setting and does not change this field.
     */
    public static final boolean ENABLE_GOOGLE_API = false;

    /**
     * Not final, so it is one value shared by the whole process: any assignment changes every
     * calculation that reads it afterwards. Because it is not a constant, javac does not inline it
     * into callers.
     */
    public static float CALORIEQUOTE = 0.78f;// Calorie quote
    /**
     * These are multiplicative factors, and dividing by the same factor converts back. For
     * example, 10 km × KM2MILE gives 6.2137 miles, 1000 m × METER2FEET gives 3280.84 ft, 170 cm ×
     * CM2INCH gives about 66.93 in, and 60 kg × KG2LB gives about 132.28 lb. They are not final,
     * so a runtime assignment anywhere changes every later conversion.
     */
    public static float KM2MILE = 0.62137f; // km to mile
    /**
     * Also a mutable static. Used as a multiplier like the factors above, the default height of
     * 170 from P_USER_HEIGHT_DEFAULT gives 170 × 0.45 = 76.5 in the same unit. That result is
     * separate from the stored stride default P_USER_STEPSTRIDE_DEFAULT of "60", and changing one
     * does not change the other.
     */
    public static float HEIGHT2STRIDE = 0.45f;  // height to stride
    public static float METER2FEET = 3.28084f; // meter to feet
    public static float CM2INCH = 0.3937008f;
    public static float KG2LB = 2.2046225f;

    /**
     * The noon window runs from 13:00 to 14:00. As minutes of the day, computed as hour × 60 +
     * minute, that is 780 to 840, a span of 60 minutes.
     */
    public static final int SLEEP_NOON_START_HOUR = 13;
    public static final int SLEEP_NOON_START_MIN = 0;
    public static final int SLEEP_NOON_END_HOUR = 14;
    public static final int SLEEP_NOON_END_MIN = 0;

    /**
     * The night window starts at 21:00 and ends at 08:00 the next morning, so as minutes of the
     * day its end (480) is smaller than its start (1260). A time t fits inside only under a
     * wrap-around test such as t >= 1260 or t < 480, and the window spans 11 hours. A plain start
     * <= t < end test would match nothing.
     */
    public static final int SLEEP_NIGHT_START_HOUR = 21;
    public static final int SLEEP_NIGHT_START_MIN = 0;
    public static final int SLEEP_NIGHT_END_HOUR = 8;
    public static final int SLEEP_NIGHT_END_MIN = 0;

    /**
     * The default window runs from 09:00 to 17:00, which is eight hours, or minutes 540 to 1020 of
     * the day.
     */
    public static final int ALARM_DEFAULT_START_HOUR = 9;
    public static final int ALARM_DEFAULT_START_MINUTE = 0;
    public static final int ALARM_DEFAULT_END_HOUR = 17;
    public static final int ALARM_DEFAULT_END_MINUTE = 0;
    /**
     * 0x1F is binary 11111, so the five lowest bits are set and the rest are clear. Tested bit by
     * bit with (mask >> n) & 1, it gives 1 for n from 0 to 4 and 0 from 5 up. Which bit stands for
     * which entry is decided by the code that reads the mask.
     */
    public static final int ALARM_DEFAULT_WEEK = 0x1F;
    /**
     * ALARM_DEFAULT_SNOOZE and ALARM_DEFAULT_SNOOZE_REPEAT share the value 5. The per-kind snooze
     * values below (20, 30 and 10) are separate constants, so changing the general default leaves
     * them as they are.
     */
    public static final int ALARM_DEFAULT_SNOOZE = 5;
    public static final int ALARM_DEFAULT_SNOOZE_REPEAT = 5;
    public static final int ALARM_DEFAULT_ENABLE = 0;
    public static final int ALARM_DRINK_SNOOZE = 20;
    public static final int ALARM_PILL_SNOOZE = 30;
    public static final int ALARM_SEDENTARY_SNOOZE = 10;


    /**
     * This is a separate constant from the alarm_type_ codes, even though alarm_type_sedentary has
     * the same value 5. A value of 5 on its own therefore does not tell which of the two was
     * meant.
     */
    public final static int ALARM_CUSTOM_ID = 5;

    /**
     * The quiet window runs from 22:00 to 08:00 across midnight, which is ten hours. As minutes of
     * the day its end (480) is below its start (1320), so membership needs the same wrap-around
     * test as the night sleep window.
     */
    public static final int QUITE_START_HOUR = 22;
    public static final int QUITE_START_MINTUE = 0;
    public static final int QUITE_END_HOUR = 8;
    public static final int QUITE_END_MINTUE = 0;

    /**
     * Seven consecutive codes run from 0x00 to 0x06, and each fits in a single byte.
     */
    public final static int alarm_type_quite = 0x00;
    public final static int alarm_type_simple = 0x01;
    public final static int alarm_type_pill = 0x02;
    public final static int alarm_type_drink = 0x03;
    public final static int alarm_type_interval = 0x04;
    public final static int alarm_type_sedentary = 0x05;
    public final static int alarm_type_reminder = 0x06;
    /**
     * These three start at 0x100, past the largest byte value 0xFF. Cast to byte, 0x100 becomes 0
     * (the same as alarm_type_quite), 0x101 becomes 1 and 0x102 becomes 2. They stay distinct from
     * the codes above only while held as int.
     */
    public final static int alarm_type_noon = 0x100;
    public final static int alarm_type_night = 0x101;
    public final static int alarm_type_heart = 0x102;

    /**
     * The states are declared highest first, but the values are 0 for BLE_DISCONNECT, 1 for
     * BLE_CONNECTING and 2 for BLE_CONNECTED. All three differ, so an equality check picks exactly
     * one state.
     */
    public static final int BLE_CONNECTED = 2;
    public static final int BLE_CONNECTING = 1;
    public static final int BLE_DISCONNECT = 0;

    public static final int E_APPS_NOT_SYNCED = 0x00;
    public static final int E_APPS_SYNCED = 0x01;

    /**
     * Seven consecutive codes run from 0x00 to 0x06, each one more than the line before it.
     * Because every action has a distinct number, an equality check or a switch selects exactly
     * one.
     */
    public static final int BOND_ACTION_INIT = 0x00;
    public static final int BOND_ACTION_APP_START = 0x01;
    public static final int BOND_ACTION_ACK = 0x02;
    public static final int BOND_ACTION_ACK_CANCEL = 0x03;
    public static final int BOND_ACTION_SUCCESS = 0x04;
    public static final int BOND_ACTION_UNBOND = 0x05;
    public static final int BOND_ACTION_UNBOND_ACK = 0x06;

    /**
     * These flags are four-character text, not numbers. Compare them with equals: a string read
     * back from storage or parsed from data can hold the same characters as the constant without
     * being the same object, so == can be false even when the text matches.
     */
    public static final String BOND_FLAG_NO = "0000";
    public static final String BOND_FLAG_YES = "0001";

    /**
     * Category codes run from 0x00 to 0x1C across 28 constants. A table indexed directly by code
     * needs 29 slots, one of which stays empty. A new category must take a value that no existing
     * constant uses.
     */
    public final static int ANCS_CATEGORYID_PHONE = 0x00;
    public final static int ANCS_CATEGORYID_SMS = 0x01;
    public final static int ANCS_CATEGORYID_WEIXIN = 0x02;
    public final static int ANCS_CATEGORYID_MQQ = 0x03;
    public final static int ANCS_CATEGORYID_FACEBOOK = 0x04;
    public final static int ANCS_CATEGORYID_SKYPE = 0x05;
    public final static int ANCS_CATEGORYID_TWITTER = 0x06;
    public final static int ANCS_CATEGORYID_WHATISAPP = 0x07;
    public final static int ANCS_CATEGORYID_LINE = 0x08;
    public final static int ANCS_CATEGORYID_KAKAOTALK = 0x09;
    /**
     * Numbering jumps from 0x09 to 0x0B here, so no constant in this group has the value 0x0A.
     */
    public final static int ANCS_CATEGORYID_DING = 0x0B;
    public final static int ANCS_CATEGORYID_WANG = 0x0C;
    public final static int ANCS_CATEGORYID_INSTAGRAM = 0x0D;
    public final static int ANCS_CATEGORYID_LINKEDIN = 0x0E;
    public final static int ANCS_CATEGORYID_SNAPCHAT = 0x0F;
    public final static int ANCS_CATEGORYID_WEIBO = 0x10;
    public final static int ANCS_CATEGORYID_TUMBLR = 0x11;
    public final static int ANCS_CATEGORYID_NATEON = 0x12;
    public final static int ANCS_CATEGORYID_VIBER = 0x13;
    public final static int ANCS_CATEGORYID_TELEGRAM = 0x14;
    public final static int ANCS_CATEGORYID_OUTLOOK = 0x15;
    public final static int ANCS_CATEGORYID_IOSEMAIL = 0x16;
    public final static int ANCS_CATEGORYID_IOSCALENDAR = 0x17;
    public final static int ANCS_CATEGORYID_VKONTAKTE = 0x18;
    public final static int ANCS_CATEGORYID_YOUTUBE = 0x19;
    public final static int ANCS_CATEGORYID_PINTEREST = 0x1A;
    public final static int ANCS_CATEGORYID_TIKTOK = 0x1B;
    public final static int ANCS_CATEGORYID_GMAIL = 0x1C;

    // notification source packages
    public static String NOTIFICATION_PACKAGE_DINGDING = "com.alibaba.android.rimet";
    /**
     * Each value is an Android application package name. These fields are not final, so a
     * reassignment is seen by the whole process. Some values are short prefixes of longer package
     * names: matching with equals accepts only that exact text, while startsWith also accepts any
     * longer name that begins with it.
     */
    public static String NOTIFICATION_PACKAGE_EMAIL = "com.android.email";
    public static String NOTIFICATION_PACKAGE_FACEBOOK = "com.facebook";
    public static String NOTIFICATION_PACKAGE_GMAIL = "com.google.android.gm";
    public static String NOTIFICATION_PACKAGE_INSTAGRAM = "com.instagram.android";
    public static String NOTIFICATION_PACKAGE_KAKAOTALK = "com.kakao.talk";
    public static String NOTIFICATION_PACKAGE_LINE = "jp.naver.line.android";
    public static String NOTIFICATION_PACKAGE_LINKEDIN = "com.linkedin.android";
    /**
     * Text messaging has three separate package names here (MMS, MMS_SAMSUNG and SMS_ANDROID11),
     * so a match against only one of them misses messages from the other two.
     */
    public static String NOTIFICATION_PACKAGE_MMS = "com.android.mms";
    public static String NOTIFICATION_PACKAGE_MMS_SAMSUNG = "com.samsung.android.messaging";
    public static String NOTIFICATION_PACKAGE_MOBILEQQ = "com.tencent.mobileqq";
    public static String NOTIFICATION_PACKAGE_NATEON = "Uxpp.UC";
    public static String NOTIFICATION_PACKAGE_PINTEREST = "com.pinterest";
    public static String NOTIFICATION_PACKAGE_SKYPE = "com.skype";
    public static String NOTIFICATION_PACKAGE_SMS_ANDROID11 = "com.google.android.apps.messaging";
    public static String NOTIFICATION_PACKAGE_SNAPCHAT = "com.snapchat.android";
    public static String NOTIFICATION_PACKAGE_TELEGRAM = "org.telegram.messenger";
    public static String NOTIFICATION_PACKAGE_TUMBLR = "com.tumblr";
    public static String NOTIFICATION_PACKAGE_TWITTER = "com.twitter.android";
    public static String NOTIFICATION_PACKAGE_VIBER = "com.viber.voip";
    public static String NOTIFICATION_PACKAGE_VKONTAKTE = "com.vkontakte.android";
    public static String NOTIFICATION_PACKAGE_WANGWANG = "com.alibaba.mobileim";
    public static String NOTIFICATION_PACKAGE_WECHAT = "com.tencent.mm";
    public static String NOTIFICATION_PACKAGE_WEIBO = "com.sina.weibo";
    public static String NOTIFICATION_PACKAGE_WHATSAPP = "com.whatsapp";

    /**
     * The heart-rate defaults are an enable flag of 0 and a window from 00:00 to 23:59. As minutes
     * of the day that window is 0 to 1439.
     */
    public static final int HEARTRATE_ENABLE = 0;
    public static final int HEARTRATE_START_HOUR = 0;
    public static final int HEARTRATE_START_MIN = 0;
    public static final int HEARTRATE_END_HOUR = 23;
    public static final int HEARTRATE_END_MIN = 59;
    public static final int HEARTRATE_SNOOZE_REPEAT = 60;
    public static final int HEARTRATE_SNOOZE = 2;

    /**
     * Six consecutive modes run from 0 to 5, so an array indexed by mode needs six slots.
     * heartrate_mode_normal is 0, which is also the value of an int field that was never assigned.
     */
    public static final int heartrate_mode_normal = 0;
    public static final int heartrate_mode_walk = 1;
    public static final int heartrate_mode_run = 2;
    public static final int heartrate_mode_bike = 3;
    public static final int heartrate_mode_climb = 4;
    public static final int heartrate_mode_swim = 5;

    /**
     * The measurement type codes are not consecutive (1, 4, 13, 15 and 16). An array indexed by
     * them directly would need 17 slots, most of them unused, so a switch or a map fits them
     * better.
     */
    public static final int TYPE_HEART = 1;
    public static final int TYPE_BLOOD_PRESSURE = 4;
    public static final int TYPE_FATIGUE = 13;
    public static final int TYPE_OXYGEN = 15;
    public static final int TYPE_BODY_TEMPERATURE = 16;

    /**
     * The bounds are symmetric around zero. A range check written as MIN <= v && v <= MAX accepts
     * 655 whole values, from -327 to 327.
     */
    public static final int BODY_TEMPERATURE_MAX = 327;
    public static final int BODY_TEMPERATURE_MIN = -327;

    /**
     * mode_all_id is -1, below every other mode id in this class, so it never equals one of them.
     */
    public final static int mode_all_id = -1;
    public final static int mode_run_id = 0;
    public final static int mode_walk_id = 1;
    public final static int mode_swim_id = 10;
    public final static int mode_bicycle_id = 2;
    public final static int mode_heart_id = 3;
    /**
     * mode_sleep_id has the same value 2 as mode_bicycle_id. javac rejects two case labels with
     * the same constant value, so one switch cannot list both, and an id of 2 alone does not tell
     * them apart.
     */
    public final static int mode_sleep_id = 2;
    public final static int mode_rest_id = 11;
    /**
     * mode_sport_id is 100, while the sport_ codes start at 101, so the two number ranges do not
     * overlap.
     */
    public final static int mode_sport_id = 100;
    public final static int mode_basketball_id = 4;
    public final static int mode_football_id = 5;
    public final static int mode_yoga_id = 6;
    public final static int mode_kungfu_id = 7;
    public final static int mode_climb_id = 8;
    public final static int mode_golf_id = 9;

    public final static int mode_temperature_id = 12;

    /**
     * The sport codes form one unbroken run from 101 (sport_walk) to 239 (sport_speedskating), 139
     * values in all. Subtracting 101 gives a zero-based index: sport_swim (105) maps to 4 and
     * sport_speedskating (239) maps to 138, so an array of 139 entries covers the whole run.
     */
    public final static int sport_walk = 101;            //Walking
    public final static int sport_run = 102;             //Running
    public final static int sport_bike = 103;            //Cycling
    public final static int sport_climb = 104;           //Climbing
    public final static int sport_swim = 105;            //Swimming
    public final static int sport_badmiton = 106;
    public final static int sport_tabletennis = 107;
    public final static int sport_basketball = 108;
    public final static int sport_football = 109;
    public final static int sport_ropeskipping = 110;
    public final static int sport_tennis = 111;
    /**
     * sport_unknown (112) sits inside the run, not at its end, and sport_other (176) is a separate
     * code. The two are different values and do not match each other in a comparison.
     */
    public final static int sport_unknown = 112;
    public final static int sport_baseball = 113;
    public final static int sport_yoga = 114;
    public final static int sport_bellball = 115;   // bell ball
    public final static int sport_boxing = 116;
    public final static int sport_dumbbel = 117;    //dumbbell
    public final static int sport_elliptical_machine = 118;   // elliptical machine
    public final static int sport_fencing = 119;
    public final static int sport_golf = 120;
    public final static int sport_hockey = 121;
    public final static int sport_rowing_machine = 122;     //rowing machine
    public final static int sport_football_us = 123;        //football us
    public final static int sport_softball = 124;
    public final static int sport_push_ups = 125;    //push ups
    public final static int sport_volleyball = 126;
    public final static int sport_archery = 127;     //archery
    public final static int sport_discus = 128;      //discus throw
    public final static int sport_equestrian = 129;    //equestrian riding
    public final static int sport_hammer = 130;       // hammer throw
    public final static int sport_horizontalbar = 131;     //horizontal bar
    public final static int sport_highjump = 132;    //high jump
    public final static int sport_hurdles = 133;     //hurdles
    public final static int sport_javelin = 134;     //javelin
    public final static int sport_longjump = 135;    //long jump
    public final static int sport_polevault = 136;   // pole vault
    public final static int sport_pommelhorse = 137;  //pommel horse
    public final static int sport_relayrun = 138;     //relay run
    public final static int sport_rhythmicgymnastics = 139;  //rhythmic gymnastics
    public final static int sport_shootingsports = 140;     //shooting sports
    public final static int sport_shotput = 141;        //shot put
    public final static int sport_steadyrings = 142;    //steady rings
    public final static int sport_tugofwar = 143;       //tug of war
    public final static int sport_weightlifting = 144;   // weight lifting
    public final static int sport_cricket = 145;        //cricket
    public final static int sport_croquet = 146;        //croquet
    public final static int sport_handball = 147;       //handball
    public final static int sport_squash = 148;         // squash
    public final static int sport_freesparring = 149;   // free sparring
    public final static int sport_jujitsu = 150;        //jujitsu
    public final static int sport_karate = 151;         //karate
    public final static int sport_martialarts = 152;    //martial arts
    public final static int sport_muaythai = 153;       //muaythai
    public final static int sport_taekwondo = 154;      //taekwondo
    public final static int sport_wrestling = 155;      //wrestling
    public final static int sport_bxm = 156;            //bxm

    public final static int sport_indoorcycling = 157;          //indoor cycling
    public final static int sport_mountainbiking = 158;         //mountain biking
    public final static int sport_ballet = 159;
    public final static int sport_ballroomdance = 160;      // ballroom dance
    public final static int sport_moderndance = 161;       // modern dance
    public final static int sport_sqauredancing = 162;  //squared dancing
    public final static int sport_streetdance = 163;    //street dance
    public final static int sport_freeclimbing = 164;   //free climbing
    public final static int sport_paragliding = 165;    //paragliding
    public final static int sport_parkour = 166;        //parkour
    public final static int sport_skydiving = 167;      // skydiving
    public final static int sport_wingsuitflight = 168; //wingsuit flight
    public final static int sport_barbell = 169;        //barbell
    public final static int sport_coretraining = 170;   // core training
    public final static int sport_hiit = 171;
    public final static int sport_hulahoop = 172;
    public final static int sport_indoorfitness = 173;   //indoor fitness
    public final static int sport_indoorrunning = 174;  //indoor running
    public final static int sport_mixedaerobic = 175;   // mixed aerobic
    public final static int sport_other = 176;                 //Other
    public final static int sport_pilates = 177;        //pilates
    public final static int sport_rehabilitation = 178; //rehabilitation
    public final static int sport_sitstill = 179;       //sitting still
    public final static int sport_situps = 180;         //sit ups
    public final static int sport_squat = 181;          // squat
    public final static int sport_strengthtraining = 182; //strength training
    public final static int sport_stretching = 183;        //stretching
    public final static int sport_fishing = 184;        //fishing
    public final static int sport_frisbee = 185;        //frisbee
    public final static int sport_hunting = 186;        //hunting
    public final static int sport_rockclimbing = 187;   //rock climbing
    public final static int sport_rollerskating = 188;  //roller skating
    public final static int sport_skateboarding = 189;  //skateboarding
    public final static int sport_marathon = 190;      // marathon
    public final static int sport_trailrunning = 191;  //trail running
    public final static int sport_alpineskiing = 192;  //alpine skiing
    public final static int sport_crosscountryskiing = 193; //cross coutry skiing
    public final static int sport_curling = 194;             //curling
    public final static int sport_doubleboardskiing = 195;  //double board skiing
    public final static int sport_figureskating = 196; //figure skating
    public final static int sport_icehockey = 197;   //ice hockey
    public final static int sport_indoorskating = 198; //indoor skating
    public final static int sport_outdoorskiing = 199; //outdoor skiing
    public final static int sport_skijumping = 200;   //ski jumping
    public final static int sport_skiing = 201;       //skiing
    public final static int sport_snowboarding = 202; //snowboarding
    public final static int sport_tobogganing = 203;  //tobogganing

    public final static int sport_motocross = 204;

    public final static int sport_basejumping = 205;

    public final static int sport_racquetball = 206;
    public final static int sport_rollerskis = 207;
    public final static int sport_cheerleading = 208;
    public final static int sport_hula = 209;
    public final static int sport_benchpress = 210;
    public final static int sport_crossfit = 211;
    public final static int sport_deadlift = 212;
    /**
     * From here on the fields are declared static final rather than final static. The modifier
     * order makes no difference in Java, and the codes keep rising by one.
     */
    public static final int sport_push = 213;
    public static final int sport_spinning = 214;
    public static final int sport_treadmill = 215;
    public static final int sport_warmup = 216;
    public static final int sport_acrobatics = 217;
    public static final int sport_trampoline = 218;
    public static final int sport_bodypositive = 219;
    public static final int sport_floatingguru = 220;
    public static final int sport_sides = 221;
    public static final int sport_handicappedracing = 222;
    /**
     * sport_climb (104), sport_freeclimbing (164), sport_rockclimbing (187) and sport_climbing
     * (223) are four separate codes. Code that groups climbing activities has to name each of
     * them.
     */
    public static final int sport_climbing = 223;
    public static final int sport_staircase = 224;
    public static final int sport_tightropewalking = 225;
    public static final int sport_beachvolleyball = 226;
    public static final int sport_fieldhockey = 227;
    public static final int sport_floorball = 228;
    public static final int sport_netball = 229;
    public static final int sport_rugbydefensive = 230;
    public static final int sport_rugbysevens = 231;
    public static final int sport_bobsleigh = 232;
    public static final int sport_freestyleskiing = 233;
    public static final int sport_luge = 234;
    public static final int sport_nordiccombined = 235;
    public static final int sport_shorttrackspeedskating = 236;
    public static final int sport_skeleton = 237;
    public static final int sport_skilift = 238;
    public static final int sport_speedskating = 239;

    ///Default Sport target Value
    public static final String P_GOAL_SPORT_DEF = "240";

    /**
     * The sleep stage codes are 0x00, 0x01 and 0x50 (80 in decimal). They are not a consecutive
     * run, so compare them by equality rather than using them as indexes into a small array.
     */
    public final static int sleepLight = 0x01;
    public final static int sleepDeep = 0x50;
    public final static int sleepWake = 0x00;

    /**
     * RUN_START is 0, the value an int field holds before any assignment, so an int that was never
     * set reads as RUN_START.
     */
    public final static int RUN_START = 0;
    public final static int RUN_END = 1;
    public final static int RUN_CANCEL = 2;

    /**
     * The first three request codes take 1 to 3, and the other request and result codes below sit
     * at 1000, 1002, 1025 and 1101. All seven are distinct, so one handler can tell them apart by
     * value.
     */
    public final static int REQUEST_ECG = 1;
    public final static int REQUEST_RUN = 2;
    public final static int REQUEST_CUSTOMWALLPAPER = 3;

    public final static int REQUEST_IGNORE_BATTERYOPT = 1002;

    ///自定义值
    public final static int REQUEST_PHONE_STATE_PERMISSIONS_REQUEST_CODE = 1000;
    public final static int RESULT_SCAN_QRCODE = 1025;
    public final static int RESULT_SETTING_female = 1101;

    public final static int battery_state_low = 0x00;
    public final static int battery_state_full = 0x01;

    public static final int MAX_CHECK_SYNC_PREVIOUS_TIMES = 10;
    public static final int MAX_GOOGLEFIT_SYNC_CNT_PER_TIMES = 1000;
    public static final int INTERVAL_SYNC = 300;
    /**
     * 600000 is ten times LOCATION_CHANGED_TIMEOUT (60 × 1000). Read on the same millisecond
     * scale, it is ten minutes.
     */
    public static final int TIMEOUT_SERVICE = 600000;

    public static final int GPS_STRONG = 10;
    public static final int GPS_MIDDLE = 20;

    //// device notifaction call sms ancs .....
    public static final String P_ENABLE_NEW_SMS = "Enable_New_Sms";
    /**
     * The SMS and call switch defaults are the text "false", not booleans. Boolean.parseBoolean
     * turns them into false, and it also returns false for any text other than a case-insensitive
     * "true".
     */
    public static final String ENABLE_SMS_NOTIFY_DEFAULT = "false";
    public static final String P_ENABLE_NEW_CALL = "Enable_New_Call";
    public static final String ENABLE_CALL_NOTIFY_DEFAULT = "false";

    public static final String P_ENABLE_female_remider = "Enable_female_remider";
    public static final String ENABLE_female_remider_DEFAULT = "false";

    public static final int WEATHER_OUT_DISTANCE = 2000;
    /**
     * 1000 × 60 × 30 evaluates to 1,800,000. Read as milliseconds, like the other products of 1000
     * in this class, it is 30 minutes.
     */
    public static final int WEATHER_TIMEOUT = 1000 * 60 * 30;



    /**
     * This default is placeholder text, not a number: Integer.parseInt("--") throws
     * NumberFormatException. Code that parses a stored reading has to check for this default
     * first.
     */
    public static final String P_HEARTRATE_VALUE_DEFAULT = "--";
    public static final String P_OXYGEN_VALUE_DEFAULT = "--";

    public static final int MAX_CONNECT_FTP_TIMES = 10;
    public static final int MAX_RETRY_BOND_TIMES = 10;

    //eq data
    public static final int EQ_MODE_DEFAULT = 0;
    public static final int EQ_MODE_POP = 1;
    public static final int EQ_MODE_ROCK = 2;
    public static final int EQ_MODE_JAZZ = 3;
    public static final int EQ_MODE_CLASSIC = 4;
    public static final int EQ_MODE_COUNTRY = 5;
    public static final int EQ_MODE_HEAVYBASS = 6;
    public static final int EQ_MODE_SOFT = 7;
    /**
     * The EQ modes 0 to 7 are consecutive, and EQ_MODE_CUSTOM sits apart at 0xFF. As a Java byte,
     * 0xFF is -1, so a byte read from data equals 255 only after masking with & 0xFF.
     */
    public static final int EQ_MODE_CUSTOM = 0xFF;//custom

    /**
     * Five consecutive states run from 0 to 4. They are plain values, unlike the device system
     * states below, which are single bits.
     */
    public static final int WIFI_STATE_OFF = 0;
    public static final int WIFI_STATE_ON = 1;
    public static final int WIFI_STATE_CONNECTED_FTP = 2;
    public static final int WIFI_STATE_CONNECT_ERROR = 3;
    public static final int WIFI_STATE_CONNECTED_AICHAT = 4;

    /**
     * Each non-zero state is a single distinct bit (1, 2, 4 and 8), so states can be combined with
     * | and tested with &. For example, 1 | 8 = 9, and 9 & 8 is non-zero while 9 & 2 is zero.
     * DEVICE_SYSTEM_STATE_IDLE is 0 and has no bit, so it can only be detected by comparing the
     * whole value with 0. P_CUR_DEVICE_SYSTEM_STATE_DEFAULT is the text "0", which parses to this
     * idle value.
     */
    public static final int DEVICE_SYSTEM_STATE_IDLE = 0;
    public static final int DEVICE_SYSTEM_STATE_RECORDING_VIDEO = 1;
    public static final int DEVICE_SYSTEM_STATE_RECORDING_AUDIO = 2;
    public static final int DEVICE_SYSTEM_STATE_AI_CHATING = 4;
    public static final int DEVICE_SYSTEM_STATE_FILE_TRANSFER = 8;

    public static final int BOND_STATE_NO = 0;//不绑定
    public static final int BOND_STATE_YES = 1;//绑定

    public static final int RECORD_STATE_DISABLE = 0;
    public static final int RECORD_STATE_ENABLE = 1;
    public static final int RECORD_STATE_RECORDING = 2;


    /**
     * P_FIRMWARE_PATH, P_IMAGE_PATH and P_IMAGE_DIAL_PATH end without a slash, so joining a file
     * name onto them needs an added "/". For example, P_FIRMWARE_PATH + "/" + P_FIRMWARE_bin gives
     * /rayinview/firmware/firmware.bin.
     */
    public static final String P_FIRMWARE_PATH = "/rayinview/firmware";
    public static final String P_FIRMWARE_bin = "firmware.bin";
    public static final String P_WALLPAPER_bin = "wallpaper.bin";
    public static final String P_IMAGE_PATH = "/rayinview/imgs";
    public static final String P_IMAGE_DIAL_PATH = "/rayinview/dailimgs";


    /**
     * The stored key text is FUNCTION_HEART_AUTO_INTERVAL, without SHOW. Anything that reads the
     * same setting through a literal must use that value, not the field name.
     */
    public static final String FUNCTION_HEART_SHOW_AUTO_INTERVAL = "FUNCTION_HEART_AUTO_INTERVAL";


    /**
     * This path ends with a slash, as P_LOG_PATH does, so a file name appends directly. For
     * example, P_LOG_PATH + "a.txt" gives /rayinview/log/a.txt.
     */
    public static final String P_MEDIA_PATH = "/rayinview/media/";
    public static final String P_IMAGE_DIAL_EXT = ".pmg";
    public static final String P_IMAGE_SHARE = "share.jpg";
    public static final String P_IMAGE_HEADIMG_TEMP = "headimg_temp.jpg";
    public static final String P_IMAGE_HEADIMG = "headimg.jpg";
    public static final String P_IMAGE_WECHAT = "wechat.png";
    public static final String P_LOG_PATH = "/rayinview/log/";

    /**
     * Action names are built by appending directly onto this prefix with no separator, so
     * ACTION_NOTIFY_CLOSE_CAMERA becomes rayinviewCLOSE_CAMERA_BROADCAST. Because prefix and
     * suffix are both constants, each result is a compile-time constant string: it is interned and
     * can be used as a switch case label. A sender and a receiver match only if both were compiled
     * against the same prefix.
     */
    public static final String ACTION_PREFIX = "rayinview";
    public static final String ACTION_NOTIFY_CLOSE_CAMERA = ACTION_PREFIX + "CLOSE_CAMERA_BROADCAST";

    public static final String ACTION_ECG_CALLBACK_RECEIVE_ECG_INFO = ACTION_PREFIX + "ACTION_ECG_CALLBACK_RECEIVE_ECG_INFO";
    public static final String ACTION_NOTIFY_NLS = ACTION_PREFIX + "ACTION_NOTIFY_NLS";
    public static final String ACTION_NOTIFY_LOACTION_CHANGED = ACTION_PREFIX + "LOACTION_CHANGED";
    /**
     * The _TEST action ends in its own suffix, distinct from the LOACTION_CHANGED one above, so a
     * receiver registered for one of the two never receives the other.
     */
    public static final String ACTION_NOTIFY_LOACTION_CHANGED_TEST = ACTION_PREFIX + "ACTION_NOTIFY_LOACTION_CHANGED_TEST";
    /**
     * 60 × 1000 is 60,000. Read as milliseconds, it is one minute.
     */
    public static final int LOCATION_CHANGED_TIMEOUT = 60 * 1000;

    public static final String ACTION_NOTIFY_SMSRSP_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_SMSRSP_CHANGED";
    public static final String ACTION_NOTIFY_CONTACT_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_CONTACT_CHANGED";
    public static final String ACTION_NOTIFY_ECARD_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_ECARD_CHANGED";

    public static final String ACTION_NOTIFY_WIFI_FILE_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_WIFI_FILE_CHANGED";
    public static final String ACTION_NOTIFY_WIFI_STATE = ACTION_PREFIX + "ACTION_NOTIFY_WIFI_STATE";

    public static final String ACTION_NOTIFY_SPORTS_STEPS = ACTION_PREFIX + "ACTION_NOTIFY_SPORTS_STEPS";

    public static final String ACTION_NOTIFY_SETTING_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_SETTING_CHANGED";
    public static final String ACTION_RESET_MUSIC_VOLUME = ACTION_PREFIX + "ACTION_RESET_MUSIC_VOLUME";
    public static final String ACTION_NOTIFY_PACKAGE_ON_BAR = ACTION_PREFIX + "ACTION_NOTIFY_PACKAGE_ON_BAR";
    public static final String ACTION_NOTIFY_QUITE = ACTION_PREFIX + "NOTIFY_QUITE";
    public static final String ACTION_CHECK_PERMISSION = ACTION_PREFIX + "ACTION_CHECK_PERMISSION";
    public static final String ACTION_NOTIFY_ENABLE_PERMISSION = ACTION_PREFIX + "ACTION_NOTIFY_ENABLE_PERMISSION";
    public static final String ACTION_NOTIFY_PERMISSION = ACTION_PREFIX + "ACTION_NOTIFY_PERMISSION";
    public static final String ACTION_NOTIFY_PERMISSION_REQUIRED = ACTION_PREFIX + "ACTION_NOTIFY_PERMISSION_REQUIRED";
    public static final String ACTION_NOTIFY_UI_UPDATE = ACTION_PREFIX + "ACTION_NOTIFY_UI_UPDATE";
    public static final String ACTION_DEVICE_ACTION = ACTION_PREFIX + "DEVICE_ACTION";
    public static final String ACTION_NOTIFY_GET_DEVICE_CODE = ACTION_PREFIX + "ACTION_NOTIFY_GET_DEVICE_CODE";
    public static final String ACTION_NOTIFY_EQINFO = ACTION_PREFIX + "ACTION_NOTIFY_EQINFO";
    public static final String ACTION_NOTIFY_ALARM_MANAGER = ACTION_PREFIX + "ACTION_NOTIFY_ALARM_MANAGER";
    public static final String ACTION_INCOMING_PHONE_NUM = ACTION_PREFIX + "ACTION_INCOMING_PHONE_NUM";
    public static final String ACTION_NOTIFY_FUNCTION_CHANGED = ACTION_PREFIX + "FUNCTION_CHANGED";

    /**
     * This action's text ends in ACTION_START_HISTORY_END, not SYNC, so the broadcast carries
     * rayinviewACTION_START_HISTORY_END. Receivers match that text, not the field name.
     */
    public static final String ACTION_SYNC_HISTORY_END = ACTION_PREFIX + "ACTION_START_HISTORY_END";
    public static final String ACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED";
    public static final String ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST";
    /**
     * This value is rayinviewDEVICE_DIALINFO_CHANGED, without the ACTION_NOTIFY_ part that the
     * _TEST variant above keeps. The two strings differ, and a receiver for one does not see the
     * other.
     */
    public static final String ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED = ACTION_PREFIX + "DEVICE_DIALINFO_CHANGED";
    public static final String ACTION_NOTIFY_DEVICE_OTA_ENABLE = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_OTA_ENABLE";
    public static final String ACTION_NOTIFY_DEVICE_OTA_DISABLE = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_OTA_DISABLE";
    public static final String ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION = ACTION_PREFIX + "ACTION_NOTIFY_DEVICE_FIRMWARE_VERSION";
    public static final String ACTION_NOTIFY_DIALOG_DISMISS = ACTION_PREFIX + "ACTION_NOTIFY_DIALOG_DISMISS";
    //for FTP download
    public static final String ACTION_NOTIFY_FTP_DOWNLOADING = ACTION_PREFIX + "ACTION_NOTIFY_FTP_DOWNLOADING";
    /**
     * Each download outcome has its own action string: downloading, error and success. A receiver
     * gets only the outcomes whose actions it registers for.
     */
    public static final String ACTION_NOTIFY_FTP_DOWNLOAD_ERROR = ACTION_PREFIX + "ACTION_NOTIFY_FTP_DOWNLOAD_ERROR";
    public static final String ACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS";

    public static final String ACTION_ECG_FUNCTION = ACTION_PREFIX + "ACTION_ECG_FUNCTION";
    public static final String ACTION_ECG_NEW_RECORD_SAVE = ACTION_PREFIX + "ACTION_ECG_NEW_RECORD_SAVE";
    public static final String ACTION_ECG_GET_REPORT_DATA = ACTION_PREFIX + "ACTION_ECG_GET_REPORT_DATA";

    public static final String ACTION_ECG_RECORD_TIMER = ACTION_PREFIX + "ACTION_ECG_RECORD_TIMER";
    public static final String ACTION_ECG_RECORD_TIMER_FINISH = ACTION_PREFIX + "ACTION_ECG_RECORD_TIMER_FINISH";

    //for ROM SERVER
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_VERSION = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_VERSION";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR";
    public static final String ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION = ACTION_PREFIX + "ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION";

    //BLE
    public static final String ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_ALARM_SUCCESS";
    public static final String ACTION_NOTIFY_BLE_SET_PERSONAL_INFO = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_PERSONAL_INFO";
    /**
     * Some actions in this block are a short name with a BROADCAST suffix, such as
     * rayinviewECG_DATA_BROADCAST, while others repeat the full ACTION_NOTIFY_ name. Either way,
     * the field's value is what a receiver matches.
     */
    public static final String ACTION_NOTIFY_ECG_DATA = ACTION_PREFIX + "ECG_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_RUN_DATA = ACTION_PREFIX + "RUN_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_WALK_DATA = ACTION_PREFIX + "WALK_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_BLOOD_DATA = ACTION_PREFIX + "BLOOD_DATA_BROADCAST";
    public static final String ACTION_NOTIFY_BLE_STATE_CHANGED = ACTION_PREFIX + "BLESTATECHANGED_BROADCAST";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_START = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_START";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATA_END = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATA_END";
    public static final String ACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP = ACTION_PREFIX + "ACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP";
    public static final String ACTION_NOTIFY_BLE_SYNC_DATE_TIME = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SYNC_DATE_TIME";
    public static final String ACTION_NOTIFY_UNBOND_ACK = ACTION_PREFIX + "ACTION_NOTIFY_UNBOND_ACK";
    public static final String ACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS";


    public static final String ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS";
    public static final String ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED = ACTION_PREFIX + "ACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED";

    public static final String ACTION_NOTIFY_TEMPERATURE_DATA = ACTION_PREFIX + "TEMPERATURE_DATA_BROADCAST";

    public static final String ACTION_NOTIFY_SYNC_TIME = ACTION_PREFIX + "ACTION_NOTIFY_SYNC_TIME";
    public static final String ACTION_NOTIFY_CHECK_CRC = ACTION_PREFIX + "ACTION_NOTIFY_CHECK_CRC";
    public static final String ACTION_NOTIFY_BATTERY_DATA = ACTION_PREFIX + "BATTERYDATA_BROADCAST";
    public static final String ACTION_NOTIFY_SENSOR_DATA = ACTION_PREFIX + "SENSORDATA_BROADCAST";
    public static final String ACTION_NOTIFY_SCAN_DEVICE_DATA = ACTION_PREFIX + "SCANDEVICEDATA_BROADCAST";
    public static final String ACTION_NOTIFY_SCAN_WIFI_DATA = ACTION_PREFIX + "SCANWIFIDATA_BROADCAST";
    public static final String ACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT = ACTION_PREFIX + "ACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT";
    public static final String ACTION_NOTIFY_CLASSIC_BT_CREATE_BOND = ACTION_PREFIX + "ACTION_NOTIFY_CLASSIC_BT_CREATE_BOND";
    public static final String ACTION_NOTIFY_CLASSIC_BT_RETRY_BOND = ACTION_PREFIX + "ACTION_NOTIFY_CLASSIC_BT_RETRY_BOND";

    /**
     * Every profile default is text: "170" for height and "60" for weight must be parsed, for
     * example with Integer.parseInt, before any arithmetic such as the CM2INCH or KG2LB
     * conversions.
     */
    public static final String P_USER_HEIGHT = "Height";
    public static final String P_USER_HEIGHT_DEFAULT = "170";
    public static final String P_USER_WEIGHT = "Weight";
    public static final String P_USER_WEIGHT_DEFAULT = "60";
    public static final String P_USER_GENDER = "Gender";
    /**
     * Gender uses text codes. The default "1" differs from P_USER_GENDER_FEMALE "0", so a profile
     * still at its default compares unequal to the female value.
     */
    public static final String P_USER_GENDER_DEFAULT = "1";
    public static final String P_USER_GENDER_FEMALE = "0";
    public static final String P_USER_BIRTHDAY = "Birthday";
    /**
     * The birthday default is text in yyyy-MM-dd form. Parse it with that pattern, the same form
     * the female reminder date defaults use further down.
     */
    public static final String P_USER_BIRTHDAY_DEFAULT = "1990-01-01";
    public static final String P_LAST_TIME_SYNC = "P_LAST_TIME_SYNC";
    public static final String P_LAST_TIME_DATA = "P_LAST_TIME_DATA";
    public static final String P_LATEST_CONTACT_CRC = "P_LATEST_CONTACT_CRC";
    public static final String P_LATEST_ECARD_CRC = "P_LATEST_ECARD_CRC";
    public static final String P_LATEST_SMSRSP_CRC = "P_LATEST_SMSRSP_CRC";

    public static final String P_UPDATE_USERINFO_LATITUDE = "Latitude";
    public static final String P_UPDATE_USERINFO_LONGITUDE = "Longitude";

    public static final String P_UPDATE_USERINFO_STATE = "State";
    /**
     * The distance unit is text: "0" by default and "1" for P_USER_DISTANCEUNIT_US. Comparisons
     * therefore go through string equals, such as P_USER_DISTANCEUNIT_US.equals(stored).
     */
    public static final String P_USER_DISTANCEUNIT = "DistanceUnit";
    public static final String P_USER_DISTANCEUNIT_US = "1";
    public static final String P_USER_DISTANCEUNIT_DEFAULT = "0";
    public static final String P_USER_STEPSTRIDE = "StepStride";
    public static final String P_USER_STEPSTRIDE_DEFAULT = "60";

    public static final String P_GOAL_STEP = "P_GOAL_STEP";
    public static final String P_GOAL_STEP_DEF = "4000";
    public static final String P_GOAL_SPORT = "P_GOAL_SPORT";
    public static final String P_USER_ID = "userid";
    public static final String P_USER_ID_DEFAULT = "";
    public static final String P_USER_PASSPORT_DEFAULT = "";
    public static final String P_USER_NAME = "username";
    public static final String P_USER_NAME_DEFAULT = "";
    public static final String P_NICK_NAME = "nickname";
    public static final String P_USER_SOURCE = "source";
    /**
     * P_USER_SOURCE_DEF and ACCOUNT_TYPE_ORIGIN are both "origin", so a source still at its
     * default compares equal to the origin account type.
     */
    public static final String P_USER_SOURCE_DEF = "origin";
    public static final String P_NICK_NAME_DEFAULT = "";
    public static final String ACCOUNT_TYPE_ORIGIN = "origin";

    public static final String P_MAC_ID = "macid";
    public static final String P_MAC_ID_DEFAULT = "";
    public static final String P_TOKEN_ID = "Token";
    public static final String P_MEMBER_ID = "memberid";

    public static final String P_DEVICE_BT_MAC = "P_DEVICE_BT_MAC";
    public static final String P_P_DEVICE_BT_MAC_DEFAULT = "00:00:00:00:00:00";

    public static final String P_SCAN_DEVICE_AUTH = "P_SCAN_DEVICE_CHECK_";//拼接mac,存放认证信息
    public static final String DATA_LAST_SYSTOLIC = "DATA_LAST_SYSTOLIC";
    public static final String DATA_LAST_DIASTOLIC = "DATA_LAST_DIASTOLIC";
    public static final String DATA_LAST_FATIGUE = "DATA_LAST_FATIGUE";
    public static final String DATA_LAST_OXYGEN = "DATA_LAST_OXYGEN";
    public static final String DATA_LAST_BODYTEMP = "DATA_LAST_BODYTEMP";
    public static final String DATA_LAST_SURFACETEMP = "DATA_LAST_SURFACETEMP";
    public static final String HR_UPDATETIME = "HR_UPDATETIME";
    public static final String BP_UPDATETIME = "BP_UPDATETIME";

    public static final String P_ENABLE_GOOGLE_API = "P_ENABLE_GOOGLE_API";
    public static final String P_ENABLE_MUSIC = "P_ENABLE_MUSIC";
    public static final String P_ENABLE_LOST = "P_ENABLE_LOST";
    /**
     * P_ENABLE_LOST_DEF is the text "false", while P_ENABLE_TIME_DEFAULT is the text "0". The two
     * switches store their default states in different forms, so each needs its own parsing.
     */
    public static final String P_ENABLE_LOST_DEF = "false";
    public static final String P_ENABLE_TIME_24 = "P_ENABLE_TIME_24";
    public static final String P_ENABLE_TIME_DEFAULT = "0";
    /**
     * The _ENABLE, _DISABLE and _VIEWED strings each hold text equal to their own field name. They
     * are all distinct, so a stored value can be matched against them with equals.
     */
    public static final String P_OTA_INDICATOR = "P_OTA_INDICATOR";
    public static final String P_OTA_INDICATOR_ENABLE = "P_OTA_INDICATOR_ENABLE";
    public static final String P_OTA_INDICATOR_DISABLE = "P_OTA_INDICATOR_DISABLE";
    public static final String P_OTA_INDICATOR_VIEWED = "P_OTA_INDICATOR_VIEWED";

    public static final String OTA_LAST_ADRESS_NEW = "OTA_LAST_ADRESS_NEW";
    public static final String OTA_LAST_ADRESS_OLD = "OTA_LAST_ADRESS_OLD";
    public static final String OTA_LAST_NAME = "OTA_LAST_NAME";
    public static final String OTA_LAST_STATE = "OTA_LAST_STATE";

    /**
     * This key is the lowercase text "cur_ble_state", unlike most keys in this class. Preference
     * keys are case-sensitive, so a lookup by literal must use exactly this casing.
     */
    public static final String P_CUR_BLE_STATE = "cur_ble_state";
    public static final String P_CUR_DEVICE_SYSTEM_STATE = "P_CUR_DEVICE_SYSTEM_STATE";
    public static final String P_CUR_DEVICE_SYSTEM_STATE_DEFAULT = "0";

    /**
     * These thirteen defaults are booleans, while the SMS and call defaults above are the text
     * "false". Storing one through a string-based API needs String.valueOf or similar, and reading
     * it back needs Boolean.parseBoolean.
     */
    public static final boolean ENABLE_SKYPE_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_MOBILEQQ_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_WECHAT_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_FACEBOOK_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_INSTAGRAM_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_KAKAOTALK_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_LINE_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_WHATSAPP_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_TWITTER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_MESSENGER_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_NATEON_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_TELEGRAM_NOTIFY_DEFAULT = false;
    public static final boolean ENABLE_VIBER_NOTIFY_DEFAULT = false;
    public static final String P_ENABLE_NEW_SKYPE = "P_ENABLE_NEW_SKYPE";
    public static final String P_ENABLE_NEW_MOBILEQQ = "P_ENABLE_NEW_MOBILEQQ";
    public static final String P_ENABLE_NEW_WECHAT = "P_ENABLE_NEW_WECHAT";
    public static final String P_ENABLE_NEW_FACEBOOK = "P_ENABLE_NEW_FACEBOOK";
    public static final String P_ENABLE_NEW_INSTAGRAM = "P_ENABLE_NEW_INSTAGRAM";
    public static final String P_ENABLE_NEW_KAKAOTALK = "P_ENABLE_NEW_KAKAOTALK";
    public static final String P_ENABLE_NEW_TWITTER = "P_ENABLE_NEW_TWITTER";
    public static final String P_ENABLE_NEW_WHATSAPP = "P_ENABLE_NEW_WHATSAPP";
    public static final String P_ENABLE_NEW_LINE = "P_ENABLE_NEW_LINE";
    /**
     * The short-video default is the text "false", like the SMS and call defaults, not a boolean
     * like the per-app defaults above.
     */
    public static final String ENABLE_SHORTVIDEO_ALWAYS_DEFAULT = "false";
    public static final String P_SHORTVIDEO_ALWAYS = "P_SHORTVIDEO_ALWAYS";
    public static final String P_SHORTVIDEO_ENABLE = "P_SHORTVIDEO_ENABLE";

    // temp data
    public static final String P_TEMP_BATTERY = "P_TEMP_BATTERY";
    public static final String P_TEMP_STEP = "P_TEMP_STEP";
    public static final String P_TEMP_CALORIE = "P_TEMP_CALORIE";
    public static final String P_TEMP_DISTANCE = "P_TEMP_DISTANCE";
    public static final String P_TEMP_STEP_TIMESTAMP = "P_TEMP_STEP_TIMESTAMP";
    public static final String P_TEMP_BATTERY_STATE = "P_TEMP_BATTERY_STATE";
    public static final String P_TEMP_STEP_TIME = "P_TEMP_STEP_TIME";

    public static final String P_TEMP_HEARTRATE = "P_TEMP_HEARTRATE";
    public static final String P_TEMP_HEARTRATE_MIN = "P_TEMP_HEARTRATE_MIN";
    public static final String P_TEMP_HEARTRATE_MAX = "P_TEMP_HEARTRATE_MAX";

    public static final String P_WIFI_SSID = "P_WIFI_SSID";
    public static final String P_WIFI_PASSWORD = "P_WIFI_PASSWORD";
    public static final String P_WIFI_STATE = "P_WIFI_STATE";
    public static final String P_LATEST_INCOMING_PHONE_NUM = "P_LATEST_INCOMING_PHONE_NUM";

    /**
     * This pattern formats an hour and a minute, by position, as two zero-padded digits each:
     * String.format(FORMAT_TIME_HM, 9, 5) gives "09:05", and 13, 0 gives "13:00". A Long argument
     * also works with %d, but a String throws IllegalFormatConversionException. Without an
     * explicit Locale, String.format uses the default locale, which can change which digit
     * characters appear.
     */
    public static final String FORMAT_TIME_HM = "%1$02d:%2$02d";
    /**
     * This pattern joins two arguments with one space, in order: String.format(PHONENAME_FMT, "A",
     * "B") gives "A B". A null argument prints as the text "null".
     */
    public static final String PHONENAME_FMT = "%1$s %2$s";

    public static final String P_WEATHER_TIMESTAMP = "P_WEATHER_TIMESTAMP";

    public static final String P_CUR_MEDIA_INFO = "P_CUR_MEDIA_INFO";
    public static final String P_CUR_UNSYNCED_MEDIA_FILECNT = "P_CUR_UNSYNCED_MEDIA_FILECNT";

    public static final String VID = "00000100112B";
    public static final String OS = "Android";
    public static final int OS_TYPE = 1;
    public static final String BUILD_NO = "20250731.1";
    public static final String VERIFY_CODE = "abcdef";

    /**
     * DEVICE_TYPE_GS300 and DEVICE_TYPE_GS400 hold the same text "0038", so an equals check
     * against either one matches both, and a map keyed by these codes keeps a single entry for the
     * two. DEVICE_TYPE_GS380 is "0039".
     */
    public static final String DEVICE_TYPE_GS300 = "0038";
    public static final String DEVICE_TYPE_GS380 = "0039";
    public static final String DEVICE_TYPE_GS400 = "0038";

    public static final int MAX_CONTACT_CNT = 16;
    public static final int MAX_CONTACT_CNT_EXT = 100;
    public static final int MAX_ECARD_CNT = 10;
    public static final int MAX_SMS_RSP_CNT = 5;

    /**
     * A check written as PWD_LEN_MIN <= len && len <= PWD_LEN_MAX accepts lengths 6 through 16,
     * eleven values in all.
     */
    public static final int PWD_LEN_MAX = 16;
    public static final int PWD_LEN_MIN = 6;

    /**
     * A compile-time false like DEBUG, so javac omits any branch guarded by it in the classes that
     * read it.
     */
    public static final boolean OTA_NEED_REBOOT = false;

    /**
     * Unlike the ACTION_ names above, these four put a dot between the prefix and the name, which
     * gives rayinview.SYNC_PROCESSING. A receiver has to match the dotted form.
     */
    public static final String SYNC_PROCESSING = ACTION_PREFIX + ".SYNC_PROCESSING";
    public static final String SYNC_PROGRESS = ACTION_PREFIX + ".SYNC_PROGRESS";
    public static final String DEVICE_STATE_CHANGED = ACTION_PREFIX + ".DEVICE_STATE_CHANGED";
    public static final String ECG_PROGRESS = ACTION_PREFIX + ".ECG_PROGRESS";

    //dialmarket
    private static final String DIALMARKET_PREFIX = "keepfit";
    public static final String DIALMARKET_JSON = "DIALMARKET_JSON";
    public static final String DIALMARKET_EXPIRE_TIMESTAMP = "DIALMARKET_EXPIRE_TIMESTAMP";

    //db
    public static final String APP_DBNAME = "rayinview.db";
    public static final int APP_DBVER = 12;

    public static final String APP_UNIQUEID = "APP_UNIQUEID";

    /**
     * String.format fills the two %s placeholders in order. The scheme, host and port are fixed in
     * the text.
     */
    public static final String user_manual = "https://download.appserver.example:8181/docs/rayinview/an_%s_%s1";

    //user agreement
    public static final String bFirst = "bFirst";
    public static final String bPrivacyConfirm = "bPrivacyConfirm";
    /**
     * A compile-time false, so javac leaves out code guarded by if (DEBUG) in every class that
     * reads it. Switching it on needs those classes rebuilt, not just this one.
     */
    public static final boolean DEBUG = false;

    /**
     * The base address ends with a slash and the IPSVR_URL_ segments have none, so SERVER_URL +
     * IPSVR_URL_MEMBER joins base and segment with exactly one slash between them.
     */
    public static final String SERVER_URL = "https://api.appserver.example:8081/";
    public static final String IPSVR_URL_GEAR = "ronaldo-gearcenter";
    public static final String IPSVR_URL_GPS = "ronaldo-dc";
    public static final String IPSVR_URL_MEMBER = "ronaldo-member";
    public static final String IPSVR_VERSION = "1.0";

    /**
     * Each update address is a String.format template. upgrade_xml and dial_upgrade_json take one
     * argument in %1$s, and fw_upgrade_xml takes two, %1$s then %2$s, as consecutive path
     * segments. Too few arguments throw MissingFormatArgumentException, and extra arguments are
     * ignored.
     */
    public static final String upgrade_xml = "https://download.appserver.example/apps/smartband/rayinview/autoupdater/%1$s/update.json";
    public static final String fw_upgrade_xml = "https://download.appserver.example/apps/smartband/keepfit/fwupdater/%1$s/%2$s/update.json";
    public static final String dial_upgrade_json = "https://download.appserver.example/apps/smartband/keepfit/dialinfo/%1$s/dail.json";

    public static final String user_privacy_children = "file:///android_asset/web/%s/privacy_children.html";
    public static final String user_agreement = "file:///android_asset/web/%s/agreement.html";
    public static final String user_privacy = "file:///android_asset/web/%s/privacy.html";

    public static final int MAX_MONTH_DAYS_28 = 28;
    public static final int MAX_MONTH_DAYS_29 = 29;
    public static final int MAX_MONTH_DAYS_30 = 30;
    public static final int MAX_MONTH_DAYS_31 = 31;

    public static final String P_SYNC_HISTORY_DAY = "P_SYNC_HISTORY_DAY";
    public static final String FUNCTION_BLOOD_ADJUST = "FUNCTION_BLOOD_ADJUST";
    public static final String FUNCTION_BLOOD_BOTH = "FUNCTION_BLOOD_BOTH";
    public static final String FUNCTION_BP_BO_SINGLE = "FUNCTION_BP_BO_SINGLE";
    public static final String FUNCTION_BLOOD_ONLY = "FUNCTION_BLOOD_ONLY";


    /**
     * Shape, colour mode and colour position default to "0". WALLPAPER_WATCH_FONT_COLOR,
     * _FONT_COLOR_TYPE, _IS_CUSTOM and _IMG_FILENAME have no default constant in this class.
     */
    public static final String WALLPAPER_WATCH_SHAPE = "WALLPAPER_WATCH_SHAPE";
    public static final String WALLPAPER_WATCH_SHAPE_DEFAULT = "0";
    public static final String WALLPAPER_WATCH_FONT_COLOR = "WALLPAPER_WATCH_FONT_COLOR";
    public static final String WALLPAPER_WATCH_COLORMODE = "WALLPAPER_WATCH_COLORMODE";
    public static final String WALLPAPER_WATCH_COLORMOD_DEFAULT = "0";
    public static final String WALLPAPER_WATCH_FONT_COLOR_TYPE = "WALLPAPER_WATCH_FONT_COLOR_TYPE";
    public static final String WALLPAPER_WATCH_FONT_COLOR_POS = "WALLPAPER_WATCH_FONT_COLOR_POS";
    public static final String WALLPAPER_WATCH_FONT_COLOR_POS_DEFAULT = "0";

    public static final String WALLPAPER_WATCH_TIME_ABOVE_CONTENT = "WALLPAPER_WATCH_TIME_ABOVE_CONTENT";
    public static final String WALLPAPER_WATCH_TIME_ABOVE_CONTENT_DEFAULT = "0";
    public static final String WALLPAPER_WATCH_TIME_BELOW_CONTENT = "WALLPAPER_WATCH_TIME_BELOW_CONTENT";
    public static final String WALLPAPER_WATCH_TIME_BELOW_CONTENT_DEFAULT = "0";
    public static final String WALLPAPER_WATCH_IS_CUSTOM = "WALLPAPER_WATCH_IS_CUSTOM";
    public static final String WALLPAPER_WATCH_TIME_POS = "WALLPAPER_WATCH_TIME_POS";
    public static final String WALLPAPER_WATCH_TIME_POS_DEFAULT = "3";

    public static final String WALLPAPER_WATCH_REVIEWHEIGHT = "WALLPAPER_WATCH_REVIEWHEIGHT";
    public static final String WALLPAPER_WATCH_REVIEWHEIGHT_DEFAULT = "160";

    public static final String WALLPAPER_WATCH_REVIEWWIDTH = "WALLPAPER_WATCH_REVIEWWIDTH";
    public static final String WALLPAPER_WATCH_REVIEWWIDTH_DEFAULT = "160";

    public static final String WALLPAPER_WATCH_WIDTH = "WALLPAPER_WATCH_WIDTH";
    public static final String WALLPAPER_WATCH_WIDTH_DEFAULT = "240";

    public static final String WALLPAPER_WATCH_HEIGHT = "WALLPAPER_WATCH_HEIGHT";
    public static final String _WALLPAPER_WATCH_HEIGHT_DEFAULT = "240";

    public static final String WALLPAPER_WATCH_UNITWIDTH = "WALLPAPER_WATCH_UNITWIDTH";
    /**
     * All wallpaper sizes are text and must be parsed before arithmetic. The width and height
     * default to "240", the review area to "160" by "160", and the unit width to "30", so 240 / 30
     * gives 8 units across with no remainder.
     */
    public static final String WALLPAPER_WATCH_UNITWIDTH_DEFAULT = "30";

    public static final String WALLPAPER_WATCH_IMG_FILENAME = "WALLPAPER_WATCH_IMG_FILENAME";


    /**
     * mode_dance_id is 3, the same value as mode_heart_id. The two cannot both be case labels in
     * one switch, and an id of 3 alone does not tell them apart.
     */
    public final static int mode_dance_id = 3;

    public static final String P_USER_AI_CHAT_SRC = "P_USER_AI_CHAT_SRC";
    public static final String P_USER_AI_CHAT_SRC_DEFAULT = "0";

    public static final String P_USER_AI_CHAT_SRC_STRING = "P_USER_AI_CHAT_SRC_STRING";
    /**
     * The language values are tags with a region, which Locale.forLanguageTag accepts: "en-GB"
     * gives language en and country GB. The default is the same text as
     * P_USER_AI_CHAT_SRC_STRING_CN, so a stored default compares equal to that choice.
     */
    public static final String P_USER_AI_CHAT_SRC_STRING_DEFAULT = "zh-CN";
    public static final String P_USER_AI_CHAT_SRC_STRING_EN = "en-GB";
    public static final String P_USER_AI_CHAT_SRC_STRING_CN = "zh-CN";
    public static final String P_USER_AI_CHAT_SRC_STRING_FR = "fr-FR";
    public static final String P_USER_AI_CHAT_SRC_STRING_RU = "ru-RU";
    public static final String P_USER_AI_CHAT_SRC_STRING_DE = "de-DE";
    public static final String P_USER_AI_CHAT_SRC_STRING_JA = "ja-JP";
    public static final String P_USER_AI_CHAT_SRC_STRING_ES = "es-ES";
    public static final String P_USER_AI_CHAT_SRC_STRING_KO = "ko-KR";
    public static final String P_USER_AI_CHAT_SRC_STRING_PT = "pt-PT";
    public static final String P_USER_AI_CHAT_SRC_STRING_IT = "it-IT";
    public static final String P_USER_AI_CHAT_SRC_STRING_SV = "sv-SE";

    public static final String P_USER_AI_CHAT_AI_MODEL_QWEN = "qwen";
    public static final String P_USER_AI_CHAT_AI_MODEL_OPEN = "open";

    /**
     * The two recognition states share the prefix "recogniz", so a startsWith test on that prefix
     * matches both, and only equals tells them apart.
     */
    public static final String P_USER_AI_CHAT_RECOGNITION_STATE_RECOGNIZED = "recognized";
    public static final String P_USER_AI_CHAT_RECOGNITION_STATE_RECOGNIZING = "recognizing";

    public static final String P_USER_OFFLINE_SPEECH_RECOGONITION = "P_USER_OFFLINE_SPEECH_RECOGONITION";
    public static final String P_USER_OFFLINE_SPEECH_RECOGONITION_DEFAULT = "false";


    /**
     * FUNCTION_NEW_DISTANCE3 and FUNCTION_NEW_DISTANCE differ only by the trailing 3, so
     * startsWith("FUNCTION_NEW_DISTANCE") matches both.
     */
    public static final String FUNCTION_NEW_DISTANCE3 = "FUNCTION_NEW_DISTANCE3";
    public static final String FUNCTION_NEW_DISTANCE = "FUNCTION_NEW_DISTANCE";
    public static final String FUNCTION_NEW_NOTIFY = "FUNCTION_NEW_NOTIFY";
    public static final String FUNCTION_NOTIFY = "FUNCTION_NOTIFY";

    public static final String FUNCTION_SHOW_WIFI = "FUNCTION_SHOW_WIFI";

    /**
     * FUNCTION_SHOW_DEFAULT and FUNCTION_HIDE_DEFAULT below are both the text "false". Read with
     * its group's default, a SHOW_ feature starts off and a HIDE_ item starts not hidden.
     */
    public static final String FUNCTION_SHOW_DEFAULT = "false";
    public static final String FUNCTION_SHOW_BATTERY_LOW_FULL = "FUNCTION_SHOW_BATTERY_LOW_FULL";
    public static final String FUNCTION_SHOW_BATTERY_DATA = "FUNCTION_SHOW_BATTERY_DATA";
    public static final String FUNCTION_SHOW_MEASUREMENT = "FUNCTION_SHOW_MEASUREMENT";
    public static final String FUNCTION_SHOW_LIGHTDEGREE = "FUNCTION_SHOW_LIGHTDEGREE";
    public static final String FUNCTION_SHOW_TRANSLATION = "FUNCTION_SHOW_TRANSLATION";
    public static final String FUNCTION_SHOW_SHORTVIDEO = "FUNCTION_SHOW_SHORTVIDEO";
    public static final String FUNCTION_SHOW_CHATGPT = "FUNCTION_SHOW_CHATGPT";
    public static final String FUNCTION_SHOW_DELETE_CONTACT = "FUNCTION_SHOW_DELETE_CONTACT";
    public static final String FUNCTION_SHOW_SPORT_STEP = "FUNCTION_SHOW_SPORT_STEP";
    public static final String FUNCTION_SHOW_WEARMODE = "FUNCTION_SHOW_WEARMODE";
    public static final String FUNCTION_SHOW_EQ = "FUNCTION_SHOW_EQ";

    public static final String FUNCTION_SHOW_AI = "FUNCTION_SHOW_AI";
    public static final String FUNCTION_SHOW_OFFLINE_SPEECH_RECOGONITION = "FUNCTION_SHOW_OFFLINE_SPEECH_RECOGONITION";

    public static final String FUNCTION_HIDE_DEFAULT = "false";
    public static final String FUNCTION_HIDE_FINDDEVICE = "FUNCTION_HIDE_FINDDEVICE";
    public static final String FUNCTION_HIDE_QUIETMODE = "FUNCTION_HIDE_QUIETMODE";
    public static final String FUNCTION_HIDE_SETTINGMORE = "FUNCTION_HIDE_SETTINGMORE";
    public static final String FUNCTION_HIDE_SEDENTARY = "FUNCTION_HIDE_SEDENTARY";
    public static final String FUNCTION_HIDE_ALARM = "FUNCTION_HIDE_ALARM";
    public static final String FUNCTION_HIDE_NOTIFICATION = "FUNCTION_HIDE_NOTIFICATION";
    public static final String FUNCTION_HIDE_CALL = "FUNCTION_HIDE_CALL";
    public static final String FUNCTION_HIDE_SMS = "FUNCTION_HIDE_SMS";

    public static final String FUNCTION_BLOOD = "FUNCTION_BLOOD";
    public static final String FUNCTION_BLOOD_OXYGEN = "FUNCTION_BLOOD_OXYGEN";

    public static final String FUNCTION_HEART = "FUNCTION_HEART";
    /**
     * The stored key text is FUNCTION_CUSTOM_NOTIFY, not FUNCTION_CUSTOM_ALARM. A match by literal
     * must use the value.
     */
    public static final String FUNCTION_CUSTOM_ALARM = "FUNCTION_CUSTOM_NOTIFY";
    public static final String FUNCTION_REMINDER_VIBER_TELEGRAM = "FUNCTION_REMINDER_VIBER_TELEGRAM";
    public static final String FUNCTION_REMINDER_NATEON = "FUNCTION_REMINDER_NATEON";
    public static final String FUNCTION_REMINDER = "FUNCTION_REMINDER";
    public static final String FUNCTION_FEMALE_REMINDER = "FUNCTION_FEMALE_REMINDER";
    public static final String FUNCTION_TEMPERATURE = "FUNCTION_TEMPERATURE";
    public static final String FUNCTION_WECHAT = "FUNCTION_WECHAT";
    public static final String FUNCTION_ECARD = "FUNCTION_ECARD";
    public static final String FUNCTION_ECG = "FUNCTION_ECG";
    public static final String FUNCTION_ECG_XT = "FUNCTION_ECG_XT";
    public static final int ECG_TYPE_NORMAL = 0x01;
    public static final int ECG_TYPE_XT = 0x02;
    public static final int ECG_XT_STRAT_REC_TIMEOUT_SEC = 50;// start timeout in seconds
    /**
     * 250 seconds is 4 minutes 10 seconds, five times ECG_XT_STRAT_REC_TIMEOUT_SEC. Multiply by
     * 1000 where a millisecond count is needed.
     */
    public static final int ECG_XT_REC_TIMEOUT_SEC = (250); // recording timeout in seconds
    /**
     * Not final, so a reassignment changes splitting for every later caller. String.split treats
     * its argument as a regular expression, in which a comma has no special meaning, and it drops
     * trailing empty fields: "1,2,,".split(ECG_SPLIT) gives ["1", "2"], while "1,,2" gives ["1",
     * "", "2"].
     */
    public static String ECG_SPLIT = ",";

    public static final String FUNCTION_DIAL = "FUNCTION_DIAL";
    public static final String FUNCTION_DIAL_CUSTOM = "FUNCTION_DIAL_CUSTOM";
    /**
     * FUNCTION_DIAL_PRODUCTID and FUNCTION_DIAL_PRODUCTTYPE both default to the text "default", so
     * a stored value equal to "default" does not show whether it was set or left at its default.
     */
    public static final String FUNCTION_DIAL_PRODUCTID = "FUNCTION_DIAL_PRODUCTID";
    public static final String FUNCTION_DIAL_PRODUCTTYPE = "FUNCTION_DIAL_PRODUCTTYPE";
    public static final String FUNCTION_DIAL_PRODUCTID_DEFAULT = "default";
    public static final String FUNCTION_DIAL_PRODUCTTYPE_DEFAULT = "default";
    public static final String FUNCTION_DIAL_ID = "FUNCTION_DIAL_ID";
    public static final String FUNCTION_SMS_AUTO_RSP = "FUNCTION_SMS_AUTO_RSP";
    public static final String FUNCTION_WEATHER = "FUNCTION_WEATHER";
    public static final String FUNCTION_WALLPAPER = "FUNCTION_WALLPAPER";

    public static final String FUNCTION_VIBRATE = "FUNCTION_VIBRATE";
    public static final String FUNCTION_LOST = "FUNCTION_LOST";
    public static final String FUNCTION_TIME = "FUNCTION_TIME";

    /**
     * Despite the P_ prefix, these two hold values, "120" and "80", not key names as most P_
     * constants here do. They must be parsed before any arithmetic.
     */
    public static final String P_USER_BPADJUST_SBP = "120";
    public static final String P_USER_BPADJUST_DBP = "80";
    public static final String FUNCTION_MORE_CONTACT = "FUNCTION_MORE_CONTACT";

    public static final String FUNCTION_CLIENT_DEVICE = "FUNCTION_CLIENT_DEVICE";
    public static final String FUNCTION_SPORT_FROM_APP = "FUNCTION_SPORT_FROM_APP";
    public static final String FUNCTION_CLASSIC_BT = "FUNCTION_CLASSIC_BT";
    public static final String FUNCTION_SPORT = "FUNCTION_SPORT";

    /**
     * The female reminder modes run from 1 to 4, and none is 0, so an int left at its default 0
     * matches none of them.
     */
    public static final int female_reminder_menstruation = 0x01;
    public static final int female_reminder_pregnant = 0x02;
    public static final int female_reminder_pregnancy = 0x03;
    public static final int female_reminder_mummy = 0x04;

    /**
     * The calendar day kinds are declared out of numeric order: security period 0, menstruation 1,
     * predicted menstruation 2, ovulation 3, ovulation day 4, and -1 for unknown. Compare by
     * constant, not by position in the list. -1 lies outside 0 to 4, so it cannot index an array
     * of the five kinds.
     */
    public static final int calendar_female_reminder_security_period = 0x0;
    public static final int calendar_female_reminder_prediction_menstruation = 0x2;
    public static final int calendar_female_reminder_menstruation = 0x1;
    public static final int calendar_female_reminder_Ovulation = 0x3;
    public static final int calendar_female_reminder_Ovulation_day = 0x4;
    public static final int calendar_female_reminder_unknown = -1;

    public static final String menstruation_start = "female_reminder_menstruation_start";    //dateformat: 2017-12-30
    public static final String menstruation_length = "female_reminder_menstruation_length";
    public static final String menstruation_period = "female_reminder_menstruation_period";

    public static final String due_date = "female_reminder_due_date_start";
    public static final String child_sex = "female_reminder_child_sex";
    public static final String child_birthday = "female_reminder_child_birthday";

    public static final String menstruation_start_default = "2022-10-01";
    /**
     * These defaults are text: the length "3" and the period "30" parse to 3 and 30. The start
     * default uses the same yyyy-MM-dd form noted on the start key.
     */
    public static final String menstruation_length_default = "3";
    public static final String menstruation_period_default = "30";

    /**
     * The due date and the child birthday share one default date text. child_sex defaults to "1",
     * the same text as P_USER_GENDER_DEFAULT.
     */
    public static final String due_date_default = "2017-11-06";
    public static final String child_sex_default = "1";
    public static final String child_birthday_default = "2017-11-06";

    public static final String female_reminder_State = "female_reminder_State";
    public static final String FEMALE_EDIT_MODE = "FEMALE_EDIT_MODE";
    /**
     * A boolean default, unlike the text defaults of the other female reminder settings.
     */
    public static final boolean FEMALE_EDIT_MODE_DEFAULT = true;

    /**
     * The translation source and target default to "0" and "1", so with both at their defaults the
     * source and target differ.
     */
    public static final String P_USER_TRANSALTION_SRC = "P_USER_TRANSALTION_SRC";
    public static final String P_USER_TRANSALTION_SRC_DEFAULT = "0";
    public static final String P_USER_TRANSALTION_TARGET = "P_USER_TRANSALTION_TARGET";
    public static final String P_USER_TRANSALTION_TARGET_DEFAULT = "1";

}
