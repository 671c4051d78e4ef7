// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, entry point), not served: the served AAR needs Android-only native libraries; every service is the one in-memory IM of this process.
package com.netease.nimlib.sdk;

public class NIMClient {

    private static final InMemoryIM im = new InMemoryIM();

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(im);
    }

    /** The logged-in account, null while nobody is logged in. */
    public static String getCurrentAccount() {
        return im.account;
    }
}
