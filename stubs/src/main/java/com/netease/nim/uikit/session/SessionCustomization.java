// Stand-in for the NetEase IM SDK (NIM UIKit, chat screen options), not served: the UIKit was a source module, never an artifact; the app only passes it along in an Intent, so it holds nothing.
package com.netease.nim.uikit.session;

import java.io.Serializable;

/**
 * Holds no options, unlike the UIKit's class of the same name.
 */
public class SessionCustomization implements Serializable {
}
