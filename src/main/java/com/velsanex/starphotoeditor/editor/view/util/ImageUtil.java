/*
 * Encodes a bitmap as a Base64 string of its PNG bytes; PNG is lossless, so the quality argument
 * 100 has no effect.
 */
package com.velsanex.starphotoeditor.editor.view.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {
	
	public static String encodeToString(Bitmap bitmap) {
		String encodedImage = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bytes = stream.toByteArray();
		// DEFAULT output contains line breaks, so whatever decodes it must accept them.
		encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encodedImage;
	}
}
