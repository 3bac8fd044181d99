/*
 * Replacement span that draws a mention token such as alice<Al> as just the bracketed part, Al,
 * optionally recolored. getSize reports the width of that shorter text so layout matches what draw
 * paints.
 */
package com.evvalio.byod.portal.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtSpan extends ReplacementSpan {
	/**
	 * A run of CJK ideographs, word characters or hyphens, then a second such run inside angle
	 * brackets.
	 */
	public static final Pattern pattern = Pattern
			.compile("[\u4e00-\u9fa5\\w\\d-]{1,}<[\u4e00-\u9fa5\\w\\d-]{1,}>");
	private int color;

	public AtSpan(int color) {
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
			int top, int y, int bottom, Paint paint) {
		// The matcher scans the whole text, not just this span's range.
		Matcher matcher = pattern.matcher(text);
		String string = text.subSequence(start, end).toString();
		if (string.endsWith(">")) {
			if (matcher.find()) {
				String name = "";
				// Uses the first '<' and first '>', so alice<Al> gives Al.
				name += string.subSequence(string.indexOf("<") + 1, string.indexOf(">"));
				string = name;
			}
			// Any non-zero color int is applied; a zero color keeps the paint's color.
			if (color != 0) {
				paint.setColor(color);
			}
			canvas.drawText(string, 0, string.length(), x, y, paint);
		} else {
			// Text no longer ending in '>' is not drawn and goes to the hook instead.
			ondelete(start, end, string);
		}
	}

	/**
	 * Does nothing here; receives the span range and its text.
	 */
	protected void ondelete(int pStartIndex, int pEndIndex, String pText) {

	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		String string = text.subSequence(start, end).toString();
		boolean isMatch = pattern.matcher(string).find();
		if (isMatch) {
			if (string.endsWith(">")) {
				String name = "";
				name += string.subSequence(string.indexOf("<") + 1, string.indexOf(">"));
				string = name;
				return Math.round(paint.measureText(string, 0, string.length()));
			} else {
				// A match that does not end in '>', such as a<b>c, takes no width.
				return 0;
			}
		} else {
			return Math.round(paint.measureText(text, start, end));
		}
	}
}
