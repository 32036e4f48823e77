package dravonia.yatoyato.stacklog.logger;

import dravonia.yatoyato.stacklog.Loggable;

/**
 *
 * default Log tool for java.
 * use just stand-alone java. If you want to use in your android etc. project,
 * its tool must add dump info(or directory file name)
 * (ex. print android log to your location's Log tool).
 *
 */
public class JavaLog implements Loggable {

    /**
     * Renders as "[E] tag:: " before the message on the same line.
     */
    private static final String STRING_FORMAT_LOGTAG    = "[%s] %s:: ";
    private static final String STRING_SEPARATOR_GROUP  = "--------------------------------------------------------------------------------";

    @Override
    public void e(String logtag, Throwable tr) {
        // A separator line marks the start of an error trace group.
        System.err.println(STRING_SEPARATOR_GROUP);
        System.err.printf(STRING_FORMAT_LOGTAG, Priority.E.toString(), logtag);
        // printStackTrace writes to System.err, matching the prefix stream.
        tr.printStackTrace();
    }

    @Override
    public void e(String logtag, String msg) {
        System.err.printf(STRING_FORMAT_LOGTAG, Priority.E.toString(), logtag);
        System.err.println(msg);
    }

    @Override
    public void w(String logtag, Throwable tr) {
        System.err.printf(STRING_FORMAT_LOGTAG, Priority.W.toString(), logtag);
        tr.printStackTrace();
    }

    @Override
    public void w(String logtag, String msg) {
        System.err.printf(STRING_FORMAT_LOGTAG, Priority.W.toString(), logtag);
        System.err.println(msg);
    }

    @Override
    public void i(String logtag, String msg) {
        // Info, debug and verbose go to System.out while error and warn go to System.err, so their
        // relative order across streams is not guaranteed.
        System.out.printf(STRING_FORMAT_LOGTAG, Priority.I.toString(), logtag);
        System.out.println(msg);
    }

    @Override
    public void d(String logtag, String msg) {
        System.out.printf(STRING_FORMAT_LOGTAG, Priority.D.toString(), logtag);
        System.out.println(msg);
    }

    @Override
    public void v(String logtag, String msg) {
        System.out.printf(STRING_FORMAT_LOGTAG, Priority.V.toString(), logtag);
        System.out.println(msg);
    }

    private enum Priority {
        E, W, I, D, V
    }
}
