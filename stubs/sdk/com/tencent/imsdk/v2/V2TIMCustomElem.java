// Stand-in for the Tencent IM SDK's custom message element com.tencent.imsdk.v2.V2TIMCustomElem (the cloud IM SDK
// does not run on a JVM host). Written from its callers: helper/ChatLayoutHelper.java reads getData().
package com.tencent.imsdk.v2;

/** The payload of a custom message: bytes that the app fills and reads itself (JSON in this app). */
public class V2TIMCustomElem {

    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    /** The payload as it was sent. */
    public byte[] getData() {
        return data.clone();
    }
}
