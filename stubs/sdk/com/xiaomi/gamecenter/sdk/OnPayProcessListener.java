// Stand-in for the Xiaomi game-center SDK: the payment result listener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
