/*
 * Applies fixed image effects to an Android Bitmap. Every public method follows the same path:
 * bitmapToIntArray copies the bitmap into a row-major ARGB int array, and one or more filter
 * objects from the imagefilter package transform that array using the width and height.
 * Bitmap.createBitmap then builds a new bitmap of the original size from the result. The source
 * bitmap is only read, so the caller ends up holding both the original and the filtered bitmap.
 */
package com.velsanex.starphotoeditor.common.util;

import android.graphics.Bitmap;

import com.velsanex.starphotoeditor.common.imagefilter.BumpFilter;
import com.velsanex.starphotoeditor.common.imagefilter.ChannelMixFilter;
import com.velsanex.starphotoeditor.common.imagefilter.ContourFilter;
import com.velsanex.starphotoeditor.common.imagefilter.DiffuseFilter;
import com.velsanex.starphotoeditor.common.imagefilter.DisplaceFilter;
import com.velsanex.starphotoeditor.common.imagefilter.EmbossFilter;
import com.velsanex.starphotoeditor.common.imagefilter.GammaFilter;
import com.velsanex.starphotoeditor.common.imagefilter.GaussianBlurFilter;
import com.velsanex.starphotoeditor.common.imagefilter.GrayscaleFilter;
import com.velsanex.starphotoeditor.common.imagefilter.InvertFilter;
import com.velsanex.starphotoeditor.common.imagefilter.PosterizeFilter;
import com.velsanex.starphotoeditor.common.imagefilter.SolarizeFilter;

public class ImageFilterUtil {
    /**
     * This is a single pass with default filter settings. The array returned by filter must hold
     * at least width*height pixels with a row stride equal to the width, because that is how
     * createBitmap reads it.
     */
    public static Bitmap setGrayscaleFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
        bitmapPixels = grayscaleFilter.filter(bitmapPixels, originWidth, originHeight);
        // createBitmap copies the colors from offset 0 with stride originWidth, so the result has
        // the source's dimensions and is always ARGB_8888, whatever config the source bitmap had.
        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    /**
     * There are two passes in a fixed order: GaussianBlurFilter runs with radius 2, and its
     * output, not the original pixels, is the input to GammaFilter with gamma 1.5.
     */
    public static Bitmap setPrettyFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter();
        gaussianBlurFilter.setRadius(2f);
        bitmapPixels = gaussianBlurFilter.filter(bitmapPixels, originWidth, originHeight);

        GammaFilter gammaFilter = new GammaFilter();
        gammaFilter.setGamma(1.5f);
        bitmapPixels = gammaFilter.filter(bitmapPixels, originWidth, originHeight);
        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    /**
     * The same BumpFilter instance is applied bumpCount times, each pass taking the previous
     * pass's output; for example, bumpCount 3 filters the image three times in a row. A bumpCount
     * of zero or less skips the loop, so the result is an unfiltered copy of the original.
     */
    public static Bitmap setBumpFilter(Bitmap originBitmap, int bumpCount) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        BumpFilter bumpFilter = new BumpFilter();

        for (int i = 0; i < bumpCount; i++) {
            bitmapPixels = bumpFilter.filter(bitmapPixels, originWidth, originHeight);
        }

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    /**
     * EmbossFilter gets azimuth 6, elevation 0.7 and bump height 1 before its single pass; these
     * values go straight to the filter's setters and are not checked here.
     */
    public static Bitmap setEmbossFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        EmbossFilter embossFilter = new EmbossFilter();
        embossFilter.setAzimuth(6f);
        embossFilter.setElevation(.7f);
        embossFilter.setBumpHeight(1f);
        bitmapPixels = embossFilter.filter(bitmapPixels, originWidth, originHeight);
        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    public static Bitmap setContourFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        ContourFilter contourFilter = new ContourFilter();
        contourFilter.setLevels(5f);
        contourFilter.setOffset(.5f);
        contourFilter.setScale(.2f);
        bitmapPixels = contourFilter.filter(bitmapPixels, originWidth, originHeight);

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }


    public static Bitmap setDiffuseFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        DiffuseFilter diffuseFilter = new DiffuseFilter();
        diffuseFilter.setScale(4f);
        bitmapPixels = diffuseFilter.filter(bitmapPixels, originWidth, originHeight);

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    public static Bitmap setDisplaceFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        DisplaceFilter displaceFilter = new DisplaceFilter();
        displaceFilter.setAmount(.3f);
        displaceFilter.setEdgeAction(DisplaceFilter.WRAP);
        bitmapPixels = displaceFilter.filter(bitmapPixels, originWidth, originHeight);

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    /**
     * Works like setBumpFilter: SolarizeFilter is applied bumpCount times on the running result,
     * and a count of zero or less returns an unfiltered copy.
     */
    public static Bitmap setSolarizeFilter(Bitmap originBitmap, int bumpCount) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        SolarizeFilter solarizeFilter = new SolarizeFilter();

        for (int i = 0; i < bumpCount; i++) {
            bitmapPixels = solarizeFilter.filter(bitmapPixels, originWidth, originHeight);
        }

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    public static Bitmap setPosterizeFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        PosterizeFilter posterizeFilter = new PosterizeFilter();
        posterizeFilter.setNumLevels(6);
        bitmapPixels = posterizeFilter.filter(bitmapPixels, originWidth, originHeight);

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    public static Bitmap setInvertFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        InvertFilter invertFilter = new InvertFilter();
        bitmapPixels = invertFilter.filter(bitmapPixels, originWidth, originHeight);

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    public static Bitmap setVintageFilter(Bitmap originBitmap) {
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        Bitmap filterBitmap = null;
        int[] bitmapPixels = bitmapToIntArray(originBitmap);
        ChannelMixFilter channelMixFilter = new ChannelMixFilter();
        channelMixFilter.setIntoR(20);
        channelMixFilter.setIntoG(120);
        channelMixFilter.setIntoB(120);
        bitmapPixels = channelMixFilter.filter(bitmapPixels, originWidth, originHeight);

        filterBitmap = Bitmap.createBitmap(bitmapPixels, 0, originWidth, originWidth, originHeight, Bitmap.Config.ARGB_8888);

        return filterBitmap;
    }

    /**
     * getPixels fills the array row by row with a stride equal to the width, so pixel (x, y) lands
     * at index y*width + x. For a 4x3 bitmap the array has 12 entries, and pixel (2, 1) is at
     * index 1*4 + 2 = 6. Each int is a packed ARGB color, and the array is a separate copy, so
     * filters can change it without touching the bitmap.
     */
    private static int[] bitmapToIntArray(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        int[] pixels = new int[width*height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);

        return pixels;
    }
}
