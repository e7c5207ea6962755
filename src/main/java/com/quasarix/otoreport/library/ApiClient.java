package com.quasarix.otoreport.library;

import java.util.concurrent.Callable;

/**
 * Runs a request off the main thread and hands its result (null on an exception) to the callback on that thread.
 */
public class ApiClient {

    public interface Callback {
        void onComplete(Object result);
    }

    public void execute(Callable callable, Callback callback) {
        new Thread(() -> {
            Object result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onComplete(result);
        }).start();
    }
}
