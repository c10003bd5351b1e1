/*
 * Runs operations one at a time. add enqueues an operation and starts processing when idle; next
 * dequeues the following operation, arms a timeout on the worker thread and calls operate. The
 * subclass must call next when an operation completes, or onTimeout fires for it.
 */
package com.melrario.authenticator.bluetoothle.peripheral.queuing;

import com.melrario.authenticator.bluetoothle.peripheral.execution.BluetoothWorkerThread;

import java.util.LinkedList;

public abstract class Queue<T> {
    private java.util.Queue<T> queue;
    private boolean isProcessing;
    private T pendingOperation;
    private Runnable timeout;

    public Queue() {
        this.queue = new LinkedList<>();
        this.isProcessing = false;
        this.pendingOperation = null;
        // Reads pendingOperation when it fires, so it does nothing after the queue has drained or
        // been reset.
        this.timeout = () -> {
            T operation = pendingOperation;
            if (operation != null) {
                Queue.this.onTimeout(operation);
            }
        };
    }

    protected abstract void operate(T operation);

    protected abstract void onTimeout(T operation);

    protected abstract int getTimeoutDelay(T operation);

    public synchronized void add(T operation) {
        queue.add(operation);

        if (!isProcessing) {
            next();
        }
    }

    public synchronized void next() {
        BluetoothWorkerThread.getInstance().removeCallbacks(timeout);

        if (queue.size() == 0) {
            isProcessing = false;
            pendingOperation = null;
            return;
        }

        isProcessing = true;
        pendingOperation = queue.remove();
        // The timeout is armed before operate, so an operation that finishes synchronously and
        // calls next still cancels it.
        BluetoothWorkerThread.getInstance().postDelayed(timeout, getTimeoutDelay(pendingOperation));
        operate(pendingOperation);
    }

    public synchronized void resetQueue() {
        queue.clear();
        isProcessing = false;
        pendingOperation = null;
        BluetoothWorkerThread.getInstance().removeCallbacks(timeout);
    }

    public T getPendingOperation() {
        return pendingOperation;
    }

}
