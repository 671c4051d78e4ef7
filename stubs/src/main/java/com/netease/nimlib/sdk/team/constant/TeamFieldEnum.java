// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, team fields given at creation), not served: the served AAR needs Android-only native libraries; Ext_Server_Only is the text the app's server puts on its teams, which the in-memory IM lets the creator give.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    Ext_Server_Only
}
