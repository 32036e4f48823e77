package dravonia.yatoyato.stacklog;

/**
 * use log instance needs implements this.
 *
 */
public interface Loggable {

    /**
     * Sink for every StackLog call; each method gets the tag and message already formatted by
     * StackLog.
     */
    void e(String logtag, Throwable tr);// ERROR

    void e(String logtag, String msg);// ERROR

    void w(String logtag, Throwable tr);// WARN

    void w(String logtag, String msg);// WARN

    void i(String logtag, String msg);// INFO

    void d(String logtag, String msg);// DEBUG

    void v(String logtag, String msg);// VERBOSE
}
