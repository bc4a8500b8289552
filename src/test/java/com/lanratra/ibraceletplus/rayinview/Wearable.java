package com.lanratra.ibraceletplus.rayinview;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts DupMainActivity with the wearable stand-in handed to its bindService, as Android delivers a bound service. */
public final class Wearable {
    public static DupMainActivity main() {
        Intent service = new Intent(RuntimeEnvironment.getApplication(), SampleBleService.class);
        IBinder binder = Robolectric.buildService(SampleBleService.class, service).create().get().onBind(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), SampleBleService.class), binder);
        ActivityController<DupMainActivity> c = Robolectric.buildActivity(DupMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }
}
