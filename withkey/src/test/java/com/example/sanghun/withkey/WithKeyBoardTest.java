/*
 * Tests WithKeyBoard through the views attached by WithKeyHost: the dot keys, the spaces keyboard,
 * and the pager that selects pages. Each test sets preferences before building a host, types cells
 * or presses keys, and then checks the results. The results checked are the field's text, what
 * TextToSpeech spoke, the vibration and the page shown. Page numbers are real pages as
 * InfiniteViewPager reports them: 0 types Hangul, 1 English, 2 symbols and 3 digits.
 */
package com.example.sanghun.withkey;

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
 * One test per job of the withkey keyboard, each driving WithKeyBoard through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class WithKeyBoardTest {

    private static WithKeyHost type(int page, int... cells) {
        WithKeyHost host = new WithKeyHost();
        // The page is switched first, so the cells go to the chosen page.
        host.pager.setCurrentItem(page);
        for (int cell : cells) {
            host.cell(cell);
        }
        return host;
    }

    @Test
    public void opensOnAFieldAndTypesAJamoFromDotKeys() {
        WithKeyHost host = new WithKeyHost();
        // The Hangul page offers six dot keys, which cell presses by their codes 1 to 32.
        assertEquals(6, host.dots.getKeyboard().getKeys().size());
        host.cell(2);
        assertEquals("ㄱ", host.text());
    }

    @Test
    @Config(qualifiers = "land")
    public void buildsTheLandscapeKeyboards() {
        WithKeyHost host = type(0, 2);
        host.pager.setCurrentItem(2);
        // press looks keys up by their first code, so symbol and digit keys are found by their own
        // characters.
        host.press(host.dots, '?');
        host.pager.setCurrentItem(3);
        host.press(host.dots, '5');
        assertEquals("ㄱ?5", host.text());
    }

    @Test
    public void composesHangulFromCellsAndIgnoresUnknownCells() {
        assertEquals("한글", type(0, 14, 37, 12, 2, 42, 38, 4).text());
    }

    @Test
    public void composesAbbreviationsWhenTheyAreOn() {
        WithKeyHost.prefs().edit().putBoolean("notifications_summarized", true).commit();
        assertEquals("가사억", type(0, 39, 21, 43).text());
    }

    @Test
    public void typesEnglishLettersWithTheCapitalSign() {
        assertEquals("Ba", type(1, 32, 2, 5, 1, 2).text());
    }

    @Test
    public void judgesEnglishLettersByTheShapeOfTouches() {
        WithKeyHost.prefs().edit().putBoolean("notifications_change_screen", true).commit();
        WithKeyHost host = new WithKeyHost();
        host.pager.setCurrentItem(1);
        // With touch shapes on, the English page has one key that takes the touches.
        assertEquals(1, host.dots.getKeyboard().getKeys().size());
        WithKeyHost.touch(host.dots, 80, 60);
        // 1500 ms gives the single touch time to be judged as a.
        WithKeyHost.idle(1500);
        assertEquals("a", host.text());
        // each gesture is judged once, DELAY after its first touch
        for (int i = 0; i < 2; i++) {
            WithKeyHost.touch(host.dots, 100, 80);
            WithKeyHost.idle(500);
            WithKeyHost.touch(host.dots, 100, 170);
            // Inside each gesture the second touch lands 500 ms after the first, so the pair is
            // judged as one b.
            WithKeyHost.idle(900);
        }
        WithKeyHost.idle(1500);
        assertEquals("abb", host.text());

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
        // A single ACTION_MOVE carries all eight pointers, and the text must not change after the
        // wait.
        host.dots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 8, properties,
                coords, 0, 0, 1, 1, 0, 0, 0, 0));
        WithKeyHost.idle(1500);
        assertEquals("abb", host.text());
    }

    @Test
    public void typesSymbolsAndSpeaksTheirNames() {
        // type with no cells only selects the symbol page.
        WithKeyHost host = type(2);
        host.press(host.dots, '(');
        host.press(host.dots, '!');
        assertEquals("(!", host.text());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The last spoken text names the last symbol, and the earlier symbol's name is still in
        // the spoken list.
        assertEquals("느낌표", shadowOf(tts).getLastSpokenText());
        assertTrue(shadowOf(tts).getSpokenTextList().contains("왼쪽괄호"));
    }

    @Test
    public void typesDigitsFromTheNumberPage() {
        WithKeyHost host = type(3);
        host.press(host.dots, '7');
        host.press(host.dots, '0');
        assertEquals("70", host.text());
    }

    @Test
    public void deletesAndSpaces() {
        WithKeyHost host = type(0, 14, 37, 12);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        assertEquals("하", host.text());
        host.press(host.spaces, 32);
        host.press(host.spaces, 32);
        host.cell(2);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        host.press(host.spaces, Keyboard.KEYCODE_DELETE);
        // The two deletes bring the text back to 하.
        assertEquals("하", host.text());
    }

    @Test
    public void speaksVibratesAndWaitsTheChosenDelay() {
        WithKeyHost.prefs().edit().putBoolean("notifications_vibrate", true)
                .putString("pref_delay", "500").commit();
        WithKeyHost host = new WithKeyHost();
        host.press(host.dots, 2);
        // 600 ms passes the chosen 500 ms delay before ㄱ is checked.
        WithKeyHost.idle(600);
        assertEquals("ㄱ", host.text());
        host.press(host.spaces, 32);
        host.pager.setCurrentItem(1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Speech comes in order: the jamo, the space key, then the name of the page switched to.
        assertEquals("[ㄱ, 스페이스, 영어]", shadowOf(tts).getSpokenTextList().toString());
        Vibrator vibrator = host.service.getSystemService(Vibrator.class);
        // The vibration lasts 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void reopensTheLastPageUntilTheFieldFinishes() {
        WithKeyHost host = type(2);
        // Starting the view again on the same field, with restarting false, keeps page 2.
        host.service.onStartInputView(new EditorInfo(), false);
        assertEquals(2, host.pager.getCurrentItem());
        // startNewField starts input with a fresh EditorInfo, after which page 0 shows again and
        // cells type Hangul.
        host.startNewField();
        assertEquals(0, host.pager.getCurrentItem());
        host.cell(2);
        assertEquals("ㄱ", host.text());
    }

    @Test
    public void tellsWordSeparators() {
        WithKeyHost host = new WithKeyHost();
        assertTrue(host.service.isWordSeparator(' '));
        assertTrue(host.service.isWordSeparator('?'));
        assertFalse(host.service.isWordSeparator('a'));
    }
}
