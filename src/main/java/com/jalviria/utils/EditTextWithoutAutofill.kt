package com.jalviria.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/** A password field that the system's autofill leaves alone (the login screens' password inputs). */
class EditTextWithoutAutofill(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    override fun getAutofillType(): Int = View.AUTOFILL_TYPE_NONE
}
