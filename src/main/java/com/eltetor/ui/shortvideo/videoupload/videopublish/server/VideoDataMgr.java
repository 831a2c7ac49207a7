/*
 * Fetches an upload signature for a given title from the server through a process-wide singleton
 * and reports it to one registered PublishSigListener. getSignature builds a JSON body and runs
 * the request on an I/O thread. It handles the response on the Android main thread, so the
 * listener callbacks run there. The response payload is decrypted and parsed before the sign is
 * passed on. Each listener is held in a plain field, so setting a new one replaces the old one,
 * and a listener must be set before the response arrives to be called.
 */
package com.eltetor.ui.shortvideo.videoupload.videopublish.server;

import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.SignatureBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoDataMgr {

    private final String TAG = "VideoDataMgr";

    private static VideoDataMgr instance;

    private PublishSigListener mPublishSigListener;

    private ReportVideoInfoListener mReportVideoInfoListener;

    private VideoDataMgr() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static VideoDataMgr getInstance() {
        if (null == instance) {
            synchronized (VideoDataMgr.class) {
                if (null == instance) {
                    instance = new VideoDataMgr();
                }
            }
        }
        return instance;
    }

    public void setPublishSigListener(PublishSigListener listener) {
        mPublishSigListener = listener;
    }

    public void getSignature(String title) {
        HashMap<String, Object> parameters = new HashMap();
        parameters.put("title", title);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(parameters, 0));
        ServiceFactory.getApis().getSignature(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>()
                {
                    @Override
                    public void onNext(NewBaseBean m)
                    {
                        // Any response whose base code is not "000000" counts as a failure; the
                        // message comes from the response when its base exists, otherwise a fixed
                        // network error text is used.
                        if(m == null || m.getBase() == null || !"000000".equals(m.getBase().getCode())){
                            notifyGetPublishSigFail(m == null || m.getBase() == null ? "网络请求错误" : m.getBase().getMsg());
                            return;
                        }
                        if(m.getData() == null){
                            return;
                        }
                        // The data field holds encrypted text; it is decrypted to JSON and then
                        // mapped to SignatureBean.
                        String content = StringUtil.decrypt(m.getData());
                        SignatureBean signatureBean = GsonTools.changeGsonToBean(content, SignatureBean.class);
                        if(signatureBean == null || signatureBean.getData() == null){
                            return;
                        }
                        notifyGetPublishSigSuccess(signatureBean.getData().getSign());
                    }
                    @Override
                    public void onError(Throwable e){
                        notifyGetPublishSigFail("网络请求错误");
                    }

                    @Override
                    public void onComplete(){
                    }
                });
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void notifyGetPublishSigFail(String result) {
        if (null != mPublishSigListener) {
            mPublishSigListener.onFail(result);
        }
    }

    private void notifyGetPublishSigSuccess(final String sign) {
        if (null != mPublishSigListener) {
            mPublishSigListener.onSuccess(sign);
        }
    }

    public void setReportVideoInfoListener(ReportVideoInfoListener listener) {
        mReportVideoInfoListener = listener;
    }

}
