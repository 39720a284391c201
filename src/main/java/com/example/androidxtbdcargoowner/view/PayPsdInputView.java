/*
 * An EditText limited to six numeric digits whose real text is transparent. onDraw paints six
 * bordered cells and one dot per typed digit. After setComparePassword, each time the length
 * reaches exactly six, onTextChanged calls one of the listener's three callbacks.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit pay password box: draws a cell per digit and a dot for each digit typed. Once six
 * digits are in, it tells the listener whether they match the compare password.
 */
public class PayPsdInputView extends EditText {

    private static final int MAX_COUNT = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String comparePassword = "";
    private onPasswordListener listener;

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Number input with a password variation brings up a numeric keypad. The length filter
        // rejects a seventh digit, so the text is never longer than six.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        setCursorVisible(false);
        // The text, cursor and background are hidden so that only the cells and dots drawn in
        // onDraw show.
        setTextColor(Color.TRANSPARENT);
        setBackground(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public String getPasswordString() {
        // Reads the digits from the text itself, since the visible dots carry no value.
        return getText().toString().trim();
    }

    public void setComparePassword(String comparePassword, onPasswordListener listener) {
        this.comparePassword = comparePassword;
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Nothing is reported until a listener is set. Deleting a digit, which drops the length to
        // five, sends no callback.
        if (listener == null || text.length() != MAX_COUNT) {
            return;
        }
        String password = text.toString();
        // The callback depends on the compare password. If it is null or empty, inputFinished runs
        // (first entry). Otherwise, for example, compare 123456 with typed 123456 gives onEqual,
        // while typed 123450 gives onDifference("123456", "123450").
        if (comparePassword == null || comparePassword.isEmpty()) {
            listener.inputFinished(password);
        } else if (comparePassword.equals(password)) {
            listener.onEqual(password);
        } else {
            listener.onDifference(comparePassword, password);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split evenly into six cells; for example, 600 px gives 100 px cells, and
        // the first rectangle runs from 1 to 99 so neighbouring borders don't overlap.
        float cell = (float) getWidth() / MAX_COUNT;
        for (int i = 0; i < MAX_COUNT; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, getHeight() - 1, borderPaint);
        }
        for (int i = 0; i < length(); i++) {
            // Each dot sits at its cell's center with a radius of one eighth of the height, so a
            // 120 px tall view draws 15 px dots.
            canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, getHeight() / 8f, dotPaint);
        }
    }

    /**
     * Only one of the three callbacks fires per six-digit entry, chosen by the compare password
     * passed to setComparePassword.
     */
    public interface onPasswordListener {
        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }
}
