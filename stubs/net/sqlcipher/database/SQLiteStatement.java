// Stand-in for SQLCipher for Android (net.sqlcipher, native part not loadable on the JVM): a compiled
// statement handed on to android.database.sqlite.SQLiteStatement.
package net.sqlcipher.database;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public void close() {
        statement.close();
    }
}
