package com.lanritra.basicprj.callback;

/**
 * Per-call callback that the host passes to a channel plug-in's actions.
 */
public interface ActionCallBack {
}
