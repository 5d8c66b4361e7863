package com.telletor.weibo.android.common;

import android.os.Environment;

/**
 * The avatar path is computed once, when the class is first loaded.
 */
public class BmobConstants {

    /** Where photos taken for the avatar are kept. */
    public static final String MyAvatarDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weibo/avatar/";
}
