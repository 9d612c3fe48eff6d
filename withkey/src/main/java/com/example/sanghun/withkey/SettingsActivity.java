/*
 * Guides setup of the WithKeyBoard input method and, once it is the default, shows the general
 * preferences instead. onCreate reads the system's default input method: if it is this keyboard,
 * the preference screen loads; otherwise a layout with two buttons appears. Each button opens a
 * system screen and starts a handler that re-posts itself every 300 ms. One handler polls until
 * the keyboard is enabled; the other polls until it is the default, then restarts the activity to
 * show the preferences. onDestroy cancels both loops.
 */
package com.example.sanghun.withkey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {
    private Button selectionButton, changeButton;
    private LinearLayout setupView;
    /**
     * SELECT and CHANGE serve both as request codes for startActivityForResult and as message
     * codes for the polling handlers.
     */
    private final int SELECT = 1;
    private final int CHANGE = 2;
    private Handler selection_handler;
    private Handler change_handler;
    /**
     * Static, so it is shared by every instance; onCreate resets it and then sets it again from
     * the current default input method.
     */
    private static boolean SETUP_FINISHED = false; //키보드 셋업 finish 여부 판별하기 위해 만든 변수.

    public SettingsActivity() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity;
        // its body uses context methods only when a message arrives, which is after onCreate has
        // run.
        selection_handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Re-posting before the check keeps the 300 ms loop alive; on success, the
                // removeMessages call below cancels this very re-post and ends the loop.
                selection_handler.sendEmptyMessageDelayed(SELECT, 300);
                InputMethodManager mgr = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                List<InputMethodInfo> mInputMethodProperties = mgr.getEnabledInputMethodList();
                boolean selected = false;
                for (InputMethodInfo im : mInputMethodProperties) {
                    if (im.getServiceName().equals("com.example.sanghun.withkey.WithKeyBoard"))
                        selected = true;
                }
                if (selected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        selectionButton.setBackground(getResources().getDrawable(R.drawable.keyboard_selection_done));
                    // Closes the input method settings screen that the selection button opened
                    // with request code SELECT.
                    finishActivity(SELECT);
                    selectionButton.setClickable(false);
                    selection_handler.removeMessages(SELECT, null);
                }
            }
        };
        change_handler = new Handler() {
            public void handleMessage(Message msg) {
                change_handler.sendEmptyMessageDelayed(CHANGE, 300);
                super.handleMessage(msg);
                // This setting names the default input method as package, slash, then short class
                // name, so it is compared against a different string form than the enabled-list
                // check.
                String changed = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

                if (changed.equals("com.example.sanghun.withkey/.WithKeyBoard")) {
                    SETUP_FINISHED = true;
                    change_handler.removeMessages(CHANGE, null);
                    // The new instance's onCreate sees this keyboard as the default and loads the
                    // preferences; finish removes the setup screen.
                    startActivityForResult(new Intent(getApplicationContext(), SettingsActivity.class), CHANGE);
                    finish();
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
          키보드 셋업 화면이  finished 되었는지 판별하기 위해 쓰는 코드.
          현재 셋업되어있는 키보드의 이름을 가져옴 >> 현재 WithKeyboard 를 쓰고 있는지 판별함.
          그 상태에 따라 에디팅 화면 모드를 조절함.
         */
        SETUP_FINISHED = false;
        String changed = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (changed.equals("com.example.sanghun.withkey/.WithKeyBoard")) {
            SETUP_FINISHED = true;
        }

        if (SETUP_FINISHED) {
            setupSimplePreferencesScreen();
        } else {
            /*
              키보드 셋업 화면으로 넘어와서 키보드 선택 버튼과 키보드 변경 버튼 클릭이벤트를 준비함.
             */
            setContentView(R.layout.settings);
            selectionButton = (Button) findViewById(R.id.selection_button);
            selectionButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivityForResult(intent, SELECT);
                    // Removing pending SELECT messages first keeps repeated taps from starting
                    // parallel polling loops; sendEmptyMessage then runs the first check at once.
                    selection_handler.removeMessages(SELECT, null);
                    selection_handler.sendEmptyMessage(SELECT);
                }
            });

            // Checked once at startup so the selection button already shows as done, and cannot be
            // tapped, if the keyboard was enabled earlier.
            InputMethodManager mgr = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            List<InputMethodInfo> mInputMethodProperties = mgr.getEnabledInputMethodList();
            boolean selected = false;
            for (InputMethodInfo im : mInputMethodProperties) {
                if (im.getServiceName().equals("com.example.sanghun.withkey.WithKeyBoard"))
                    selected = true;
            }
            if (selected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    selectionButton.setBackground(getResources().getDrawable(R.drawable.keyboard_selection_done)); 
                selectionButton.setClickable(false);
            }

            changeButton = (Button) findViewById(R.id.change_button);
            changeButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    InputMethodManager mgr = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    // The picker reports no result back here, so the user's choice is detected
                    // only by the change_handler polling started next.
                    mgr.showInputMethodPicker();
                    change_handler.removeMessages(CHANGE, null);
                    change_handler.sendEmptyMessage(CHANGE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Polling ends with the activity.
        selection_handler.removeMessages(SELECT, null);
        // Without these calls, the self-re-posting handlers would keep running after the activity
        // is gone.
        change_handler.removeMessages(CHANGE, null);
        super.onDestroy();
    }

    private void setupSimplePreferencesScreen() {
        // In the simplified UI, fragments are not used at all and we instead
        // use the older PreferenceActivity APIs.

        // Add 'general' preferences.
        addPreferencesFromResource(R.xml.pref_general);
    }

    @Override
    public boolean onIsMultiPane() {
        // Two panes appear only on an extra-large screen that is not in simple mode, which given
        // isSimplePreferences means extra-large on Honeycomb or later.
        return isXLargeTablet(this) && !isSimplePreferences(this);
    }

    private static boolean isXLargeTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, so XLARGE or any larger size value
        // passes.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSimplePreferences(Context context) {
        return ALWAYS_SIMPLE_PREFS
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || !isXLargeTablet(context);
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 for a value not in the list, which leaves the
                // summary null instead of indexing out of bounds.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    private static final boolean ALWAYS_SIMPLE_PREFS = false;

    /**
     * Attaches the shared listener and then calls it once with the stored value, so the summary is
     * filled in before the user changes anything.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }
}
