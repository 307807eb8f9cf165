/*
 * Adapts the app's CsdkViewInf channel interface to the KLSDK singleton. csdkInit reads appid and
 * appkey from asset config, initialises KLSDK and registers a logout listener; later login, role,
 * pay and exit calls reuse those values. A successful login stores uid, time and sessid, which
 * csdkPay and setChannelParams read, so those calls belong after login. Results go to the
 * CallBackAll saved in csdkInit rather than to the per-call ActionCallBack arguments, and activity
 * lifecycle hooks are forwarded directly to KLSDK.
 */
package com.lanritra.libs_channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.lanritra.basicprj.utils.FileUtil;
import com.mxsdk.KLSDK;
import com.mxsdk.listener.ApiListenerInfo;
import com.mxsdk.listener.IDdtListener;
import com.mxsdk.listener.IKLExitListener;
import com.mxsdk.listener.InitListener;
import com.mxsdk.listener.UserApiListenerInfo;
import com.mxsdk.model.data.LoginMessageInfo;
import com.mxsdk.model.data.PaymentInfo;
import com.mxsdk.model.data.RoleData;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends CsdkViewInf {
    /**
     * Set in csdkInit; every result listener below reports through it, so csdkInit must run before
     * login, pay and exit.
     */
    private CallBackAll callBackAll;
    private String TAG = "CSDK_Channel";
    /**
     * appid and appkey are loaded from asset config in csdkInit and passed to KLSDK's init, login
     * and payment calls.
     */
    private int appid;
    private String appkey;
    /**
     * Filled from the latest login result; these stay null until a login succeeds and are
     * overwritten by each later login.
     */
    private String uid;
    private String time;
    private String sessid;


    @Override
    public String getWXAppId() {
        // This channel supplies no WeChat app id or key.
        return null;
    }

    @Override
    public String getWXAppKey() {
        return null;
    }

    @Override
    public void csdkAppOnCreate(Application application) {
        Log.e(TAG, application.getClass().getName() + "");
    }

    @Override
    public void csdkOnAppConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void csdkOnAppAttachBaseContext(Application application, Context context) {

    }

    @Override
    public void csdkInit(Activity activity, final CallBackAll callBackAll) {
        this.callBackAll = callBackAll;
        // appid is read as an int and appkey as a string from asset config, and KLSDK.onCreate is
        // called before initInterface.
        appid = FileUtil.getIntConfigFassets(activity, "appid");
        appkey = FileUtil.getStrConfigFassets(activity, "appkey");
        Log.i(TAG, "csdkInit appid = " + appid);
        KLSDK.getInstance().onCreate(activity);
        KLSDK.getInstance().initInterface(activity, appid, appkey, new InitListener() {
            public void Success(String msg) {
                Log.i(TAG, "csdkInit Success = " + msg);
                // authSuccess is reported only from the init Success callback; a failed init is
                // only logged.
                callBackAll.authSuccess();
            }

            public void fail(String msg) {
                Log.i(TAG, "csdkInit fail msg = " + msg);
            }
        });
        // Logouts reported by KLSDK reach the app as logoutSuccess on the shared callback.
        KLSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object status) {
                callBackAll.logoutSuccess();
                Log.i(TAG, "setUserListener logoutSuccess");
            }
        });
        Log.i(TAG, "csdkInit");
    }


    @Override
    public void csdkLogin(Activity activity, ActionCallBack callBack) {
        // The ActionCallBack argument is not used; success goes to callBackAll, and a null info
        // produces no callback at all.
        KLSDK.getInstance().login(activity, appid, appkey, new IDdtListener<LoginMessageInfo>() {
            @Override
            public void onSuccess(LoginMessageInfo info) {// 登录回调及其返回内容
                if (info != null) {
                    final String result = info.getResult();
                    String msg = info.getMsg();
                    final String gametoken = info.getGametoken();
                    time = info.getTime();
                    uid = info.getUid();
                    sessid = info.getSessid();
                    Log.i("kk", "登录结果:" + result + "|msg" + msg + "|time"
                            + time + "|uid" + uid);
                    CsdkLoginBean csdkLoginBean = new CsdkLoginBean();
                    // The game token becomes the login token, and uid serves as both the open id
                    // and the user id.
                    csdkLoginBean.setToken(gametoken);
                    csdkLoginBean.setOpenId(uid);
                    csdkLoginBean.setUserId(uid);
                    callBackAll.loginSuccess(csdkLoginBean);
                }
            }

        });
        Log.i(TAG, "csdkLogin");
    }

    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack callBack) {
        Log.i(TAG, "csdkSwitchAccount");
        KLSDK.getInstance().switchAccount();
    }

    @Override
    public void csdkLogout(Activity activity, ActionCallBack callBack) {
        Log.i(TAG, "csdkLogout");
        // Logout is delegated to the same switchAccount call that csdkSwitchAccount makes.
        KLSDK.getInstance().switchAccount();
    }


    @Override
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack callBack) {
        Log.i(TAG, "csdkUpRoleMsg");
        Log.i(TAG, "csdkUpRoleMsg");
//------------------判断扩展数据类型---------------------------------------------
        RoleData Role = new RoleData();
        Role.setRoleid(roleInfoBean.getRole_id());
        Role.setRolename(roleInfoBean.getRole_name());
        Role.setRolelevel(roleInfoBean.getRole_level() + "");
        Role.setZoneid(roleInfoBean.getServer_id());
        Role.setZonename(roleInfoBean.getServer_name());
        Role.setBalance("0");
        Role.setVip("0");
        Role.setPartyname("无");
        Role.setRolectime(roleInfoBean.getRoleCreateTime());
        Role.setRolelevelmtime("");
        // Role type 1 sends createRole, types 2 and 4 both send enterServer, and type 3 sends
        // levelUp; any other type builds the data but sends nothing.
        int dataType = roleInfoBean.getRole_type();
        switch (dataType) {

            case 1:// 提交角色创建数据
                Role.setScene_Id("createRole");
                KLSDK.getInstance().setExtData(activity, Role);
                break;
            case 2:// 提交选择区服数据
                Role.setScene_Id("enterServer");
                KLSDK.getInstance().setExtData(activity, Role);

                break;
            case 3:// 提交角色升级数据
                Role.setScene_Id("levelUp");
                KLSDK.getInstance().setExtData(activity, Role);

                break;
            case 4:
                Role.setScene_Id("enterServer");
                KLSDK.getInstance().setExtData(activity, Role);
                break;
        }

    }


    @Override
    public void csdkPay(final Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse deepCreateResponse, ActionCallBack callBack) {
        // The Double amount is turned into text by string concatenation, e.g. 6.0 is passed to
        // setAmount as "6.0".
        Double price = payOrderInfoBean.getAmount();
        String orderId = deepCreateResponse.getOrderid(); // 订单号
        Log.i(TAG, "csdkPay amount:" + price);
        Log.i(TAG, "csdkPay ord:" + orderId);


        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAppid(appid);
        paymentInfo.setAppKey(appkey);
        paymentInfo.setAgent("");
        paymentInfo.setAmount(price + "");
        paymentInfo.setBillno(orderId);
        // The server order id is sent both as the bill number and as extra info; uid comes from
        // the last login, so payment relies on an earlier successful login.
        paymentInfo.setExtrainfo(orderId);
        paymentInfo.setSubject(payOrderInfoBean.getProductName());
        paymentInfo.setIstest("");
        paymentInfo.setRoleid(payOrderInfoBean.getPlayerCode());
        paymentInfo.setRolename(payOrderInfoBean.getPlayerName());
        paymentInfo.setRolelevel(payOrderInfoBean.getPlayerLevel());
        paymentInfo.setServerid(payOrderInfoBean.getServerNum());
        paymentInfo.setUid(uid);


        KLSDK.getInstance().payment(activity, paymentInfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {// 充值结果返回
                // paySuccess is reported whenever onSuccess brings a non-null object, which the
                // log text describes as the recharge screen closing; null results produce no
                // callback.
                super.onSuccess(obj);
                if (obj != null) {
                    Log.i("kk", "充值界面关闭" + obj.toString());
                    callBackAll.paySuccess("支付成功");
                }
            }
        });
    }

    @Override
    public void csdkExit(Activity activity, ActionCallBack callBack) {
        Log.i(TAG, "csdkExit");
        KLSDK.getInstance().exit(activity, new IKLExitListener() {//退出成功回调
            @Override
            public void exitSuccess(String msg) {
                // Only a successful exit is passed on; fail is left empty, so the app gets no
                // callback in that case.
                callBackAll.exit();
            }

            @Override
            public void fail(String msg) {

            }
        });

    }



    @Override
    public void csdkOnStart(Activity activity) {
        // Lifecycle hooks forward to KLSDK; the permission, new-intent and configuration forwards
        // drop the activity because the KLSDK methods called there take none.
        KLSDK.getInstance().onStart(activity);
    }

    @Override
    public void csdkOnResume(Activity activity) {
        Log.i(TAG, "csdkOnResume");
        KLSDK.getInstance().onResume(activity);
    }

    @Override
    public void csdkOnRestart(Activity activity) {
        Log.i(TAG, "csdkOnRestart");
        KLSDK.getInstance().onRestart(activity);
    }

    @Override
    public void csdkOnStop(Activity activity) {
        Log.i(TAG, "csdkOnStop");
        KLSDK.getInstance().onStop(activity);
    }

    @Override
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "csdkOnActivityResult");
        KLSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "csdkOnRequestPermissionsResult");
        KLSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void csdkOnNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "csdkOnNewIntent");
        KLSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void csdkOnPause(Activity activity) {
        Log.i(TAG, "csdkOnPause");
        KLSDK.getInstance().onPause(activity);
    }

    @Override
    public void csdkOnConfigurationChanged(Activity activity, Configuration configuration) {
        KLSDK.getInstance().onConfigurationChanged(configuration);
    }


    @Override
    public void csdkOnDestroy(Activity activity) {
        Log.i(TAG, "csdkOnDestroy");
        KLSDK.getInstance().onDestroy(activity);

    }

    @Override
    public void csdkOnBackPressed(Activity activity) {
        // A back press is only logged and is not forwarded to KLSDK.
        Log.i(TAG, "csdkOnBackPressed");

    }


    @Override
    public void csdkExitFinish(Activity activity) {

    }


    public void csdkCloseFloatView(Activity activity) {

    }

    @Override
    public void csdkShowFloatView(Activity activity) {

    }

    @Override
    public void payResultFromWechat(int code) {

    }

    @Override
    public void wechatShareResult(int code) {

    }

    @Override
    public void authWechatRestlt(String token, String openid, int code) {

    }

    @Override
    public void loginWechatRestlt(String code, String token, int jsCode) {

    }


    /**
     * Adds sessid and time from the last login to the caller's JSON and returns the same object;
     * before any login both are null, and JSONObject.put with a null value removes the key instead
     * of storing it.
     */
    @Override
    public JSONObject setChannelParams(JSONObject json) {
        try {
            json.put("sessid", sessid);
            json.put("time", time);

        } catch (JSONException e) {
            // The checked JSONException is rethrown as an unchecked exception, so the method
            // signature stays free of it.
            throw new RuntimeException(e);
        }

        return json;
    }

}
