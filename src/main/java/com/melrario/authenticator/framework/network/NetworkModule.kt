/*
 * Builds one shared OkHttpClient with three interceptors and 15-second timeouts, then creates
 * three Retrofit services on it, each with its own base URL, Gson conversion and RxJava3 call
 * adapter. Every provider is @Singleton, so the interceptors, the client and each service exist
 * once per component. Because HostSelectionInterceptor rewrites every request, the base URLs here
 * supply only the subdomain and path; the domain actually contacted comes from ServerAddressUtil.
 */
package com.melrario.authenticator.framework.network

import com.melrario.authenticator.util.ServerAddressUtil
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideExceptionInterceptor(): ExceptionInterceptor {
        return ExceptionInterceptor()
    }

    @Provides
    @Singleton
    fun provideHostSelectionInterceptor(serverAddressUtil: ServerAddressUtil): HostSelectionInterceptor {
        return HostSelectionInterceptor(serverAddressUtil)
    }

    @Provides
    @Singleton
    fun provideFixedHeadersInterceptor(): FixedHeadersInterceptor {
        return FixedHeadersInterceptor()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(
        fixedHeadersInterceptor: FixedHeadersInterceptor,
        exceptionInterceptor: ExceptionInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor
    ): OkHttpClient {
        // Application interceptors run in the order added: the host is rewritten first, then fixed
        // headers are set, and ExceptionInterceptor sees the request last and the response first.
        val builder = OkHttpClient.Builder()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(fixedHeadersInterceptor)
            .addInterceptor(exceptionInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideSKMService(okHttpClient: OkHttpClient): SKMService {
        return Retrofit.Builder()
            .baseUrl("https://skm.authvendor.example/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SKMService::class.java)
    }

    @Provides
    @Singleton
    fun provideIDMPService(okHttpClient: OkHttpClient): IDMPService {
        // Relative paths such as v2/smartphones resolve under this root, and leading-slash paths
        // such as /v2/apps reach the same place because the base path is just "/".
        return Retrofit.Builder()
            .baseUrl("https://idmp.authvendor.example/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(IDMPService::class.java)
    }

    @Provides
    @Singleton
    fun provideNotifyService(okHttpClient: OkHttpClient): NotifyService {
        return Retrofit.Builder()
            .baseUrl("https://notify.authvendor.example/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NotifyService::class.java)
    }
}
