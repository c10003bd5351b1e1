/*
 * Supplies new ManagePairedPcsViewModel objects built from a PairedPcRepository and
 * SecureSharedPreferences. get() resolves both providers in that order and passes them to
 * newInstance, which calls the constructor.
 */
package com.melrario.authenticator.presentation.managePairedPcs;

import com.melrario.authenticator.data.PairedPcRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagePairedPcsViewModel_Factory implements Factory<ManagePairedPcsViewModel> {
  private final Provider<PairedPcRepository> pairedPcRepositoryProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  /**
   * Stores the two providers without resolving them, so nothing is looked up until get() runs.
   */
  public ManagePairedPcsViewModel_Factory(Provider<PairedPcRepository> pairedPcRepositoryProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.pairedPcRepositoryProvider = pairedPcRepositoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public ManagePairedPcsViewModel get() {
    return newInstance(pairedPcRepositoryProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static ManagePairedPcsViewModel_Factory create(Provider<PairedPcRepository> pairedPcRepositoryProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new ManagePairedPcsViewModel_Factory(pairedPcRepositoryProvider, secureSharedPreferencesProvider);
  }

  /**
   * Parameter order mirrors the view model constructor, repository first. Callers already holding
   * both objects can build a view model here without any providers.
   */
  public static ManagePairedPcsViewModel newInstance(PairedPcRepository pairedPcRepository, SecureSharedPreferences secureSharedPreferences) {
    return new ManagePairedPcsViewModel(pairedPcRepository, secureSharedPreferences);
  }
}
