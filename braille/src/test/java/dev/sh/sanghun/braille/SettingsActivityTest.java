/*
 * Robolectric tests drive SettingsActivity from a chosen input method state: setDefault writes the
 * default keyboard id into secure settings, setEnabled fills the shadow manager's enabled list,
 * and launch zeroes the picker count before building the activity. Each test then clicks buttons
 * or preferences, lets time pass with BrailleHost.idle, and checks started intents, button state,
 * picker shows and preferences. The setup screen appears while this keyboard is not the default,
 * and the preference screen appears once it is.
 */
package dev.sh.sanghun.braille;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;

/**
 * The settings activity as the launcher starts it, with the system's input method state set in
 * the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.PickerShadow.class)
public class SettingsActivityTest {
    /**
     * Class part of the keyboard's input method id; prefixed with "com.sh.sanghun.braille/" it
     * makes this keyboard the default.
     */
    private static final String SERVICE = "dev.sh.sanghun.braille.BrailleKeyboard";

    /** Counts the input method pickers shown. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so the count outlives each test unless launch resets it.
         */
        static int pickers;

        /**
         * Counts the call instead of showing a picker, so tests can see that a click asked for
         * one.
         */
        @Implementation
        protected void showInputMethodPicker() {
            pickers++;
        }
    }

    /**
     * The id takes the "package/class" form; any other value leaves a different keyboard as the
     * default.
     */
    private static void setDefault(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private static void setEnabled(boolean enabled) {
        InputMethodManager manager = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        // True lists one InputMethodInfo for SERVICE, and false an empty list, so the keyboard
        // looks disabled.
        shadowOf(manager).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo("com.sh.sanghun.braille", SERVICE, "Braille",
                        SettingsActivity.class.getName()))
                : Collections.<InputMethodInfo>emptyList());
    }

    private static SettingsActivity launch() {
        PickerShadow.pickers = 0;
        // setup takes the activity through create, start and resume, so it is visible before the
        // test clicks.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void setupSelectsThenChangesTheKeyboard() {
        setDefault("com.other/.Keyboard");
        setEnabled(false);
        SettingsActivity activity = launch();
        Button select = activity.findViewById(R.id.selection_button);
        Button change = activity.findViewById(R.id.change_button);
        assertEquals("Select keyboard", select.getText().toString());
        assertEquals("Change keyboard", change.getText().toString());

        select.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivityForResult().intent.getAction());
        // The keyboard is still disabled, so the select button must stay clickable through this
        // wait.
        BrailleHost.idle(600);
        assertTrue(select.isClickable());
        setEnabled(true);
        BrailleHost.idle(300);
        // Enabling the keyboard, with no click from the user, must switch the button to its pushed
        // look and disable it within 300 ms.
        assertEquals(R.drawable.keyboard_button_pushed, shadowOf(select.getBackground()).getCreatedFromResId());
        assertFalse(select.isClickable());

        change.performClick();
        assertEquals(1, PickerShadow.pickers);
        BrailleHost.idle(600);
        // The keyboard is not yet the default, so the activity must keep running.
        assertFalse(activity.isFinishing());
        setDefault("com.sh.sanghun.braille/" + SERVICE);
        BrailleHost.idle(300);
        // Once the default changes, the activity starts itself again and finishes, which hands
        // over to the preference screen.
        assertEquals(new ComponentName(activity, SettingsActivity.class),
                shadow.getNextStartedActivityForResult().intent.getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheSetupStopsItsPolling() {
        setDefault("com.other/.Keyboard");
        setEnabled(false);
        // Built through the controller rather than launch so the test can take the activity down
        // afterwards.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Button select = controller.get().findViewById(R.id.selection_button);
        select.performClick();
        controller.get().findViewById(R.id.change_button).performClick();
        ShadowActivity shadow = shadowOf(controller.get());
        // Takes the settings intent from the select click, so the later null check sees only
        // starts made after destruction.
        shadow.getNextStartedActivityForResult();
        controller.pause().stop().destroy();
        setEnabled(true);
        setDefault("com.sh.sanghun.braille/" + SERVICE);
        // After destroy, neither the enabled list nor the default changing may update the button
        // or start the activity.
        BrailleHost.idle(600);
        assertTrue(select.isClickable());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void aKeyboardAlreadyEnabledIsMarkedDone() {
        setDefault("com.other/.Keyboard");
        // Enabled but not the default: select starts out done, while change is still needed.
        setEnabled(true);
        Button select = launch().findViewById(R.id.selection_button);
        assertFalse(select.isClickable());
    }

    private static PreferenceActivity preferences() {
        // With this keyboard as default, launch opens the preference screen instead of the setup
        // steps.
        setDefault("com.sh.sanghun.braille/" + SERVICE);
        return launch();
    }

    @Test
    public void theDefaultKeyboardShowsItsPreferencesAndPicker() {
        PreferenceActivity activity = preferences();
        assertEquals("Change keyboard", activity.findPreference("pref_change_keyboard").getTitle().toString());
        for (String key : new String[] {"notifications_talkback", "notifications_vibrate",
                "notifications_change_screen", "notifications_number", "notifications_summarized"}) {
            assertTrue(key, activity.findPreference(key) instanceof CheckBoxPreference);
        }
        // The first list item must open the picker, the same as the change button does on the
        // setup screen.
        activity.getListView().performItemClick(null, 0, 0);
        assertEquals(1, PickerShadow.pickers);
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanShowsTheKoreanPreferences() {
        // The ko qualifier loads the Korean resources, so the same key shows a Korean title.
        assertEquals("키보드 변경", preferences().findPreference("pref_change_keyboard").getTitle().toString());
    }

    @Test
    public void changedPreferencesReachTheKeyboard() {
        PreferenceActivity activity = preferences();
        ((CheckBoxPreference) activity.findPreference("notifications_talkback")).setChecked(false);
        ((ListPreference) activity.findPreference("pref_delay")).setValue("500");
        // The BrailleHost is built after the preferences change. A press of dot 1 must give "a"
        // after a 600 ms wait, longer than the 500 delay just set, and with TalkBack notifications
        // off nothing is spoken.
        BrailleHost host = new BrailleHost();
        host.press(host.dots, 1);
        BrailleHost.idle(600);
        assertEquals("a", host.text());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
    }
}
