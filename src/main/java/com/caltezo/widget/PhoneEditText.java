/*
 * An EditText that opens the phone keypad and reads back only digits.
 */
package com.caltezo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 手机号输入框. getPhoneText gives the digits only, whatever spaces or signs were typed.
 */
public class PhoneEditText extends AppCompatEditText {

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The phone class shows the dial pad but still accepts signs such as +, ( and spaces,
        // hence the filtering in getPhoneText.
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public String getPhoneText() {
        // For example, "+1 (555) 010" becomes "1555010".
        return getText() == null ? "" : getText().toString().replaceAll("[^0-9]", "");
    }
}
