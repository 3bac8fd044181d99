/*
 * Buffered reader that splits a byte stream into lines on '\n', strips a '\r' directly before it,
 * and decodes each line with the given charset. readLine first scans the current buffer; if no
 * newline is there, it copies the rest into a LineBuffer and keeps refilling until one appears.
 * readLine and close synchronize on the wrapped stream, and close nulls the buffer so later reads
 * fail with IOException.
 */
package com.evvalio.apps.processcenter.android.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

class LineReader implements Closeable {
	private final InputStream stream;
	final Charset charset;
	private byte[] buf;
	private int pos;
	private int end;

	public LineReader(InputStream stream, Charset charset) {
		this(stream, 8192, charset);
	}

	public LineReader(InputStream in, int capacity, Charset charset) {
		if (in == null || charset == null)
			throw new NullPointerException();
		if (capacity < 0)
			throw new IllegalArgumentException("capacity <= 0");
		if (!charset.equals(CharsetUtil.DEFAULT_CHARSET)) {
			throw new IllegalArgumentException("Unsupported encoding");
		}
		this.stream = in;
		this.charset = charset;
		this.buf = new byte[capacity];
	}

	private void fillBuffer() throws IOException {
		int result = this.stream.read(this.buf, 0, this.buf.length);
		// End of stream throws EOFException instead of returning null, so callers detect the end
		// of input by catching it.
		if (result == -1)
			throw new EOFException();
		this.pos = 0;
		this.end = result;
	}

	public boolean isEof() {
		return this.end == -1;
	}

	public String readLine() throws IOException {
		synchronized (this.stream) {

			if (this.buf == null) {
				throw new IOException("LineReader is closed");
			}

			if (this.pos >= this.end)
				fillBuffer();

			for (int i = this.pos; i != this.end; ++i) {
				if (this.buf[i] == '\n') {
					// The i != pos check keeps the '\r' lookback from reading a byte that belongs
					// to the previous line when '\n' starts the unread region.
					int lineEnd = (i != this.pos && this.buf[i - 1] == '\r') ? i - 1
							: i;
					String res = new String(this.buf, this.pos, lineEnd
							- this.pos, this.charset.name());
					this.pos = i + 1;
					return res;
				}
			}

			LineBuffer out = new LineBuffer(this, (this.end - this.pos) + 80);
			while (true) {
				out.write(this.buf, this.pos, this.end - this.pos);

				this.end = -1;
				fillBuffer();

				for (int i = this.pos; i != this.end; ++i) {
					if (this.buf[i] == '\n') {
						if (i != this.pos) {
							out.write(this.buf, this.pos, i - this.pos);
						}
						this.pos = i + 1;
						return out.toString();
					}
				}
			}

		}
	}

	@Override
	public void close() throws IOException {
		synchronized (this.stream) {
			if (this.buf != null) {
				this.buf = null;
				this.stream.close();
			}
		}
	}
}
