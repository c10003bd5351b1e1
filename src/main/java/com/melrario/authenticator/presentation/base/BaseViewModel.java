/*
 * View model that holds an activity's Bluetooth LE service binder and the ServiceConnection used
 * to bind it. The connection posts the binder into LiveData when the service connects and posts
 * null when it disconnects, and the activity observes that stream. The connection reaches this
 * view model only through a weak reference, and onCleared cuts that link so later callbacks change
 * nothing.
 */
package com.melrario.authenticator.presentation.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melrario.authenticator.app.logger.Logger;
import com.melrario.authenticator.bluetoothle.peripheral.BluetoothService;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class BaseViewModel extends AndroidViewModel {

  private MutableLiveData<BluetoothService.LocalBinder> mBluetoothBinder = new MutableLiveData<>();
  /**
   * There is one connection per view model, so the same object is passed to both bindService and
   * unbindService.
   */
  private BluetoothConnection mBluetoothConnection = new BluetoothConnection(this);

  @Inject
  public BaseViewModel(Application app) {
    super(app);
  }

  @Override
  protected void onCleared() {
    mBluetoothConnection.clear();
    super.onCleared();
  }

  public ServiceConnection getBluetoothConnection() {
    return mBluetoothConnection;
  }

  public BluetoothService.LocalBinder getBluetoothBinder() {
    // Right after setBluetoothBinder this may still return the old binder, because the new value
    // is posted rather than set.
    return mBluetoothBinder.getValue();
  }

  public LiveData<BluetoothService.LocalBinder> getBluetoothBinderStream() {
    return mBluetoothBinder;
  }

  public void setBluetoothBinder(BluetoothService.LocalBinder binder) {
    // postValue can be called from any thread and delivers on the main thread. If several posts
    // arrive before delivery, only the last one is kept.
    mBluetoothBinder.postValue(binder);
  }

  /**
   * A static nested class with a weak reference, so a bound service connection does not keep the
   * view model alive.
   */
  public static final class BluetoothConnection implements ServiceConnection {

    private ReferenceQueue<BaseViewModel> referenceQueue = new ReferenceQueue<>();
    private WeakReference<BaseViewModel> baseVMReference;

    private BluetoothConnection(BaseViewModel baseViewModelReferent) {
      baseVMReference = new WeakReference<>(baseViewModelReferent, referenceQueue);
    }

    /**
     * After this runs, both callbacks find a null reference and skip the update.
     */
    private void clear() {
      baseVMReference.clear();
      baseVMReference = null;
      referenceQueue = null;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      // The cast assumes the bound service returns a BluetoothService.LocalBinder. Any other
      // IBinder throws ClassCastException.
      BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder) service;
      if (baseVMReference != null && baseVMReference.get() != null) {
        baseVMReference.get().setBluetoothBinder(binder);
      }
      Logger.d(6, "onServiceConnected: connected to Bluetooth LE Service");
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      if (baseVMReference != null && baseVMReference.get() != null) {
        baseVMReference.get().setBluetoothBinder(null);
      }
      Logger.d(6, "onServiceDisconnected: disconnected from to Bluetooth LE Service");
    }
  }
}
