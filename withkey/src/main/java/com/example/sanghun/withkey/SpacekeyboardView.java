/*
 * A KeyboardView with both standard constructors; its one extra method fetches the current
 * keyboard as a KeyBoard and asks every key to redraw.
 */
package com.example.sanghun.withkey;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class SpacekeyboardView extends KeyboardView {
    public SpacekeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacekeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the attached keyboard to be a KeyBoard; otherwise it throws
     * ClassCastException.
     */
    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        final KeyBoard keyboard = (KeyBoard)getKeyboard();
        invalidateAllKeys();
    }
}
