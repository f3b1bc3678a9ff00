// Stand-in for Google Play services' Task (play-services-tasks), written for this project:
// the game only adds listeners and asks isSuccessful(); the other stand-ins complete the task.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous call. Each listener is called once, when the task completes, or
 * at once on the calling thread if it already has.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    /** True once the task has completed with a result and no exception. */
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** Stand-in only: completes the task with a result and calls the waiting listeners. */
    public void setResult(TResult result) {
        complete(result, null);
    }

    /** Stand-in only: completes the task with a failure and calls the waiting listeners. */
    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.exception = exception;
            complete = true;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
    }

    private void whenComplete(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                pending.add(listener);
                return;
            }
        }
        listener.run();
    }
}
