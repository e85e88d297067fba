/*
 * Declares the engine's static native calls: initialize with a context, language, path and core
 * count, translate one sentence or a list, and release.
 */
package com.youdao.nmt;

import android.content.Context;

import java.util.ArrayList;

/** JNI binding of libynmt, the engine that YoudaoNmtManager loads. */
public class YoudaoNMT {
    public static native boolean nativeInit(Context context, String language, String path, int cores);

    public static native String nativeTranslate(String sentence);

    public static native ArrayList<String> nativeTranslateSentences(ArrayList<String> sentences);

    public static native void nativeRelease();
}
