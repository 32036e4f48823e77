/*
 * Opens the system share chooser, either for images given as content Uris or for plain text, and
 * returns false when nothing could be shared.
 */
package com.velsanex.starphotoeditor.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class ShareViaUtil {
    /**
     * A null or empty list returns false without starting anything. One Uri is sent with
     * ACTION_SEND as a single stream extra, while two or more are sent with ACTION_SEND_MULTIPLE
     * as the whole list. title is a string resource id, and exceptions from startActivity are not
     * caught here.
     */
    public static boolean shareViaImage(Context context, ArrayList<Uri> shareData, String text , int title) {
        boolean ret = true;
        if (shareData != null && shareData.size() > 0) {
            Intent sharingIntent = new Intent();

            sharingIntent.setType("image/*");
            if (shareData.size() == 1) {
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, shareData.get(0));
            } else {
                sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, shareData);
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

            String shareViaTitle = context.getString(title);
            context.startActivity(Intent.createChooser(sharingIntent, shareViaTitle));
        } else {
            ret = false;
        }

        return ret;
    }

    public static boolean shareViaText(Context context, String shareAppTitle, String shareText) {
        boolean ret = true;

        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            // Any exception while starting the chooser is caught and reported as false.
            context.startActivity(Intent.createChooser(sharingIntent, shareAppTitle));
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
}
