/*
 * Dagger module that supplies one AppDatabase and, on request, each of its DAO objects. The
 * database is built from the application context, a coroutine scope and secure shared preferences.
 * Every DAO provider takes that database and returns what the matching accessor gives.
 */
package com.melrario.authenticator.framework.database

import android.app.Application

import com.melrario.authenticator.data.source.local.AppDatabase
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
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

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

@Module
class DatabaseModule {
    /**
     * Singleton scope keeps one AppDatabase per component, so every DAO below comes from the same
     * database; without it each request would call getInstance again.
     */
    @Singleton
    @Provides
    fun provideDatabase(
        application: Application,
        applicationScope: CoroutineScope,
        secureSharedPreferences: SecureSharedPreferences
    ): AppDatabase {
        // Only the application context is passed on, so this call gives the database no activity
        // or other short-lived context.
        return AppDatabase.getInstance(
            application.applicationContext,
            applicationScope,
            secureSharedPreferences
        )
    }

    /**
     * This provider is unscoped, so each injection calls settingDao() again, and whether that
     * returns a new object depends on AppDatabase; the same holds for every DAO provider below.
     */
    @Provides
    fun provideSettingDao(database: AppDatabase): SettingDao {
        return database.settingDao()
    }

    @Provides
    fun providePairedPcDao(database: AppDatabase): PairedPcDao {
        return database.pairedPcDao()
    }

    @Provides
    fun provideDebugLogDao(database: AppDatabase): DebugLogDao {
        return database.debugLogDao()
    }

    @Provides
    fun provideSecurityKeyWorkspaceDao(database: AppDatabase): SecurityKeyWorkspaceDao {
        return database.securityKeyWorkspaceDao()
    }

    @Provides
    fun provideSecurityKeyConfigDao(database: AppDatabase): SecurityKeyConfigDao {
        return database.securityKeyConfigDao()
    }

    @Provides
    fun provideSecurityKeyLicenseDao(database: AppDatabase): SecurityKeyLicenseDao {
        return database.securityKeyLicenseDao()
    }

    @Provides
    fun provideFido2CredentialDao(database: AppDatabase): Fido2CredentialDao {
        return database.fido2CredentialDao()
    }

    @Provides
    fun provideFido2AccountDao(database: AppDatabase): Fido2AccountDao {
        return database.fido2AccountDao()
    }

    @Provides
    fun provideFido2RpDao(database: AppDatabase): Fido2RpDao {
        return database.fido2RpDao()
    }

    @Provides
    fun provideFido2UserDao(database: AppDatabase): Fido2UserDao {
        return database.fido2UserDao()
    }

    @Provides
    fun provideSecurityKeyDao(database: AppDatabase): SecurityKeyDao {
        return database.securityKeyDao()
    }

    @Provides
    fun provideActivityLogDao(database: AppDatabase): ActivityLogDao {
        return database.activityLogDao()
    }

    /**
     * Like every DAO provider here, this one can only be satisfied when Application,
     * CoroutineScope and SecureSharedPreferences can all be bound in the graph, because it depends
     * on provideDatabase.
     */
    @Provides
    fun provideClientPinDao(database: AppDatabase): ClientPinDao {
        return database.clientPinDao()
    }
}
