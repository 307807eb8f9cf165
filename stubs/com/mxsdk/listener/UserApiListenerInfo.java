// Stand-in for the channel's sign-in and billing SDK: the account listener (logout).
package com.mxsdk.listener;

public class UserApiListenerInfo {

    public void onLogout(Object status) {
    }
}
