/*
 * Shared base for activities. onCreate injects dependencies, runs the subclass hooks in a fixed
 * order, wires observers and starts the Bluetooth LE service when the flavor allows it. The
 * service binder lives in BaseViewModel: onStart binds, onStop unbinds, and a LiveData observer
 * copies the binder into mBluetoothService and calls the subclass connect or disconnect hook. The
 * activity also observes the update and notify repositories from setupObservers until onDestroy,
 * and it reacts to the result of the in-app update request.
 */
package com.melrario.authenticator.presentation.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melrario.authenticator.app.FlavorConfig;
import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.helper.CommonUtils;
import com.melrario.authenticator.lockscreen.LockScreenUtils;
import com.melrario.authenticator.model.UpdateStatus;
import com.melrario.authenticator.presentation.dialog.FragmentAlertDialog;
import com.melrario.authenticator.update.NotifyRepo;
import com.melrario.authenticator.update.UpdateHelper;
import com.melrario.authenticator.update.UpdateRepo;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements HasAndroidInjector,
    Observer {

  /**
   * Returned by androidInjector, so fragments hosted here are injected through this activity's
   * injector.
   */
  @Inject public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;
  private Observable mUpdateRepo;
  private Observable mNotifyRepo;
  protected BluetoothService mBluetoothService;
  protected BaseViewModel mBaseViewModel;
  /**
   * Set only after this activity calls bindService and cleared when it unbinds, so onStop never
   * unbinds a connection it did not bind.
   */
  private boolean mBluetoothServiceBound;

  protected abstract void initializeActivity(Bundle savedInstanceState);

  protected abstract void setupViews();

  protected abstract void setupActionBar();

  protected abstract void extractIntentParams(Intent intent);

  protected abstract void onBluetoothLeServiceConnected();

  protected abstract void onBluetoothLeServiceDisconnected();

  @Override
  public AndroidInjector<Object> androidInjector() {
    return dispatchingAndroidInjector;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so injected fields are set before any fragments
    // restored by super.onCreate ask for injection.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);

    Logger.d(0, "BaseActivity : onCreate , action : " + getIntent().getAction());
    initializeActivity(savedInstanceState);
    setupViews();
    setupActionBar();
    // Must run before startBluetoothLeService and onStart's binding, because both use
    // mBaseViewModel, which setupObservers creates.
    setupObservers();
    extractIntentParams(getIntent());
    startBluetoothLeService();
  }

  @Override
  protected void onStart() {
    super.onStart();
    bindToBluetoothLeService();
  }

  @Override
  protected void onStop() {
    unbindFromBluetoothLeService();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Both repositories are assigned in setupObservers during onCreate, so they are expected to be
    // non-null here.
    mUpdateRepo.deleteObserver(this);
    mNotifyRepo.deleteObserver(this);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 99: request code of the in-app update flow
    if (requestCode == 99) {
      // If the user turns down an optional update, its version is saved as the last one notified.
      // Any other status shows the required-update dialog again.
      if (resultCode != RESULT_OK) {
        Logger.d(6, String.format("onActivityResult: user denied update: updateStatus= %s",
            UpdateRepo.getInstance().getUpdateStatus()));
        if (UpdateRepo.getInstance().getUpdateStatus() == UpdateStatus.UPDATE_AVAILABLE) {
          SharedPreferencesHelper.setLastNotifiedUpdateVersion(
              UpdateRepo.getInstance().getUpdateVersion());
        } else {
          new UpdateHelper().showUpdateDialog(this, UpdateStatus.UPDATE_REQUIRED,
              UpdateRepo.getInstance().getUpdateUrl(), UpdateRepo.getInstance().getUpdateVersion());
        }
      }
    }
  }

  protected void requestUnlockDevice() {
    LockScreenUtils.requestUnlockDeviceWithFlags(this);
  }

  protected void setupObservers() {
    mBaseViewModel = new ViewModelProvider(this).get(BaseViewModel.class);
    // A null binder comes from a service disconnect or from this activity unbinding. In both cases
    // mBluetoothService is cleared before the subclass hook runs.
    mBaseViewModel.getBluetoothBinderStream().observe(this, binder -> {
      if (binder == null) {
        mBluetoothService = null;
        onBluetoothLeServiceDisconnected();
      } else {
        mBluetoothService = binder.getService();
        onBluetoothLeServiceConnected();
      }
    });

    mUpdateRepo = UpdateRepo.getInstance();
    mUpdateRepo.addObserver(this);
    mNotifyRepo = NotifyRepo.getInstance();
    mNotifyRepo.addObserver(this);
  }

  protected void startBluetoothLeService() {
    if (FlavorConfig.INSTANCE.isBleAdjustable()) {
      Context context = getApplicationContext();
      // The service is started only when it is not already running, so creating the activity again
      // does not start a second one.
      if (!CommonUtils.isMyServiceRunning(context, BluetoothService.class)) {
        BluetoothService.startService(context, "ACTION_START_BLE_SERVICE");
      }
    }
  }

  protected void bindToBluetoothLeService() {
    // Binding is skipped while the view model still holds a binder from an earlier connection.
    if (FlavorConfig.INSTANCE.isBleAdjustable() && mBaseViewModel.getBluetoothBinder() == null) {
      Intent service = new Intent(this, BluetoothService.class);
      // BIND_AUTO_CREATE makes the system create the service if it is not running. The connection
      // object comes from the view model, so the same one is passed to unbindService later.
      bindService(service, mBaseViewModel.getBluetoothConnection(), BIND_AUTO_CREATE);
      mBluetoothServiceBound = true;
    }
  }

  protected void unbindFromBluetoothLeService() {
    if (FlavorConfig.INSTANCE.isBleAdjustable() && mBluetoothServiceBound) {
      unbindService(mBaseViewModel.getBluetoothConnection());
      mBluetoothServiceBound = false;
      // unbindService does not call onServiceDisconnected, so the binder and service reference are
      // cleared here by hand. Because the binder is cleared with postValue, observers see null on
      // a later main-thread pass.
      if (mBaseViewModel.getBluetoothBinder() != null) {
        mBaseViewModel.setBluetoothBinder(null);
        mBluetoothService = null;
      }
    }
  }

  /**
   * Receives change notifications from both UpdateRepo and NotifyRepo. It does nothing here unless
   * a subclass overrides it.
   */
  @Override
  public void update(Observable observable, Object o) {

  }

  protected boolean isLaunchedFromHistory(Intent intent){
    // A null intent counts as not launched from history. Otherwise the
    // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY bit alone decides.
    return intent !=null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
  }

  /**
   * The cancelable argument only controls dismissal by tapping outside the dialog. The dialog is
   * shown with a null fragment tag.
   */
  public void showDialog(final String title, final String message, final Boolean cancelable,
      final String positiveButton, final String negativeButton,
      final FragmentAlertDialog.DialogListener dialogListener) {
    new FragmentAlertDialog().setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButton)
        .setNegativeButton(negativeButton)
        .setCanceledOnTapOutside(cancelable)
        .setListener(dialogListener)
        .show(getSupportFragmentManager(), null);
  }
}
