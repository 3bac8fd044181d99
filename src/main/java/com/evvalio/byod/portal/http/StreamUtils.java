/*
 * Decodes an InputStream into a String. readToString hands the stream and an encoding to copy,
 * copy wraps it in an InputStreamReader (falling back to the platform default when the encoding is
 * null), and copyLarge pumps 4096-char chunks into the Writer. None of the methods close the
 * streams they are given, so the caller keeps ownership of both ends.
 */
package com.evvalio.byod.portal.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {

	/**
	 * The system directory separator character.
	 */
	public static final char FILE_SEPARATOR_CHAR = File.separatorChar;

	/**
	 * The system line separator string.
	 */
	public static final String LINE_SEPARATOR;
	
	static {
		// Printing an empty line into a StringWriter captures exactly the separator that
		// PrintWriter.println writes.
		StringWriter buf = new StringWriter(4);
		PrintWriter out = new PrintWriter(buf);
		out.println();
		LINE_SEPARATOR = buf.toString();
	}
	
	/**
	 * 从输入流里读出String
	 */
	public static String readToString(InputStream input, String encode) throws IOException{
		// The input is read to its end but not closed.
		StringWriter sw = new StringWriter();
		copy(input, sw, encode);
		return sw.toString();
	}
	
	public static long copyLarge(Reader input, Writer output)
			throws IOException {

		char[] buffer = new char[1024*4];
		long count = 0;
		int n = 0;
		// Loops until read returns -1. If every read fills the buffer, a 10,000-char input is
		// written as 4096, 4096 and 1808 chars, and the method returns 10000.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
	
	/**
	 * Copy chars from an <code>InputStream</code> to a <code>Writer</code>, using the default character encoding of the
	 * platform.
	 * <p/>
	 * This method uses {@link InputStreamReader}.
	 * 
	 * @param input
	 *           the <code>InputStream</code> to read from
	 * @param output
	 *           the <code>Writer</code> to write to
	 * @throws NullPointerException
	 *            if the input or output is null
	 * @throws IOException
	 *            if an I/O error occurs
	 */
	public static void copy(InputStream input, Writer output) throws IOException {
		InputStreamReader in = new InputStreamReader(input);
		copy(in, output);
	}

	/**
	 * Copy chars from an <code>InputStream</code> to a <code>Writer</code>, using the specified character encoding.
	 * <p/>
	 * This method uses {@link InputStreamReader}.
	 * 
	 * @param input
	 *           the <code>InputStream</code> to read from
	 * @param output
	 *           the <code>Writer</code> to write to
	 * @param encoding
	 *           the name of the character encoding to use (or <code>null</code> for default)
	 * @throws NullPointerException
	 *            if the input or output is null
	 * @throws IOException
	 *            if an I/O error occurs
	 */
	public static void copy(InputStream input, Writer output, String encoding) throws IOException {
		if (encoding == null) {
			copy(input, output);
		} else {
			InputStreamReader in = new InputStreamReader(input, encoding);
			copy(in, output);
		}
	}
	
	// returns -1 when the number of copied chars does not fit in an int
	public static int copy(Reader input, Writer output) throws IOException {
		// The whole stream is copied before the size check, so the output already holds every char
		// even when -1 is returned.
		long count = copyLarge(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}
	
}
