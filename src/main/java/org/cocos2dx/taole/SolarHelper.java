/*
 * Wraps the static SolarEngineManager SDK in static methods that take plain strings, ints and JSON
 * text, and hands results back to Lua through Cocos2dxLuaJavaBridge. Startup runs in this order:
 * init stores the Context and channel, then preInit, then initWithAppKey. Only initWithAppKey sets
 * _sdkIns, and nearly every other method checks valid() first, so until then they do nothing or
 * return an empty string. Each event method parses its JSON argument into one of the SDK's event
 * models and passes it on; exceptions are caught and printed, so a bad payload does not reach the
 * caller. Attribution results go back to Lua through one stored callback handle, which
 * getAttributionData, onAttributionData and the listener registered at init all share.
 */
package org.cocos2dx.taole;

import android.content.Context;
import android.util.Log;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the SDK state and the pending Lua handle are shared by every caller
 * in the process.
 */
public class SolarHelper {
    /**
     * When true, log lines include full payloads and ids. initWithAppKey also reads it once to
     * enable the SDK's own logging, so setting it later only changes this class's messages.
     */
    public static boolean DebugLog = false;
    /**
     * Read only inside initWithAppKey, where it puts the SDK config into debug mode; changing it
     * after that call does not affect the running SDK.
     */
    public static boolean DebugSdk = false;
    /**
     * Master switch checked by preInit, initWithAppKey and valid(). Setting it false after startup
     * turns every wrapper into a no-op but does not stop the SDK itself.
     */
    public static boolean IsOpen = true;
    /**
     * APPKEY and USER_CODE must both be non-empty before init runs: init passes them to preInit
     * and initWithAppKey, and initWithAppKey returns early if either is empty.
     */
    public static String APPKEY = "";
    public static String USER_CODE ="";
    private final static String TAG = "SolarHelper";

    /**
     * Set only in initWithAppKey, after all its checks pass. valid() treats a non-null value as
     * "SDK started", and the field stays set even if the initialize call later throws.
     */
    private static SolarEngineManager _sdkIns = null;
    /**
     * Set by init. The super-property methods also pass it to the SDK.
     */
    private static Context _context = null;

    /**
     * Becomes true only when preInit's SDK call returns without throwing. initWithAppKey refuses
     * to start while it is false.
     */
    private static boolean _solarEnginePreInited = false;
    /**
     * Lua function handle waiting for an attribution result; 0 means none is pending. Any code
     * that replaces or clears a positive handle releases it through Cocos2dxLuaJavaBridge.
     */
    private static int _attributionLuaCallback = 0;
    /**
     * Channel captured by init and applied in initWithAppKey. It may be null if init was given
     * null, and it is passed on unchanged.
     */
    private static String _solarEngineChannel = null;
    public static void log_d(String log) {
        Log.d(TAG, log);
    }
    public static void log_i(String log) {
        Log.i(TAG, log);
    }
    public static void log_e(String log) {
        Log.e(TAG, log);
    }
    /**
     * Registers the app key with the SDK before full startup. The valid() guard only trips once
     * initWithAppKey has set _sdkIns, so before that preInit runs again on every call. If anything
     * throws, the error is printed and _solarEnginePreInited stays false.
     */
    public static void preInit(String appKey) {
        log_i("预初始化");
        try {
            if (valid()) {
                log_i("预初始化，重复初始化，跳过");
                return;
            }
            if(!IsOpen) {
                log_e("预初始化失败，未开启");
                return;
            }
            if(_context == null) {
                log_e("预初始化失败，未开启");
                return;
            }
            SolarEngineManager.getInstance().preInit(_context, appKey);
            _solarEnginePreInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 第一个参数：项目的 AppKey。***/
    /*** 第二个参数：自定义用户ID，可用于关联第三方账号。***/
    public static void initWithAppKey(String appKey, String userCode, String customJson) {
        // Starts the SDK after checks in a fixed order: already started, switch off, no context,
        // empty APPKEY or USER_CODE, no preInit. The first failing check logs and returns. The
        // checks read the static fields, but the appKey and userCode parameters are what reach the
        // SDK; from init they hold the same values.
        log_i("初始化:");
        try {
            if (valid()) {
                log_i("初始化，重复初始化，跳过");
                return;
            }
            if(!IsOpen) {
                log_e("初始化失败，未开启");
                return;
            }
            if(_context == null) {
                log_e("初始化失败，未开启");
                return;
            }
            if(APPKEY.length() == 0 || USER_CODE.length() == 0) {
                log_e("APPKEY或USER_CODE 初始化失败，配置不全: APPKEY:" + APPKEY + " USER_CODE:" + USER_CODE);
                return;
            }
            if(!_solarEnginePreInited) {
                log_e("初始化失败，未预初始化");
                return;
            }
            // Assigned before setChannel and the config are built, because setChannel goes through
            // valid(), which needs _sdkIns to be non-null.
            _sdkIns = SolarEngineManager.getInstance();
            // The channel is applied before initialize is called, using whatever init stored,
            // including null.
            setChannel(_solarEngineChannel);
            SolarEngineConfig.Builder configBuilder = new SolarEngineConfig.Builder();
            if(DebugLog) {
                log_i("初始化，开启本地调试日志");
                configBuilder.logEnabled();
            }
            if(DebugSdk) {
                log_i("初始化，开启Debug模式");
                configBuilder.isDebugModel(true);
            }
            SolarEngineConfig config = configBuilder.build();

            // Both outcomes go through onAttributionData, so a pending Lua callback gets either
            // the attribution JSON or an error object. For example, errorCode 3 delivers
            // {"errCode":3}.
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(JSONObject attributionData){
                    onAttributionData(attributionData);
                }
                @Override
                public void onAttributionFail(int errorCode) {
                    JSONObject errJson = new JSONObject();
                    try {
                        errJson.put("errCode", errorCode);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    onAttributionData(errJson);
                    log_e("获取归因结果失败errorCode=" + errorCode);
                }
            });

            try {
                // Installed before initialize so it is in place when the SDK reports completion.
                // On code 0 the SDK's distinct id is read and set as the visitor id; any other
                // code is only logged.
                Global.getInstance().onInitializationCallback = new OnInitializationCallback() {
                    @Override
                    public void onInitializationCompleted(int code) {
                        log_i("初始化回调code=" + code);
                        if (code == 0) {
                            //sdk 初始化成功回调
                            //获取 SDK 内部的 distinct_id 值，设为访客ID
                            String did = getDistinctId();
                            //调用设置第三方账号映射接口
                            setVisitorID(did);

                        }
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An exception here, or in any step above, is printed and swallowed. Because _sdkIns
            // is already assigned, valid() still reports true afterwards.
            _sdkIns.initialize(_context, appKey, userCode, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Native entry point. It stores the context and channel, then runs both startup stages with
     * the static APPKEY and USER_CODE, so those fields must be filled in before this call.
     */
    public static void init(Context context, String channel){
        log_i("原生初始化");
        _context = context;
        _solarEngineChannel = channel;
        preInit(APPKEY);
        initWithAppKey(APPKEY, USER_CODE, "");
    }
    /**
     * Delivers one payload to the pending Lua callback, if there is one, and then drops it. The
     * field is cleared before the Lua call. That way, if the callback itself calls
     * getAttributionData, its new handle is stored and not released here; only the handle just
     * used is released. With no pending handle, the data is only logged.
     */
    public static void onAttributionData(JSONObject data) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("处理归因结果attributionData=" + data.toString());
            } else {
                log_i("处理归因结果");
            }
            if(_attributionLuaCallback > 0) {
                int call = _attributionLuaCallback;
                _attributionLuaCallback = 0;
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(call, data.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the channel straight to SolarEngineManager.setChannel, null included. Nothing happens
     * until _sdkIns is set.
     */
    public static void setChannel(String channel) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("设置channel=" + channel);
            } else {
                log_i("设置channel");
            }
            _sdkIns.setChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called by the initialization callback with the SDK's distinct id, and callable directly as
     * well. It returns silently while valid() is false.
     */
    public static void setVisitorID(String id) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("设置访客ID=" + id);
            } else {
                log_i("设置访客ID");
            }
            _sdkIns.setVisitorID(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns an empty string both when the SDK is not started and when the SDK call throws.
     */
    public static String getVisitorID() {
        try {
            if(!valid()) {
                return "";
            }
            return _sdkIns.getVisitorID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Passes the id to SolarEngineManager.login. logout below calls the matching
     * SolarEngineManager.logout.
     */
    public static void loginWithAccountID(String id) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("设置账号ID=" + id);
            } else {
                log_i("设置账号ID");
            }
            _sdkIns.login(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same empty-string fallback as getVisitorID when not started or on error.
     */
    public static String getAccountID() {
        try {
            if(!valid()) {
                return "";
            }
            return _sdkIns.getAccountID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Used by the initialization callback to get the value it sets as visitor id; it returns an
     * empty string if not started or on error.
     */
    public static String getDistinctId() {
        try {
            if(!valid()) {
                return "";
            }
            return _sdkIns.getDistinctId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static void logout() {
        try {
            if(!valid()) {
                return;
            }log_i("清除账号ID");
            _sdkIns.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects a flat JSON object and sets each key with a separate SDK call. Values are read with
     * getString, so non-string values are passed as their text form; for example,
     * {"level":3,"vip":true} sets level to "3" and vip to "true". A malformed string throws before
     * any key is set.
     */
    public static void setSuperProperties(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("设置公共事件属性jsonStr=" + jsonStr);
            } else {
                log_i("设置公共事件属性");
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                _sdkIns.setSuperProperties(_context, key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes a single key through the SDK, passing the stored context.
     */
    public static void unsetSuperProperty(String key) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("清除一条公共事件属性key=" + key);
            } else {
                log_i("清除一条公共事件属性");
            }
            _sdkIns.unsetSuperProperty(_context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears every super property through the SDK, passing the stored context.
     */
    public static void clearSuperProperties() {
        try {
            if(!valid()) {
                return;
            }
            log_i("清除所有公共事件属性");
            _sdkIns.clearSuperProperties(_context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * type is an index into PresetEventType.values(), that is, into the enum's declaration order.
     * An out-of-range index throws, the exception is caught, and nothing is set. jsonStr must be
     * JSON object text and is passed as a whole.
     */
    public static void setPresetEvent(int type, String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("设置预置事件属性jsonStr=" + jsonStr);
            } else {
                log_i("设置预置事件属性");
            }
            JSONObject json = new JSONObject(jsonStr);
            _sdkIns.setPresetEventProperties(PresetEventType.values()[type], json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * If the SDK is not started, this returns before storing luacallback, so that handle is
     * neither kept nor released here.
     */
    public static void getAttributionData(int luacallback) {
        try {
            if(!valid()) {
                return;
            }
            log_i("获取归因结果");
            // The handle is stored before the SDK is queried. If an attribution result is already
            // available it is delivered at once. Otherwise it arrives later through the listener
            // set up in initWithAppKey. A handle still pending from an earlier call is released.
            if(_attributionLuaCallback > 0) {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(_attributionLuaCallback);
            }
            _attributionLuaCallback = luacallback;
            JSONObject object = _sdkIns.getAttribution();
            if(object != null) {
                onAttributionData(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Requires adNetworkPlatform, mediationPlatform, adType (int), adNetworkAppID, adNetworkADID,
     * ecpm (number) and currencyType. A missing or mistyped key throws JSONException, which is
     * caught, and the impression is not sent. customProperties is optional.
     */
    public static void trackAdImpression(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("变现广告展示事件上报jsonStr=" + jsonStr);
            } else {
                log_i("变现广告展示事件上报");
            }
            JSONObject json = new JSONObject(jsonStr);
            String adNetworkPlatform = json.getString("adNetworkPlatform");
            String mediationPlatform = json.getString("mediationPlatform");
            int adType = json.getInt("adType");
            String adNetworkAppID = json.getString("adNetworkAppID");
            String adNetworkADID = json.getString("adNetworkADID");
            double ecpm = json.getDouble("ecpm");
            String currencyType = json.getString("currencyType");
            // customProperties is read as a string and parsed a second time. If it is absent or
            // empty, an empty object is used; a non-empty value that is not JSON object text makes
            // the whole event fail.
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            // The true argument is the same for every impression; it is not taken from the input.
            SEAdImpEventModel adImpEventModel = new SEAdImpEventModel(adNetworkPlatform, mediationPlatform, adType, adNetworkAppID, adNetworkADID, ecpm, currencyType, true, customProperties);
            _sdkIns.trackAdImpression(adImpEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires adNetworkPlatform, adType (int), adNetworkADID and mediationPlatform. Any missing
     * key drops the click event through the catch below.
     */
    public static void trackAdClick(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("变现广告点击事件上报jsonStr=" + jsonStr);
            } else {
                log_i("变现广告点击事件上报");
            }
            JSONObject json = new JSONObject(jsonStr);
            String adNetworkPlatform = json.getString("adNetworkPlatform");
            int adType = json.getInt("adType");
            String adNetworkADID = json.getString("adNetworkADID");
            String mediationPlatform = json.getString("mediationPlatform");
            // Optional customProperties is handled as in trackAdImpression: absent or empty
            // becomes an empty object.
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            SEAdClickEventModel adClickEventModel = new SEAdClickEventModel(adNetworkPlatform, mediationPlatform, adType, adNetworkADID, customProperties);
            _sdkIns.trackAdClick(adClickEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires orderId, payAmount (number), currencyType, payType, productId, productName and
     * productNum (int). A missing key drops the purchase.
     */
    public static void trackIAP(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("应用内购买事件上报jsonStr=" + jsonStr);
            } else {
                log_i("应用内购买事件上报");
            }
            JSONObject json = new JSONObject(jsonStr);
            String orderId = json.getString("orderId");
            double payAmount = json.getDouble("payAmount");
            String currencyType = json.getString("currencyType");
            String payType = json.getString("payType");
            String productId = json.getString("productId");
            String productName = json.getString("productName");
            int productNum = json.getInt("productNum");
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            // The 1 and the empty string after productNum are the same for every purchase; they
            // are not read from jsonStr.
            SEPurchaseEventModel purchaseEventModel = new SEPurchaseEventModel(orderId, payAmount, currencyType, payType, productId,
                    productName, productNum, 1, "", customProperties);

            _sdkIns.trackPurchase(purchaseEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires all eleven string keys from adNetwork through attributionPlatform; a single missing
     * key drops the whole event. customProperties is optional, as elsewhere.
     */
    public static void trackAppAttr(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("订单事件上报jsonStr=" + jsonStr);
            } else {
                log_i("订单事件上报");
            }

            JSONObject json = new JSONObject(jsonStr);
            String adNetwork = json.getString("adNetwork");
            String subChannel = json.getString("subChannel");
            String adAccountId = json.getString("adAccountId");
            String adAccountName = json.getString("adAccountName");
            String adCampaignId = json.getString("adCampaignId");
            String adCampaignName = json.getString("adCampaignName");
            String adOfferId = json.getString("adOfferId");
            String adOfferName = json.getString("adOfferName");
            String adCreativeId = json.getString("adCreativeId");
            String adCreativeName = json.getString("adCreativeName");
            String attributionPlatform = json.getString("attributionPlatform");
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            SEAttrEventModel attrEventModel = new SEAttrEventModel(adNetwork, subChannel, adAccountId, adAccountName, adCampaignId, adCampaignName,
                    adOfferId, adOfferName, adCreativeId, adCreativeName, attributionPlatform, customProperties);
            _sdkIns.trackAttr(attrEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires orderId, payAmount (number), currencyType and payType. The status argument is
     * always the fixed string "success".
     */
    public static void trackOrder(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("订单事件上报jsonStr=" + jsonStr);
            } else {
                log_i("订单事件上报");
            }
            JSONObject json = new JSONObject(jsonStr);
            String orderId = json.getString("orderId");
            double payAmount = json.getDouble("payAmount");
            String currencyType = json.getString("currencyType");
            String payType = json.getString("payType");
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            SEOrderEventModel orderEventModel = new SEOrderEventModel(orderId, payAmount, currencyType, payType, "success", customProperties);
            _sdkIns.trackOrder(orderEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires regType. The status is fixed to "success", and customProperties falls back to an
     * empty object.
     */
    public static void trackRegister(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("注册事件上报jsonStr=" + jsonStr);
            } else {
                log_i("注册事件上报");
            }
            JSONObject json = new JSONObject(jsonStr);
            String regType = json.getString("regType");
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            SERegisterEventModel registerEventModel = new SERegisterEventModel(regType, "success", customProperties);
            _sdkIns.trackAppRegister(registerEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires loginType. The status is fixed to "success", and customProperties falls back to an
     * empty object.
     */
    public static void trackLogin(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("登录事件上报jsonStr=" + jsonStr);
            } else {
                log_i("登录事件上报");
            }
            JSONObject json = new JSONObject(jsonStr);
            String loginType = json.getString("loginType");
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = new JSONObject();
            }
            SELoginEventModel loginEventModel = new SELoginEventModel(loginType, "success", customProperties);
            _sdkIns.trackAppLogin(loginEventModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both custom and jsonStr must be JSON object text: custom becomes the model's second argument
     * and jsonStr its third. If either fails to parse, the inner catch drops the event without
     * printing a stack trace, unlike the other methods.
     */
    public static void track(String event, String jsonStr, String custom) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("自定义事件上报event=" + event +", jsonStr=" + jsonStr);
            } else {
                log_i("自定义事件上报");
            }
            try {
                JSONObject customProperties = new JSONObject(custom);
                JSONObject jsonObject = new JSONObject(jsonStr);

                SECustomEventModel customEventModel = new SECustomEventModel(event, customProperties, jsonObject);

                _sdkIns.track(customEventModel);
            } catch (JSONException e) {
                // JSON解析失败时忽略
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes only the event name to SolarEngineManager.eventStart, as the one-argument overload
     * below does. eventFinish takes the same event name.
     */
    public static void eventStart(String event, String extraInfo) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("时长事件开始event=" + event);
            } else {
                log_i("时长事件开始");
            }
            _sdkIns.eventStart(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void eventStart(String event) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("时长事件开始event=" + event);
            } else {
                log_i("时长事件开始");
            }
            _sdkIns.eventStart(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the track methods, an absent or empty customProperties is passed to the SDK as null
     * rather than as an empty object. jsonStr itself must still parse as a JSON object, or the
     * finish call is skipped.
     */
    public static void eventFinish(String event, String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("时长事件结束event=" + event);
            } else {
                log_i("时长事件结束");
            }
            JSONObject json = new JSONObject(jsonStr);
            String customPropertiesStr = "";
            if(json.has("customProperties")) {
                customPropertiesStr = json.getString("customProperties");
            }
            JSONObject customProperties;
            if(customPropertiesStr.length() > 0) {
                customProperties = new JSONObject(customPropertiesStr);
            } else {
                customProperties = null;
            }
            _sdkIns.eventFinish(event, customProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the whole parsed object to SolarEngineManager.userInit. Malformed text is caught, and
     * no call is made.
     */
    public static void userInit(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("userInit用户属性jsonStr=" + jsonStr);
            } else {
                log_i("userInit用户属性");
            }
            JSONObject json = new JSONObject(jsonStr);
            _sdkIns.userInit(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the whole parsed object to SolarEngineManager.userUpdate. Malformed text is caught,
     * and no call is made.
     */
    public static void userUpdate(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("userUpdate用户属性jsonStr=" + jsonStr);
            } else {
                log_i("userUpdate用户属性");
            }
            JSONObject json = new JSONObject(jsonStr);
            _sdkIns.userUpdate(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the whole parsed object to SolarEngineManager.userAdd. Malformed text is caught, and
     * no call is made.
     */
    public static void userAdd(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("userAdd用户属性jsonStr=" + jsonStr);
            } else {
                log_i("userAdd用户属性");
            }
            JSONObject json = new JSONObject(jsonStr);
            _sdkIns.userAdd(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void userUnset(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("userUnset用户属性key=" + jsonStr);
            } else {
                log_i("userUnset用户属性");
            }
            // Only the object's keys are used and the values are ignored. For example,
            // {"level":0,"vip":0} unsets level and vip.
            JSONObject json = new JSONObject(jsonStr);
            // Keys are copied into a String array in iteration order. An empty object gives a
            // zero-length array, which is still passed to the SDK.
            ArrayList<String> keyList = new ArrayList<>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                keyList.add(iterator.next());
            }
            String[] keys = new String[keyList.size()];
            for(int i = 0; i < keyList.size(); i ++) {
                keys[i] = keyList.get(i);
            }
            _sdkIns.userUnset(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the whole parsed object to SolarEngineManager.userAppend. Malformed text is caught,
     * and no call is made.
     */
    public static void userAppend(String jsonStr) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("userAppend用户属性jsonStr=" + jsonStr);
            } else {
                log_i("userAppend用户属性");
            }
            JSONObject json = new JSONObject(jsonStr);
            _sdkIns.userAppend(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * type is an index into SEUserDeleteType.values(). An out-of-range value throws, the exception
     * is caught, and nothing is deleted.
     */
    public static void userDelete(int type) {
        try {
            if(!valid()) {
                return;
            }
            if(DebugLog) {
                log_d("userDelete用户属性deleteType=" + type);
            } else {
                log_i("userDelete用户属性");
            }
            _sdkIns.userDelete(SEUserDeleteType.values()[type]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Parameterless form that always uses DELETE_BY_ACCOUNTID.
     */
    public static void userDelete() {
        try {
            if(!valid()) {
                return;
            }
            log_i("userDelete用户属性");
            _sdkIns.userDelete(SEUserDeleteType.DELETE_BY_ACCOUNTID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only after initWithAppKey has set _sdkIns, and only while IsOpen is true and a context
     * is stored. Most wrappers check this first; preInit and initWithAppKey use it to detect a
     * repeat start.
     */
    public static boolean valid() {
        try {
            return (IsOpen && _context != null && _sdkIns != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Enables payload logging for later calls. It must run before initWithAppKey for the SDK's own
     * logging to be enabled as well. It always returns "OK".
     */
    public static String debugLog() {
        log_i("打开debug打印");
        DebugLog = true;
        return "OK";
    }
    /**
     * Only takes effect if called before initWithAppKey, the sole reader of DebugSdk. It always
     * returns "OK".
     */
    public static String debugSdk() {
        log_i("将sdk设为debug模式");
        DebugSdk = true;
        return "OK";
    }
}
