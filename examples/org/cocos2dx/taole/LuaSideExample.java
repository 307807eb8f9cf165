/*
 * Calls SolarHelper's static methods the way the game does. The Java start sets APPKEY and
 * USER_CODE and then calls init with an Activity and a channel. The Lua side then passes plain
 * strings, most of them JSON text. Afterwards the main looper runs idle, and the visitor id, the
 * account id and every log line under the two tags are printed.
 */
package org.cocos2dx.taole;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The game's Java start and its Lua side, calling the static helpers as the game does. */
@RunWith(RobolectricTestRunner.class)
public class LuaSideExample {
    /**
     * Prints each ShadowLog entry kept for the tag in the order it was logged, and prints nothing
     * when the tag has none.
     */
    private static void print(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            System.out.println(tag + ": " + item.msg);
        }
    }

    @Test
    public void solarHelper() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Java start
        SolarHelper.APPKEY = "example-app-key";
        SolarHelper.USER_CODE = "example-user";
        SolarHelper.init(activity, "example-channel");
        // Lua side
        SolarHelper.loginWithAccountID("account-1");
        SolarHelper.setSuperProperties("{\"server\":\"s1\"}");
        SolarHelper.trackIAP("{\"orderId\":\"order-1\",\"payAmount\":6,\"currencyType\":\"CNY\",\"payType\":\"wechat\","
                + "\"productId\":\"gem60\",\"productName\":\"60 gems\",\"productNum\":1}");
        SolarHelper.track("level_up", "{}", "{\"level\":2}");
        SolarHelper.userInit("{\"level\":2,\"vip\":0}");
        SolarHelper.getAttributionData(1);
        // Runs the tasks queued on the main looper, so anything the calls above posted has logged
        // before the logs are read.
        ShadowLooper.idleMainLooper();

        System.out.println("--- visitor id " + SolarHelper.getVisitorID() + ", account id " + SolarHelper.getAccountID());
        System.out.println("--- records");
        print("SolarEngine");
        System.out.println("--- Lua bridge calls");
        print("Cocos2dxLuaJavaBridge");
    }
}
