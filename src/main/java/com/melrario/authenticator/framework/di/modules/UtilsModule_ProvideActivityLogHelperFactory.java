/*
 * Supplies an ActivityLogHelper to the graph through UtilsModule.provideActivityLogHelper. The
 * helper needs the credential, relying-party and user repositories. get() pulls one of each from
 * its provider and passes them through the static provideActivityLogHelper, which also rejects a
 * null result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.activityLog.ActivityLogHelper;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideActivityLogHelperFactory implements Factory<ActivityLogHelper> {
  private final UtilsModule module;

  /**
   * Providers are held rather than repositories, so nothing is resolved until get() runs, and each
   * call may see different instances if these providers are unscoped.
   */
  private final Provider<Fido2CredentialRepository> credentialRepoProvider;

  private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

  private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

  public UtilsModule_ProvideActivityLogHelperFactory(UtilsModule module,
      Provider<Fido2CredentialRepository> credentialRepoProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider) {
    this.module = module;
    this.credentialRepoProvider = credentialRepoProvider;
    this.fido2RpRepositoryProvider = fido2RpRepositoryProvider;
    this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
  }

  @Override
  public ActivityLogHelper get() {
    // Arguments are fetched in the module method's parameter order: credentials, relying parties,
    // then users.
    return provideActivityLogHelper(module, credentialRepoProvider.get(), fido2RpRepositoryProvider.get(), fido2UserRepositoryProvider.get());
  }

  /**
   * create only wires providers; no repository is touched until get() is called.
   */
  public static UtilsModule_ProvideActivityLogHelperFactory create(UtilsModule module,
      Provider<Fido2CredentialRepository> credentialRepoProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider) {
    return new UtilsModule_ProvideActivityLogHelperFactory(module, credentialRepoProvider, fido2RpRepositoryProvider, fido2UserRepositoryProvider);
  }

  public static ActivityLogHelper provideActivityLogHelper(UtilsModule instance,
      Fido2CredentialRepository credentialRepo, Fido2RpRepository fido2RpRepository,
      Fido2UserRepository fido2UserRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, stopping a
    // null helper from entering the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityLogHelper(credentialRepo, fido2RpRepository, fido2UserRepository));
  }
}
