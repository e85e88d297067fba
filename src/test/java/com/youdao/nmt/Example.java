/*
 * Runs the manager end to end from system properties and prints its result, asserting nothing.
 */
package com.youdao.nmt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Prints the translation of -Dsentences ('|' between them) with -Dmodel and -Dlanguage. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // split takes a regex, so the bar is escaped; an unset property gives one empty sentence,
        // not an empty list.
        String[] sentences = System.getProperty("sentences", "").split("\\|");
        System.out.println(YoudaoNmtManager.trans(RuntimeEnvironment.getApplication(),
                System.getProperty("language", "en2zh"), System.getProperty("model", "stubs/en2zh.txt"),
                new ArrayList<>(Arrays.asList(sentences))));
    }
}
