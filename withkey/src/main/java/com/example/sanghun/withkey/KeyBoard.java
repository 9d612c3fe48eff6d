package com.example.sanghun.withkey;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard loaded from one of the keyboard XML files.
 */
public class KeyBoard extends Keyboard {

    public KeyBoard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
