/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see chat/EMClient). */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
