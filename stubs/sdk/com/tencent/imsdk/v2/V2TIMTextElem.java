// Stand-in for the Tencent IM SDK's text element com.tencent.imsdk.v2.V2TIMTextElem (the cloud IM SDK does not run on
// a JVM host). Written from its caller uikit.modules.message.MessageInfo, which reads getText().
package com.tencent.imsdk.v2;

public class V2TIMTextElem {

    private final String text;

    V2TIMTextElem(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
