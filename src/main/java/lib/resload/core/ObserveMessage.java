/*
 * Carries a message's payload (what, arg1, arg2, obj) and its due time, and orders itself on a
 * DelayQueue by that due time. A MessageState field gates access: setters work only in USABLE,
 * getters only in USABLE or READABLE, and a refused access is logged through StackLog and turned
 * into false or null instead of reaching the caller as an exception. The handler and pool move a
 * message through the states, and recycle clears it for reuse. The timing methods are
 * package-private, so only same-package code sets them.
 */
package lib.resload.core;

import dravonia.yatoyato.stacklog.StackLog;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class ObserveMessage implements Delayed, Cloneable {

    private static final String LOGTAG = ObserveMessage.class.getSimpleName();

    private Integer what;
    private Integer arg1;
    private Integer arg2;// any
    private Object obj;// any
    /**
     * Both times are in nanoseconds on the System.nanoTime clock; the due time is their sum.
     */
    private long delayNanosecond = 0;
    private long startNanosecond = 0;
    private MessageState messageState = MessageState.USABLE;

    public ObserveMessage(Integer what, Integer arg1, Integer arg2, Object obj)  {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
    }

    public ObserveMessage() {
        this(null, null, null, null);
    }

    public ObserveMessage(Integer what) {
        this(what, null, null, null);
    }

    @Override
    public int compareTo(Delayed another) {
        // Every other queued element must be an ObserveMessage or the cast fails; the long
        // difference is reduced to its sign, so expiries 5,000 and 3,000 give 1 without int
        // truncation.
        long compareResult = getExpireTime(TimeUnit.NANOSECONDS)
                - ((ObserveMessage)another).getExpireTime(TimeUnit.NANOSECONDS);
        return compareResult > 0l ? 1 : (compareResult < 0l ? -1 : 0);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // After startDelaying(200, MILLISECONDS) at time T, calling this with MILLISECONDS at T
        // plus 50 ms gives 150; zero or less tells DelayQueue the message is due.
        long delay = startNanosecond + delayNanosecond - System.nanoTime();
        return unit.convert(delay, TimeUnit.NANOSECONDS);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Builds a new instance rather than calling super.clone, writing fields past the state
        // checks; the copy is USABLE and belongs to no pool.
        ObserveMessage messageTo = new ObserveMessage();
        messageTo.what = what;
        messageTo.arg1 = arg1;
        messageTo.arg2 = arg2;
        messageTo.obj = obj;
        messageTo.setDelayTime(delayNanosecond, TimeUnit.NANOSECONDS);
        messageTo.setStartTime(startNanosecond, TimeUnit.NANOSECONDS);
        return messageTo;
    }

    // static methods
    public static ObserveMessage obtain(ObserveHandler handler) {
        // These delegate to the handler, so the message comes from the shared pool rather than
        // from a constructor.
        return handler.obtainMessage();
    }

    public static ObserveMessage obtain(ObserveHandler handler, Integer what)   {
        return handler.obtainMessage(what);
    }

    public static ObserveMessage obtain(ObserveHandler handler, Integer what,
                                        Integer arg1, Integer arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    public static ObserveMessage obtain(ObserveHandler handler, Integer what, Object obj)   {
        return handler.obtainMessage(what, obj);
    }

    public static ObserveMessage obtain(ObserveHandler handler, Integer what,
                                        Integer arg1, Integer arg2, Object obj) {
        return handler.obtainMessage(what, arg1, arg2, obj);
    }

    // getter setter
    public void recycle() {
        // Clearing timing and payload lets the next user start from zero delay; RECYCLING then
        // refuses setters and getters until the pool marks it USABLE.
        delayNanosecond  = 0;
        startNanosecond = 0;
        what = null;
        arg1 = null;
        arg2 = null;
        obj = null;
        messageState    = MessageState.RECYCLING;
    }

    void setDelayTime(long delay, TimeUnit unit)   {
        // TimeUnit.convert saturates on overflow, so a delay too large for nanoseconds becomes
        // Long.MAX_VALUE.
        delayNanosecond = TimeUnit.NANOSECONDS.convert(delay, unit);
    }

    void setStartTime(long start, TimeUnit unit)   {
        startNanosecond = TimeUnit.NANOSECONDS.convert(start, unit);
    }

    void startDelaying(long delay, TimeUnit unit)  {
        setDelayTime(delay, unit);
        // The start is stamped after the delay is set, so the due time counts from this call.
        startNanosecond = System.nanoTime();
    }

    long getDelayTime(TimeUnit unit)   { return unit.convert(delayNanosecond, TimeUnit.NANOSECONDS); }

    long getStartTime(TimeUnit unit)   { return unit.convert(startNanosecond, TimeUnit.NANOSECONDS); }

    long getExpireTime(TimeUnit unit) {
        return unit.convert(startNanosecond + delayNanosecond, TimeUnit.NANOSECONDS);
    }

    /**
     * Null here means either a stored null or a refused read; only the log tells them apart.
     */
    public Integer getWhat()    { return isGettableOrThrow() ? what : null; }

    public void setWhat(Integer what)   {
        if(isAvailableOrThrow())
            this.what = what;
    }

    boolean isSameWhat(Integer what)   {
        // Compares with equals on the stored value, so the stored what must be non-null; state is
        // not checked.
        return this.what.equals(what);
    }

    public Integer getArg1()    { return isGettableOrThrow() ? arg1 : null; }

    public void setArg1(Integer arg1)   {
        if(isAvailableOrThrow())
            this.arg1 = arg1;
    }

    boolean isSameArg1(Integer arg1)   {
        return this.arg1.equals(arg1);
    }

    public Integer getArg2()    { return isGettableOrThrow() ? arg2 : null; }

    public void setArg2(Integer arg2)   {
        if(isAvailableOrThrow())
            this.arg2 = arg2;
    }

    boolean isSameArg2(Integer arg2)   {
        return this.arg2.equals(arg2);
    }

    public Object getObj()      { return isGettableOrThrow() ? obj : null; }

    public void setObj(Object obj)     {
        if(isAvailableOrThrow())
            this.obj = obj;
    }

    boolean isSameObj(Object obj)   {
        return this.obj.equals(obj);
    }

    public MessageState getMessageState() {
        return messageState;
    }

    public void setMessageState(MessageState messageState) {
        this.messageState = messageState;
    }

    public boolean isAvailable()    {
        return messageState.isUsable();
    }

    public boolean isAvailableOrThrow() {
        boolean result = true;
        try {
            if(!isAvailable()) {
                // The exception is thrown and caught right here only to log its stack trace;
                // callers just see false.
                throw new IllegalAccessException(String.format(
                        "this message is no longer available. message state is %s. " +
                                "use new message from message pool.", messageState.toString()));
            }
        } catch (IllegalAccessException e) {
            StackLog.e(LOGTAG, e);
            result = false;
        }
        return result;
    }

    public boolean isGettable() {
        return messageState.isReadable();
    }

    public boolean isGettableOrThrow() {
        boolean result = true;
        try {
            if(!isGettable()) {
                throw new IllegalAccessException(String.format(
                        "this message is no longer gettable. message state is %s",
                        messageState.toString()));
            }
        } catch (IllegalAccessException e) {
            StackLog.e(LOGTAG, e);
            result = false;
        }
        return result;
    }

    /**
     * The pairs are (settable, gettable): only USABLE allows both, READABLE allows reading, USING
     * and RECYCLING allow neither.
     */
    public enum MessageState {

        USABLE(true, true),
        READABLE(false, true),
        USING(false, false),
        RECYCLING(false, false);

        private boolean isUsable = false;
        private boolean isReadable = false;

        private MessageState(boolean isUsable, boolean isReadable)   {
            this.isUsable = isUsable;
            this.isReadable = isReadable;
        }

        public boolean isUsable()   { return isUsable; }

        public boolean isReadable() { return isReadable; }
    }
}
