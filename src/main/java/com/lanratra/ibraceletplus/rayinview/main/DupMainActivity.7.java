package com.lanratra.ibraceletplus.rayinview.main;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import butterknife.ButterKnife;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanratra.ibraceletplus.rayinview.AppMng;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.DownloadFile;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {
    public static IRemoteService mService;
    private Intent intentService;

    private VolumeChangeObserver mVolumeChangeObserver;
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private FitnessOptions fitnessOptions;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private BottomSheetBehavior mDialogBehavior;
    private BottomSheetDialog bottomSheetDialog;

    private class InsertGoogleFitTask extends AsyncTask<Boolean, Integer, String> {
        @Override
        protected String doInBackground(Boolean... args) {
            boolean isSyncGoogleFit = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
            insertGoogleFit(isSyncGoogleFit);

            return null;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
        }
    }

    private void saveMember(JSONObject jsonObj) {
        try {
            if (!jsonObj.isNull("memberid")){
                iBraceletplusHelper.addRunningData("memberid", jsonObj.getString("memberid"));
                sharedPreferences.put("memberid", jsonObj.getString("memberid"));
            }

            if (jsonObj.has("source")) {
                JSONArray jsonSourceArray = jsonObj.getJSONArray("source");
                if (jsonSourceArray.length() > 0 ) {
                    iBraceletplusHelper.addRunningData("source", jsonSourceArray.get(0).toString());
                }
            }

            if (jsonObj.isNull("userinfo"))
                return ;

            String userid = "";
            String name = "";
            String gender = "";
            String height = "";
            String weight = "";
            String stepStride = "";
            String birthday = "";
            String headimg = "";

            JSONArray jUserinfoArray = jsonObj.getJSONArray("userinfo");
            JSONObject jUserinfo = null;
            if (jUserinfoArray.length() == 0) {
                if (!jsonObj.isNull("uid")){
                    userid = jsonObj.getString("uid");
                    iBraceletplusHelper.addRunningData("userid", userid);
                }

                if (!jsonObj.isNull("name")) {
                    name = jsonObj.getString("name");
                    name = URLDecoder.decode(name, "utf-8");
                }
                if (!jsonObj.isNull("gender")) {
                    gender = jsonObj.getString("gender");
                    iBraceletplusHelper.addRunningData("Gender", gender);
                }
                if (!jsonObj.isNull("height")) {
                    height = jsonObj.getString("height");
                    iBraceletplusHelper.addRunningData("Height", height);
                }
                if (!jsonObj.isNull("weight")) {
                    weight = jsonObj.getString("weight");
                    iBraceletplusHelper.addRunningData("Weight", weight);
                }
                if (!jsonObj.isNull("stride")) {
                    stepStride= jsonObj.getString("stride");
                    iBraceletplusHelper.addRunningData("StepStride", stepStride);
                }
                if (!jsonObj.isNull("birth")) {
                    birthday = jsonObj.getString("birth");
                    iBraceletplusHelper.addRunningData("Birthday", birthday);
                }
                if (!jsonObj.isNull("headimg")) {
                    headimg = jsonObj.getString("headimg");
                    // Download the head image and save it
                    String savePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/imgs");
                    if (savePath.length() == 0)
                        return;
                    savePath += "/headimg.jpg";
                    DownloadFile downloadFile = new DownloadFile(DupMainActivity.this, headimg, savePath, "");
                    downloadFile.execute();
                }
            } else {
                jUserinfo = (JSONObject) jUserinfoArray.get(0);
                if (!jsonObj.isNull("uid")){
                    userid = jsonObj.getString("uid");
                    iBraceletplusHelper.addRunningData("userid", userid);
                }

                if (!jUserinfo.isNull("name")) {
                    name = jUserinfo.getString("name");
                    name = URLDecoder.decode(name, "utf-8");
                }
                if (!jUserinfo.isNull("gender")) {
                    try {
                        gender = String.valueOf(jUserinfo.getInt("gender"));
                        iBraceletplusHelper.addRunningData("Gender", gender);
                    } catch (Exception e) {
                        gender = "1";
                        iBraceletplusHelper.addRunningData("Gender", gender);
                    }
                }
                if (!jUserinfo.isNull("height")) {
                    try {
                        height = String.valueOf(jUserinfo.getDouble("height"));
                        iBraceletplusHelper.addRunningData("Height", height);
                    } catch (Exception e) {
                        height = "170";
                        iBraceletplusHelper.addRunningData("Height", height);
                    }
                }
                if (!jUserinfo.isNull("weight")) {
                    try {
                        weight = String.valueOf(jUserinfo.getDouble("weight"));
                        iBraceletplusHelper.addRunningData("Weight", weight);
                    } catch (Exception e) {
                        weight = "60";
                        iBraceletplusHelper.addRunningData("Weight", weight);
                    }
                }
                if (!jUserinfo.isNull("stride")) {
                    try {
                        stepStride = String.valueOf(jUserinfo.getInt("stride"));
                        iBraceletplusHelper.addRunningData("StepStride", stepStride);
                    } catch (Exception e) {
                        stepStride = "60";
                        iBraceletplusHelper.addRunningData("StepStride", stepStride);
                    }
                }
                if (!jUserinfo.isNull("birth")) {
                    birthday = jUserinfo.getString("birth");
                    iBraceletplusHelper.addRunningData("Birthday", birthday);
                }
                if (!jUserinfo.isNull("headimg")) {
                    headimg = jUserinfo.getString("headimg");

                    // Download the head image and save it
                    String savePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/imgs");
                    if (savePath.length() == 0)
                        return;
                    savePath += "/headimg.jpg";
                    DownloadFile downloadFile = new DownloadFile(DupMainActivity.this, headimg, savePath, "");
                    downloadFile.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String gpsUpload(String longitude, String latitude) {
        String api_url = "http://api.service.example:8081/data-center";
        HttpPost httppost = new HttpPost(api_url);

        JSONObject jRoot = new JSONObject();
        try {
            jRoot.put("action_cmd", "gps_upload");
            jRoot.put("seq_id", String.valueOf(System.currentTimeMillis()));
            jRoot.put("version", SysUtil.getApiVersion());
            String token = iBraceletplusHelper.getRunningData("Token", "");
            JSONObject jMsg = new JSONObject();
            jMsg.put("tid", token);
            jMsg.put("vid", SysUtil.getVID());
            jMsg.put("long", longitude);
            jMsg.put("lat", latitude);
            jMsg.put("phone_id", SysUtil.getPhoneId(DupMainActivity.this));
            jMsg.put("phone_name", SysUtil.getPhoneName());
            jMsg.put("phone_os", SysUtil.getPhoneOS(DupMainActivity.this));
            jMsg.put("app_version", SysUtil.getAppVersion(DupMainActivity.this));
            jMsg.put("nation", SysUtil.getNationName(DupMainActivity.this));

            jRoot.put("body", jMsg);

            saveLog("gpsUpload url "+ api_url);
            // The request body carries the token, so only its sequence id is logged
            saveLog("gpsUpload request seq_id " + jRoot.optString("seq_id"));
            httppost.setEntity(new StringEntity(jRoot.toString()));

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse responsePOST = httpclient.execute(httppost);
            HttpEntity resEntity = responsePOST.getEntity();
            return EntityUtils.toString(resEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void onDestroy() {
        try {
            intentService = new Intent(this, SampleBleService.class);
            startService(intentService);
            if (mService != null) {
                mService.unregisterCallback(mServiceCallback);
            }

            unbindService(mServiceConnection);
        } catch (Exception e) {
            saveLog("onDestroy exception occured: " + e.getMessage());
        }
        unregisterReceiver(br);
        mVolumeChangeObserver.unregisterReceiver();
        super.onDestroy();
        releaseFtpRes();
        AppMng.getInstance().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        saveLog("onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_dup);
        ButterKnife.bind(this);
        AppMng.getInstance().initSdk(this);
        AppMng.getInstance().addActivity(this);

        iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(0));
        iBraceletplusHelper.addRunningData("bPrivacyConfirm", String.valueOf(true));

        if (!isIgnoringBatteryOptimizations())
            requestIgnoreBatteryOptimizations();

        initData();
        initMedia();
        initView();
        initBluetoothSDK();
        initOtherSdk();

        // Main activity 가 onCreate 된 다음에 bond 체크하자.
        initBtBond();
    }

    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOtherSdk() {
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, facebookCallback);
    }

    public void shareBmpByFacebook(Bitmap bmp) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bmp)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            try {
                shareDialog.show(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return res;
    }

    public void showShareDialog(Bitmap bitmapScreen, String sharedText) {
        if (bottomSheetDialog == null) {
            View viewDialog = LayoutInflater.from(DupMainActivity.this).inflate(R.layout.dialog_bottomsheet, null, false);
            bottomSheetDialog = new BottomSheetDialog(DupMainActivity.this, R.style.BottomSheetDialog);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.setContentView(viewDialog);

            mDialogBehavior = BottomSheetBehavior.from((View) viewDialog.getParent());
            mDialogBehavior.setPeekHeight(getWindowHeight());

            LinearLayout llFacebook = (LinearLayout) viewDialog.findViewById(R.id.llFacebook);
            llFacebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        shareBmpByFacebook(bitmapScreen);

                        bottomSheetDialog.dismiss();
                        mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout llTwitter = (LinearLayout) viewDialog.findViewById(R.id.llTwitter);
            llTwitter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapScreen, null, null);
                    Uri bitmapUri = Uri.parse(bitmapPath);

                    try {
                        TweetComposer.Builder tbuilder= new TweetComposer.Builder(DupMainActivity.this)
                                .image(bitmapUri);

                        tbuilder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout llLine = (LinearLayout) viewDialog.findViewById(R.id.llLine);
            llLine.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapScreen, null, null);
                        Uri uriImage = Uri.parse(path);
                        intent.setData(Uri.parse("https://line.me/R/share?image=" + getRealPathFromURI(uriImage)));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout llWhatsapp = (LinearLayout) viewDialog.findViewById(R.id.llWhatsapp);
            llWhatsapp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        bottomSheetDialog.dismiss();
                        mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        String packAgeName = CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP;
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);

                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapScreen, null, null);
                        Uri uriImage = Uri.parse(path);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setPackage(packAgeName);
                        startActivity(Intent.createChooser(shareIntent, ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        bottomSheetDialog.show();

        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            public void onSlide(@NonNull View bottomSheet, float offset) { }
        });
    }

    private int getWindowHeight () {
        int height = getResources().getDisplayMetrics().heightPixels;
        int heightThreeQuarter = height / 4;
        heightThreeQuarter = height - heightThreeQuarter;
        return heightThreeQuarter;
    }

    /** Code for Google Fit **/
    public void googleSignin(boolean isChecked) {
        if (isChecked) {
            fitnessOptions = FitnessOptions.builder()
                    .accessActivitySessions(FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                    .build();
            if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)) {
                GoogleSignIn.requestPermissions(this, 2000, GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
                iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API", String.valueOf(true));
            } else {
                insertGoogleFitTask();
            }
        } else {
            Fitness.getConfigClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                    .disableFit()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i("DupMainActivity", "Disabled Google Fit");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w("DupMainActivity", "There was an error disabling Google Fit");
                        }
                    });
        }
    }

    public void insertGoogleFitTask() {
        new InsertGoogleFitTask().execute(new Boolean[]{});
    }
}
