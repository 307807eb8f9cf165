/*
 * Every method is abstract, so a channel plug-in such as the example's ChannelSDK must implement
 * all of them, even hooks it ignores. In the example the host calls the Application hook first,
 * then csdkInit with its CallBackAll. After that come the account, role, pay and exit actions,
 * each with an Activity and a per-call ActionCallBack, while the Activity lifecycle is forwarded.
 * Results return through the CallBackAll, and the example passes null for every ActionCallBack.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;

/**
 * The hooks a channel plug-in offers to the channel host: app and Activity lifecycle, init, login,
 * account, role report, pay, exit and the extra channel parameters.
 */
public abstract class CsdkViewInf {

    public abstract String getWXAppId();

    public abstract String getWXAppKey();

    /**
     * Application-level hooks take the Application itself rather than an Activity.
     */
    public abstract void csdkAppOnCreate(Application application);

    public abstract void csdkOnAppConfigurationChanged(Application application, Configuration configuration);

    public abstract void csdkOnAppAttachBaseContext(Application application, Context context);

    /**
     * The CallBackAll handed in here is where loginSuccess, paySuccess, exit and the other results
     * are delivered later.
     */
    public abstract void csdkInit(Activity activity, CallBackAll callBackAll);

    public abstract void csdkLogin(Activity activity, ActionCallBack callBack);

    public abstract void csdkSwitchAccount(Activity activity, ActionCallBack callBack);

    public abstract void csdkLogout(Activity activity, ActionCallBack callBack);

    /**
     * RoleInfoBean's role_type tells the plug-in which role event this report is.
     */
    public abstract void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack callBack);

    /**
     * Takes the order details and, separately, the game server's answer holding the order id.
     */
    public abstract void csdkPay(Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse deepCreateResponse, ActionCallBack callBack);

    public abstract void csdkExit(Activity activity, ActionCallBack callBack);

    /**
     * Activity lifecycle hooks that the host forwards, each with the Activity concerned.
     */
    public abstract void csdkOnStart(Activity activity);

    public abstract void csdkOnResume(Activity activity);

    public abstract void csdkOnRestart(Activity activity);

    public abstract void csdkOnStop(Activity activity);

    public abstract void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void csdkOnNewIntent(Activity activity, Intent intent);

    public abstract void csdkOnPause(Activity activity);

    public abstract void csdkOnConfigurationChanged(Activity activity, Configuration configuration);

    public abstract void csdkOnDestroy(Activity activity);

    public abstract void csdkOnBackPressed(Activity activity);

    public abstract void csdkExitFinish(Activity activity);

    public abstract void csdkShowFloatView(Activity activity);

    /**
     * Result entry points that take codes and tokens from outside the plug-in rather than from the
     * host's own actions.
     */
    public abstract void payResultFromWechat(int code);

    public abstract void wechatShareResult(int code);

    public abstract void authWechatRestlt(String token, String openid, int code);

    public abstract void loginWechatRestlt(String code, String token, int jsCode);

    /**
     * Receives a JSONObject and returns one; the example passes an empty object and prints what
     * comes back.
     */
    public abstract JSONObject setChannelParams(JSONObject json);
}
