/*
 * Runs tasks on RxJava's single-threaded scheduler, so everything posted here executes one at a
 * time on the same background thread. Delayed tasks are recorded in a map keyed by their runnable
 * so that removeCallbacks can cancel them before they fire. One shared instance is created lazily
 * through getInstance.
 */
package com.melrario.authenticator.bluetoothle.peripheral.execution;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * This class uses RxJava to process everything in one thread as a background worker.
 *
 */

public class BluetoothWorkerThread {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BluetoothWorkerThread INSTANCE;

    /**
     * Posting the same runnable again replaces its entry, so removeCallbacks can cancel only its
     * latest schedule.
     */
    private HashMap<Runnable, Disposable> postDelays = new HashMap<>();

    private BluetoothWorkerThread(){

    }

    public final boolean post(Runnable runnable){
        Completable.fromRunnable(runnable).subscribeOn(Schedulers.single()).subscribe();
        return true;
    }

    public final boolean postDelayed(Runnable runnable, long delay){
        // The delay is in milliseconds, applied before the task is subscribed onto the single
        // thread.
        postDelays.put(runnable, Completable.fromRunnable(runnable).subscribeOn(Schedulers.single()).delaySubscription(delay, TimeUnit.MILLISECONDS).subscribe());
        return true;
    }

    /**
     * Does nothing if the runnable has no entry or its task has already been disposed, and returns
     * true either way.
     */
    public final boolean removeCallbacks(Runnable runnable){
        Disposable disposable = postDelays.get(runnable);
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            postDelays.remove(runnable);
        }
        return true;
    }

    public static BluetoothWorkerThread getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized (BluetoothWorkerThread.class)
            {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (INSTANCE == null)
                    INSTANCE = new BluetoothWorkerThread();
            }
        }

        return INSTANCE;
    }

}
