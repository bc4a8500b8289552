/*
 * Drives the account, user-info, password-change and HTML-content screens under Robolectric,
 * against the member server that StandIn.start() brings up once for the class. A test that needs a
 * session first registers a fresh member by posting straight to that server, then writes the
 * member's username, Token and memberid into the app's running data, where the screens read them.
 * It then works a screen by clicks and checks two things: what the screen starts or toasts, and
 * what the server now answers for the same member. Results that arrive later are waited for with
 * await, which drains the main looper between polls.
 */
package com.lanratra.ibraceletplus.rayinview.user;

import static com.lanratra.ibraceletplus.rayinview.Wearable.click;
import static com.lanratra.ibraceletplus.rayinview.Wearable.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.sign.LoginActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.ChangePasswordActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

// Against the server stand-in (standin.server.StandIn) at the addresses the screens use (-Djdk.net.hosts.file).
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The app's database helper: tests write session rows into it and read back what the screens
     * stored there.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Runs once before any test, so every test's screens and the member helper reach one running
     * server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void mainScreen() throws Exception {
        Wearable.start(false); // the account screens open from it, after its start-up (AppMng.initSdk)
    }

    /**
     * Sends one JSON envelope, {"action_cmd": action, "body": body}, to the member endpoint and
     * returns the reply as JSON text. setDoOutput makes the connection a POST. A status of 400 or
     * above makes getInputStream throw, which fails the test rather than returning an error body.
     */
    private static String member(String action, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.wristband-cloud.example:8081/ronaldo-member").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("action_cmd", action).put("body", body).toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).toString();
    }

    /**
     * Sends the password as SysUtil.calcPasswordMd5 gives it, the form SysCheckUtilTest pins for
     * what the login and password screens send, so server-side checks match the screens' own
     * requests.
     */
    private static JSONObject account(String name, String pwd) throws Exception {
        return new JSONObject().put("username", name).put("pwd", SysUtil.calcPasswordMd5(pwd));
    }

    /** A member of the server, signed in as LoginActivity leaves it; returns its name. */
    private String signedIn(String pwd) throws Exception {
        // System.nanoTime makes each call's name new, so register_login meets a name no other test
        // used and tests never share a member.
        String name = "m" + System.nanoTime() + "@example.com";
        // getJSONObject and getString throw if the reply lacks body, tid or memberid, so a failed
        // registration stops the test here.
        JSONObject body = new JSONObject(member("register_login", account(name, pwd))).getJSONObject("body");
        db.addRunningData("username", name);
        db.addRunningData("Token", body.getString("tid"));
        db.addRunningData("memberid", body.getString("memberid"));
        return name;
    }

    private static String errorCode(String answer) throws Exception {
        return new JSONObject(answer).getString("error_code");
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s). Each round idles the main looper so that
     * callbacks posted to it run. The last assertTrue fails the test if the condition never became
     * true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void legalTextsAreBundledAndTheManualIsServed() throws Exception {
        // Robolectric records started activities but does not launch them, so the privacy page is
        // built by hand from the intent the click produced.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(account, R.id.tvPrivacy);
        HtmlContentActivity privacy = Robolectric.buildActivity(HtmlContentActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        String page = shadowOf(privacy.<android.webkit.WebView>findViewById(R.id.wbHelp)).getLastLoadedUrl();
        assertEquals("file:///android_asset/web/en/privacy.html", page);
        privacy.getAssets().open(page.substring("file:///android_asset/".length())).close();

        HtmlContentActivity manual = Robolectric.buildActivity(HtmlContentActivity.class,
                new Intent().putExtra("title_name", "user_manual")).setup().get();
        URL url = new URL(shadowOf(manual.<android.webkit.WebView>findViewById(R.id.wbHelp)).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
    }

    @Test
    public void theNicknameIsStoredAsTyped() throws Exception {
        String name = signedIn("secret1");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The account screen shows the name signedIn wrote under "username".
        assertEquals(name, a.tvUserName.getText().toString());
        ((EditText) a.tvNickName).setText("Runner");
        // Read right after setText, with no click or await, so the screen must store the nickname
        // as the text changes.
        assertEquals("Runner", db.getRunningData("nickname", ""));
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensLogin() throws Exception {
        signedIn("secret1");
        String tid = db.getRunningData("Token", "");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a, R.id.btLogin);
        // peek leaves the intent queued, so getNextStartedActivity on the next line still finds
        // it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", db.getRunningData("Token", ""));
        // Sent to logout again, the old tid must give error_code 41004 instead of the "200" a
        // working login gives in the password tests.
        assertEquals("41004", errorCode(member("logout", new JSONObject().put("tid", tid))));
    }

    @Test
    public void deletingTheAccountRemovesTheMember() throws Exception {
        String name = signedIn("secret1");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a, R.id.tvDeletion);
        ok();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", db.getRunningData("Token", ""));
        // Logging in with the deleted member's name and password must give error_code 41001, not
        // "200".
        assertEquals("41001", errorCode(member("login", account(name, "secret1"))));
    }

    /**
     * Clears recorded toasts first, so a toast from an earlier change cannot satisfy the next
     * await or assertion.
     */
    private static void change(Activity a, String old, String pwd, String pwd2) {
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.etOldPwd)).setText(old);
        ((EditText) a.findViewById(R.id.etNewPwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.etNewPwd2)).setText(pwd2);
        click(a, R.id.bChange);
    }

    @Test
    public void theChangedPasswordIsTheOneTheServerTakes() throws Exception {
        String name = signedIn("secret1");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change(a, "secret1", "secret2", "secret2");
        // The server's answer comes later, so the test waits until a toast has been shown.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(a.getString(R.string.app_change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("200", errorCode(member("login", account(name, "secret2"))));
    }

    @Test
    public void passwordChangesTheServerOrTheFormRefuse() throws Exception {
        String name = signedIn("secret1");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The old password is wrong, so the server refuses; its refusal shows as the error_41002
        // string.
        change(a, "wrong1", "secret2", "secret2");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.error_41002), ShadowToast.getTextOfLatestToast());

        // "short" has 5 characters, below the 6 to 16 range in the message. The toast is asserted
        // with no await, so the form refuses on the click itself.
        change(a, "secret1", "short", "short");
        assertEquals(String.format(a.getString(R.string.app_login_password_len_invalid), 6, 16), ShadowToast.getTextOfLatestToast());
        change(a, "secret1", "secret2", "secret3");
        assertEquals(a.getString(R.string.app_change_password_error_new_pwd_unmatch), ShadowToast.getTextOfLatestToast());
        // After the three refused changes, the first password still logs in with "200", so none of
        // them reached the server as a change.
        assertEquals("200", errorCode(member("login", account(name, "secret1"))));
    }

    @Test
    public void signedOutTheAccountOffersOnlyLogIn() throws Exception {
        // Only Token is removed; that alone must leave the screens in their signed-out state.
        db.delRunningData("Token");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertFalse(account.tvNickName.isEnabled());

        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // isShown is false if the row or any parent of it is hidden.
        assertFalse(a.findViewById(R.id.rlDeletion).isShown());
        click(a, R.id.btLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
