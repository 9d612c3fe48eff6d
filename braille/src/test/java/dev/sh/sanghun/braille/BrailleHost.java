/*
 * Builds a Robolectric activity holding an EditText, creates the BrailleKeyboard service, binds
 * its input method to the field's input connection, starts input, and adds the service's input
 * view below the field so its keyboard views can be found and touched. Tests then drive it with
 * press, touch and cell, which dispatch touch events and advance the main looper so posted work
 * runs, and read the field back with text. Tests write preferences through prefs before they build
 * a host.
 */
package dev.sh.sanghun.braille;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import dev.sh.sanghun.braille.pager.InfiniteViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts BrailleKeyboard in Robolectric as the system does, with its input view in a shown
 * window and bound to an EditText, and presses its keys with touches.
 */
class BrailleHost {
    final BrailleKeyboard service;
    final EditText field;
    final View inputView;
    /**
     * dots holds the cell or keypad keys and spaces the row that tests press for delete, space,
     * enter and page keys.
     */
    final KeyBoardView dots;
    final KeyBoardView spaces;
    final InfiniteViewPager pager;

    static SharedPreferences prefs() {
        // The application's default preferences, which the tests edit before building a host.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    BrailleHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        field = new EditText(activity);
        root.addView(field);
        activity.setContentView(root);
        service = Robolectric.buildService(BrailleKeyboard.class).create().get();
        // The calls run in the order the system uses: bindInput with the field's connection,
        // onInitializeInterface, startInput, and then the input view is created and shown with
        // onStartInputView.
        InputMethod inputMethod = service.onCreateInputMethodInterface();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        inputMethod.bindInput(new InputBinding(ic, null, 0, 0));
        service.onInitializeInterface();
        inputMethod.startInput(ic, info);
        inputView = service.onCreateInputView();
        root.addView(inputView);
        service.onStartInputView(info, false);
        // Runs what is already posted to the main looper, without moving its clock, before the
        // views are looked up.
        idle(0);
        dots = inputView.findViewById(R.id.keyboard1);
        spaces = inputView.findViewById(R.id.spaces);
        pager = inputView.findViewById(R.id.pager);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due
        // within that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Touches the key with this code on the given keyboard view, at its centre. */
    void press(KeyBoardView view, int code) {
        // Uses the first key whose primary code matches; if none does, the AssertionError fails
        // the test and names the code.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                touch(view, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    static void touch(View view, float x, float y) {
        // A down and an up at the same point, 10 ms apart, followed by 20 ms of looper time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(20);
    }

    /** Presses the dots of one cell and waits until it is judged. */
    void cell(int sum) {
        // Presses one key for each set bit of sum from 1 up to 32, lowest first: cell(5) presses
        // key 1 and then key 4.
        for (int code = 1; code <= 32; code <<= 1) {
            if ((sum & code) != 0) {
                press(dots, code);
            }
        }
        idle(1500);
    }

    String text() {
        return field.getText().toString();
    }
}
