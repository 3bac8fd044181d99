/*
 * Subclasses AutoCompleteTextView only to override replaceText with an empty body, and offers just
 * the XML-inflation constructor, so it is created from layouts.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 自动补全输入框, 选中补全项时不替换输入框中的文字.
 * 
 */

public class AutoCompleteText extends AutoCompleteTextView {

	@Override
	protected void replaceText(CharSequence text) {
	}

	public AutoCompleteText(Context context, android.util.AttributeSet argAttrs) {
		super(context, argAttrs);

	}

}
