/*
 * Reads an InputStream to its end one byte at a time into a growable ByteArrayBuffer and returns
 * the bytes; an empty stream gives an empty array, and the stream is left open.
 */
package com.velsanex.starphotoeditor.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class RawUtil {
	public static byte[] readRawInputStreamFile(InputStream inputStream) throws IOException {
	    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
	    ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);

	    int databit;
	    while((databit = bufferedInputStream.read()) != -1) {
	    	byteArrayBuffer.append((byte)databit);
	    }

	    byte[] retData = byteArrayBuffer.toByteArray();
	    return retData;
	}
}
