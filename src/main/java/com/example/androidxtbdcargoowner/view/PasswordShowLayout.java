/*
 * Turns a LinearLayout holding an EditText and another child into a password field with a
 * show/hide toggle. After inflation, each child is either taken as the field or given a click
 * listener. Each tap flips a shared shown flag and swaps the field's transformation method, and
 * the tapped child's selected state mirrors the flag.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A password field with an eye: the layout gives it an EditText and a View; a tap on that View
 * shows or hides the password.
 */
public class PasswordShowLayout extends LinearLayout {

    private EditText field;
    private boolean shown;

    public PasswordShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the layout holds several EditText children, the last one is the field. Every
        // non-EditText child becomes a toggle, and all toggles share one flag.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                field = (EditText) getChildAt(i);
            } else {
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag starts false, so the first tap shows the password and the
                        // second hides it again.
                        shown = !shown;
                        // Setting selected lets a state-list drawable on the toggle switch its
                        // icon to match.
                        v.setSelected(shown);
                        field.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                                : PasswordTransformationMethod.getInstance());
                        // Changing the transformation method can move the cursor, so it is put
                        // back at the end of the text.
                        field.setSelection(field.length());
                    }
                });
            }
        }
    }
}
