/*
 * Wraps a native translation engine so each translate call first ensures the engine is initialized
 * for the requested language and model path. The last successfully initialized language is cached
 * in a static field, so repeated calls with that language skip re-initialization. If
 * initialization fails, the input is returned untranslated. Initialization is passed the CPU core
 * count read from sysfs, and release clears the cache and frees the native engine.
 */
package com.youdao.nmt;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class YoudaoNmtManager {
    private static String sInitializedLanguage;

    /**
     * Accepts names that are "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * ones like cpufreq at the 'f'; a bare "cpu" also passes because the loop never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            if(name.startsWith("cpu")) {
                for(int i = 3; i < name.length(); i++) {
                    if(name.charAt(i) < '0' || name.charAt(i) > '9')
                        return false;
                }
                return true;
            }
            return false;
        }
    };

    public static boolean nativeInitNmtIfNeed(Context context, String language, String path) {
        if (context != null && !TextUtils.isEmpty(language) && !TextUtils.isEmpty(path)) {
            // Only the language is compared, so a later call with the same language but a
            // different path reuses the engine already loaded.
            if (languageEquals(sInitializedLanguage, language)) {
                // 初始化后相同语言不需要重复初始化
                return true;
            }

            context = context.getApplicationContext();
            if (YoudaoNMT.nativeInit(context, language, path, getNumberOfCPUCores())) {
                sInitializedLanguage = language;
                return true;
            } else {
                // Clearing the cache after a failed init makes the next call try native
                // initialization again.
                sInitializedLanguage = null;
            }
        }
        return false;
    }

    /**
     * A null or empty value on either side counts as unequal, so the cache never matches before
     * the first successful init.
     */
    private static boolean languageEquals(String leftLanguage, String rightLanguage) {
        if (!TextUtils.isEmpty(leftLanguage) && !TextUtils.isEmpty(rightLanguage)) {
           return leftLanguage.equals(rightLanguage);
        }
        return false;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, 1 if none were found, or 2 if failed to get result
     */
    private static int getNumberOfCPUCores() {
        try {
            // If the directory cannot be listed, listFiles returns null and the resulting
            // exception falls through to the fallback of 2.
            int cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
            if (cores > 0) {
                return cores;
            } else {
                return 1;
            }
        } catch (Exception e) {
            return 2;
        }
    }


    /**
     * 翻译句子
     * @param language 语言
     * @param path 模型路径
     * @param sentence 需要翻译的句子
     * @return 翻译结果，初始化失败时返回原句子
     */
    public static String trans(Context context, String language, String path, String sentence) {
        if (!nativeInitNmtIfNeed(context, language, path)) {
            return sentence;
        }
        return YoudaoNMT.nativeTranslate(sentence);
    }

    /**
     * 翻译句子
     * @param language 语言
     * @param path 模型路径
     * @param sentenceList 需要翻译的句子
     * @return 翻译结果，初始化失败时返回原句子列表
     */
    public static ArrayList<String> trans(Context context, String language, String path, ArrayList<String> sentenceList) {
        if (!nativeInitNmtIfNeed(context, language, path)) {
            return sentenceList;
        }
        return YoudaoNMT.nativeTranslateSentences(sentenceList);
    }

    /**
     * 获取当前已初始化的语言
     */
    @Nullable
    public static String getCurrentInitializedLanguage() {
        return sInitializedLanguage;
    }

    public static void release() {
        // The cache is cleared along with the native release, so the next trans call initializes
        // again.
        sInitializedLanguage = null;
        YoudaoNMT.nativeRelease();
    }

    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // native method is called.
        System.loadLibrary("ynmt");
    }
}
