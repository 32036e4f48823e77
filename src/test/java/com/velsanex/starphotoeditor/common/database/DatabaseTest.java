/*
 * Exercises the pack table through ContentsManager's listener calls. A pack row is inserted, read
 * back whole and by contents id, then deleted, and the table is read again as empty. Each listener
 * drops its outcome into a one-slot queue that next() drains, so every call is awaited before the
 * next one is made.
 */
package com.velsanex.starphotoeditor.common.database;

import static org.junit.Assert.assertEquals;

import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBInsertResultListner;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pack table as GlobalApplication starts it: insert, select all, select by id, delete. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Capacity one: a second result posted before next() takes the first makes add throw, so only
     * one database call may be outstanding at a time.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);

    private OnDBResultListner listResult() {
        return new OnDBResultListner() {
            // ArrayBlockingQueue refuses null elements, so a null list is queued as the string
            // "deleted" instead.
            public void onSuccess(ArrayList<?> models) { results.add(models == null ? "deleted" : models); }
            public void onFail(Exception e) { results.add(e); }
        };
    }

    private Object next() {
        Object result = Wait.until(results::poll);
        // A failure reaches the test as an AssertionError that carries the database exception as
        // its cause.
        if (result instanceof Exception) throw new AssertionError((Exception) result);
        return result;
    }

    @Test
    public void packRowIsInsertedSelectedAndDeleted() throws Exception {
        ContentsManager manager = ContentsManager.getInstance();
        ContentsModel pack = new ContentsModel();
        pack.setContentsId("pack7");
        pack.setTitle("Pack Seven");
        pack.setSubDir("pack7/");
        pack.setThumbPath("/t.png");
        pack.setPreviewPath("/p.png");
        pack.setJsonFilePath("/pack7/itemPackInfo.json");
        manager.setContentsDBInsert(pack, new OnDBInsertResultListner() {
            public void onSuccess(long rowId) { results.add(rowId); }
            public void onFail(Exception e) { results.add(e); }
        });
        long rowId = (Long) next();

        manager.getContentsDBSelect(listResult());
        ArrayList<?> all = (ArrayList<?>) next();
        assertEquals(1, all.size());
        ContentsModel row = (ContentsModel) all.get(0);
        // The selected row's idx must equal the row id the insert reported.
        assertEquals(rowId, row.getIdx());
        assertEquals("Pack Seven", row.getTitle());
        assertEquals("pack7/", row.getSubDir());
        assertEquals("/pack7/itemPackInfo.json", row.getJsonFilePath());

        manager.getContentsDBSelectByContentsId("pack7", listResult());
        assertEquals(1, ((ArrayList<?>) next()).size());
        // An unknown contents id must give an empty list, not a failure.
        manager.getContentsDBSelectByContentsId("other", listResult());
        assertEquals(0, ((ArrayList<?>) next()).size());

        manager.setContentsDBDelete(row.getIdx(), listResult());
        // Only the arrival of a result that is not an exception is checked here; its value is
        // dropped.
        next();
        manager.getContentsDBSelect(listResult());
        assertEquals(0, ((ArrayList<?>) next()).size());
    }
}
