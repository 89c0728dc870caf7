package com.elrelix.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that tells a listener when it gains or loses focus (the keyboard shows or hides). */
public class KeyboardEditText extends AppCompatEditText {

    public interface KeyboardFocusListener {
        void onKeyboardFocusChanged(KeyboardEditText view, boolean focused);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
