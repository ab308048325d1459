// Stand-in for LitePal: keeps the application context and opens the SQLite database "litepal.db" that DataSupport stores the models in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    private static SQLiteOpenHelper helper;
    /** Tables already created or brought up to date since the last initialize. */
    private static final Set<String> checkedTables = new HashSet<>();

    /**
     * Called once at application start. A second call (a new application object) closes the
     * database of the previous one and opens the new one's.
     */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new SQLiteOpenHelper(app, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made per model class on first use, see DataSupport.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        checkedTables.clear();
    }

    /** The database DataSupport reads and writes; initialize must have run. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** True the first time a table is named after initialize, so DataSupport checks its schema once. */
    public static synchronized boolean markTableChecked(String table) {
        return checkedTables.add(table);
    }
}
