/*
 * Runs a MultipleDataBaseReq on the ThreadPool and delivers its result on the main thread. The
 * latest request and callback sit in static fields so the no-argument asyncLoadData can send them
 * again. One DataTask runs twice: first on a worker, where it calls submitData, then posted to the
 * main-looper handler, where it calls the callback.
 */
package com.syvezo.wall.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.syvezo.wall.common.BaseUtil;
import com.syvezo.wall.utils.LogTrace;
import com.zw.common.NetMonitor;
import com.zw.net.DataLoader;
import com.zw.net.ThreadPool;

public class MutilpleDataLoader {
    private final static String TAG = "DataLoader";

    private MutilpleDataLoader() {

    }

    private static Handler dataHandler = new Handler(Looper.getMainLooper());
    private static MultipleDataBaseReq req;
    private static DataLoader.Callback callback;
    /**
     * Cleared at the start of every call and set only when a network type exists. So the
     * no-argument retry proceeds only if the last attempt found no network.
     */
    private static boolean isLoading = false;

    public static void asyncLoadData(MultipleDataBaseReq reqP, DataLoader.Callback callbackP) {
        LogTrace.i(TAG, "asyncLoadData", "");
        req = reqP;
        callback = callbackP;
        isLoading = false;
        // With no network, nothing is submitted and the callback is not called; the request stays
        // stored for a later retry.
        if (NetMonitor.getNetType() != null) {
            isLoading = true;
            // A request already RUNNING is neither resubmitted nor reported to its callback.
            if (reqP != null && reqP.getStatus() != AsyncTask.Status.RUNNING) {
                reqP.setStatus(AsyncTask.Status.RUNNING);
                ThreadPool.submitText(new DataTask(reqP, callbackP));
            } else if (reqP == null && callbackP != null) {
                callbackP.onResponse(-1, -1, "req is null");
            }
        }
    }

    /**
     * For example, a call with no network stores the request; this call made later sends it. After
     * a call that found a network, isLoading is true and this does nothing.
     */
    public static void asyncLoadData() {
        LogTrace.i(TAG, "asyncLoadData", "");
        if (req != null && !isLoading) {
            asyncLoadData(req, callback);
        }
    }

    static class DataTask implements Runnable {
        MultipleDataBaseReq req;
        Object data;
        DataLoader.Callback callback;

        public DataTask(MultipleDataBaseReq req, DataLoader.Callback callback) {
            if (req == null)
                throw new IllegalArgumentException("Reques can't be null");
            this.req = req;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The same Runnable serves both phases, and the current thread decides which one runs.
            // On the main thread it delivers the result; elsewhere it submits.
            if (BaseUtil.isCurrentUiThread()) {
                // A request aborted while in flight gets no callback, even though its result was
                // fetched.
                if (!req.isAbort() && callback != null) {
                    callback.onResponse(req.getReqId(), req.getResCode(), data);
                }
            } else {
                try {
                    data = req.submitData();
                } finally {
                    // A result code of 0 marks the request FINISHED. Any other code marks it
                    // PENDING, so asyncLoadData will accept it again. The finally block keeps this
                    // reset and the repost happening even if submitData throws.
                    req.setStatus(req.getResCode() == 0 ? AsyncTask.Status.FINISHED : AsyncTask.Status.PENDING);
                    // A delay of 0 still queues this task on the main looper, which starts the
                    // callback phase.
                    dataHandler.postDelayed(this, 0);
                }
            }
        }
    }

}
