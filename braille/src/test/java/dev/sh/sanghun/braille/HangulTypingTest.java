package dev.sh.sanghun.braille;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Hangul typed on the braille keyboard in the Korean locale: composing, abbreviations and the
 * delete, space and enter keys around a syllable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class HangulTypingTest {

    private static BrailleHost type(boolean abbreviations, int... cells) {
        BrailleHost.prefs().edit().putBoolean("notifications_summarized", abbreviations).commit();
        BrailleHost host = new BrailleHost();
        for (int cell : cells) {
            host.cell(cell);
        }
        return host;
    }

    @Test
    public void impliesTheVowelAOnlyWithAbbreviationsOn() {
        assertEquals("가ㄴ", type(false, 2, 37, 3).text());
        assertEquals("가나", type(true, 2, 37, 3).text());
    }

    @Test
    public void deletingTheSecondHalfOfATenseInitialLeavesSiot() {
        BrailleHost host = type(false, 32, 2);
        assertEquals("ㄲ", host.text());
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        host.cell(49);
        assertEquals("소", host.text());
    }

    @Test
    public void enterAndSpaceStartANewSyllable() {
        BrailleHost host = type(false, 14, 37, 12);
        host.press(host.spaces, -6);
        host.cell(2);
        assertEquals("한\nㄱ", host.text());
        host.press(host.spaces, 30);
        host.cell(37);
        assertEquals("한\nㄱ아", host.text());
    }

    @Test
    public void deletingADoubleFinalLeavesItsFirstPart() {
        BrailleHost host = type(false, 2, 37, 5, 16);
        assertEquals("값", host.text());
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("갑", host.text());
        host.cell(16);
        assertEquals("값", host.text());
    }

    @Test
    public void deleteUndoesAnAbbreviationOnlyInItsOwnSyllable() {
        BrailleHost host = type(true, 2, 39);
        assertEquals("ㄱ가", host.text());
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("ㄱ", host.text());

        host = type(true, 39);
        host.press(host.spaces, 30);
        host.cell(2);
        host.cell(37);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("가ㄱ", host.text());

        // 억 then 걱: the delete takes the final of 걱 only
        host = type(true, 43, 2, 22, 1);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("억거", host.text());

        // ㅊ then 영 gives 청, and the delete leaves the bare ㅊ
        host = type(true, 40, 47);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("ㅊ", host.text());
    }

    @Test
    public void deletingAVowelLeavesWhatWasTypedBeforeIt() {
        BrailleHost host = type(false, 26, 29);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("야", host.text());

        host = type(true, 32, 32, 49);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("ㅆ", host.text());
    }

    @Test
    public void swipingAwayAndBackKeepsThePendingSyllable() {
        BrailleHost host = type(false, 2);
        host.pager.setCurrentItem(1);
        host.pager.setCurrentItem(0);
        host.cell(37);
        assertEquals("ㄱ아", host.text());
    }

    @Test
    public void typedKeysAreNotLogged() {
        type(false, 2);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Seeboard")) {
            assertTrue(item.msg, !item.msg.contains("12593") && !item.msg.contains("ㄱ"));
        }
    }

    @Test
    public void abbreviationsJoinTheInitialBeforeThem() {
        // ㄱ then 억 gives 걱, ㅅ then 영 gives 성, ㅅ then 가 gives 까
        assertEquals("걱성까", type(true, 2, 43, 32, 47, 32, 39).text());
        assertEquals("ㄱ", type(false, 2, 43).text());
    }

    @Test
    public void vowelsAndFinalsFollowTheSyllableRules() {
        // ㅑ ㅐ makes ㅒ, and a vowel after a syllable starts a new one on ㅇ
        assertEquals("얘어", type(false, 26, 29, 22).text());
        // a third final is refused
        assertEquals("값", type(false, 2, 37, 5, 16, 1).text());
    }
}
