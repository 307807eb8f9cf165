/*
 * Bridges game script calls to the analytics and attribution SDK through static methods. preInit
 * stores a context and channel, callers set the public configuration fields, then Init builds an
 * InitConfig, starts BDConvert and AppLog, and sets bInited. Each getter and event method checks
 * valid() first, so calls made before a successful Init do nothing. The event methods parse the
 * caller's JSON string, read named keys and forward them to GameReportHelper, WhalerGameHelper or
 * AppLog.onEventV3. Malformed JSON, a missing key or an SDK exception is caught and printed, so a
 * bad payload drops only that one event.
 */
package org.cocos2dx.taole;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VolcEngineHelper {

	private static final String TAG = "VolcEngineHelper";

	/**
	 * Set true only at the end of a successful Init and never reset here, so once it is true every
	 * later Init call returns early.
	 */
	private static boolean bInited = false;

	/**
	 * Init casts this to Activity. If it is another Context, BDConvert has already been
	 * initialized when the cast throws; the exception is caught and bInited stays false.
	 */
	private static Context _context = null;

	private static int _luaCallback;

	/**
	 * Passed to InitConfig as the channel. Init refuses an empty value, and a null one throws at
	 * length(), which Init's catch swallows.
	 */
	private static String _volcEngineChannel;

	public static void log_d(String t) {
		Log.d(TAG, t);
	}

	public static void log_i(String t) {
		Log.i(TAG, t);
	}

	public static void log_e(String t) {
		Log.e(TAG, t);
	}

	/**
	 * Returns bInited. Every getter and event method relies on this check to skip work before Init
	 * has succeeded.
	 */
	public static boolean valid() {

		try {
			if (!bInited)
				return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Must run before Init, or Init logs a failure and returns. Calling it again only replaces the
	 * stored values; once bInited is set, Init never reads them again.
	 */
	public static void preInit(Context ctx, String volcEngineChannel) {

		log_d("预初始化");

		_context = ctx;

		_volcEngineChannel = volcEngineChannel;
	}

	/**
	 * APPKEY, USER_CODE and the channel must all be non-empty when Init runs. USER_CODE is only
	 * checked and logged there, while APPKEY goes into InitConfig.
	 */
	public static String APPKEY = "";
	public static String USER_CODE = "";
	/**
	 * When false, Init logs and returns without setting bInited, so every event method stays a
	 * no-op.
	 */
	public static boolean IsOpen = true;

	public static boolean GaidEnable = true;
	public static boolean IccIdEnable = true;
	public static boolean MacEable = true;
	public static boolean AndroidIdEnable = true;

	public static boolean SerialNumberEnable = true;

	/**
	 * Copied into the config by Init, so changing it after Init has no effect on the running SDK.
	 */
	public static boolean ImeiEnable = false;

	public static boolean OperatorInfoEnable = true;

	public static boolean LogEnable = false;

	public static boolean DebugSdk = false;

	/**
	 * Only chooses the log level and detail: true logs the full JSON payload at debug level, false
	 * logs just the event name at info level.
	 */
	public static boolean DebugLog = false;

	public static boolean AutoTrackEnable = true;

	/**
	 * Unlike the other flags, this one is applied through a static AppLog setter rather than
	 * through InitConfig.
	 */
	public static boolean EncryptAndCompress = true;

	public static boolean EnablePlay = true;

	public static int GaidTimeOutMilliSeconds = 2000;

	/**
	 * Guards run in a fixed order: already initialized, then context present, then IsOpen, then
	 * non-empty keys. Only when all four pass are the SDKs started.
	 */
	public static void Init() {

		try {

			if (valid()) {
				log_i("初始化，重复初始化，跳过");
				return;
			}

			if (_context == null) {
				log_e("预初始化失败");
				return;
			}

			if (IsOpen) {

				// Logs all three values so a missing key shows up in the log. Because the method
				// returns before setting bInited, a later Init call can try again.
				if (APPKEY.length() == 0 || USER_CODE.length() == 0 || _volcEngineChannel.length() == 0) {
					log_e("APPKEY或USER_CODE 初始化失败，配置不全:" + " APPKEY:" + APPKEY + " USER_CODE:" + USER_CODE + "_volcEngineChannel:" + _volcEngineChannel);
					return;
				}

				final InitConfig config = new InitConfig(APPKEY, _volcEngineChannel);

				config.setUriConfig(0);
				config.setImeiEnable(ImeiEnable);
				config.setAutoTrackEnabled(AutoTrackEnable);
				config.setLogEnable(LogEnable);
				// Set on AppLog directly, before AppLog.init runs.
				AppLog.setEncryptAndCompress(EncryptAndCompress);
				config.setEnablePlay(EnablePlay);

				// BDConvert receives the AppLog instance before AppLog.init is called with the
				// config.
				BDConvert.getInstance().init(_context, AppLog.getInstance());
				AppLog.init(_context, config, (Activity) _context);

				// Reached only if both init calls returned without throwing. On an exception
				// bInited stays false and Init can be called again.
				bInited = true;

				log_d("初始化完成");
			} else {
				log_e("初始化失败，未开启");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns "" before Init or if the SDK call throws; otherwise it returns AppLog's value
	 * unchanged.
	 */
	public static String GetSsid() {

		String r = "";

		try {

			if (!valid()) {
				return r;
			}

			if (VolcEngineHelper.DebugLog) {
				log_d("GetSsid");
			} else {
				log_i("GetSsid");
			}

			r = AppLog.getSsid();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}

	/**
	 * Same contract as GetSsid: "" before Init or on an exception.
	 */
	public static String GetDid() {

		String r = "";

		try {

			if (!valid()) {
				return r;
			}

			if (VolcEngineHelper.DebugLog) {
				log_d("GetDid");
			} else {
				log_i("GetDid");
			}

			r = AppLog.getDid();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}

	/**
	 * Same contract as GetSsid: "" before Init or on an exception.
	 */
	public static String GetIid() {

		String r = "";

		try {

			if (!valid()) {
				return r;
			}

			if (VolcEngineHelper.DebugLog) {
				log_d("GetIid");
			} else {
				log_i("GetIid");
			}

			r = AppLog.getIid();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}

	/**
	 * Expects {"regType": string, "success": boolean}, for example
	 * {"regType":"phone","success":true}. org.json's getBoolean also accepts the strings "true"
	 * and "false".
	 */
	public static void OnEventRegister(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("注册事件上报" + "jsonStr=" + jsonStr);
			} else {
				log_i("注册事件上报");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventRegister(jsonObject.getString("regType"), jsonObject.getBoolean("success"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads "userUniqueId" and hands it to AppLog. If the key is missing, getString throws and no
	 * ID is set.
	 */
	public static void SetUserUniqueID(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("设置用户唯一标识" + "jsonStr=" + jsonStr);
			} else {
				log_i("设置用户唯一标识");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			AppLog.setUserUniqueID(jsonObject.getString("userUniqueId"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * All eight keys are required, and any one missing drops the event. productNum and payAmount
	 * are read with getInt, so a payAmount of 6.5 is passed as 6.
	 */
	public static void OnEventPurchase(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("订单事件上报" + "jsonStr=" + jsonStr);
			} else {
				log_i("订单事件上报");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventPurchase(jsonObject.getString("goodsType"), jsonObject.getString("goodsName"),
					jsonObject.getString("orderId"), jsonObject.getInt("productNum"), jsonObject.getString("payType"),
					jsonObject.getString("currencyType"), jsonObject.getBoolean("success"), jsonObject.getInt("payAmount"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps the caller's eventName in double braces, so "Win" is sent as origin_event "{{Win}}".
	 */
	public static void OnEventGameAddiction(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnEventGameAddiction jsonStr=" + jsonStr);
			} else {
				log_i("OnEventGameAddiction");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONObject eventData = new JSONObject();

			// A missing eventName is caught here rather than by the outer catch, so
			// "game_addiction" is still sent, with an empty parameter object.
			try {
				String eventName = jsonObject.getString("eventName");
				eventData.put("origin_event", "{{" + eventName + "}}");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.onEventV3("game_addiction", eventData);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends a "click" event with video_title and duration. The outer JSON must still parse, or
	 * nothing is sent.
	 */
	public static void OnEventClick(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnEventClick jsonStr=" + jsonStr);
			} else {
				log_i("OnEventClick");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			JSONObject eventData = new JSONObject();

			// Both keys are read before either is put, so if title or duration is missing the
			// event goes out empty.
			try {

				String title = jsonObject.getString("title");
				int duration = jsonObject.getInt("duration");

				eventData.put("video_title", title);
				eventData.put("duration", duration);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			AppLog.onEventV3("click", eventData);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads ad_type, ad_position_type and ad_position, and passes an empty map for extra
	 * parameters.
	 */
	public static void OnAdButtonClick(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAdButtonClick jsonStr=" + jsonStr);
			} else {
				log_i("OnAdButtonClick");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.adButtonClick(jsonObject.getString("ad_type"), jsonObject.getString("ad_position_type"),
					jsonObject.getString("ad_position"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same three ad keys as OnAdButtonClick, with no extra parameters.
	 */
	public static void OnAdShow(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAdShow jsonStr=" + jsonStr);
			} else {
				log_i("OnAdShow");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.adShow(jsonObject.getString("ad_type"), jsonObject.getString("ad_position_type"),
					jsonObject.getString("ad_position"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs the three ad keys plus a string "result".
	 */
	public static void OnAdShowEnd(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAdShowEnd jsonStr=" + jsonStr);
			} else {
				log_i("OnAdShowEnd");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.adShowEnd(jsonObject.getString("ad_type"), jsonObject.getString("ad_position_type"),
					jsonObject.getString("ad_position"), jsonObject.getString("result"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * lev, get_exp and aflev are read as ints and method as a string; all four must be present.
	 */
	public static void OnLevelUp(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnLevelUp jsonStr=" + jsonStr);
			} else {
				log_i("OnLevelUp");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.levelUp(jsonObject.getInt("lev"), jsonObject.getInt("get_exp"), jsonObject.getString("method"),
					jsonObject.getInt("aflev"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads only "ectype_name".
	 */
	public static void OnStartPlay(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnStartPlay jsonStr=" + jsonStr);
			} else {
				log_i("OnStartPlay");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.startPlay(jsonObject.getString("ectype_name"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void OnEndPlay(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnEndPlay jsonStr=" + jsonStr);
			} else {
				log_i("OnEndPlay");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			String ectypeName = jsonObject.getString("ectype_name");
			String result = jsonObject.getString("result");
			int duration = jsonObject.getInt("duration");

			// valueOf needs result to match a Result constant name exactly, case included. Any
			// other text throws IllegalArgumentException, which the catch swallows, so no event is
			// sent.
			WhalerGameHelper.endPlay(ectypeName, WhalerGameHelper.Result.valueOf(result), duration, new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * coin_type and method are strings and coin_num is an int; all three are required.
	 */
	public static void OnGetCoins(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnGetCoins jsonStr=" + jsonStr);
			} else {
				log_i("OnGetCoins");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.getCoins(jsonObject.getString("coin_type"), jsonObject.getString("method"), jsonObject.getInt("coin_num"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same keys as OnGetCoins, forwarded to costCoins instead.
	 */
	public static void OnCostCoins(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnCostCoins jsonStr=" + jsonStr);
			} else {
				log_i("OnCostCoins");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.costCoins(jsonObject.getString("coin_type"), jsonObject.getString("method"), jsonObject.getInt("coin_num"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requires lev and coin_left as ints and coin_type as a string.
	 */
	public static void OnGameInitInfo(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnGameInitInfo jsonStr=" + jsonStr);
			} else {
				log_i("OnGameInitInfo");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			WhalerGameHelper.gameInitInfo(jsonObject.getInt("lev"), jsonObject.getString("coin_type"), jsonObject.getInt("coin_left"), new HashMap<String, Object>());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects account_type as a string and success as a boolean.
	 */
	public static void OnAccessAccount(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAccessAccount jsonStr=" + jsonStr);
			} else {
				log_i("OnAccessAccount");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventAccessAccount(jsonObject.getString("account_type"), jsonObject.getBoolean("success"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects pay_channel as a string and success as a boolean.
	 */
	public static void OnAccessPaymentChannel(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAccessPaymentChannel jsonStr=" + jsonStr);
			} else {
				log_i("OnAccessPaymentChannel");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventAccessPaymentChannel(jsonObject.getString("pay_channel"), jsonObject.getBoolean("success"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * goods_type, goods_name and goods_id are strings, num is an int and success is a boolean; all
	 * five are required.
	 */
	public static void OnAddCart(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAddCart jsonStr=" + jsonStr);
			} else {
				log_i("OnAddCart");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventAddCart(jsonObject.getString("goods_type"), jsonObject.getString("goods_name"), jsonObject.getString("goods_id"), jsonObject.getInt("num"),
					jsonObject.getBoolean("success"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Forwards the whole parsed object as the parameters under the caller's eventName, without
	 * checking any keys, so any valid JSON object is accepted.
	 */
	public static void OnCustomEvent(String eventName, String jsonStr) {
		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnCustomEvent =" + eventName + " " + jsonStr);
			} else {
				log_i("OnCustomEvent");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			AppLog.onEventV3(eventName, jsonObject);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the same five keys as OnAddCart.
	 */
	public static void OnAddToFavorite(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnAddToFavorite jsonStr=" + jsonStr);
			} else {
				log_i("OnAddToFavorite");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventAddToFavorite(jsonObject.getString("goods_type"), jsonObject.getString("goods_name"), jsonObject.getString("goods_id"), jsonObject.getInt("num"),
					jsonObject.getBoolean("success"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs nine keys. vir is a boolean and price is read with getInt, so a fractional price is
	 * truncated.
	 */
	public static void OnCheckOut(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnCheckOut jsonStr=" + jsonStr);
			} else {
				log_i("OnCheckOut");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventCheckOut(jsonObject.getString("goods_type"), jsonObject.getString("goods_name"), jsonObject.getString("goods_id"), jsonObject.getInt("num"),
					jsonObject.getBoolean("vir"), jsonObject.getString("vir_type"), jsonObject.getString("currency_type"), jsonObject.getBoolean("success"), jsonObject.getInt("price"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads only role_id, as a string.
	 */
	public static void OnCreateGameRole(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnCreateGameRole jsonStr=" + jsonStr);
			} else {
				log_i("OnCreateGameRole");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventCreateGameRole(jsonObject.getString("role_id"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects login_type as a string and success as a boolean.
	 */
	public static void OnLogin(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnLogin jsonStr=" + jsonStr);
			} else {
				log_i("OnLogin");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventLogin(jsonObject.getString("login_type"), jsonObject.getBoolean("success"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads "level" as an int. A numeric string such as "3" is also accepted by org.json.
	 */
	public static void OnUpdateLevel(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnUpdateLevel jsonStr=" + jsonStr);
			} else {
				log_i("OnUpdateLevel");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventUpdateLevel(jsonObject.getInt("level"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs task_id, task_type, task_name and task_desc as strings, task_index as an int and
	 * success as a boolean. Any one missing drops the event.
	 */
	public static void OnQuest(String jsonStr) {

		try {

			if (!valid()) {
				return;
			}

			if (DebugLog) {
				log_d("OnQuest jsonStr=" + jsonStr);
			} else {
				log_i("OnQuest");
			}

			JSONObject jsonObject = new JSONObject(jsonStr);

			GameReportHelper.onEventQuest(jsonObject.getString("task_id"), jsonObject.getString("task_type"), jsonObject.getString("task_name"), jsonObject.getInt("task_index"),
					jsonObject.getBoolean("success"), jsonObject.getString("task_desc"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
