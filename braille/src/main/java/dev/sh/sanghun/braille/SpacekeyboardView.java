/*
 * A KeyboardView subclass: both constructors only pass through to the platform view, and
 * setSubtypeOnSpaceKey does not use the given subtype but makes every key redraw.
 */
package dev.sh.sanghun.braille;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class SpacekeyboardView extends KeyboardView {

	public SpacekeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpacekeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
    	
    	@SuppressWarnings("unused")
		final KeyBoard keyBoard = (KeyBoard)getKeyboard();
		
        // Marks every key of the attached keyboard for redraw on the view's next draw pass.
        invalidateAllKeys();
    }
}
