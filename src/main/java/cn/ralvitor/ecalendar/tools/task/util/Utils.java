package cn.ralvitor.ecalendar.tools.task.util;

import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * Cursor helpers of the system-calendar edit code.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * A copy of every row of the cursor (all columns, as strings) that stays readable after the
     * cursor is closed; null for a null cursor. The cursor's position is left at its end.
     */
    public static MatrixCursor matrixCursorFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] columnNames = cursor.getColumnNames();
        if (columnNames == null) {
            columnNames = new String[] {};
        }
        MatrixCursor newCursor = new MatrixCursor(columnNames);
        int numColumns = cursor.getColumnCount();
        String[] data = new String[numColumns];
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            for (int i = 0; i < numColumns; i++) {
                data[i] = cursor.getString(i);
            }
            newCursor.addRow(data);
        }
        return newCursor;
    }
}
