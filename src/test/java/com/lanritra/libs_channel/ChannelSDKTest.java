/*
 * Robolectric tests drive the channel adapter through CsdkViewInf and check its effects in two
 * ways. Callbacks it fires are recorded as short strings in a shared list, and calls it forwards
 * to KLSDK are read back from log lines by tag. Before each test, KLSDK's singleton fields are
 * reset by reflection so that init state, session and listener never carry over from one test to
 * the next. Login, pay and exit need csdkInit first, so those tests call it and expect "auth" as
 * the first entry.
 */
package com.lanritra.libs_channel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.mxsdk.KLSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    /**
     * Callback tags in arrival order. Tests compare the whole list, so a missing callback, an
     * extra one or a wrong order all fail.
     */
    private final List<String> calls = new ArrayList<>();
    private CsdkLoginBean login;
    /**
     * Each method appends a tag, and paySuccess appends its message too, so one list equality
     * checks which callbacks fired, in what order and with what pay message.
     */
    private final CallBackAll callBack = new CallBackAll() {
        public void authSuccess() { calls.add("auth"); }
        public void logoutSuccess() { calls.add("logout"); }
        // The bean is kept so later assertions can check its ids and build the expected KLSDK
        // payment line from the user id.
        public void loginSuccess(CsdkLoginBean bean) { calls.add("login"); login = bean; }
        public void paySuccess(String msg) { calls.add("pay:" + msg); }
        public void exit() { calls.add("exit"); }
    };
    /**
     * Typed as the interface, so the tests use only what callers of the adapter can reach.
     */
    private final CsdkViewInf sdk = new ChannelSDK();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // KLSDK is a process-wide singleton: start every test before init, unpaid.
        for (String name : new String[] {"inited", "sessid", "userListener"}) {
            // Private fields are opened by reflection. "inited" is set to false and the other two
            // to null, which is the state before any init.
            Field f = KLSDK.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(KLSDK.getInstance(), name.equals("inited") ? false : null);
        }
        KLSDK.setPaidForTest(false);
        // setup() takes the activity through create, start and resume before any SDK call sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * ShadowLog keeps every line logged during the test, so the result holds the output of all
     * earlier calls in the same test, in logging order.
     */
    private List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(l -> out.add(l.msg));
        return out;
    }

    @Test
    public void appOnCreateLogsTheApplication() {
        sdk.csdkAppOnCreate(RuntimeEnvironment.getApplication());
        // Passes only if some line under the tag equals the application's class name exactly.
        assertTrue(logs("CSDK_Channel").contains(RuntimeEnvironment.getApplication().getClass().getName()));
    }

    @Test
    public void initReadsTheAssetsConfigAndReportsAuth() {
        // The default activity's assets must supply appid 10001 and an appkey, so init succeeds
        // and fires authSuccess.
        sdk.csdkInit(activity, callBack);
        assertEquals(List.of("auth"), calls);
        assertTrue(logs("CSDK_Channel").contains("csdkInit appid = 10001"));
    }

    /** An Activity whose assets hold a channel.properties with appid only. */
    public static class NoKeyActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // A fresh temporary archive is written on every getAssets call; deleteOnExit
                // removes it only when the JVM ends.
                File apk = File.createTempFile("nokey", ".apk");
                apk.deleteOnExit();
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    // The entry must sit under assets/ to be found as channel.properties, and only
                    // an appid line is written, with no appkey.
                    zip.putNextEntry(new ZipEntry("assets/channel.properties"));
                    zip.write("appid=10001\n".getBytes());
                }
                // Lookups go to this archive instead of the app's default assets.
                AssetManager assets = new AssetManager();
                assets.addAssetPath(apk.getPath());
                return assets;
            } catch (Exception e) {
                // Wrapped as unchecked because the getAssets override cannot declare checked
                // exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void initWithoutAppkeyReportsNothing() {
        // The appid is still read and logged, but with no appkey init logs a line starting
        // "csdkInit fail" and fires no callback at all.
        sdk.csdkInit(Robolectric.buildActivity(NoKeyActivity.class).setup().get(), callBack);
        assertEquals(List.of(), calls);
        assertTrue(logs("CSDK_Channel").contains("csdkInit appid = 10001"));
        assertTrue(logs("CSDK_Channel").stream().anyMatch(m -> m.startsWith("csdkInit fail")));
    }

    @Test
    public void loginReportsTheChannelAccountOnlyAfterInit() {
        // Login before init must be silent and produce no callback.
        sdk.csdkLogin(activity, null);
        assertEquals(List.of(), calls);
        sdk.csdkInit(activity, callBack);
        sdk.csdkLogin(activity, null);
        assertEquals(List.of("auth", "login"), calls);
        // Token and user id must both be non-empty, and openId must mirror userId.
        assertFalse(login.getToken().isEmpty());
        assertFalse(login.getUserId().isEmpty());
        assertEquals(login.getUserId(), login.getOpenId());
    }

    @Test
    public void switchAccountAndLogoutReportLogout() {
        sdk.csdkInit(activity, callBack);
        // Switching account and logging out both produce logoutSuccess, so two "logout" entries
        // follow "auth".
        sdk.csdkSwitchAccount(activity, null);
        sdk.csdkLogout(activity, null);
        assertEquals(List.of("auth", "logout", "logout"), calls);
    }

    @Test
    public void roleTypesOneToFourAreSentWithTheirScene() {
        RoleInfoBean role = new RoleInfoBean();
        role.setRole_id("r1");
        role.setRole_level(7);
        role.setServer_id("s1");
        // One bean is reused with only the type changed. Types 1 to 4 each log one setExtData line
        // and type 5 logs nothing, so exactly four lines are expected.
        for (int type = 1; type <= 5; type++) {
            role.setRole_type(type);
            sdk.csdkUpRoleMsg(activity, role, null);
        }
        List<String> sent = logs("KLSDK");
        assertEquals(4, sent.size());
        // Scene by type: 1 createRole, 2 enterServer, 3 levelUp, and 4 enterServer again.
        String[] scenes = {"createRole", "enterServer", "levelUp", "enterServer"};
        for (int i = 0; i < 4; i++) {
            // Each line carries the role id, level and server id as roleid, rolelevel and zoneid.
            assertEquals("setExtData scene=" + scenes[i] + " roleid=r1 rolelevel=7 zoneid=s1", sent.get(i));
        }
    }

    @Test
    public void payReportsSuccessOnlyWhenPaid() {
        sdk.csdkInit(activity, callBack);
        sdk.csdkLogin(activity, null);
        PayOrderInfoBean order = new PayOrderInfoBean();
        order.setAmount(6.0);
        DeepCreateResponse created = new DeepCreateResponse();
        created.setOrderid("o-1");
        // With the paid flag false, the pay call completes but no paySuccess arrives.
        sdk.csdkPay(activity, order, created, null);
        assertEquals(List.of("auth", "login"), calls);
        // Setting the test hook makes the next identical pay call report success with the fixed
        // message.
        KLSDK.setPaidForTest(true);
        sdk.csdkPay(activity, order, created, null);
        assertEquals(List.of("auth", "login", "pay:支付成功"), calls);
        // The KLSDK line joins the order id from DeepCreateResponse, the amount from
        // PayOrderInfoBean and the logged-in user id.
        assertTrue(logs("KLSDK").contains("payment billno=o-1 amount=6.0 uid=" + login.getUserId() + " paid"));
    }

    @Test
    public void exitReportsExit() {
        sdk.csdkInit(activity, callBack);
        sdk.csdkExit(activity, null);
        assertEquals(List.of("auth", "exit"), calls);
    }

    @Test
    public void lifecycleIsForwardedToTheChannel() {
        // One Intent is reused for both the activity result and the new intent; its action is
        // arbitrary.
        Intent intent = new Intent("a");
        sdk.csdkOnStart(activity);
        sdk.csdkOnResume(activity);
        sdk.csdkOnRestart(activity);
        sdk.csdkOnStop(activity);
        sdk.csdkOnActivityResult(activity, 1, 2, intent);
        sdk.csdkOnRequestPermissionsResult(activity, 3, new String[] {"p"}, new int[] {0});
        sdk.csdkOnNewIntent(activity, intent);
        sdk.csdkOnPause(activity);
        sdk.csdkOnConfigurationChanged(activity, new Configuration());
        sdk.csdkOnDestroy(activity);
        List<String> got = logs("KLSDK");
        // Only prefixes are matched, so detail after each name is allowed, but the forwarding
        // order must match the call order exactly.
        String[] want = {"onStart", "onResume", "onRestart", "onStop", "onActivityResult 1 2",
                "onRequestPermissionsResult 3 [p] [0]", "onNewIntent", "onPause", "onConfigurationChanged", "onDestroy"};
        // Checking the size first makes a missing or extra forward fail before the prefix loop
        // runs.
        assertEquals(want.length, got.size());
        for (int i = 0; i < want.length; i++) {
            // The actual log line is the failure message.
            assertTrue(got.get(i), got.get(i).startsWith(want[i]));
        }
    }

    @Test
    public void channelParamsCarryTheLastLogin() throws Exception {
        JSONObject json = new JSONObject();
        // setChannelParams returns the same object it was given and fills it in place. Before any
        // login it adds neither key.
        assertSame(json, sdk.setChannelParams(json));
        assertFalse(json.has("sessid") || json.has("time"));
        sdk.csdkInit(activity, callBack);
        sdk.csdkLogin(activity, null);
        // After login, a non-empty sessid and a positive time are written into that same object.
        sdk.setChannelParams(json);
        assertFalse(json.getString("sessid").isEmpty());
        assertTrue(json.getLong("time") > 0);
    }
}
