// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which does not run on a JVM host: hears new messages.
// Written from its callers in the app's chat kit (uikit.modules.chat.ChatLayout, uikit.modules.conversation).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    /** A message from another user arrived, on the main thread. */
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
