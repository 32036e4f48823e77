/*
 * Keeps a reusable stock of messages in an unbounded LinkedBlockingQueue, filled with 64 messages
 * by default. pollMessage waits up to the timeout, 100 ms by default, for a free message and makes
 * a new one if none arrives; recycleMessage wipes a message and returns it. Messages made on
 * demand join the stock when recycled, so it can grow past its initial size.
 */
package lib.resload.core;

import dravonia.yatoyato.stacklog.StackLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class ObserveMessagePool {

    private static final String LOGTAG  = ObserveMessagePool.class.getSimpleName();

    private static final int SIZE_MESSAGE_DEFAULT = 64;
    private static final long TIMEOUT_MESSAGE_MAKE = 100;
    private LinkedBlockingQueue<ObserveMessage> messagePool;
    private int messageSize = -1;
    private long makeMessageTimeout = -1;

    public ObserveMessagePool() {
        this(SIZE_MESSAGE_DEFAULT, TIMEOUT_MESSAGE_MAKE);
    }

    public ObserveMessagePool(int messageSize) {
        this(messageSize, TIMEOUT_MESSAGE_MAKE);
    }

    public ObserveMessagePool(long makeMessageTimeout)  {
        this(SIZE_MESSAGE_DEFAULT, makeMessageTimeout);
    }

    public ObserveMessagePool(int messageSize, long makeMessageTimeout) {
        this.messageSize = messageSize;
        this.makeMessageTimeout = makeMessageTimeout;
        init();
    }

    private void init()     {
        // No capacity is given, so put never blocks and the remaining capacity is
        // Integer.MAX_VALUE minus the size.
        messagePool = new LinkedBlockingQueue<>();
        for(int index = 0; index < messageSize; ++index)  {
            enpool(new ObserveMessage());
        }
    }

    private ObserveMessage depool()    {
        ObserveMessage message = null;
        try {
            // poll returns null on timeout; the state call then throws NullPointerException, which
            // the second catch handles.
            message =  messagePool.poll(makeMessageTimeout, TimeUnit.MILLISECONDS);
            message.setMessageState(ObserveMessage.MessageState.USABLE);
        } catch (InterruptedException e) {
            // On interrupt, null is returned.
            StackLog.e(LOGTAG, e);
        } catch (NullPointerException e)  {
            // pool was empty within the timeout: make a fresh message
            StackLog.i(LOGTAG, e.toString());
            // A new message starts USABLE through its field default.
            message = new ObserveMessage();
        }
        return message;
    }

    private void enpool(ObserveMessage message)  {
        try {
            // RECYCLING keeps pooled messages from being set or read until depool marks them
            // USABLE.
            message.setMessageState(ObserveMessage.MessageState.RECYCLING);
            messagePool.put(message);
        } catch (InterruptedException e) {
            StackLog.e(LOGTAG, e);
        }
    }

    public void recycleMessage(ObserveMessage message)  {
        message.recycle();
        enpool(message);
        StackLog.d(LOGTAG, "on recycleMessage", false);
    }

    public ObserveMessage pollMessage()     {
        return depool();
    }

    public int size()       {
        return messagePool.size();
    }

    public int getRemainingCapacity()   {
        return messagePool.remainingCapacity();
    }
}
