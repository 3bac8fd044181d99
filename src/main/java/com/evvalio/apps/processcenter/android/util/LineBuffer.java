/*
 * Byte accumulator that LineReader uses for lines spanning several buffer refills; toString drops
 * one trailing '\r' and decodes with the reader's charset, so CRLF endings match single-buffer
 * lines.
 */
package com.evvalio.apps.processcenter.android.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class LineBuffer extends ByteArrayOutputStream {
	final LineReader reader;

	LineBuffer(LineReader reader, int expectedLength) {
		super(expectedLength);
		this.reader = reader;
	}

	@Override
	public String toString() {
		// 去掉行尾的'\r'
		int length = (this.count > 0 && this.buf[this.count - 1] == '\r') ? this.count - 1
				: this.count;
		try {
			return new String(this.buf, 0, length, this.reader.charset.name());
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
