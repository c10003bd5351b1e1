/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseHook: the app passes null
 * for it, so it has no members here.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
}
