// Stands in for Room 1.x's util.TableInfo: a table's columns, foreign keys and indices, read from SQLite to check a migration.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * Reads the table as SQLite has it. Only indices made by CREATE INDEX count (not the ones
     * SQLite makes for a PRIMARY KEY or UNIQUE constraint).
     */
    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        return new TableInfo(tableName, readColumns(database, tableName), readForeignKeys(database, tableName),
                readIndices(database, tableName));
    }

    private static Map<String, Column> readColumns(SupportSQLiteDatabase database, String tableName) {
        Map<String, Column> columns = new HashMap<>();
        Cursor cursor = queryPragma(database, "table_info", tableName);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                columns.put(name, new Column(name, cursor.getString(typeIndex), cursor.getInt(notNullIndex) != 0,
                        cursor.getInt(pkIndex)));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static Set<ForeignKey> readForeignKeys(SupportSQLiteDatabase database, String tableName) {
        // rows of one key share its id and come in column order (seq)
        Map<Integer, ForeignKey> keys = new HashMap<>();
        Cursor cursor = queryPragma(database, "foreign_key_list", tableName);
        try {
            int idIndex = cursor.getColumnIndex("id");
            int tableIndex = cursor.getColumnIndex("table");
            int fromIndex = cursor.getColumnIndex("from");
            int toIndex = cursor.getColumnIndex("to");
            int onDeleteIndex = cursor.getColumnIndex("on_delete");
            int onUpdateIndex = cursor.getColumnIndex("on_update");
            // Each key's columns are kept in cursor row order here, while Room sorts them by the
            // seq column itself.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                ForeignKey key = keys.get(id);
                if (key == null) {
                    key = new ForeignKey(cursor.getString(tableIndex), cursor.getString(onDeleteIndex),
                            cursor.getString(onUpdateIndex), new ArrayList<String>(), new ArrayList<String>());
                    keys.put(id, key);
                }
                key.columnNames.add(cursor.getString(fromIndex));
                key.referenceColumnNames.add(cursor.getString(toIndex));
            }
        } finally {
            cursor.close();
        }
        return new HashSet<>(keys.values());
    }

    private static Set<Index> readIndices(SupportSQLiteDatabase database, String tableName) {
        List<String> names = new ArrayList<>();
        List<Boolean> uniques = new ArrayList<>();
        Cursor cursor = queryPragma(database, "index_list", tableName);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int uniqueIndex = cursor.getColumnIndex("unique");
            int originIndex = cursor.getColumnIndex("origin");
            while (cursor.moveToNext()) {
                if ("c".equals(cursor.getString(originIndex))) {
                    names.add(cursor.getString(nameIndex));
                    uniques.add(cursor.getInt(uniqueIndex) == 1);
                }
            }
        } finally {
            cursor.close();
        }
        Set<Index> indices = new HashSet<>();
        for (int i = 0; i < names.size(); i++) {
            List<String> columns = new ArrayList<>();
            Cursor info = queryPragma(database, "index_info", names.get(i));
            try {
                int columnNameIndex = info.getColumnIndex("name");
                while (info.moveToNext()) {
                    columns.add(info.getString(columnNameIndex));
                }
            } finally {
                info.close();
            }
            indices.add(new Index(names.get(i), uniques.get(i), columns));
        }
        return indices;
    }

    /**
     * A pragma through its table-valued function, so the name it reads is a bound argument.
     */
    private static Cursor queryPragma(SupportSQLiteDatabase database, String pragma, String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pragma_" + pragma + "(?)", 1);
        query.bindString(1, name);
        return database.query(query);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo that = (TableInfo) o;
        // Indices always count here and a null name, map or set throws; Room returns true once
        // either side has null indices and tolerates null name, columns and keys.
        return name.equals(that.name) && columns.equals(that.columns) && foreignKeys.equals(that.foreignKeys)
                && indices.equals(that.indices);
    }

    @Override
    public int hashCode() {
        // Room leaves indices out of hashCode; here they are part of it.
        return 31 * (31 * (31 * name.hashCode() + columns.hashCode()) + foreignKeys.hashCode()) + indices.hashCode();
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + "}";
    }

    public static class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        /**
         * Position in the primary key (from 1), or 0 when not part of it.
         */
        public final int primaryKeyPosition;
        /**
         * SQLite's type affinity of {@link #type}; columns compare by it, so "integer" equals "INTEGER".
         */
        public final String affinity;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.affinity = findAffinity(type);
        }

        /**
         * SQLite's rules, in its order (see "Determination Of Column Affinity").
         */
        private static String findAffinity(String type) {
            if (type == null) {
                return "BLOB";
            }
            String upper = type.toUpperCase(Locale.US);
            if (upper.contains("INT")) {
                return "INTEGER";
            }
            if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) {
                return "TEXT";
            }
            if (upper.contains("BLOB") || upper.isEmpty()) {
                return "BLOB";
            }
            if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) {
                return "REAL";
            }
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Column)) {
                return false;
            }
            Column that = (Column) o;
            // The primary-key position is always compared here; Room compares it only on API 20
            // and up, and below that only whether the column is in the primary key at all.
            return primaryKeyPosition == that.primaryKeyPosition && notNull == that.notNull
                    && name.equals(that.name) && affinity.equals(that.affinity);
        }

        @Override
        public int hashCode() {
            return 31 * (31 * (31 * name.hashCode() + affinity.hashCode()) + (notNull ? 1231 : 1237))
                    + primaryKeyPosition;
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity + "', notNull="
                    + notNull + ", primaryKeyPosition=" + primaryKeyPosition + "}";
        }
    }

    public static class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey that = (ForeignKey) o;
            return referenceTable.equals(that.referenceTable) && onDelete.equals(that.onDelete)
                    && onUpdate.equals(that.onUpdate) && columnNames.equals(that.columnNames)
                    && referenceColumnNames.equals(that.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return 31 * (31 * (31 * (31 * referenceTable.hashCode() + onDelete.hashCode()) + onUpdate.hashCode())
                    + columnNames.hashCode()) + referenceColumnNames.hashCode();
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='"
                    + onUpdate + "', columnNames=" + columnNames + ", referenceColumnNames="
                    + referenceColumnNames + "}";
        }
    }

    public static class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Index)) {
                return false;
            }
            Index that = (Index) o;
            return unique == that.unique && name.equals(that.name) && columns.equals(that.columns);
        }

        @Override
        public int hashCode() {
            return 31 * (31 * name.hashCode() + (unique ? 1 : 0)) + columns.hashCode();
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + "}";
        }
    }
}
