/*
 * Runs as a foreground service on top of the BLE service base class and relays phone events to a
 * connected band. On creation it reads feature switches from AppPreferences, posts an ongoing
 * notification, registers one receiver object under two filters (SMS and the app's own
 * broadcasts), and starts listening for call state once READ_PHONE_STATE is granted. Incoming SMS,
 * forwarded notification broadcasts and ringing calls each pass their enable flag and then go to
 * the band through callRemoteSendNotification, which needs iRemoteService, set only in onBind.
 * Settings broadcasts reload the flags, while step, sync-time and connection broadcasts rewrite
 * the foreground notification through the shared mBuilder.
 */
package com.lanratra.ibraceletplus.rayinview.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.gaoxin.ndk.EcgInfo;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.EcgSession2;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import java.util.ArrayList;

import net.grandcentrix.tray.AppPreferences;

public class SampleBleService extends BluetoothLeService {
	private static final String strSmsReceived = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Taken from the runtime class, so a subclass logs under its own simple name.
	 */
	private String TAG = this.getClass().getSimpleName();
	
	private Thread thread = null;
	private ArrayList<EcgInfo> alEcg = new ArrayList<EcgInfo>();
	private long timestamp = 0;
	private String curUUID = "";
	private EcgSession2 ecgSession2 = new EcgSession2();
	protected Intent gattServiceIntent = null;
	
	protected NotificationManager notificationManager = null;
	/**
	 * Every startForeground call passes this same id, so each update replaces the one ongoing
	 * notification instead of adding a second.
	 */
	protected int notifyId = 1024;
	/**
	 * Created in startForeground(); the receiver's step, sync-timestamp and BLE-state branches
	 * reuse it and keep its earlier settings, so they rely on startForeground() having run first,
	 * which onCreate does.
	 */
	private NotificationCompat.Builder mBuilder;
	
	/**
	 * Assigned in loadData(); startForeground() reads it, so loadData() must run before
	 * startForeground(), as onCreate orders them.
	 */
	private AppPreferences sharedPreferences;
	/**
	 * Switches are stored as strings and read with Boolean.parseBoolean, so only "true" (any case)
	 * turns one on; a missing key or any other text counts as false.
	 */
	private boolean bNewCallEnable = false;
	private boolean bEnableSms = false;
	private boolean bEnableWechat = false;
	private boolean bEnableMobileQQ = false;
	private boolean bEnableFacebook = false;
	private boolean bEnableTwitter = false;
	private boolean bEnableSkype = false;
	private boolean bEnableLine = false;
	private boolean bEnableWhatsapp = false;
	private boolean bEnableKakaotalk = false;
	
	/**
	 * Gates the app codes 11 to 20 in the receiver; loadData forces it true whenever bNewNotify is
	 * true.
	 */
	private boolean bNotify = false;
	private boolean bEnableDingding = false;
	private boolean bEnableWangwang = false;
	private boolean bEnableInstagram = false;
	private boolean bEnableLinkedin = false;
	private boolean bEnableSnapchat = false;
	private boolean bEnableWeibo = false;
	private boolean bEnableTumblr = false;
	private boolean bEnableNateon = false;
	private boolean bEnableMmsSamsung = false;
	private boolean bEnableViber = false;
	private boolean bEnableTelegram = false;
	
	/**
	 * Gates the app codes 24, 26 and 28 in the receiver.
	 */
	private boolean bNewNotify = false;
	private boolean bEnableVkontakte = false;
	private boolean bEnablePinterest = false;
	private boolean bEnableGmail = false;
	
	private boolean bMusic = false;
    
    /**
     * Lets listenCall() register the call listener at most once, and lets onDestroy() unregister
     * only when registration happened.
     */
    private boolean callStateListenerRegistered = false;
	/**
	 * Built only from Android 12 (API 31), where TelephonyCallback exists; on older releases the
	 * field stays null.
	 */
	private CallStateListener callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateListener() {

		@Override
		public void onCallStateChanged(int p1) {
		}
	} : null;
		
	/**
	 * Built only below Android 12; from API 31 on the field stays null.
	 */
	private PhoneStateListener phoneStateListener = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
		}
	} : null;
	
	/**
	 * lastNumber and phoneState remember the previous ringing number and the last seen call state,
	 * so repeated RINGING callbacks for one call are forwarded once.
	 */
	private String lastNumber = "";
	private int phoneState = 0;
	/**
	 * The listener that registerCallStateListener() actually registers with TelephonyManager.
	 */
	private PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Some callbacks pass a null number; turning it into "" lets the later
			// equalsIgnoreCase and isEmpty checks run without null tests.
			if (incomingNumber == null) {
				incomingNumber = "";
			}
			
			logSave("onCallStateChanged " + state + " " + incomingNumber);
			// With call alerts off it returns before touching lastNumber or phoneState, so those
			// fields are not updated while the switch is off.
			if (bNewCallEnable == false) { return; }
			String contactName = "";
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Clearing lastNumber on hang-up and on answer means the next call's first RINGING
				// is never mistaken for a repeat.
				lastNumber = "";
				// 挂机
				if (bNewCallEnable == true) {
					// Idle and off-hook both send the same all-zero call-state message to the
					// band.
					callRemoteSendPhoneState();
				}
				
				phoneState = state;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				lastNumber = "";
				// 接听
				if (bNewCallEnable == true) {
					callRemoteSendPhoneState();
				}
				
				phoneState = state;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// Example: RINGING with "555" while phoneState is already RINGING and lastNumber
				// is "555" returns here, so the second callback for the same call is dropped.
				if (phoneState == state && incomingNumber.equalsIgnoreCase(lastNumber)) {
					return;
				}
				// Example: lastNumber "555" followed by RINGING with "" returns here, so the
				// number already sent is not replaced by an empty one.
				if (!lastNumber.isEmpty() && incomingNumber.isEmpty()) {
					// some device will last broadcast empty ringing number
					return;
				}
				lastNumber = incomingNumber;
				// 响铃
				if (bNewCallEnable == true) {
					// The in-app broadcast carries the raw number, which may be "" when the caller
					// is hidden.
					Intent callIntent = new Intent("rayinviewACTION_INCOMING_PHONE_NUM");
					callIntent.putExtra("incomingNumber", incomingNumber);
				    sendBroadcastWithPackage(callIntent);
					if (!incomingNumber.isEmpty()) {
						// The contact lookup runs only for a known number; for a hidden caller
						// contactName stays "".
						contactName = SysUtil.getContactName(SampleBleService.this, incomingNumber);
					}
					// App code 0 marks a call; the content is a space followed by the contact
					// name, and callRemoteSendNotification shows the name instead of the number
					// when one was found.
					callRemoteSendNotification(System.currentTimeMillis(), 0, incomingNumber, contactName, " " + contactName);
				}
				
				phoneState = state;
				break;
			default:
				phoneState = state;
				break;
			}
		}		
	};

	/**
	 * Null until onBind runs; every remote call checks it and skips quietly while it is null.
	 */
	private IRemoteService iRemoteService = null;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {  
        Log.w(TAG, "onStartCommand");
        if (intent == null) {
        	return START_STICKY;
        }
        
        // Re-posting on every explicit start keeps the service in the foreground state.
        startForeground();
        return START_STICKY;  
    }
    
    @Override
    public void onCreate() {
        // The base BLE service is set up before any of this service's own state.
        super.onCreate();
        Log.w(TAG, "onCreate");
        // Must precede startForeground(), which reads the stored last sync time from
        // sharedPreferences.
        loadData();
        startForeground();
	    
        // SMS gets its own filter because the system delivers it, so it is registered exported and
        // limited to senders holding BROADCAST_SMS; the other filter holds only in-app actions.
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        
        IntentFilter intentFilter = new IntentFilter();  
        // This string is the value of TelephonyManager.ACTION_PHONE_STATE_CHANGED, which the
        // receiver compares against.
        intentFilter.addAction("android.intent.action.PHONE_STATE");  
        intentFilter.addAction("rayinviewACTION_NOTIFY_NLS");
        intentFilter.addAction("rayinviewACTION_NOTIFY_PERMISSION");
        intentFilter.addAction("rayinviewACTION_ECG_FUNCTION");
        intentFilter.addAction("rayinviewECG_DATA_BROADCAST");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SETTING_CHANGED");
        intentFilter.addAction("rayinviewFUNCTION_CHANGED");
        intentFilter.addAction("rayinviewWALK_DATA_BROADCAST");
        intentFilter.addAction("rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
        intentFilter.addAction("rayinviewBLESTATECHANGED_BROADCAST");
        intentFilter.addAction("rayinviewACTION_NOTIFY_ENABLE_PERMISSION");
        // RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED are accepted from API 33, so older releases
        // take the branches below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(NLServerReceiver, smsFilter, "android.permission.BROADCAST_SMS", null, Context.RECEIVER_EXPORTED);
            registerReceiver(NLServerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(NLServerReceiver, smsFilter, "android.permission.BROADCAST_SMS", null, Context.RECEIVER_EXPORTED);
            // before Android 13 a receiver can't be registered as not exported; a signature permission keeps other apps out
            registerReceiver(NLServerReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        } else {
        	// Before API 26 no export flag is passed; the in-app filter has no permission on this
        	// path.
        	registerReceiver(NLServerReceiver, smsFilter, "android.permission.BROADCAST_SMS", null);
        	registerReceiver(NLServerReceiver, intentFilter); 
        }
        
        // Registers the call listener now or, lacking the permission, broadcasts a request for it.
        listenCall();
        
        // An explicit intent back to this service; onUnbind passes it to startService so the
        // service stays started after its last client unbinds.
        gattServiceIntent = new Intent(SampleBleService.this, SampleBleService.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmd", "test");
        gattServiceIntent.putExtras(bundle);
        gattServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }	
    
	/**
	 * Builds and posts the ongoing notification from scratch: channel (API 26+), tap intent to
	 * DupMainActivity, and a timestamp from the saved last sync time. It is called from onCreate,
	 * onStartCommand and the enable-permission broadcast, and each call also replaces mBuilder.
	 */
	private void startForeground() {
        Log.w(TAG, "startForeground");
		String pkg = getPackageName();
		String cls = this.getClass().getSimpleName();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel id is the package name, which the builder below must reuse; creating a
			// channel that already exists does not make a second one.
			NotificationChannel notificationChannel = new NotificationChannel(pkg, cls, NotificationManager.IMPORTANCE_LOW);
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel);
            Log.w(TAG, "startForeground create notification channel");
		}
        
        Intent localIntent = new Intent(this, DupMainActivity.class);  
        // FLAG_IMMUTABLE is required from API 31; FLAG_UPDATE_CURRENT keeps one pending intent and
        // refreshes it.
        int pendingFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, localIntent, pendingFlags);
        Log.w(TAG, "startForeground create pending intent");
        
        // The stored value is in seconds as text; example: "1000" gives setWhen(1000000) in
        // milliseconds. Text that is not a number makes parseLong throw NumberFormatException
        // here.
        long timeSync = Long.parseLong(sharedPreferences.getString("P_LAST_TIME_SYNC", "0"));
        Log.w(TAG, "startForeground sync timestamp: " + timeSync);
        mBuilder = new NotificationCompat.Builder(this, pkg)
        	    .setSmallIcon(R.mipmap.ic_launcher)
        	    .setWhen(timeSync * 1000)
        	    .setContentIntent(contentIntent)
        	    .setContentTitle(getString(R.string.app_name))
        	    .setContentText(getResources().getString(R.string.state_connected));
        Notification notification = mBuilder.build();
        Log.w(TAG, "startForeground create notification builder");
        // Marks the notification as ongoing and not removable by clear-all.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the foreground service type is passed explicitly as connected-device.
            startForeground(notifyId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
	        startForeground(notifyId, notification);
        }
	}
	
    /**
     * Reads every switch plus the member and device ids into fields. It runs in onCreate and again
     * on the function-changed and setting-changed broadcasts, so toggles take effect without
     * restarting the service.
     */
    private void loadData() {
        sharedPreferences = new AppPreferences(getApplicationContext());
        bNewCallEnable = Boolean.parseBoolean(sharedPreferences.getString("Enable_New_Call", "false"));
        bEnableSms = Boolean.parseBoolean(sharedPreferences.getString("Enable_New_Sms", "false"));
        bEnableWechat = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_WECHAT", "false"));
        bEnableMobileQQ = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_MOBILEQQ", "false"));
        bEnableFacebook = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_FACEBOOK", "false"));
        bEnableTwitter = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_TWITTER", "false"));
        bEnableSkype = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_SKYPE", "false"));
        bEnableLine = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_LINE", "false"));
        bEnableWhatsapp = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_WHATSAPP", "false"));
        bEnableKakaotalk = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_NEW_KAKAOTALK", "false"));
        
        bNotify = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_NOTIFY", "false"));
        bEnableDingding = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_DINGDING, "false"));
        bEnableWangwang = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG, "false"));
        bEnableInstagram = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM, "false"));
        bEnableLinkedin = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN, "false"));
        bEnableSnapchat = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT, "false"));
        bEnableWeibo = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_WEIBO, "false"));
        bEnableTumblr = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR, "false"));
        bEnableNateon = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_NATEON, "false"));
        bEnableMmsSamsung = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_MMS_SAMSUNG, "false"));
        bEnableViber = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_VIBER, "false"));
        bEnableTelegram = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM, "false"));
        bNewNotify = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_NEW_NOTIFY", "false"));
        // Turning on the newer group also turns on the older group gated by bNotify.
        if (bNewNotify) { bNotify = true; }
        bEnableVkontakte = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE, "false"));
        bEnablePinterest = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST, "false"));
        bEnableGmail = Boolean.parseBoolean(sharedPreferences.getString(CommonAttributes.NOTIFICATION_PACKAGE_GMAIL, "false"));
        
        // mid and macid default to "" when not stored; a reload overwrites any value given through
        // the setters.
        mid = sharedPreferences.getString("memberid", "");
        macid = sharedPreferences.getString("macid", "");
        
        bMusic = Boolean.parseBoolean(sharedPreferences.getString("P_ENABLE_MUSIC", "false"));
        logSave("onGetBandFunction loadData bNewCallEnable: " + bNewCallEnable + " , bNotify: " + bNotify + " , bNewNotify: " + bNewNotify);
    }
	
	/**
	 * Broadcasts the missing permission name inside the app; a later
	 * rayinviewACTION_NOTIFY_PERMISSION broadcast makes the receiver call listenCall() again.
	 */
	private void notifyCheckPermission(String permission) {
        Intent intent = new Intent("rayinviewACTION_CHECK_PERMISSION");
        intent.putExtra("permission", permission);
        sendBroadcastWithPackage(intent);
	}
    
	@Override
	public IBinder onBind(Intent intent) {
        Log.w(TAG, "onBind");
		// The base class supplies the binder; wrapping it with asInterface gives a typed handle,
		// and within one process asInterface returns the local object rather than a proxy.
		IBinder binder = super.onBind(intent);
        // The only place iRemoteService is assigned, so nothing reaches the band until a client
        // has bound.
        iRemoteService = IRemoteService.Stub.asInterface(binder);
		return binder;
	}
    
	@Override
	public void onDestroy() {
        Log.w(TAG, "onDestroy");
        // One unregister call removes both filters, because both were registered on the same
        // receiver object.
        unregisterReceiver(NLServerReceiver);
        if (callStateListenerRegistered) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
            callStateListenerRegistered = false;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
        Log.w(TAG, "onUnbind");
		startService(gattServiceIntent);
		return super.onUnbind(intent);
	}
	
	/**
	 * Disabling and then re-enabling the NLService component makes the system drop and rebind it;
	 * DONT_KILL_APP keeps this process alive during the switch.
	 */
	private void toggleNotificationListenerService() {
	    PackageManager pm = getPackageManager();
	    pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
	                   PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

	    pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
	                   PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
    
    /**
     * One receiver handles both filters and dispatches on the action string; every branch runs on
     * the main thread.
     */
    private BroadcastReceiver NLServerReceiver = new BroadcastReceiver() {  
        @SuppressWarnings("deprecation")
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if (action == null) { return; }
            if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            	Bundle bundle = intent.getExtras();  
                if (bundle != null) {  
                    // "pdus" holds the raw parts of the message; a long SMS arrives as several
                    // parts in one broadcast.
                    Object[] pdus = (Object[])bundle.get("pdus");  
                    if (pdus == null) { return; }
                    SmsMessage[] sms = new SmsMessage[pdus.length];  
                    for (int i = 0; i < pdus.length; i++) {  
                        sms[i] = SmsMessage.createFromPdu((byte[])pdus[i]);  
                    }  
                    String contactName = "";
                    String senders = "";
                    StringBuilder content = new StringBuilder();
                    // Example: two parts with bodies "Hel" and "lo" give content "Hello"; senders
                    // keeps the address of the last part.
                    for (SmsMessage message : sms) {  
                        senders = message.getDisplayOriginatingAddress();  
                        content.append(message.getDisplayMessageBody());  
                    }  
                    if (sms.length > 0) {
                        // The contact lookup and log run even when SMS forwarding is off; only the
                        // send is gated by bEnableSms.
                        contactName = SysUtil.getContactName(context, senders);
                        logSave(action + " : " + senders + " , " + content);
                        if (bEnableSms) {
                        	callRemoteSendNotification(System.currentTimeMillis(), 1, senders, contactName, content.toString());
                        }
                    }
                }  
            }
            else if (action.equals("rayinviewACTION_NOTIFY_NLS")) {
            	String notification_package = intent.getStringExtra("notification_package");
            	String notification_user = intent.getStringExtra("notification_user");
            	String notification_text = intent.getStringExtra("notification_text");
            	// Defaults to 0 when the sender omits the time, and that value becomes the
            	// notification date.
            	long currentTimeMillis = intent.getLongExtra("currentTimeMillis", 0);
            	String contactName = "";
            	logSave(notification_package + " : " + notification_user + " , " + notification_text);
            	if (notification_package == null || notification_text == null) { return; }
            	// The default SMS app's package is matched along with the two fixed SMS prefixes,
            	// with a fixed fallback when no default is found.
            	String smsApp = SysUtil.getSmsPackage(SampleBleService.this);
            	if (smsApp == null) { 
            		smsApp = CommonAttributes.NOTIFICATION_PACKAGE_MMS;
            	}
            	// Matching is by package prefix, and the checks below are separate ifs, so a
            	// package matching several prefixes sends one message per match.
            	if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MMS) 
            			|| notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SMS_ANDROID11)
            			|| notification_package.startsWith(smsApp)) {
                    if (bEnableSms) {
                    	// contactName is filled only in this SMS branch; every other category
                    	// passes whatever value it holds at that point.
                    	contactName = SysUtil.getContactName(context, notification_user);
                    	callRemoteSendNotification(currentTimeMillis, 1, notification_user, contactName, notification_text);
                    }
            	}
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT)) {
                    if (bEnableWechat) {
                    	// Each category carries a fixed numeric app code passed through to the
                    	// band, here 2 through 9.
                    	callRemoteSendNotification(currentTimeMillis, 2, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MOBILEQQ)) {
                    if (bEnableMobileQQ) {
                    	callRemoteSendNotification(currentTimeMillis, 3, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_FACEBOOK)) {
                    if (bEnableFacebook) {
                    	callRemoteSendNotification(currentTimeMillis, 4, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TWITTER)) {
                    if (bEnableTwitter) {
                    	callRemoteSendNotification(currentTimeMillis, 6, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SKYPE)) {
                    if (bEnableSkype) {
                    	callRemoteSendNotification(currentTimeMillis, 5, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_LINE)) {
                    if (bEnableLine) {
                    	callRemoteSendNotification(currentTimeMillis, 8, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP)) {
                    if (bEnableWhatsapp) {
                    	callRemoteSendNotification(currentTimeMillis, 7, notification_user, contactName, notification_text);
                    }
                }
                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_KAKAOTALK)) {
                    if (bEnableKakaotalk) {
                    	callRemoteSendNotification(currentTimeMillis, 9, notification_user, contactName, notification_text);
                    }
                }
                // Codes 11 to 20 are sent only while bNotify is on, and then only for categories
                // whose own switch is on.
                if (bNotify) {
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_DINGDING)) {
	                    if (bEnableDingding) {
	                    	callRemoteSendNotification(currentTimeMillis, 11, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG)) {
	                    if (bEnableWangwang) {
	                    	callRemoteSendNotification(currentTimeMillis, 12, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM)) {
	                    if (bEnableInstagram) {
	                    	callRemoteSendNotification(currentTimeMillis, 13, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN)) {
	                    if (bEnableLinkedin) {
	                    	callRemoteSendNotification(currentTimeMillis, 14, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT)) {
	                    if (bEnableSnapchat) {
	                    	callRemoteSendNotification(currentTimeMillis, 15, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WEIBO)) {
	                    if (bEnableWeibo) {
	                    	callRemoteSendNotification(currentTimeMillis, 16, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR)) {
	                    if (bEnableTumblr) {
	                    	callRemoteSendNotification(currentTimeMillis, 17, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_NATEON)) {
	                    if (bEnableNateon) {
	                    	callRemoteSendNotification(currentTimeMillis, 18, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_VIBER)) {
	                    if (bEnableViber) {
	                    	callRemoteSendNotification(currentTimeMillis, 19, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TELEGRAM)) {
	                    if (bEnableTelegram) {
	                    	callRemoteSendNotification(currentTimeMillis, 20, notification_user, contactName, notification_text);
	                    }
	                }
                }

                // Codes 24, 26 and 28 need bNewNotify as well as their own switch.
                if (bNewNotify) {
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE)) {
	                    if (bEnableVkontakte) {
	                    	callRemoteSendNotification(currentTimeMillis, 24, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST)) {
	                    if (bEnablePinterest) {
	                    	callRemoteSendNotification(currentTimeMillis, 26, notification_user, contactName, notification_text);
	                    }
	                }
	                if (notification_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_GMAIL)) {
	                    if (bEnableGmail) {
	                    	callRemoteSendNotification(currentTimeMillis, 28, notification_user, contactName, notification_text);
	                    }
	                }
                }
            } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            	// Only logged here; call alerts to the band come from the PhoneStateListener
            	// instead.
            	String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            	Log.i(TAG, action + " " + state + " " + incoming_number);
            } else if (action.equals("rayinviewACTION_NOTIFY_PERMISSION")) {
            	String permission = intent.getStringExtra("permission");
            	logSave("listen call action: " + permission);
            	// Retries registration, for example after the user grants READ_PHONE_STATE.
            	listenCall();
            } else if (action.equals("rayinviewECG_DATA_BROADCAST") || "rayinviewACTION_ECG_FUNCTION".equals(action)) {
            	// ECG broadcasts need no handling here
            } else if (action.equals("rayinviewFUNCTION_CHANGED")) {
            	logSave("onGetBandFunction function changed.");
            	// Re-reads every switch so a new setting applies to the next event.
            	loadData();
            } else if (action.equals("rayinviewACTION_NOTIFY_SETTING_CHANGED")) {
            	logSave("onGetBandFunction setting changed.");
            	loadData();
            } else if (action.equals("rayinviewWALK_DATA_BROADCAST")) {
                // Read as an int with default 0 and widened to long.
                long current_sys_step = intent.getIntExtra("step", 0);
                Log.w(TAG, "sync timestamp step: " + current_sys_step);
                // The step text stays on the shared builder, so later rebuilds from the timestamp
                // branch keep it until another branch replaces the text.
                Notification notification = mBuilder.setContentText(getString(R.string.current_steps) + ":" + current_sys_step).build();
                startForeground(notifyId, notification);
            } else if (action.equals("rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP")) {
                long curtimestamp = intent.getLongExtra("timestamp", 0);
                // Converted to seconds to match the unit of the broadcast timestamp.
                long curSyncTsS = System.currentTimeMillis() / 1000;
                Log.w(TAG, "sync timestamp: " + curtimestamp + ", now: " + curSyncTsS);
                // Example: with now at 5000 s, a timestamp of 5100 is ignored, while 4900 sets
                // when to 4900000 ms.
                if (curtimestamp <= curSyncTsS) {
                    Notification notification = mBuilder.setWhen(curtimestamp * 1000).build();
                    startForeground(notifyId, notification);
                }
            } else if (action.equals("rayinviewBLESTATECHANGED_BROADCAST")) {
                int state = intent.getIntExtra("state", 0);
                Log.w(TAG, "ble state: " + state);
                String content = "";
                // State 2 shows connected, 1 shows connecting, and any other value, including the
                // default 0, shows disconnected.
                if (state == 2) {
                    content = getString(R.string.state_connected);
                } else if (state == 1) {
                    content = getString(R.string.state_connecting);
                } else {
                    content = getString(R.string.state_disconnected);
                }
                Notification notification = mBuilder.setContentText(content).build();
                startForeground(notifyId, notification);
            } else if (action.equals("rayinviewACTION_NOTIFY_ENABLE_PERMISSION")) {
                // A full rebuild resets the text to connected and the time to the saved sync time,
                // dropping any step or state text set on the old builder.
                startForeground();
            }
        }  
    };  
    
	/**
	 * Created with no looper argument, so it posts to the thread that built the service.
	 */
	private Handler mHandler = new Handler();
	private RecordEcgRunnable mRecordRunnable = null;
	private long recordStartTime = 0;
	/**
	 * Broadcasts the whole seconds elapsed since recordStartTime, then re-posts itself every 1000
	 * ms until it is removed from mHandler. Example: start at 10000 ms and now 12500 ms gives 2
	 * after the integer division.
	 */
	private class RecordEcgRunnable implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent("rayinviewACTION_ECG_RECORD_TIMER");
			long recordTime = (System.currentTimeMillis() - recordStartTime);
			recordTime /= 1000;
			intent.putExtra("recordtime", recordTime);
			sendBroadcastWithPackage(intent);
			mHandler.postDelayed(this, 1000L);
		}
		
	}
	
	private int timeLost = 0;
	/**
	 * 50 * 1000 = 50000 ms.
	 */
	private int startIntervalDuration = (int) (50 * 1000);
	/**
	 * 250000 + 50000 + 999 = 300999 ms in total for the countdown below.
	 */
	private int timeTest = (int) (250 * 1000 + startIntervalDuration + 999);
	private int timeInterval = 1000;
	private boolean bStartInterval = false;
	/**
	 * Ticks every 1000 ms with nothing to do per tick; at the end it broadcasts the finish action
	 * and clears bStartInterval.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(timeTest, timeInterval) {
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			Intent timerIntent = new Intent("rayinviewACTION_ECG_RECORD_TIMER_FINISH");
			sendBroadcastWithPackage(timerIntent);
			bStartInterval = false;
		}
	};
	
	private String mid = "";
	private String macid = "";
    
	/**
	 * Joins TelephonyCallback with its CallStateListener interface so a single anonymous object
	 * can be created at field initialisation; both types exist only from API 31, matching the SDK
	 * check on callStateListener.
	 */
	private abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
		@Override
		public abstract void onCallStateChanged(int state);
	}
	
	/**
	 * Uses the older listen() call with the PhoneStateListener field and records the registration
	 * so listenCall() and onDestroy() can see it.
	 */
	private void registerCallStateListener() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		callStateListenerRegistered = true;
	}
	
	/**
	 * Either asks the app for READ_PHONE_STATE or registers once; when the permission is granted
	 * and the listener is already registered, it does nothing.
	 */
	public void listenCall() {
		if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
			notifyCheckPermission("android.permission.READ_PHONE_STATE");
		} else if (!callStateListenerRegistered) {
			registerCallStateListener();
		}
	}
	
	private long notifyLast = 0;
	/**
	 * Shows the contact name instead of the number when one is known, and drops a message whose
	 * date is less than 300 ms after the last one sent. Example: notifyLast 1000 and date 1200 is
	 * dropped; date 1300 is sent and becomes notifyLast. A date of 0 after any earlier send gives
	 * a negative gap and is dropped too.
	 */
	private void callRemoteSendNotification(long date, int app, String number, String name, String content) {
		try {
			logSave(date + " " + app + " " + number + " " + name + " " + content);
			// name must not be null; every caller passes a string that starts as "".
			if (!name.isEmpty()) {
				number = name;
			}
			if (iRemoteService != null) {
				if (date - notifyLast >= 300) {
					// The date is sent as its decimal string.
					iRemoteService.setNotify("" + date, app, number, content);
					notifyLast = date;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like callRemoteSendNotification but with a 1000 ms window; both share notifyLast, so a
	 * send through either one pushes back the next send through the other.
	 */
	private void callRemoteSendNotificationSamsung(long date, int app, String number, String name, String content) {
		try {
			logSave(date + " " + app + " " + number + " " + name + " " + content);
			if (!name.isEmpty()) {
				number = name;
			}
			if (iRemoteService != null) {
				if (date - notifyLast >= 1000) {
					iRemoteService.setNotify("" + date, app, number, content);
					notifyLast = date;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void callRemoteSendPhoneState() {
		try {
			logSave("callRemoteSendPhoneState");
			if (iRemoteService != null) {
				// Sends the same all-zero state for both hang-up and answer.
				iRemoteService.sendPhoneCallState(0, 0, 0, 0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only to logcat at info level under TAG.
	 */
	private void logSave(String log) {
		Log.i(TAG, log);
	}

	protected void sendBroadcastWithPackage(Intent intent) {
		// Setting the package limits delivery to receivers in that package, which is what lets the
		// in-app actions be received by a not-exported receiver.
		intent.setPackage("com.lanratra.ibraceletplus.rayinview");
		sendBroadcast(intent);
	}	
	
	/**
	 * Changes only the in-memory value; the stored preference is unchanged, and the next
	 * loadData() replaces it.
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}
	/**
	 * Like setMid, the stored macid is untouched and a later loadData() overwrites this value.
	 */
	public void setMacid(String macid) {
		this.macid = macid;
	}
	
	public String getMid() {
		return this.mid;
	}
	public String getMacid() {
		return this.macid;
	}
}
