// Stand-in for the channel's sign-in and billing SDK: the result listener of initInterface.
package com.mxsdk.listener;

public interface InitListener {

    void Success(String msg);

    void fail(String msg);
}
