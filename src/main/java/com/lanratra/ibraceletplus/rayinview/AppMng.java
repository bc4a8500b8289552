/*
 * Application subclass that initialises the database helper and Twitter at startup and keeps a
 * static list of live activities. BaseActivity adds each activity on create and removes it on
 * destroy, and exitApplication finishes every listed activity before ending the process.
 */
package com.lanratra.ibraceletplus.rayinview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lanratra.ibraceletplus.rayinview.util.SoundPlayUtil;
import com.keeprapid.serverdataload.util.OrmUtil;
import com.twitter.sdk.android.core.Twitter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Application Manager
 */
public class AppMng extends Application {

    // Member Variable....
    // Singleton
    private static AppMng instance = null;
    // Activities
    private static ArrayList<Activity> activities;
    // Debug tag
    private String TAG = getClass().getSimpleName();

    /**
     * Used by BaseActivity as the target package for its broadcasts, so they reach only receivers
     * in this package.
     */
    public final static String PROCESS_NAME = "com.lanratra.ibraceletplus.rayinview";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // The list exists only from here on; addActivity and removeActivity do nothing while it is
        // null.
        activities = new ArrayList<>();
        getInstance();
        // If the helper is still null when an activity starts, BaseActivity calls init again and
        // polls for it.
        IBraceletplusSQLiteHelper.init(getApplicationContext());
        Twitter.initialize(this);
        super.onCreate();
    }

    // Get AppMng Instance....
    public static AppMng getInstance() {
        if (instance == null) {
            instance = new AppMng();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities != null) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) activities.remove(activity);
    }

    /**
     * Both utilities get the application context rather than the caller's, so they are not tied to
     * one activity's lifetime.
     */
    public void initSdk(Context context) {
        // Init SoundPlayUtil
        SoundPlayUtil.init(context.getApplicationContext());
        // Init ORMlite
        OrmUtil.init(context.getApplicationContext());
    }

    /**
     * Finishes every registered activity, then ends the process with exit status 0.
     */
    public void exitApplication() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        System.exit(0);
    }
}
