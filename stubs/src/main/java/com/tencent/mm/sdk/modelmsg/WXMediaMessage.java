// Stand-in for the old WeChat SDK (a message to share), not served/can't run here: only the newer opensdk (another package) is served, and no WeChat app answers under Robolectric.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * Public in the real SDK; private here.
     */
    private final IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries, such as a web page. */
    public interface IMediaObject {
    }
}
