// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which does not run on a JVM host: the result of a call.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {

    void onSuccess();

    void onError(int code, String desc);
}
