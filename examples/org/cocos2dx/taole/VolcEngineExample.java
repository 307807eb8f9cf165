/*
 * Sets VolcEngineHelper's APPKEY and USER_CODE, then calls preInit with an Activity and a channel,
 * then Init, as the game's Java start does. Next come the Lua side's JSON strings for the user id,
 * a purchase, a level-up, an end of play and a custom event. Finally it prints the did and every
 * log line under the AppLog tag.
 */
package org.cocos2dx.taole;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: the Java start sets the keys and starts the helper, then the Lua side reports.
 */
@RunWith(RobolectricTestRunner.class)
public class VolcEngineExample {

	@Test
	public void gameReportsThroughAppLog() {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		VolcEngineHelper.APPKEY = "10001";
		VolcEngineHelper.USER_CODE = "demo";
		// The keys are already set when preInit runs, and preInit comes before Init.
		VolcEngineHelper.preInit(activity, "official");
		VolcEngineHelper.Init();

		VolcEngineHelper.SetUserUniqueID("{\"userUniqueId\":\"player-1\"}");
		VolcEngineHelper.OnEventPurchase("{\"goodsType\":\"gem\",\"goodsName\":\"60 gems\",\"orderId\":\"order-1\",\"productNum\":1,"
				+ "\"payType\":\"wechat\",\"currencyType\":\"CNY\",\"success\":true,\"payAmount\":6}");
		VolcEngineHelper.OnLevelUp("{\"lev\":1,\"get_exp\":120,\"method\":\"battle\",\"aflev\":2}");
		VolcEngineHelper.OnEndPlay("{\"ectype_name\":\"cave\",\"result\":\"SUCCESS\",\"duration\":95}");
		VolcEngineHelper.OnCustomEvent("share", "{\"target\":\"friend\"}");

		System.out.println("did: " + VolcEngineHelper.GetDid());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog"))
			System.out.println("record: " + item.msg);
	}
}
