/*
 * Decodes bitmaps from a file path, a resource id, a byte array or a stream, always with two
 * options: a caller-chosen subsampling factor and the 16-bit RGB_565 pixel format. Each method
 * returns what BitmapFactory returns, which is null when the input cannot be decoded.
 */
package com.velsanex.starphotoeditor.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtil {
    public static Bitmap getBitmapByFile(String sPath, int sampleSize){
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The decoder keeps one pixel per sampleSize in each direction, so 4 turns a 4000x3000
        // image into 1000x750; values of 1 or less mean full size.
        option.inSampleSize = sampleSize;
        // RGB_565 stores two bytes per pixel and no alpha, so the 1000x750 example takes about 1.5
        // MB.
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(sPath, option);
        return bitmap;
    }

    public static Bitmap getBitmapByResource(Context context, int resId, int sampleSize){
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = sampleSize;
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, option);
        return bitmap;
    }

    public static Bitmap getBitmapByResource(Resources resources, int resId, int sampleSize){
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = sampleSize;
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, option);
        return bitmap;
    }

    public static Bitmap getBitmapByByteArray(byte[] byteArray, int sampleSize){
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = sampleSize;
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes the whole array starting at offset 0; a null array throws at byteArray.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, option);
        return bitmap;
    }

    public static Bitmap getBitmapByByteArray(InputStream byteStream, int sampleSize){
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = sampleSize;
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeStream(byteStream, null, option);

        return bitmap;
    }
}
