// Stand-in for the Tencent IM SDK's legacy configuration class com.tencent.imsdk.TIMSdkConfig (the cloud IM SDK
// does not run on a JVM host). Written from its callers: call/CallActivity.java only declares a field of this type.
package com.tencent.imsdk;

/** Only a type for now; the app never configures it. */
public class TIMSdkConfig {
}
