/*
 * Stateless static helpers that each do one step: build a new platform or java.util.concurrent
 * object, forward a permission request, write one BitmapFactory.Options field, or do nothing. They
 * share no state and need no call order; each returns its new object or changes only the argument
 * it is given.
 */
package androidx.tracing;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.session.MediaSessionManager;

import com.github.paolorotolo.appintro.AppIntroBase;

import java.util.concurrent.CompletableFuture;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Each of these four builder factories returns a new, empty builder on every call; nothing is
     * preset or cached.
     */
    public static /* synthetic */ AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    public static /* synthetic */ CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static /* synthetic */ JoinCustomAudienceRequest.Builder newJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static /* synthetic */ TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    public static /* synthetic */ Notification.DecoratedMediaCustomViewStyle newDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * The package name, pid and uid go to the constructor unchanged, with no checks here.
     */
    public static /* synthetic */ MediaSessionManager.RemoteUserInfo newRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * Raw type: callers get an uncompleted future whose element type is unchecked.
     */
    public static /* synthetic */ CompletableFuture newCompletableFuture() {
        return new CompletableFuture<>();
    }

    /**
     * Delegates to the given AppIntroBase instance; a null instance throws NullPointerException
     * before any request is made.
     */
    public static /* synthetic */ void requestPermissions(AppIntroBase appIntroBase, String[] strArr, int i) {
        appIntroBase.requestPermissions(strArr, i);
    }

    /**
     * Empty body: calling this or any of the four noOp methods after it has no effect.
     */
    public static /* synthetic */ void noOp() {
    }

    public static /* synthetic */ void noOp2() {
    }

    public static /* synthetic */ void noOp3() {
    }

    public static /* synthetic */ void noOp4() {
    }

    public static /* synthetic */ void noOp5() {
    }

    /**
     * Sets the preferred color space, which BitmapFactory reads when it decodes with these
     * options.
     */
    public static /* synthetic */ void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * outColorSpace and outConfig are result fields, so a later decode with these options
     * overwrites what this and the next method store.
     */
    public static /* synthetic */ void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static /* synthetic */ void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }
}
