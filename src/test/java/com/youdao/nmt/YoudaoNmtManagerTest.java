/*
 * Checks YoudaoNmtManager against small tab-separated models written to temp files: initialization
 * and the reported language, word-by-word translation of a sentence or a list, keeping the first
 * model loaded for a language until release, rejecting missing arguments, and giving the input
 * back when the model can't be read.
 */
package com.youdao.nmt;

import static com.youdao.nmt.YoudaoNmtManager.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class YoudaoNmtManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String salut, bonjour;

    @Before
    public void setUp() throws Exception {
        // The manager's state outlives each test, so every test starts released; otherwise a
        // language loaded earlier would hide the new files.
        release();
        // Each line pairs a word with its translation by a tab, and both CRLF and LF endings must
        // be read for "all" to become "tous".
        salut = Files.writeString(Files.createTempFile("a", ""), "hi\tsalut\r\nall\ttous\n").toString();
        bonjour = Files.writeString(Files.createTempFile("b", ""), "hi\tbonjour").toString();
    }

    @Test
    public void loadsAndTellsLanguage() {
        assertTrue(nativeInitNmtIfNeed(context, "en2fr", salut));
        assertEquals("en2fr", getCurrentInitializedLanguage());
    }

    @Test
    public void translatesSentence() {
        // The doubled space comes out single, and the unknown "you" is kept as is.
        assertEquals("salut you tous", trans(context, "en2fr", salut, "hi  you all"));
    }

    @Test
    public void translatesList() {
        ArrayList<String> list = new ArrayList<>(asList("hi", "all hi"));
        assertEquals(asList("salut", "tous salut"), trans(context, "en2fr", salut, list));
    }

    @Test
    public void sameLanguageKeepsModelUntilRelease() {
        assertEquals("salut", trans(context, "en2fr", salut, "hi"));
        // en2fr is already loaded, so the bonjour path is ignored.
        assertEquals("salut", trans(context, "en2fr", bonjour, "hi"));
        release();
        assertNull(getCurrentInitializedLanguage());
        assertEquals("bonjour all", trans(context, "en2fr", bonjour, "hi all"));
    }

    @Test
    public void refusesMissingArguments() {
        assertFalse(nativeInitNmtIfNeed(null, "en2fr", salut));
        assertFalse(nativeInitNmtIfNeed(context, "", salut));
        assertFalse(nativeInitNmtIfNeed(context, "en2fr", ""));
        assertNull(getCurrentInitializedLanguage());
    }

    @Test
    public void unreadableModelGivesInputBack() {
        assertTrue(nativeInitNmtIfNeed(context, "en2fr", salut));
        // A failed load for another language also clears the one loaded before.
        assertEquals("hi", trans(context, "fr2en", salut + "/missing", "hi"));
        assertNull(getCurrentInitializedLanguage());
        ArrayList<String> list = new ArrayList<>(asList("hi"));
        // The same list object comes back, not a copy.
        assertSame(list, trans(context, "fr2en", salut + "/missing", list));
    }
}
