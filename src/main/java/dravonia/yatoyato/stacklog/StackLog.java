/*
 * Routes log calls from anywhere to one replaceable Loggable sink held in static state, rewriting
 * the tag and message on the way. Each public method turns an object into its simple class name
 * when needed, builds the tag with getDebugTag and the message with getDebugMsg, and passes both
 * to currentLog. In debug mode every call shares one fixed tag and the caller's tag moves into the
 * message; otherwise the caller's tag is kept. Until setCurrentLog is called, the sink is a
 * Loggable whose methods do nothing, so calls produce no output.
 */
package dravonia.yatoyato.stacklog;

public class StackLog {

    private static final boolean FLAG_DEBUG_DEFAULT = true;
    public static final String SEPARATOR_CLASS = ".";
    private static final String SEPARATOR_LOGTAG = " :: ";
    private static final String TOKEN_DEBUG_LOGTAG_DEFAULT = "_DEBUG";
    private static final String LOGTAG = StackLog.class.getSimpleName();


    /**
     * Read on every call; with the default true, logtag "Net" and msg "up" reach the sink as tag
     * "StackLog_DEBUG" and message "Net :: up".
     */
    public static boolean isDebug = FLAG_DEBUG_DEFAULT;
    private static String logtag = LOGTAG;
    /**
     * Cached join of logtag and debugLogtagToken; the setters refresh it through
     * updateDebugLogtag.
     */
    private static String debugLogtag = logtag + TOKEN_DEBUG_LOGTAG_DEFAULT;
    private static String debugLogtagToken = TOKEN_DEBUG_LOGTAG_DEFAULT;
    public static String logTagSeparator = SEPARATOR_LOGTAG;
    private static Loggable currentLog = new Loggable() {
        @Override
        public void e(String logtag, Throwable tr) {
        }
        @Override
        public void e(String logtag, String msg) {
        }
        @Override
        public void w(String logtag, Throwable tr) {
        }
        @Override
        public void w(String logtag, String msg) {
        }
        @Override
        public void i(String logtag, String msg) {
        }
        @Override
        public void d(String logtag, String msg) {
        }
        @Override
        public void v(String logtag, String msg) {
        }
    };

    /**
     * Only the tag is rewritten here, so in debug mode the caller's tag does not reach the sink
     * for throwables.
     */
    public static void e(String logtag, Throwable tr) {
        currentLog.e(getDebugTag(logtag), tr);
    }

    public static void e(String logtag, String msg) {
        currentLog.e(getDebugTag(logtag), getDebugMsg(logtag, msg));
    }

    public static void e(Object obj, Throwable tr) {
        e(obj.getClass().getSimpleName(), tr);
    }

    public static void e(Object obj, String msg) {
        e(obj.getClass().getSimpleName(), msg);
    }

    public static void w(String logtag, Throwable tr) {
        currentLog.w(getDebugTag(logtag), tr);
    }

    public static void w(String logtag, String msg) {
        currentLog.w(getDebugTag(logtag), getDebugMsg(logtag, msg));
    }

    public static void w(Object obj, Throwable tr) {
        w(obj.getClass().getSimpleName(), tr);
    }

    public static void w(Object obj, String msg) {
        w(obj.getClass().getSimpleName(), msg);
    }

    public static void i(String logtag, String msg) {
        currentLog.i(getDebugTag(logtag), getDebugMsg(logtag, msg));
    }

    public static void i(Object obj, String msg) {
        i(obj.getClass().getSimpleName(), msg);
    }

    /**
     *
     * @param logtag logtag
     * @param msg message
     */
    public static void d(String logtag, String msg) {
        currentLog.d(getDebugTag(logtag), getDebugMsg(logtag, msg));
    }

    /**
     * With isShow false nothing is logged, which lets a call site keep a debug line while muting
     * it.
     */
    public static void d(String logtag, String msg, boolean isShow) {
        if (isShow) d(logtag, msg);
    }

    public static void d(Object obj, String msg) {
        d(obj.getClass().getSimpleName(), msg);
    }

    public static void d(Object obj, String msg, boolean isShow) {
        d(obj.getClass().getSimpleName(), msg, isShow);
    }

    public static void v(String logtag, String msg) {
        currentLog.v(getDebugTag(logtag), getDebugMsg(logtag, msg));
    }

    public static void v(Object obj, String msg) {
        v(obj.getClass().getSimpleName(), msg);
    }

    private static String getDebugTag(String logtag) {
        return isDebug ? debugLogtag : logtag;
    }


    /**
     * With isDebug false the separator still leads: tag "Net" and msg "up" give " :: up".
     */
    private static String getDebugMsg(String logtag, String msg) {
        return (isDebug ? logtag : "") + logTagSeparator + msg;
    }


    /**
     * Must run after either part changes, or getDebugTag keeps returning the old tag.
     */
    private static void updateDebugLogtag() {
        debugLogtag = logtag + debugLogtagToken;
    }

    /**
     * getChildLogTag
     *
     * @param root  root
     * @param clazz clazz
     * @return getChildLogTag
     */
    public static String getChildLogTag(Class<?> root, Class<?> clazz) {
        // Joins simple names with a dot: classes Foo and Bar give "Foo.Bar"; an anonymous class
        // adds an empty name, since getSimpleName returns "" for it.
        return root.getSimpleName() + SEPARATOR_CLASS + clazz.getSimpleName();
    }

    /**
     * getChildLogTag
     *
     * @param root  root
     * @param clazz clazz
     * @return getChildLogTag
     */
    public static String getChildLogTag(String root, Class<?> clazz) {
        return root + SEPARATOR_CLASS + clazz.getSimpleName();
    }

    // getter & setter
    public static String getDebugLogtag() {
        return debugLogtag;
    }

    public static String getLogtag() {
        return logtag;
    }

    public static void setLogtag(String logtag) {
        StackLog.logtag = logtag;
        updateDebugLogtag();
    }

    public static String getDebugLogtagToken() {
        return debugLogtagToken;
    }

    public static void setDebugLogtagToken(String debugLogtagToken) {
        StackLog.debugLogtagToken = debugLogtagToken;
        updateDebugLogtag();
    }

    public static Loggable getCurrentLog() {
        return currentLog;
    }

    /**
     * Replaces the sink that all later calls, from any class, go through.
     */
    public static void setCurrentLog(Loggable currentLog) {
        StackLog.currentLog = currentLog;
    }

}
