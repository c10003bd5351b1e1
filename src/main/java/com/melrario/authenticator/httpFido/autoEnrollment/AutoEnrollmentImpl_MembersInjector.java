/*
 * Dagger members injector that assigns an AndroidDisposable and an AutoEnrollment to the public
 * fields of an AutoEnrollmentImpl. injectMembers takes one value from each provider per call,
 * disposable first, and passes each to a static setter that writes the field directly.
 */
package com.melrario.authenticator.httpFido.autoEnrollment;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.autoEnrollment.AutoEnrollment;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AutoEnrollmentImpl_MembersInjector implements MembersInjector<AutoEnrollmentImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<AutoEnrollment> autoEnrollmentProvider;

  public AutoEnrollmentImpl_MembersInjector(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<AutoEnrollment> autoEnrollmentProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.autoEnrollmentProvider = autoEnrollmentProvider;
  }

  // Static factory taking the same arguments as the constructor; it caches nothing, so each call
  // builds a new injector.
  public static MembersInjector<AutoEnrollmentImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<AutoEnrollment> autoEnrollmentProvider) {
    return new AutoEnrollmentImpl_MembersInjector(compositeDisposableProvider, autoEnrollmentProvider);
  }

  @Override
  public void injectMembers(AutoEnrollmentImpl instance) {
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectAutoEnrollment(instance, autoEnrollmentProvider.get());
  }

  // Can be called on its own to set the field with a value already in hand, without going through
  // the provider.
  public static void injectCompositeDisposable(AutoEnrollmentImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectAutoEnrollment(AutoEnrollmentImpl instance,
      AutoEnrollment autoEnrollment) {
    instance.autoEnrollment = autoEnrollment;
  }
}
