/*
 * Keeps a single settings object for the whole process, created when the class loads and returned
 * by getConfigs, so all callers share one general config and its user signature.
 */
package com.telletor.weibo.android.uikit.config;

/**
 * The IM kit's settings.
 */
public class TUIKitConfigs {

    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private final GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }
}
