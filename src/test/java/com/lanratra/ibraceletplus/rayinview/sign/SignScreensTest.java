/*
 * Signs up through RegisterActivity, resets the password through ForgetPwdActivity, then logs in
 * with the new password, all against the server started in server(). Each of these screens is
 * filled and sent by submit or by hand and counts as done once it finishes. The stored username,
 * token and memberid are checked in the helper and in the screen's SharedPreferences.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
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

import standin.server.StandIn;

// Runs against the stand-in server (standin.server.StandIn); needs -Djdk.net.hosts.file=stubs/hosts.
@RunWith(RobolectricTestRunner.class)
public class SignScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void signUpSignsInAndAResetPasswordIsTheOneTheLoginThenTakes() throws Exception {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        // A new name on each run, so sign-up never meets an existing member.
        String name = "member" + System.nanoTime() + "@example.com";

        RegisterActivity r = submit(RegisterActivity.class, R.id.bRegister, name, "secret1");
        assertEquals(name, h.getRunningData("username", ""));
        assertNotEquals("", h.getRunningData("Token", ""));
        assertNotEquals("", h.getRunningData("memberid", ""));
        // The memberid must also be in the register screen's own SharedPreferences.
        assertEquals(h.getRunningData("memberid", ""), r.sharedPreferences.getString("memberid", ""));
        assertEquals(DupMainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        submit(ForgetPwdActivity.class, R.id.bReset, name, "secret2");
        // With the token gone, a token after the login below can only have come from that login
        // with secret2.
        h.delRunningData("Token");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret2");
        login.findViewById(R.id.bLogin).performClick();
        awaitClose(login);
        assertNotEquals("", h.getRunningData("Token", ""));
    }

    /** Fills the three fields and submits; the server's answer closes the screen. */
    private static <T extends Activity> T submit(Class<T> screen, int button, String name, String pwd) throws Exception {
        // Fills etName, etPassword and etPassword2, so it suits the register and reset screens;
        // the login below fills its two fields by hand.
        T a = Robolectric.buildActivity(screen).setup().get();
        ((EditText) a.findViewById(R.id.etName)).setText(name);
        ((EditText) a.findViewById(R.id.etPassword)).setText(pwd);
        ((EditText) a.findViewById(R.id.etPassword2)).setText(pwd);
        a.findViewById(button).performClick();
        awaitClose(a);
        return a;
    }

    private static void awaitClose(Activity a) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds; the sleep gives the network thread time to
        // answer and idle runs what it posts.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }
}
