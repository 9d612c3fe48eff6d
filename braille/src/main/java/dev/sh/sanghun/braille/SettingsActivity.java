package dev.sh.sanghun.braille;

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
import java.util.Locale;

public class SettingsActivity extends PreferenceActivity {

	private Button selectionButton, changeButton;
	private  Preference m_selectIME;
	
	private LinearLayout setupView;
	private static boolean SETUP_FINISHED = false;				// first time activity not selected & changed ?
	private final int SELECT = 1, CHANGE = 2;
	
	/**
	 * Determines whether the simplified settings UI should always be shown.
	 */
	
	private static final boolean ALWAYS_SIMPLE_PREFS = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is static and outlives any one instance, so it is cleared on every create and
		// decided again from the current system setting.
		SETUP_FINISHED = false;
		
		// check My Keyboard already changed
 		if (Settings.Secure.getString(getContentResolver() , Settings.Secure.DEFAULT_INPUT_METHOD).equals("com.sh.sanghun.braille/dev.sh.sanghun.braille.BrailleKeyboard"))
 			SETUP_FINISHED = true;

 		// True only when the system default input method is exactly this keyboard's component
 		// name. Then the preference screen is built; otherwise the two-button setup layout is
 		// shown.
 		if(SETUP_FINISHED)
    	{  		
			setupSimplePreferencesScreen();

			// Setting Click Listener
			m_selectIME = findPreference("pref_change_keyboard");

			// add on preference click
			m_selectIME.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
								
				@Override
				public boolean onPreferenceClick(Preference preference) {
					InputMethodManager IMM = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					
					// call IME Chooser dialog
					IMM.showInputMethodPicker();
	
					// Returning false leaves the click unconsumed, so the preference's default
					// click handling still runs after the picker opens.
					return false;
				}
			});
    	}
		
		else
		{
			setContentView(R.layout.settings);
			
			// add listener & string for selection button
			selectionButton = (Button)findViewById(R.id.selection_button);
			selectionButton.setText(R.string.selection);
			selectionButton.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// call intent for call selection keyboard
					
					Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
					// The settings screen is started with request code SELECT so the poller can
					// close it with finishActivity(SELECT) once the keyboard is enabled.
					startActivityForResult(intent, SELECT);
					
					// Clearing pending SELECT messages first keeps repeated taps from starting
					// more than one polling chain.
					selection_handler.removeMessages(SELECT, null);
					selection_handler.sendEmptyMessage(SELECT);
				}
			});
			
			InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
	
			List<InputMethodInfo> enabledMethodes = imeManager.getEnabledInputMethodList();
	
			boolean selected = false;
			
			// This checks the enabled list, not the default method. Being enabled in system
			// settings is enough for the first step to count as done.
			for(InputMethodInfo im : enabledMethodes)
			{
				if(im.getServiceName().equals("dev.sh.sanghun.braille.BrailleKeyboard"))
					selected = true;
			}
			
			if(selected)
			{
				// setBackground needs API 16. On older devices the button is only made
				// unclickable.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					selectionButton.setBackground(getResources().getDrawable(R.drawable.keyboard_button_pushed));
	
				selectionButton.setClickable(false);
			}
			
			// add listener & string for change button
			changeButton = (Button)findViewById(R.id.change_button);
			changeButton.setText(R.string.change);
			changeButton.setOnClickListener(new Button.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					// call intent for call change keyboard (select My Keyboard used)
					
					// call IME Chooser dialog
					InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
					imeManager.showInputMethodPicker();
						
					// As with selection, pending CHANGE messages are removed first so only one
					// polling chain runs.
					change_handler.removeMessages(CHANGE, null);
					change_handler.sendEmptyMessage(CHANGE);
					}
				});
    		}
	}
	
	// stop polling when the activity is gone
	@Override
	protected void onDestroy() {
		selection_handler.removeMessages(SELECT, null);
		change_handler.removeMessages(CHANGE, null);
		super.onDestroy();
	}
	
	// handler for detect My keyboard selection & change every 0.3s
	private Handler selection_handler = new Handler() {
		// This re-posts itself every 300 ms before checking, so polling continues until the
		// keyboard is enabled or the activity is destroyed. The removeMessages call below must
		// come after the re-post, or the queued message would survive.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// detect change every 0.3s
			selection_handler.sendEmptyMessageDelayed(SELECT, 300);
			
			// check keyboard selected or not
			InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			
			List<InputMethodInfo> enabledMethodes = imeManager.getEnabledInputMethodList();
			
			boolean selected = false;
			
			for(InputMethodInfo im : enabledMethodes)
			{
				if(im.getServiceName().equals("dev.sh.sanghun.braille.BrailleKeyboard"))
					selected = true;
			}
			
			if(selected)
			{
				// set background
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					selectionButton.setBackground(getResources().getDrawable(R.drawable.keyboard_button_pushed));
				
				// kill activity
				finishActivity(SELECT);
				
				selectionButton.setClickable(false);
				selection_handler.removeMessages(SELECT, null);
			}
		}
	};
	
	// handler for detect My keyboard changed & re-start application
	private Handler change_handler = new Handler() {
		// This polls the default input method every 300 ms. Once it is this keyboard, a fresh
		// instance of this activity is started so onCreate takes the preference-screen branch, and
		// this instance finishes.
		public void handleMessage(Message msg)
		{
			change_handler.sendEmptyMessageDelayed(CHANGE, 300);
			
			super.handleMessage(msg);
			
			if (Settings.Secure.getString(getContentResolver() , Settings.Secure.DEFAULT_INPUT_METHOD).equals("com.sh.sanghun.braille/dev.sh.sanghun.braille.BrailleKeyboard"))
				{	
					SETUP_FINISHED = true;

					// This drops the message just posted above. Without it, the finished activity
					// would keep polling.
					change_handler.removeMessages(CHANGE, null);
					
					// call intent for start
					Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
					startActivityForResult(intent, CHANGE);
					
					// kill this activity
					finish();
				}
		}
	};
	
	/**
	 * Loads the preference screen for the current language
	 * (Korean or English).
	 */
	@SuppressWarnings("deprecation")
	private void setupSimplePreferencesScreen()
	{
		// Any Korean default locale gets the Korean XML. Every other language falls back to the
		// English one.
		if(Locale.getDefault().getLanguage().equals("ko"))
		{
			addPreferencesFromResource(R.xml.pref_general);
		}
		else
		{
			addPreferencesFromResource(R.xml.pref_general_en);
		}
	}

	/**
     * {@inheritDoc}
     */
	
    @Override
    public boolean onIsMultiPane() {
        // Two panes are used only on extra-large screens, and only when simple preferences are not
        // forced.
        return isXLargeTablet(this) && !isSimplePreferences(this); 
    }

    
    /**
     * Helper method to determine if the device has an extra-large screen.
     * For example, 10" tablets are extra-large
     */
    private static boolean isXLargeTablet(Context context) {
        // The mask isolates the screen-size bits, so the other screenLayout flags cannot affect
        // the comparison.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Determine if the device supports simplified settings and layout
     * @param context
     * @return Returns true if simplified settings should be used
     */
    private static boolean isSimplePreferences(Context context)
    {
    	// Single-pane is used if forced by the constant, before Honeycomb, or on anything smaller
    	// than extra-large.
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
            
            if(preference instanceof ListPreference)
            {
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue gives -1 for an unknown value, which clears the summary instead
                // of indexing out of range.
                int index = listPreference.findIndexOfValue(stringValue);
                
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            }
            
            else
            {
                preference.setSummary(stringValue);
            }
            
            // Returning true always lets the new value be stored.
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the preference's value is changed
     * its summary (line of text below the preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is dependent on the type of preference.
     */
    
    private static void bindPreferenceSummaryToValue(Preference preference)
    {
    	// A key with no stored value is passed as "", so its summary starts empty.
    	preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
    	
        // Trigger the listener immediately with the preference's
        // current value.
    	
    	sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }
}
