/*
 * Drives a ChannelSDK through the CsdkViewInf methods in host order: app create, then init with a
 * CallBackAll that prints each result, then login, role report, pay, channel parameters, account
 * switch, resume and exit. A Robolectric-built Activity goes to every Activity-taking call. Every
 * per-call ActionCallBack is null, so any result the plug-in reports can reach the host only
 * through the CallBackAll.
 */
package com.lanritra.libs_channel;

import android.app.Activity;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays the channel host: loads the plug-in as a CsdkViewInf and drives it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void hostDrivesThePlugin() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CsdkViewInf sdk = new ChannelSDK();
        sdk.csdkAppOnCreate(RuntimeEnvironment.getApplication());
        // The receiver given here is the only way back to the host in this run, since every later
        // call passes null as its ActionCallBack.
        sdk.csdkInit(activity, new CallBackAll() {
            public void authSuccess() { System.out.println("host: authSuccess"); }
            public void logoutSuccess() { System.out.println("host: logoutSuccess"); }
            public void loginSuccess(CsdkLoginBean bean) {
                System.out.println("host: loginSuccess token=" + bean.getToken() + " openId=" + bean.getOpenId()
                        + " userId=" + bean.getUserId());
            }
            public void paySuccess(String msg) { System.out.println("host: paySuccess " + msg); }
            public void exit() { System.out.println("host: exit"); }
        });
        sdk.csdkLogin(activity, null);

        RoleInfoBean role = new RoleInfoBean();
        role.setRole_id("10086");
        role.setRole_name("hero");
        role.setRole_level(1);
        role.setServer_id("1");
        role.setServer_name("S1");
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        // Per RoleInfoBean, role_type 1 marks this report as role creation. roleCreateTime is the
        // millisecond clock divided by 1000, kept as text.
        role.setRole_type(1);
        sdk.csdkUpRoleMsg(activity, role, null);

        PayOrderInfoBean order = new PayOrderInfoBean();
        order.setAmount(6.0);
        order.setProductName("60 gems");
        order.setPlayerCode("10086");
        order.setPlayerName("hero");
        order.setPlayerLevel("1");
        order.setServerNum("1");
        // The order id normally comes from the game server's answer to an order request. Here it
        // is built locally as order-1 for the 6.0 amount.
        DeepCreateResponse created = new DeepCreateResponse();
        created.setOrderid("order-1");
        sdk.csdkPay(activity, order, created, null);
        System.out.println("host: csdkPay returned (the stand-in answers unpaid, so no paySuccess)");

        // setChannelParams gets an empty JSONObject, and whatever object it returns is printed as
        // is.
        System.out.println("host: channel params " + sdk.setChannelParams(new JSONObject()));
        sdk.csdkSwitchAccount(activity, null);
        sdk.csdkOnResume(activity);
        sdk.csdkExit(activity, null);
    }
}
