/*
 * Builds the whole row in code inside a horizontal LinearLayout: the field, a clear button and a
 * code box. The clear button follows two signals, text changes and focus changes, and the second
 * takes effect only once addOnFocusChangeListener has been called. The row's own layout id decides
 * whether the code box shows.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;

/**
 * Input row of the reset-password screen: a text field with a clear button that shows while
 * there is text, and (on the verification-code row) a "get code" box on the right, whose views
 * the screen finds by the ids cwt_right_code and tv_verifyCode. The field takes the android:hint
 * and android:inputType of the layout.
 */
public class AwsClearWriteEditText extends LinearLayout {
    /**
     * Namespace used to read the platform's hint and inputType attributes from the layout's
     * attribute set.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final EditText editText;
    private final TextView clearView;

    public AwsClearWriteEditText(Context context) {
        this(context, null);
    }

    public AwsClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // Gives the inner field an id of its own, separate from the row's layout id.
        editText.setId(View.generateViewId());
        if (attrs != null) {
            // Falls back to plain text input when the layout sets no inputType.
            editText.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
            // A hint that references a resource is read as a resource; a literal hint is read as
            // text, and with no hint the value is null.
            int hintRes = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
            if (hintRes != 0) {
                editText.setHint(hintRes);
            } else {
                editText.setHint(attrs.getAttributeValue(ANDROID, "hint"));
            }
        }
        // Width 0 with weight 1 lets the field take all the width that the clear button and code
        // box leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearView = new TextView(context);
        clearView.setText("\u00D7");
        clearView.setTextSize(20);
        // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
        clearView.setPadding(16, 0, 16, 0);
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(clearView);
        RelativeLayout codeBox = new RelativeLayout(context);
        codeBox.setId(R.id.cwt_right_code);
        TextView codeText = new TextView(context);
        codeText.setId(R.id.tv_verifyCode);
        codeText.setText(R.string.send_code);
        codeBox.addView(codeText);
        // The row's id from the layout is already set by the super constructor, so only the row
        // with id verifyCode shows the box. A row built in code has no id, so its box stays
        // hidden.
        codeBox.setVisibility(getId() == R.id.verifyCode ? VISIBLE : GONE);
        addView(codeBox);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has text and focus; clearing the
                // text hides it again through this same watcher.
                clearView.setVisibility(s.length() > 0 && editText.hasFocus() ? VISIBLE : GONE);
            }
        });
    }

    /** The text typed, as a string. */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * The inner field holds one focus listener, so each call replaces the previous one. The
     * caller's listener receives this row, not the inner EditText, and it runs after the clear
     * button is updated.
     */
    public void addOnFocusChangeListener(final OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearView.setVisibility(hasFocus && editText.length() > 0 ? VISIBLE : GONE);
                listener.onFocusChange(AwsClearWriteEditText.this, hasFocus);
            }
        });
    }
}
