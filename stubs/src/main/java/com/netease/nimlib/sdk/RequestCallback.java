// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, request callback), not served: the served AAR needs Android-only native libraries; a call's outcome arrives here on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
