/*
 * Registers a new member through RegisterActivity against the server started in server(), then
 * clears the saved token and memberid. It then logs in through LoginActivity, first with a wrong
 * password and then with the right one. Server answers arrive off the main thread, so await polls
 * a condition while draining the main looper.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.server.StandIn;

// Runs against the stand-in server (standin.server.StandIn); needs -Djdk.net.hosts.file=stubs/hosts.
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before any screen talks to the server.
        StandIn.start();
    }

    @Test
    public void registeredMemberLogsInOnlyWithItsPassword() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
        // nanoTime makes the name new on each run, so registration cannot clash with a member
        // already on the server.
        String name = "member" + System.nanoTime() + "@example.com";

        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.etName.setText(name);
        r.etPassword.setText("secret1");
        r.etPassword2.setText("secret1");
        r.findViewById(R.id.bRegister).performClick();
        // Registration counts as done once a memberid has been stored.
        await(() -> !db.getRunningData("memberid", "").isEmpty());
        String memberid = db.getRunningData("memberid", "");
        // Clearing both puts the app back to signed out, so the next await can only succeed
        // through the login.
        db.delRunningData("Token");
        db.delRunningData("memberid");

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(a, name, "secret2");
        await(() -> ShadowToast.getLatestToast() != null);
        // A wrong password must end in the error_41002 toast and leave no token.
        assertEquals(a.getString(R.string.error_41002), ShadowToast.getTextOfLatestToast());
        assertEquals("", db.getRunningData("Token", ""));

        login(a, name, "secret1");
        await(() -> !db.getRunningData("memberid", "").isEmpty());
        assertEquals(memberid, db.getRunningData("memberid", ""));
        assertNotEquals("", db.getRunningData("Token", ""));
        assertEquals(DupMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void login(Activity a, String name, String password) {
        // Clears earlier toasts, so await sees only this attempt's answer.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.etName)).setText(name);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        a.findViewById(R.id.bLogin).performClick();
    }

    private static void await(BooleanSupplier done) {
        // Gives up after 10 seconds; each pass runs what background work posted to the main
        // looper, and yield lets that work go on.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the stand-in");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
