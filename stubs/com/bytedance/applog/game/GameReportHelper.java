// Local replacement of the analytics SDK whose server can't be had: the game report events, each sent
// through AppLog.onEventV3 under its own name with the arguments as params.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

	/**
	 * Sends the extra map (may be null) plus the key/value pairs as the event's params.
	 */
	static void send(String event, Map<String, Object> extra, Object... keyValues) {
		JSONObject params = extra == null ? new JSONObject() : new JSONObject(extra);
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				params.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		AppLog.onEventV3(event, params);
	}

	public static void onEventRegister(String regType, boolean success) {
		send("register", null, "reg_type", regType, "success", success);
	}

	public static void onEventPurchase(String goodsType, String goodsName, String orderId, int productNum, String payType,
			String currencyType, boolean success, int payAmount) {
		send("purchase", null, "goods_type", goodsType, "goods_name", goodsName, "order_id", orderId, "product_num", productNum,
				"pay_type", payType, "currency_type", currencyType, "success", success, "pay_amount", payAmount);
	}

	public static void onEventAccessAccount(String accountType, boolean success) {
		send("access_account", null, "account_type", accountType, "success", success);
	}

	public static void onEventAccessPaymentChannel(String payChannel, boolean success) {
		send("access_payment_channel", null, "pay_channel", payChannel, "success", success);
	}

	public static void onEventAddCart(String goodsType, String goodsName, String goodsId, int num, boolean success) {
		send("add_cart", null, "goods_type", goodsType, "goods_name", goodsName, "goods_id", goodsId, "num", num, "success", success);
	}

	public static void onEventAddToFavorite(String goodsType, String goodsName, String goodsId, int num, boolean success) {
		send("add_to_favourite", null, "goods_type", goodsType, "goods_name", goodsName, "goods_id", goodsId, "num", num, "success", success);
	}

	public static void onEventCheckOut(String goodsType, String goodsName, String goodsId, int num, boolean vir, String virType,
			String currencyType, boolean success, int price) {
		send("check_out", null, "goods_type", goodsType, "goods_name", goodsName, "goods_id", goodsId, "num", num, "vir", vir,
				"vir_type", virType, "currency_type", currencyType, "success", success, "price", price);
	}

	public static void onEventCreateGameRole(String roleId) {
		send("create_gamerole", null, "role_id", roleId);
	}

	public static void onEventLogin(String loginType, boolean success) {
		send("log_in", null, "login_type", loginType, "success", success);
	}

	public static void onEventUpdateLevel(int level) {
		send("update_level", null, "level", level);
	}

	public static void onEventQuest(String taskId, String taskType, String taskName, int taskIndex, boolean success, String taskDesc) {
		send("quest", null, "task_id", taskId, "task_type", taskType, "task_name", taskName, "task_index", taskIndex,
				"success", success, "task_desc", taskDesc);
	}
}
