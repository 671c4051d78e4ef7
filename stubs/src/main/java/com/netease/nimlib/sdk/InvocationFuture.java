// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, pending call result), not served: the served AAR needs Android-only native libraries; the call has already run in memory and its outcome goes to the callback.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
