/*
 * Runs a full-screen camera preview and takes a JPEG each time the activity gets a new intent
 * while it is open. onCreate reads notifyBle, hooks the preview surface and registers the close
 * receiver. The surface callbacks open and release the Camera, so camera is non-null only between
 * surfaceCreated and surfaceDestroyed. onNewIntent starts a capture; jpegCallback saves the bytes,
 * restarts the preview and clears capturing, which keeps at most one capture in flight. onDestroy
 * removes the receiver and undoes the wearable camera mode set in onCreate.
 */
package com.lanratra.ibraceletplus.rayinview.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import butterknife.BindView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.media.MediaStoreUtils;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Remote-shutter camera. The wearable's camera action (DupMainActivity, action 65) opens this screen
 * and, while it is open, arrives here again as a new intent: each one takes a photo. Action 66 sends
 * rayinviewCLOSE_CAMERA_BROADCAST, which closes it. Opened from the phone (notifyBle true), it tells
 * the wearable to enter camera mode and to leave it on close.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    @BindView(R.id.svPreview)
    SurfaceView svPreview;
    /**
     * Null whenever the preview surface is gone, which makes onNewIntent ignore shutter requests.
     */
    private Camera camera;
    private boolean notifyBle;
    /**
     * True from takePicture until jpegCallback has finished.
     */
    private boolean capturing;

    /**
     * Any broadcast matching ACTION_NOTIFY_CLOSE_CAMERA closes the screen.
     */
    private final BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera c) {
            // Saved under P_IMAGE_PATH as IMG_ followed by the current time in milliseconds and
            // .jpg.
            File file = new File(SysUtil.createSDCardDir(CameraActivity.this, CommonAttributes.P_IMAGE_PATH),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            boolean saved = false;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written file so no broken image is left behind.
                file.delete();
                Toast.makeText(CameraActivity.this, R.string.camera_save_error_499, Toast.LENGTH_SHORT).show();
            }
            // Only a fully written file is handed to the media scanner.
            if (saved) MediaStoreUtils.scanFile(CameraActivity.this, file.getAbsolutePath());
            // the preview stops with each picture
            c.startPreview();
            // Cleared last, after the preview restarts, so the next new intent can take a picture.
            capturing = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        notifyBle = getIntent().getBooleanExtra("notifyBle", false);
        svPreview.getHolder().addCallback(this);

        IntentFilter iF = new IntentFilter(CommonAttributes.ACTION_NOTIFY_CLOSE_CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Not exported: broadcasts sent by other apps are not delivered to br.
            registerReceiver(br, iF, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, iF);
        }
        setDeviceCameraMode(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A request that arrives before the camera opens, or during a capture, is dropped, not
        // queued.
        if (camera != null && !capturing) {
            capturing = true;
            camera.takePicture(null, null, jpegCallback);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(br);
        setDeviceCameraMode(false);
        super.onDestroy();
    }

    private void setDeviceCameraMode(boolean enable) {
        // Does nothing for screens opened without notifyBle or while the service is unbound; a
        // RemoteException is only logged.
        if (!notifyBle || DupMainActivity.mService == null) return;
        try {
            DupMainActivity.mService.setCameraMode(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        capturing = false;
        // Turns the preview 90 degrees for a portrait screen.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        camera.release();
        // With camera null, onNewIntent takes no pictures until the surface is created again.
        camera = null;
    }
}
