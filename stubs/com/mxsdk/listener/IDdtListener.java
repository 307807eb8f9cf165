// Stand-in for the channel's sign-in and billing SDK: the result listener of login.
package com.mxsdk.listener;

public interface IDdtListener<T> {

    void onSuccess(T t);
}
