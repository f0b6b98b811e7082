/*
 * Checks that CursorOptional.toObservable streams every row of an in-memory one-column cursor and
 * always closes the cursor. The stream must close it on normal completion, after take(1) cancels
 * it, and when the cursor has no rows. Each emitted item is cast to Cursor and read at column 0,
 * so the stream hands out the cursor itself, positioned on each row in turn.
 */
package com.dorvira.camera_common.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorOptionalTest {

    /**
     * Rows keep the order of the arguments, and calling it with no arguments gives an empty
     * cursor.
     */
    private static MatrixCursor cursorOf(long... ids) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (long id : ids) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Test
    public void emitsEveryRowAndClosesTheCursor() {
        MatrixCursor cursor = cursorOf(3, 5, 8);

        List<Long> ids = CursorOptional.toObservable(cursor)
                .map(c -> ((Cursor) c).getLong(0))
                .toList().blockingGet();

        assertEquals(Arrays.asList(3L, 5L, 8L), ids);
        assertTrue(cursor.isClosed());
    }

    @Test
    public void cancellingClosesTheCursor() {
        MatrixCursor cursor = cursorOf(3, 5, 8);

        // take(1) cancels upstream after 3 is emitted, so the close checked below must come from
        // the cancellation path.
        long first = CursorOptional.toObservable(cursor)
                .map(c -> ((Cursor) c).getLong(0))
                .take(1).blockingFirst();

        assertEquals(3L, first);
        assertTrue(cursor.isClosed());
    }

    @Test
    public void closesACursorWithoutRows() {
        MatrixCursor cursor = cursorOf();

        assertEquals(0L, (long) CursorOptional.toObservable(cursor).count().blockingGet());
        assertTrue(cursor.isClosed());
    }
}
