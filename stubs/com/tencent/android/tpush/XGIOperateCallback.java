package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS SDK's XGIOperateCallback: the answer of the push server to one operation.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
