package com.eltetor.common;

import android.os.Handler;
import android.os.Looper;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;

import org.json.JSONException;

/**
 * Base of the request handlers. A handler belongs to a screen, a fragment or an adapter;
 * request(entity, id) sends the request through MNetwork, the subclass's onParse turns the
 * reply into an LMessage on the background thread, and the message reaches the owner's
 * onResultHandler(msg, id) on the main thread. Failures go to the matching onXxxExc hook, close
 * the owner's progress dialog, and reach the OnErroListener (and an owning adapter's
 * onException). A stopped request only reaches onStop.
 */
public abstract class MHandler extends Handler implements ILNetworkCallback {

    /** Told of every failed request. */
    public interface OnErroListener {
        void work4Error(int requestId);
    }

    private final MNetwork network = new MNetwork();
    private LActivity activity;
    private LFragment fragment;
    private LBaseAdapter<?> adapter;
    private OnErroListener onErroListener;

    public MHandler(LActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    public MHandler(LFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    public MHandler(LBaseAdapter<?> adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    public void setOnErroListener(OnErroListener onErroListener) {
        this.onErroListener = onErroListener;
    }

    /** Sends the request; requestId comes back with its result. */
    public void request(LReqEntity entity, int requestId) {
        network.request(entity, requestId, this);
    }

    /** Downloads url into dir/name; onParse then gets the saved file's path. */
    public void download(String url, String dir, String name, int requestId) {
        network.download(url, dir, name, requestId, this);
    }

    /** Stops the running requests with this id; they end in onStop. */
    public void stopRequestThread(int requestId) {
        network.stopRequestThread(requestId);
    }

    @Override
    public abstract LMessage onParse(String result, int requestId) throws LLoginException, JSONException, Exception;

    @Override
    public void onProgress(int requestId, int currentProgress, int totalProgress) {
    }

    @Override
    public void onHandlerUI(LMessage message, int requestId) {
        if (activity != null) {
            if (!activity.isDestroyed()) {
                activity.onResultHandler(message, requestId);
            }
        } else if (fragment != null) {
            if (fragment.getActivity() != null) {
                fragment.onResultHandler(message, requestId);
            }
        } else if (adapter != null) {
            adapter.onResultHandler(message, requestId);
        }
    }

    @Override
    public void onException(ILNetwork.LReqResultState state, int requestId) {
        switch (state) {
            case STOP:
                onStop(requestId);
                return;
            case NETWORK_EXC:
                onNetWorkExc(requestId);
                break;
            case PARSE_EXC:
                onParseExc(requestId);
                break;
            case LOGIN_ERROR:
                onLoginError(requestId);
                break;
            case LOGIN_NONE:
                onLoginNone(requestId);
                break;
            default:
                onOtherExc(requestId);
                break;
        }
        if (activity != null && !activity.isDestroyed()) {
            activity.dismissProgressDialog();
        } else if (fragment != null && fragment.getActivity() != null) {
            fragment.dismissProgressDialog();
        } else if (adapter != null) {
            adapter.onException(state, requestId);
        }
        if (onErroListener != null) {
            onErroListener.work4Error(requestId);
        }
    }

    /** No connection, timeout or HTTP error. */
    protected void onNetWorkExc(int requestId) {
    }

    /** The reply could not be parsed. */
    protected void onParseExc(int requestId) {
    }

    /** The login is no longer valid. */
    protected void onLoginError(int requestId) {
    }

    /** The request needs a logged-in user and there is none. */
    protected void onLoginNone(int requestId) {
    }

    /** Any other failure. */
    protected void onOtherExc(int requestId) {
    }

    /** The request was stopped by stopRequestThread. */
    protected void onStop(int requestId) {
    }
}
