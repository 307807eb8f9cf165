// Local replacement of the analytics SDK whose server can't be had: the game (ad, level, play, coin)
// events, each sent through AppLog.onEventV3 under its own name with the arguments and the extra map as params.
package com.bytedance.applog.game;

import java.util.HashMap;

public class WhalerGameHelper {

	public enum Result {
		UNCOMPLETED, SUCCESS, FAIL
	}

	public static void adButtonClick(String adType, String adPositionType, String adPosition, HashMap<String, Object> extra) {
		GameReportHelper.send("ad_button_click", extra, "ad_type", adType, "ad_position_type", adPositionType, "ad_position", adPosition);
	}

	public static void adShow(String adType, String adPositionType, String adPosition, HashMap<String, Object> extra) {
		GameReportHelper.send("ad_show", extra, "ad_type", adType, "ad_position_type", adPositionType, "ad_position", adPosition);
	}

	public static void adShowEnd(String adType, String adPositionType, String adPosition, String result, HashMap<String, Object> extra) {
		GameReportHelper.send("ad_show_end", extra, "ad_type", adType, "ad_position_type", adPositionType, "ad_position", adPosition,
				"result", result);
	}

	public static void levelUp(int lev, int getExp, String method, int aflev, HashMap<String, Object> extra) {
		GameReportHelper.send("levelup", extra, "lev", lev, "get_exp", getExp, "method", method, "aflev", aflev);
	}

	public static void startPlay(String ectypeName, HashMap<String, Object> extra) {
		GameReportHelper.send("start_play", extra, "ectype_name", ectypeName);
	}

	public static void endPlay(String ectypeName, Result result, int duration, HashMap<String, Object> extra) {
		GameReportHelper.send("end_play", extra, "ectype_name", ectypeName, "result", result.name(), "duration", duration);
	}

	public static void getCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
		GameReportHelper.send("get_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
	}

	public static void costCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
		GameReportHelper.send("cost_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
	}

	public static void gameInitInfo(int lev, String coinType, int coinLeft, HashMap<String, Object> extra) {
		GameReportHelper.send("game_initinfo", extra, "lev", lev, "coin_type", coinType, "coin_left", coinLeft);
	}
}
