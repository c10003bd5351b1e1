/*
 * Converts a database file between plain SQLite and SQLCipher form, and reports which form a file
 * is in. encrypt and decrypt both write into a scratch file named newdb beside the original. Each
 * copies everything with sqlcipher_export through an attached database, carries the user version
 * across, then deletes the original and renames the scratch file into its place.
 * generateRandomPassphrase produces the key that AppDatabase stores and passes to encrypt.
 */
package com.melrario.authenticator.data.source.local

import android.content.Context

import java.io.File
import java.security.SecureRandom

import net.sqlcipher.database.SQLiteDatabase

object DatabaseEncryptionUtils {

    private val base36Symbols = "abcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Draws 128 characters uniformly from 36 lowercase letters and digits, which gives about 128 ×
     * log2(36) ≈ 128 × 5.17 ≈ 661 bits of randomness.
     */
    fun generateRandomPassphrase(): String {
        val secureRandom = SecureRandom()
        return CharArray(128)
                .apply {
                    (indices).forEach {
                        this[it] = base36Symbols[secureRandom.nextInt(base36Symbols.length)]
                    }
                }
                .concatToString()
    }

    /**
     * A file that opens with an empty key and answers a version read is treated as plain. Any
     * exception is taken as ENCRYPTED, so a damaged or unreadable file is also reported as
     * ENCRYPTED.
     */
    fun getDatabaseState(context: Context, databaseFile: File): DatabaseState {

        if (!databaseFile.exists()) {
            return DatabaseState.DOES_NOT_EXIST
        }

        var database: SQLiteDatabase? = null

        try {
            SQLiteDatabase.loadLibs(context)

            // Opening with an empty password only succeeds for a plain database
            database = SQLiteDatabase.openDatabase(
                databaseFile.absolutePath,
                "",
                null,
                SQLiteDatabase.OPEN_READONLY
            )

            // The read forces the header to be checked against the empty key, and the value itself
            // is discarded.
            database.version

            return DatabaseState.UNENCRYPTED
        } catch (e: Exception) {
            return DatabaseState.ENCRYPTED
        } finally {
            database?.close()
        }
    }

    fun encrypt(context: Context, originalFile: File, passphrase: ByteArray) {
        try {
            SQLiteDatabase.loadLibs(context)

            if (originalFile.exists()) {
                // Any leftover newdb from an earlier failed run is removed so the export starts
                // into an empty file.
                val newFile = File(originalFile.parent, "newdb")

                if (newFile.exists()) {
                    newFile.delete()
                }

                newFile.createNewFile()

                val original = SQLiteDatabase.openDatabase(
                    originalFile.absolutePath,
                    "",
                    null,
                    SQLiteDatabase.OPEN_READWRITE
                )

                // The version is read from the plain file and set explicitly on the new one, so
                // Room sees the same schema version and plans migrations from it.
                val originalVersion: Int = original.version

                original.close()

                val encryptedDatabase = SQLiteDatabase.openDatabase(
                    newFile.absolutePath,
                    passphrase,
                    null,
                    SQLiteDatabase.OPEN_READWRITE,
                    null,
                    null
                )

                try {
                    // The plain file is attached with an empty key so it is read unencrypted, and
                    // sqlcipher_export copies all of its schema and data into main, the new file
                    // keyed with passphrase.
                    encryptedDatabase.rawExecSQL("ATTACH DATABASE '${originalFile.absolutePath}' AS originaldb KEY ''")
                    encryptedDatabase.rawExecSQL("SELECT sqlcipher_export('main', 'originaldb')")
                    encryptedDatabase.rawExecSQL("DETACH DATABASE originaldb")
                    encryptedDatabase.version = originalVersion
                } finally {
                    encryptedDatabase.close()
                }

                // The original file is deleted only after the export has finished. If anything
                // earlier throws, the plain file is left untouched and the error goes to the
                // caller.
                originalFile.delete()
                newFile.renameTo(originalFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Removes any partial newdb before rethrowing, so a retry starts clean.
            File(originalFile.parent, "newdb").delete()
            throw e
        }
    }

    /**
     * Reverses encrypt: it opens the encrypted file with passphrase, exports into newdb attached
     * with an empty key, then reopens newdb as plain to set the version once the encrypted handle
     * is closed.
     */
    fun decrypt(context: Context, encryptedFile: File, passphrase: ByteArray) {
        try{
            SQLiteDatabase.loadLibs(context)

            if (encryptedFile.exists()) {
                val newFile = File(encryptedFile.parent, "newdb")

                if (newFile.exists()) {
                    newFile.delete()
                }

                newFile.createNewFile()

                val encrypted = SQLiteDatabase.openDatabase(
                    encryptedFile.absolutePath,
                    passphrase,
                    null,
                    SQLiteDatabase.OPEN_READWRITE,
                    null,
                    null
                )

                // The version is taken as the try block's value, so it is read before the finally
                // block closes the handle.
                val version = try {
                    encrypted.rawExecSQL("ATTACH DATABASE '${newFile.absolutePath}' AS decrypteddb KEY ''")
                    encrypted.rawExecSQL("SELECT sqlcipher_export('decrypteddb')")
                    encrypted.rawExecSQL("DETACH DATABASE decrypteddb")

                    encrypted.version
                } finally {
                    encrypted.close()
                }

                val decryptedDatabase = SQLiteDatabase.openDatabase(
                    newFile.absolutePath,
                    "",
                    null,
                    SQLiteDatabase.OPEN_READWRITE
                )

                decryptedDatabase.version = version
                decryptedDatabase.close()

                encryptedFile.delete()
                newFile.renameTo(encryptedFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            File(encryptedFile.parent, "newdb").delete()
            throw e
        }

    }
}
