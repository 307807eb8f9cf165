// Stand-in for the channel's sign-in and billing SDK: the result listener of payment.
package com.mxsdk.listener;

public class ApiListenerInfo {

    public void onSuccess(Object obj) {
    }
}
