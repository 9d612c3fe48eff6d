/*
 * Checks each job of BrailleKeyboard by building a BrailleHost per test and asserting on the
 * field's text, on the keyboards and key labels shown, and on the speech and vibration shadows.
 * Locale qualifiers choose between the default pages and the Korean ones, and preferences
 * committed before a host is built turn on abbreviations, the touch-shape screen, the number
 * keypad or vibration. Pages are chosen with setCurrentItem or by a fake drag, and their numbers
 * depend on the locale: letters and digits are on pages 0 and 2 by default and on pages 1 and 3
 * under Korean.
 */
package dev.sh.sanghun.braille;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * One test per job of the braille keyboard, each driving BrailleKeyboard through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class BrailleKeyboardTest {

    @Test
    public void opensOnAFieldAndTypesALetterFromDotKeys() {
        BrailleHost host = new BrailleHost();
        // The default dot keyboard has six keys, one for each code from 1 to 32 that cell presses.
        assertEquals(6, host.dots.getKeyboard().getKeys().size());
        host.cell(1);
        assertEquals("a", host.text());
    }

    @Test
    @Config(qualifiers = "ko-land")
    public void buildsTheLandscapeKeyboards() {
        BrailleHost host = new BrailleHost();
        // On the first page cell 2 gives ㄱ; page 2 takes the '.' key, and -12 on the spaces row
        // changes its third key's label to 2/3.
        host.cell(2);
        host.pager.setCurrentItem(2);
        host.press(host.dots, '.');
        host.press(host.spaces, -12);
        assertEquals("ㄱ.", host.text());
        assertEquals("2/3", host.spaces.getKeyboard().getKeys().get(2).label);
    }

    @Test
    @Config(qualifiers = "ko")
    public void composesHangulFromCellsAndIgnoresUnknownCells() {
        BrailleHost host = new BrailleHost();
        // Seven cells are expected to give only the two syllables of 한글.
        for (int cell : new int[] {14, 37, 12, 2, 42, 38, 4}) {
            host.cell(cell);
        }
        assertEquals("한글", host.text());
    }

    @Test
    @Config(qualifiers = "ko")
    public void composesAbbreviationsWhenTheyAreOn() {
        // commit writes before it returns, so the new host sees the value.
        BrailleHost.prefs().edit().putBoolean("notifications_summarized", true).commit();
        BrailleHost host = new BrailleHost();
        for (int cell : new int[] {39, 21, 43}) {
            host.cell(cell);
        }
        assertEquals("가사억", host.text());
    }

    @Test
    public void typesEnglishLettersWithTheCapitalSign() {
        BrailleHost host = new BrailleHost();
        for (int cell : new int[] {32, 2, 5, 1, 2}) {
            host.cell(cell);
        }
        assertEquals("Ba", host.text());
    }

    @Test
    public void judgesEnglishLettersByTheShapeOfTouches() {
        // With the touch-shape preference on, the dot view has a single key, and the touches are
        // read by position as in JudgeBrailleTest: (80, 60) gives a, and the two touches sent
        // within one wait form one group that gives b.
        BrailleHost.prefs().edit().putBoolean("notifications_change_screen", true).commit();
        BrailleHost host = new BrailleHost();
        assertEquals(1, host.dots.getKeyboard().getKeys().size());
        BrailleHost.touch(host.dots, 80, 60);
        BrailleHost.idle(1500);
        BrailleHost.touch(host.dots, 100, 80);
        BrailleHost.touch(host.dots, 100, 170);
        BrailleHost.idle(1500);
        assertEquals("ab", host.text());

        // eight fingers at once are more than the six the view records
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[8];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[8];
        for (int i = 0; i < 8; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 20 + 35 * i;
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // Eight pointers in one ACTION_MOVE at x 20 to 265 and y 100; the trailing arguments are
        // meta state 0, button state 0, precision 1 and 1, device 0, edge flags 0, source 0 and
        // flags 0.
        host.dots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 8, properties,
                coords, 0, 0, 1, 1, 0, 0, 0, 0));
        BrailleHost.idle(1500);
        // The text is expected to stay ab, so nothing is typed for the eight touches.
        assertEquals("ab", host.text());
    }

    @Test
    public void typesDigitsFromCellsOrFromTheKeypad() {
        BrailleHost host = new BrailleHost();
        // On the digits page, cells 14 and 1 give 0 and 1.
        host.pager.setCurrentItem(2);
        host.cell(14);
        host.cell(1);
        assertEquals("01", host.text());

        BrailleHost.prefs().edit().putBoolean("notifications_number", true).commit();
        // A second host built after the keypad preference is set shows digit keys, so pressing the
        // key with code '7' types 7 directly.
        BrailleHost keypad = new BrailleHost();
        keypad.pager.setCurrentItem(2);
        keypad.press(keypad.dots, '7');
        assertEquals("7", keypad.text());
    }

    @Test
    @Config(qualifiers = "ko")
    public void typesSymbolsAndCyclesTheSymbolPages() {
        BrailleHost host = new BrailleHost();
        host.pager.setCurrentItem(2);
        host.press(host.dots, '!');
        assertEquals("!", host.text());

        Keyboard first = host.dots.getKeyboard();
        String labels = "";
        for (int i = 0; i < 3; i++) {
            // Each -12 press moves to the next symbol page: the label reads 2/3, then 3/3, then
            // 1/3, and the dot keyboard is the first one again only on the third press.
            host.press(host.spaces, -12);
            labels += host.spaces.getKeyboard().getKeys().get(2).label + " ";
            assertEquals(i == 2, host.dots.getKeyboard() == first);
        }
        assertEquals("2/3 3/3 1/3 ", labels);
    }

    @Test
    @Config(qualifiers = "ko")
    public void deletesSpacesAndEnters() {
        BrailleHost host = new BrailleHost();
        for (int cell : new int[] {14, 37, 12}) {
            host.cell(cell);
        }
        // The delete takes the final off 한 and leaves 하; after it, 30 and -6 are the space and
        // enter keys, and the text expected at the end is 하 followed by a newline.
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("하", host.text());
        host.press(host.spaces, 30);
        host.press(host.spaces, 30);
        host.press(host.spaces, -6);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        host.press(host.spaces, -6);
        assertEquals("하\n", host.text());
    }

    @Test
    public void speaksAndVibratesEachKey() {
        BrailleHost.prefs().edit().putBoolean("notifications_vibrate", true).commit();
        BrailleHost host = new BrailleHost();
        // One cell, one space and a move to page 1 are expected to be spoken as a, space and
        // symbol, and the vibration preference gives a 50 ms buzz.
        host.cell(1);
        host.press(host.spaces, 30);
        host.pager.setCurrentItem(1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("[a, space, symbol]", shadowOf(tts).getSpokenTextList().toString());
        Vibrator vibrator = (Vibrator) host.service.getSystemService(Vibrator.class);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // a new field gets a new speech engine; the last one speaks the page name and stays open,
        // and the one before it is shut down at the next field
        host.service.onStartInputView(new EditorInfo(), false);
        assertEquals("english", shadowOf(tts).getLastSpokenText());
        assertFalse(shadowOf(tts).isShutdown());
        // next is the engine made by the first onStartInputView above; the second call makes one
        // more, the last instance.
        TextToSpeech next = ShadowTextToSpeech.getLastTextToSpeechInstance();
        host.service.onStartInputView(new EditorInfo(), false);
        assertTrue(shadowOf(tts).isShutdown());
        // both engines still open are shut down with the service
        host.service.onDestroy();
        assertTrue(shadowOf(next).isShutdown());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    @Config(qualifiers = "ko")
    public void swipesTheModeStripEndlesslyBothWays() {
        BrailleHost host = new BrailleHost();
        // A drag of -1 moves from page 0 to page 1, where cell 1 gives a.
        swipe(host, -1);
        assertEquals(1, host.pager.getCurrentItem());
        host.cell(1);
        assertEquals("a", host.text());
        // Two drags of 1 go back past page 0 and wrap round to page 3, where cell 14 gives 0.
        swipe(host, 1);
        swipe(host, 1);
        assertEquals(3, host.pager.getCurrentItem());
        host.cell(14);
        assertEquals("a0", host.text());
    }

    /** Drags the strip one page: -1 to the left (next page), 1 to the right. */
    private static void swipe(BrailleHost host, int direction) {
        // The pager's width less its padding is the distance of one page.
        int page = host.pager.getWidth() - host.pager.getPaddingLeft() - host.pager.getPaddingRight();
        host.pager.beginFakeDrag();
        // Three quarter-page drags 20 ms apart move three quarters of a page in all.
        for (int i = 0; i < 3; i++) {
            SystemClock.sleep(20);
            host.pager.fakeDragBy(direction * page / 4f);
        }
        SystemClock.sleep(20);
        host.pager.endFakeDrag();
        // Gives the pager looper time to settle, and then computeScroll is called by hand to
        // finish the scroll.
        BrailleHost.idle(1000);
        host.pager.computeScroll();
    }

    @Test
    public void tellsWordSeparators() {
        BrailleHost host = new BrailleHost();
        // A space and a question mark are separators, and a letter is not.
        assertTrue(host.service.isWordSeparator(' '));
        assertTrue(host.service.isWordSeparator('?'));
        assertFalse(host.service.isWordSeparator('a'));
    }
}
