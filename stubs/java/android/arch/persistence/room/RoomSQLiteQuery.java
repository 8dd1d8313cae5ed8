// Stands in for Room 1.x's RoomSQLiteQuery: a query's SQL and its arguments, bound when the query runs.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.Arrays;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private static final int NULL = 1;
    private static final int LONG = 2;
    private static final int STRING = 3;

    private final String mQuery;
    private final int[] mBindingTypes;
    private final long[] mLongBindings;
    private final String[] mStringBindings;

    private RoomSQLiteQuery(String query, int argumentCount) {
        mQuery = query;
        // indices start at 1, as in SQLite
        mBindingTypes = new int[argumentCount + 1];
        mLongBindings = new long[argumentCount + 1];
        mStringBindings = new String[argumentCount + 1];
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        // Room hands out a pooled query of at least this capacity; this stub builds a new one on
        // each call, and release returns nothing to a pool.
        return new RoomSQLiteQuery(query, argumentCount);
    }

    /**
     * Drops the bound values once the query has run.
     */
    public void release() {
        Arrays.fill(mBindingTypes, NULL);
        Arrays.fill(mStringBindings, null);
    }

    @Override
    public String getSql() {
        return mQuery;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int index = 1; index < mBindingTypes.length; index++) {
            switch (mBindingTypes[index]) {
                case LONG:
                    program.bindLong(index, mLongBindings[index]);
                    break;
                case STRING:
                    program.bindString(index, mStringBindings[index]);
                    break;
                default:
                    program.bindNull(index);
                    break;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        mBindingTypes[index] = NULL;
    }

    @Override
    public void bindLong(int index, long value) {
        mBindingTypes[index] = LONG;
        mLongBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        mBindingTypes[index] = STRING;
        mStringBindings[index] = value;
    }
}
