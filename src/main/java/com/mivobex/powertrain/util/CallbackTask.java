/*
 * Runs doRequest on AsyncTask's background thread and reports the outcome to a TaskCallback on the
 * main thread. doInBackground stores any Throwable, and onPostExecute uses it to choose between
 * onSuccess and onFailure.
 */
package com.mivobex.powertrain.util;

import android.os.AsyncTask;

public abstract class CallbackTask<Q, P, R> extends AsyncTask<Q, P, R> {

    private Throwable error;
    private TaskCallback<R> callback;
    
    public CallbackTask(TaskCallback<R> callback) {
        this.callback = callback;
    }

    /**
     * Lets subclasses install their callback after calling super(null).
     */
    public void setCallback(TaskCallback<R> callback) {
        this.callback = callback;
    }

    /**
     * Catching Throwable keeps the worker thread from crashing. The stored error, not a null
     * return, decides the path, so a request that returns null without throwing still reaches
     * onSuccess(null).
     */
    @Override protected R doInBackground(Q... q) {
        R ret = null;
        try {
            ret = doRequest(q);
            
        } catch(Throwable t) {
            error = t;
            t.printStackTrace();
        }
        return ret;
    }

    @Override protected void onPostExecute(R ret) {
        try {
            if(error == null) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
                
            } else {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract R doRequest(Q... q) throws Exception;
    
    public interface TaskCallback<R> {
        void onSuccess(R output);
        void onFailure(Throwable error);
    }
}
