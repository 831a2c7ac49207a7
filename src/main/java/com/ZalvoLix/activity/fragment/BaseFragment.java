package com.ZalvoLix.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ZalvoLix.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of every fragment: a progress dialog on request, and Rx requests bound to the fragment's
 * view so that they stop when the view is destroyed.
 */
public class BaseFragment extends Fragment {

    /** The root of the fragment's layout (R.id.rootView), set by subclasses in onCreateView. */
    protected View rootView;

    private final PublishSubject<Object> viewDestroyed = PublishSubject.create();
    private ProgressDialog progressDialog;

    /** Reloads the fragment's list from the first page; pages of a tab strip override it. */
    public void refresh() {
    }

    /** Shows the progress dialog with this message over the host screen. */
    public void showProgressDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Ends the stream (onComplete) when this fragment's view is destroyed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(viewDestroyed);
            }
        };
    }

    /** A fragment with @Subscribe methods gets its events once its view is made. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity.subscribe(this);
    }

    @Override
    public void onDestroyView() {
        viewDestroyed.onNext(Boolean.TRUE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        progressDialog = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
