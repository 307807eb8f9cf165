/*
 * Five result hooks: loginSuccess carries the account and paySuccess a message, while the others
 * report only that something happened.
 */
package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

/**
 * The host's receiver for the results of a channel plug-in, handed in with csdkInit.
 */
public interface CallBackAll {

    void authSuccess();

    void logoutSuccess();

    void loginSuccess(CsdkLoginBean csdkLoginBean);

    void paySuccess(String msg);

    void exit();
}
