/*
 * Opens a stream to a remote file after percent-encoding the last path segment of its URL.
 * getInputStreamFromURL makes up to five attempts, each with a 3-second connect timeout, a
 * 10-second read timeout and Connection: close. It returns the first stream it gets, wrapped in
 * FlushedInputStream, or null once every attempt has thrown.
 */
package com.renvenix.cms.server.network;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HttpUtil {

    public static InputStream getInputStreamFromURL(String url)
    {
        InputStream in = null;
        for(int i=0;i<5;i++)
        {
            in = null;
            try {
                int pos = url.lastIndexOf("/");
                String preUrl = url.substring(0, pos);
                String imageName = url.substring(pos + 1);
                imageName = encodeFileName(imageName);

                URL imageURL = new URL(preUrl + "/" + imageName);

                URLConnection urlConn = imageURL.openConnection();
                urlConn.setRequestProperty("Connection", "close");

                urlConn.setConnectTimeout(3000);
                urlConn.setReadTimeout(10000);
                in = new FlushedInputStream(urlConn.getInputStream());
                break;
            } catch (Exception e) {
                // retry
            }
        }
        return in;
    }

    /**
     * Percent-encodes a file name as a URL path segment: a space becomes %20, escapes already in it
     * stay as they are, and a query after it is kept.
     */
    public static String encodeFileName(String name) throws UnsupportedEncodingException
    {
        int query = name.indexOf('?');
        String segment = query < 0 ? name : name.substring(0, query);
        // Example: a b%41.png form-encodes to a+b%2541.png, then + becomes %20 and %2541 returns
        // to %41, giving a%20b%41.png.
        return URLEncoder.encode(segment, "utf-8").replace("+", "%20").replaceAll("%25([0-9A-Fa-f]{2})", "%$1")
                + (query < 0 ? "" : name.substring(query));
    }
}
