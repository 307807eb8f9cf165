// Stand-in for the channel's sign-in and billing SDK: the result listener of exit.
package com.mxsdk.listener;

public interface IKLExitListener {

    void exitSuccess(String msg);

    void fail(String msg);
}
