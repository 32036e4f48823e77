/*
 * Runs ImageFilterUtil's filters on tiny ARGB_8888 bitmaps built from explicit pixel arrays, and
 * reads the results back as packed ints. One test holds all eleven filters to a new bitmap of the
 * input's size, with the input left untouched. The others pin exact channel values for grayscale,
 * invert, posterize and solarize, and the spread and symmetry of the pretty filter's blur.
 */
package com.velsanex.starphotoeditor.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filters through ImageFilterUtil on small bitmaps with known pixels. */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterUtilTest {

    /**
     * Pixels are taken row by row, w to a row, so the array should hold w * h values.
     */
    private static Bitmap bitmap(int w, int h, int... pixels) {
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads back with a stride equal to the width, giving the same row-major layout that bitmap()
     * takes.
     */
    private static int[] pixels(Bitmap bm) {
        int[] p = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(p, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return p;
    }

    /**
     * An opaque pixel with v in red, green and blue; grey(28) is 0xFF1C1C1C.
     */
    private static int grey(int v) {
        return 0xff000000 | v << 16 | v << 8 | v;
    }

    @Test
    public void everyFilterGivesANewBitmapOfTheSameSizeAndLeavesTheSourceAlone() {
        int[] src = new int[12];
        // Each step adds 0x151d23. The largest, 11 * 0x151d23 = 15220865, stays below 0xFFFFFF, so
        // the colours never reach the alpha byte.
        for (int i = 0; i < src.length; i++) src[i] = 0xff000000 | i * 0x151d23;
        Bitmap in = bitmap(4, 3, src);
        Bitmap[] outs = {
            ImageFilterUtil.setGrayscaleFilter(in), ImageFilterUtil.setPrettyFilter(in),
            ImageFilterUtil.setBumpFilter(in, 2), ImageFilterUtil.setEmbossFilter(in),
            ImageFilterUtil.setContourFilter(in), ImageFilterUtil.setDiffuseFilter(in),
            ImageFilterUtil.setDisplaceFilter(in), ImageFilterUtil.setSolarizeFilter(in, 1),
            ImageFilterUtil.setPosterizeFilter(in), ImageFilterUtil.setInvertFilter(in),
            ImageFilterUtil.setVintageFilter(in)};
        for (Bitmap out : outs) {
            assertNotSame(in, out);
            assertEquals(4, out.getWidth());
            assertEquals(3, out.getHeight());
        }
        // Checked after all eleven filters have run, so none of them wrote into the source.
        assertArrayEquals(src, pixels(in));
    }

    @Test
    public void grayscaleAndInvertGiveTheValuesTheirCommentsState() {
        Bitmap in = bitmap(2, 1, 0xFF102030, 0xFFFFFFFF);
        // (16*77 + 32*151 + 48*28) >> 8 = 28; white stays 255.
        assertArrayEquals(new int[] {grey(28), grey(255)}, pixels(ImageFilterUtil.setGrayscaleFilter(in)));
        // Invert takes each colour channel from 255: 0x10 becomes 0xEF, 0x20 becomes 0xDF and 0x30
        // becomes 0xCF, while white becomes black and alpha is kept.
        assertArrayEquals(new int[] {0xFFEFDFCF, 0xFF000000}, pixels(ImageFilterUtil.setInvertFilter(in)));
    }

    @Test
    public void posterizeLeavesSixLevelsPerChannel() {
        int[] ramp = new int[256];
        // Red and blue climb from 0 to 255 while green falls, so every channel passes through all
        // 256 input values.
        for (int i = 0; i < 256; i++) ramp[i] = 0xff000000 | i << 16 | (255 - i) << 8 | i;
        TreeSet<Integer> red = new TreeSet<Integer>(), green = new TreeSet<Integer>();
        for (int p : pixels(ImageFilterUtil.setPosterizeFilter(bitmap(256, 1, ramp)))) {
            red.add((p >> 16) & 0xff);
            green.add((p >> 8) & 0xff);
            // Red and blue share each input value, so the filter must give them the same level.
            assertEquals(p & 0xff, (p >> 16) & 0xff);
        }
        // Six levels spaced 255 / 5 = 51 apart, reaching both extremes.
        assertEquals(Arrays.asList(0, 51, 102, 153, 204, 255), Arrays.asList(red.toArray()));
        assertEquals(red, green);
    }

    @Test
    public void solarizeFollowsItsVShapeOncePerPass() {
        // 51 and 204 are 0.2 and 0.8 of 255, and 153 is 0.6.
        Bitmap in = bitmap(4, 1, grey(0), grey(51), grey(204), grey(255));
        // 0 and 1 map to 1; 0.2 and 0.8 both map to 0.6.
        int[] once = {grey(255), grey(153), grey(153), grey(255)};
        assertArrayEquals(once, pixels(ImageFilterUtil.setSolarizeFilter(in, 1)));
        // 0.6 maps back to 0.2, and 1 stays 1.
        int[] twice = {grey(255), grey(51), grey(51), grey(255)};
        assertArrayEquals(twice, pixels(ImageFilterUtil.setSolarizeFilter(in, 2)));
        // Zero passes hand back the pixels unchanged.
        assertArrayEquals(pixels(in), pixels(ImageFilterUtil.setSolarizeFilter(in, 0)));
    }

    @Test
    public void prettyBlursABrightPixelThenAppliesGamma() {
        int[] src = new int[49];
        Arrays.fill(src, grey(64));
        // Index 24 is row 3, column 3, the centre of the 7 by 7 grid.
        src[24] = grey(255);
        int[] out = pixels(ImageFilterUtil.setPrettyFilter(bitmap(7, 7, src)));
        assertEquals(49, out.length);
        // Gamma 1.5 maps v to v^(1/1.5); the corners lie beyond the blur's reach from the centre.
        int background = Math.round(255 * (float) Math.pow(64 / 255f, 1 / 1.5f));
        assertEquals(grey(background), out[0]);
        int centre = out[24] & 0xff, beside = out[23] & 0xff;
        // The blur spreads the white centre, so it ends below 255 but stays brighter than its
        // neighbour.
        assertTrue("centre " + centre, centre < 255 && centre > beside);
        assertTrue("beside " + beside, beside > background);
        // These are mirror pairs around the centre: 23 and 25 sit left and right, 17 and 31 above
        // and below.
        assertEquals(out[23], out[25]);
        assertEquals(out[17], out[31]);
    }
}
