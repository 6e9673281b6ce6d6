package com.vellavik.commonsdk;

public class KZConfig {
    /**
     * Public and not final, so a host may change the log tag.
     */
    public static String TAG = "KZCommonSDK";

    /** The Unity game object that receives the SDK's messages. */
    public static String SDKListening = "VELLAVIK";
}
