// Stand-in for the channel's sign-in and billing SDK: the entry point. Sign-in and billing are not rebuilt:
// init checks appid/appkey, login makes a local session, payment answers unpaid unless a test set it paid.
package com.mxsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.mxsdk.listener.ApiListenerInfo;
import com.mxsdk.listener.IDdtListener;
import com.mxsdk.listener.IKLExitListener;
import com.mxsdk.listener.InitListener;
import com.mxsdk.listener.UserApiListenerInfo;
import com.mxsdk.model.data.LoginMessageInfo;
import com.mxsdk.model.data.PaymentInfo;
import com.mxsdk.model.data.RoleData;

import java.util.Arrays;
import java.util.UUID;

public class KLSDK {
    private static final String TAG = "KLSDK";
    private static final KLSDK INSTANCE = new KLSDK();
    private static boolean paid;
    private boolean inited;
    private String sessid;
    private UserApiListenerInfo userListener;

    public static KLSDK getInstance() {
        return INSTANCE;
    }

    /** Only for tests: payments answer paid from now on. */
    public static void setPaidForTest(boolean paid) {
        KLSDK.paid = paid;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getName());
    }

    public void initInterface(Activity activity, int appid, String appkey, InitListener listener) {
        inited = appid > 0 && appkey != null && !appkey.isEmpty();
        if (inited) {
            listener.Success("init ok");
        } else {
            listener.fail("appid or appkey missing");
        }
    }

    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public void login(Activity activity, int appid, String appkey, IDdtListener<LoginMessageInfo> listener) {
        if (!inited) {
            listener.onSuccess(null);
            return;
        }
        sessid = UUID.randomUUID().toString();
        String uid = UUID.randomUUID().toString().substring(0, 8);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        listener.onSuccess(new LoginMessageInfo("1", "login ok", UUID.randomUUID().toString(), time, uid, sessid));
    }

    public void switchAccount() {
        Log.i(TAG, "switchAccount, session ended: " + sessid);
        sessid = null;
        if (userListener != null) {
            userListener.onLogout("logout");
        }
    }

    public void setExtData(Activity activity, RoleData role) {
        Log.i(TAG, "setExtData scene=" + role.getScene_Id() + " roleid=" + role.getRoleid()
                + " rolelevel=" + role.getRolelevel() + " zoneid=" + role.getZoneid());
    }

    public void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
        Log.i(TAG, "payment billno=" + info.getBillno() + " amount=" + info.getAmount() + " uid=" + info.getUid()
                + (paid ? " paid" : " unpaid"));
        listener.onSuccess(paid ? info.getBillno() : null);
    }

    public void exit(Activity activity, IKLExitListener listener) {
        listener.exitSuccess("exit");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getClass().getName());
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity.getClass().getName());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getName());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }

    public void onConfigurationChanged(Configuration configuration) {
        Log.i(TAG, "onConfigurationChanged " + configuration);
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getClass().getName());
    }
}
