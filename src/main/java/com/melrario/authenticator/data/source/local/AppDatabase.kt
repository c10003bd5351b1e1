/*
 * Builds and holds the app's single encrypted Room database. getInstance creates it once under a
 * lock. buildDatabase loads or creates a random passphrase kept in SecureSharedPreferences,
 * converts any existing plain file to SQLCipher form, then opens Room through SupportFactory with
 * that same passphrase and registers the migrations. The passphrase is stored before the file is
 * encrypted, because it is the only key that opens the file on later starts. A callback seeds a
 * default settings row when the file is first created.
 */
package com.melrario.authenticator.data.source.local

import android.content.Context

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase

import com.melrario.authenticator.data.source.local.converter.CredentialTypeConverter
import com.melrario.authenticator.data.source.local.converter.CtapCommandTypeConverter
import com.melrario.authenticator.data.source.local.converter.SecurityKeySkinConverter
import com.melrario.authenticator.data.source.local.converter.SecurityKeyStatusConverter
import com.melrario.authenticator.data.source.local.converter.SecurityKeyTypeConverter
import com.melrario.authenticator.data.source.local.converter.SecurityKeyVerificationTypeConverter
import com.melrario.authenticator.data.source.local.converter.StorageLocationConverter
import com.melrario.authenticator.data.source.local.converter.WorkspaceTypeConverter
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao
import com.melrario.authenticator.data.source.local.dao.ClientPinDao
import com.melrario.authenticator.data.source.local.dao.DebugLogDao
import com.melrario.authenticator.data.source.local.dao.PairedPcDao
import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao
import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao
import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao
import com.melrario.authenticator.data.source.local.dao.SettingDao
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao
import com.melrario.authenticator.data.source.local.entity.ActivityLogEntity
import com.melrario.authenticator.data.source.local.entity.ClientPinEntity
import com.melrario.authenticator.data.source.local.entity.DebugLogEntity
import com.melrario.authenticator.data.source.local.entity.PairedPcEntity
import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity
import com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity
import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity
import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity
import com.melrario.authenticator.data.source.local.entity.SettingEntity
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity
import com.melrario.authenticator.data.source.local.migrations.Migration_17_18
import com.melrario.authenticator.data.source.local.migrations.Migration_18_19
import com.melrario.authenticator.data.source.local.migrations.Migration_19_20
import com.melrario.authenticator.data.source.local.migrations.Migration_20_21
import com.melrario.authenticator.data.source.local.migrations.Migration_21_22
import com.melrario.authenticator.data.source.local.migrations.Migration_22_23
import com.melrario.authenticator.data.source.local.migrations.Migration_23_24
import com.melrario.authenticator.data.source.local.migrations.Migration_24_25
import com.melrario.authenticator.data.source.local.migrations.Migration_25_26
import com.melrario.authenticator.data.source.local.migrations.Migration_26_27
import com.melrario.authenticator.data.source.local.migrations.migrations

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

/**
 * The auto-migrations cover only the early steps listed here. Versions 17 to 27 rely on the
 * hand-written migrations added in buildDatabase, and 27 to 37 on those in Migrations.kt. Raising
 * version needs a migration that ends at the new number, or Room cannot open an existing file.
 */
@Database(
    entities = [
        PairedPcEntity::class,
        ClientPinEntity::class,
        SettingEntity::class,
        SecurityKeyEntity::class,
        SecurityKeyConfigEntity::class,
        SecurityKeyLicenseEntity::class,
        SecurityKeyWorkspaceEntity::class,
        Fido2CredentialEntity::class,
        Fido2UserEntity::class,
        Fido2RpEntity::class,
        ActivityLogEntity::class,
        DebugLogEntity::class
    ],
    autoMigrations = [
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 6, to = 7),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10)
    ],
    version = 37,
    exportSchema = true
)
/**
 * Each listed converter lets Room store the matching enum or custom type in a column, and Room's
 * code generation fails for an entity field whose type has no converter.
 */
@TypeConverters(
    CredentialTypeConverter::class,
    CtapCommandTypeConverter::class,
    SecurityKeySkinConverter::class,
    SecurityKeyStatusConverter::class,
    SecurityKeyTypeConverter::class,
    SecurityKeyVerificationTypeConverter::class,
    StorageLocationConverter::class,
    WorkspaceTypeConverter::class
)
/**
 * Room generates the concrete subclass, and each abstract getter below returns a DAO bound to this
 * database.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun pairedPcDao(): PairedPcDao
    abstract fun clientPinDao(): ClientPinDao
    abstract fun settingDao(): SettingDao
    abstract fun securityKeyDao(): SecurityKeyDao
    abstract fun securityKeyConfigDao(): SecurityKeyConfigDao
    abstract fun securityKeyLicenseDao(): SecurityKeyLicenseDao
    abstract fun securityKeyWorkspaceDao(): SecurityKeyWorkspaceDao
    abstract fun fido2AccountDao(): Fido2AccountDao
    abstract fun fido2CredentialDao(): Fido2CredentialDao
    abstract fun fido2UserDao(): Fido2UserDao
    abstract fun fido2RpDao(): Fido2RpDao
    abstract fun activityLogDao(): ActivityLogDao
    abstract fun debugLogDao(): DebugLogDao

    companion object {
        /**
         * Volatile makes the write in getInstance visible to other threads, so the unlocked first
         * read sees either null or a fully built instance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Uses double-checked locking: the fast path returns the cached instance without locking,
         * and only on null do callers enter the lock and check again, so threads racing on first
         * use build one database. After the first call, the context, scope and preferences
         * arguments are ignored.
         */
        fun getInstance(
            context: Context,
            scope: CoroutineScope,
            secureSharedPreferences: SecureSharedPreferences
        ): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context, scope, secureSharedPreferences).also {
                    instance = it
                }
            }
        }

        private fun buildDatabase(
            context: Context,
            scope: CoroutineScope,
            secureSharedPreferences: SecureSharedPreferences
        ): AppDatabase {
            // A null result means no passphrase has been saved yet, as on a first run. A new one
            // is generated and saved before any use, so the same key opens the file on every later
            // start.
            var databasePassphrase = secureSharedPreferences.getDatabasePassphrase()
            if (databasePassphrase == null) {
                databasePassphrase = DatabaseEncryptionUtils.generateRandomPassphrase()
                secureSharedPreferences.storeDatabasePassphrase(databasePassphrase)
            }

            val databaseFile: File = context.getDatabasePath(DATABASE_NAME)

            // Only an existing plain file is rewritten. An encrypted file is left as it is, and a
            // missing file is created later by Room through SupportFactory, already encrypted.
            when (DatabaseEncryptionUtils.getDatabaseState(context, databaseFile)) {
                DatabaseState.UNENCRYPTED -> DatabaseEncryptionUtils.encrypt(
                    context,
                    databaseFile,
                    SQLiteDatabase.getBytes(databasePassphrase.toCharArray())
                )
                DatabaseState.ENCRYPTED -> {
                    // nothing
                }
                DatabaseState.DOES_NOT_EXIST -> {
                    // nothing
                }
            }

            val builder: RoomDatabase.Builder<AppDatabase> = Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                DATABASE_NAME
            )

            // The bytes are derived from the same string in the same way as for encrypt above, so
            // the converted file opens with this key.
            val passphraseBytes = SQLiteDatabase.getBytes(databasePassphrase.toCharArray())

            builder.openHelperFactory( SupportFactory(passphraseBytes) )

            // instance is assigned only after build returns, so the seeding in this callback
            // happens only if onCreate runs on a later, real open of the file.
            builder.addCallback(
                AppDatabaseCallback(scope)
            )


            // Lets DAO calls run on the main thread without Room throwing, so such calls block
            // that thread while they run.
            builder.allowMainThreadQueries()

            // Room chains these by their from/to versions. A file at version 17 runs each step up
            // to 37 in turn.
            builder.addMigrations(Migration_17_18())
            builder.addMigrations(Migration_18_19())
            builder.addMigrations(Migration_19_20())
            builder.addMigrations(Migration_20_21())
            builder.addMigrations(Migration_21_22())
            builder.addMigrations(Migration_22_23())
            builder.addMigrations(Migration_23_24())
            builder.addMigrations(Migration_24_25())
            builder.addMigrations(Migration_25_26())
            builder.addMigrations(Migration_26_27())
            // The spread operator passes each element of the migrations array as a separate
            // argument, so those steps join the same chain.
            builder.addMigrations(*migrations)

            // The passphrase factory, callback and migrations take effect when Room first opens
            // the file, not here.
            return builder.build()
        }

        /**
         * Seeds data only when Room creates a new file. onCreate does not run on later opens or
         * after migrations.
         */
        private class AppDatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {

            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // The insert is launched on the given scope rather than run inline, so it goes
                // through the DAO after onCreate returns. If instance is still null, nothing is
                // inserted.
                instance?.let { database ->
                    scope.launch {
                        database.settingDao().insert(SettingEntity.defaultInstance())
                    }
                }
            }
        }

        /**
         * The same name is used for the encryption check and for Room, so both act on one file.
         * Renaming it would leave an existing file unused.
         */
        private const val DATABASE_NAME = "authenticator_database"
    }
}
