/*
 * Runs an asynchronous message loop: messages drawn from a pool are stamped with a due time, put
 * on a DelayQueue, and handed to the subclass's handleMessage on a background thread once due. The
 * constructor starts that thread at once, so a handler accepts messages as soon as it exists. A
 * message goes USABLE after obtain, USING while queued, READABLE while handled, then back to the
 * pool, and its state checks reject changes at the wrong stage. The pool is static and so shared
 * by all handler instances, while each handler has its own queue and thread.
 */
package lib.resload.core;

import dravonia.yatoyato.stacklog.StackLog;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public abstract class ObserveHandler {

    private static final String LOGTAG = ObserveHandler.class.getSimpleName();

    /**
     * Static, so a message obtained through one handler may be recycled by another.
     */
    private static ObserveMessagePool messagePool = new ObserveMessagePool();
    private DelayQueue<ObserveMessage> messageQueue;
    private boolean isLoop = true;
    private Thread looperThread;

    public ObserveHandler() {
        init();
        loop();
    }

    private void init()     {
        messageQueue    = new DelayQueue<>();
    }

    private void loop() {
        looperThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // isLoop is read each pass; quit interrupts a take() that is waiting.
                while (isLoop) {
                    dequeue();
                }
            }
        };
        looperThread.setDaemon(true);// the looper does not keep the JVM alive
        looperThread.start();
    }

    private void dequeue()  {
        try {
            // Blocks until the message with the earliest expiry is due; handleMessage then runs on
            // this looper thread, one message at a time.
            ObserveMessage message = messageQueue.take();
            // READABLE lets handleMessage read the fields but not change them.
            message.setMessageState(ObserveMessage.MessageState.READABLE);
            handleMessage(message);
            // After handleMessage returns, the message is wiped and pooled, so a subclass must not
            // keep a reference to it.
            recycleMessage(message);
        } catch (InterruptedException e) {
            // quit lands here through interrupt; the loop then sees isLoop false and stops.
            StackLog.e(LOGTAG, e);
        }
    }

    private void enqueue(ObserveMessage message)    {
        // USING blocks both setters and getters while the message waits in the queue.
        message.setMessageState(ObserveMessage.MessageState.USING);
        messageQueue.put(message);
    }

    private void recycleMessage(ObserveMessage message)  {
        messagePool.recycleMessage(message);
    }

    /**
     * The what/arg/obj setters need msgTo USABLE, as a fresh pool message is, and the getters need
     * mesg USABLE or READABLE or they yield null; timing is copied in nanoseconds without state
     * checks or precision loss.
     */
    private void cloneMessage(ObserveMessage mesg, ObserveMessage msgTo)    {
        TimeUnit nanoTimeUnit = TimeUnit.NANOSECONDS;
        msgTo.setWhat(mesg.getWhat());
        msgTo.setArg1(mesg.getArg1());
        msgTo.setArg2(mesg.getArg2());
        msgTo.setObj(mesg.getObj());
        msgTo.setDelayTime(mesg.getDelayTime(nanoTimeUnit), nanoTimeUnit);
        msgTo.setStartTime(mesg.getStartTime(nanoTimeUnit), nanoTimeUnit);
    }

    public void sendEmptyMessage(int what)  {
        sendEmptyMessageDelayed(what, 0);
    }

    /**
     * Delay 0 makes the message due at once; millis 250 makes it due 250 ms after this call,
     * measured by System.nanoTime.
     */
    public void sendEmptyMessageDelayed(int what, long millis)  {
        ObserveMessage message = obtainMessage(what);
        sendMessageDelayed(message, millis);
    }

    public void sendEmptyMessageAtTime(int what, long uptimeMillis)    {
        ObserveMessage message = obtainMessage(what);
        sendMessageAtTime(message, uptimeMillis);
    }

    /**
     * A message that fails the state check is logged and not sent.
     */
    public void sendMessage(ObserveMessage message) {
        if(message.isAvailableOrThrow())
            sendMessageDelayed(message, 0);
    }

    public void sendMessageDelayed(ObserveMessage message, long millis)     {
        if(message.isAvailableOrThrow()) {
            message.startDelaying(millis, TimeUnit.MILLISECONDS);
            enqueue(message);
            StackLog.d(LOGTAG, "on sendMessageDelayed", false);
        }
    }

    public void sendMessageAtTime(ObserveMessage message, long uptimeMillis) {
        if(message.isAvailableOrThrow()) {
            // The due time is this start plus any delay already set, on the System.nanoTime clock:
            // uptimeMillis 5000 expires when System.nanoTime reaches 5,000,000,000 plus that
            // delay.
            message.setStartTime(uptimeMillis, TimeUnit.MILLISECONDS);
            enqueue(message);
        }
    }

    public ObserveMessage obtainMessage()  {
        return obtainMessage(null, null, null, null);
    }

    public ObserveMessage obtainMessage(Integer what)  {
        return obtainMessage(what, null, null, null);
    }

    public ObserveMessage obtainMessage(Integer what, Integer arg1, Integer arg2)  {
        return obtainMessage(what, arg1, arg2, null);
    }

    public ObserveMessage obtainMessage(Integer what, Object obj)  {
        return obtainMessage(what, null, null, obj);
    }

    public ObserveMessage obtainMessage(Integer what, Integer arg1, Integer arg2, Object obj)  {
        // The pool waits up to its timeout for a free message and makes a new one if none comes.
        ObserveMessage message = messagePool.pollMessage();
        message.setWhat(what);
        message.setArg1(arg1);
        message.setArg2(arg2);
        message.setObj(obj);
        return message;
    }

    /**
     * The copy is a separate pooled message, so it can be sent while the source is still in use.
     */
    public ObserveMessage obtainMessage(ObserveMessage message)  {
        ObserveMessage messageTo = messagePool.pollMessage();
        cloneMessage(message, messageTo);
        return messageTo;
    }

    /**
     * Cancels only the first match the iterator yields; other queued messages with the same what
     * stay.
     */
    public void removeMessage(Integer what)   {
        for(ObserveMessage message : messageQueue)  {
            if(message.isSameWhat(what)) {
                // The looper may have taken it meanwhile; it recycles what it takes.
                if(messageQueue.remove(message)) recycleMessage(message);
                break;
            }
        }
    }

    /**
     * Each queued message is taken out of the queue before it is recycled, so one the looper takes
     * meanwhile is recycled only by the looper.
     */
    public void clear() {
        StackLog.i(LOGTAG, String
                .format("on clear: size of messagePool that has not yet recycled message has been cancelled: %d", messagePool.size()));
        int cancelled = 0;
        // The DelayQueue iterator is weakly consistent, so this loop tolerates the looper taking
        // messages meanwhile.
        for(ObserveMessage message : messageQueue)  {
            if(messageQueue.remove(message)) {
                recycleMessage(message);
                cancelled++;
            }
        }
        StackLog.i(LOGTAG, String
                .format("on clear: cancelled %d messages are recycled in messageQueue.", cancelled));
        StackLog.i(LOGTAG, String
                .format("on clear: size of messagePool that has recycled message has been cancelled: %d", messagePool.size()));
        // Drops anything enqueued since the loop without returning it to the pool.
        messageQueue.clear();
    }

    public void quit()  {
        // The flag must be false before the interrupt wakes take, or the loop would call take
        // again and wait.
        isLoop = false;
        looperThread.interrupt();
        clear();
    }

    public abstract void handleMessage(ObserveMessage msg);

    public int getMessageQueueSize()    {
        return messageQueue.size();
    }

    public int getMessageQueueRemainingCapacity() {
        // DelayQueue is unbounded, so this is Integer.MAX_VALUE.
        return messageQueue.remainingCapacity();
    }

    public int getMessagePoolSize()     {
        return messagePool.size();
    }

    public int getMessagePoolRemainingCapacity()   {
        return messagePool.getRemainingCapacity();
    }
}
