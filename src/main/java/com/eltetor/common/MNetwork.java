/*
 * Turns framework request entities into OkHttp calls that run on a shared cached thread pool, and
 * sends every outcome through post, which delivers it on the main looper. The OkHttp client, the
 * executor and the RUNNING counter are static and shared by every instance, while calls and
 * mainHandler belong to one instance, so stopRequestThread only reaches calls started through the
 * same MNetwork. Each call is registered in start before its work runs and removed after its
 * outcome is posted. Cancellation is decided on the main thread by the call's isCanceled flag,
 * which overrides any other outcome.
 */
package com.eltetor.common;

import android.os.Handler;
import android.os.Looper;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;
import com.ZalvoLix.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs framework requests: each is POSTed on a background thread (a JSON body as
 * application/json, otherwise the params as a form, or params and files as multipart/form-data
 * with the files under the field "file"), the reply text is parsed by the callback's onParse on
 * that thread, and the result or the failure is handed to the callback on the main thread.
 */
public class MNetwork implements ILNetwork {

    /**
     * Shared by every request and download: 15 seconds to connect, and 30 seconds for reads and
     * for writes.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Unbounded pool: each submitted request gets an idle thread or a new one, so many parallel
     * requests mean as many threads; daemon threads do not hold the process open.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MNetwork-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /** Requests started and not yet handed to the main thread. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    /**
     * Progress, results and failures all go through this one main-looper handler, so they reach
     * the callback in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Running calls and their request ids. */
    private final Map<Call, Integer> calls = new ConcurrentHashMap<Call, Integer>();

    /**
     * How many requests are still on their background threads; their results are posted to the
     * main looper once this drops (tests wait for 0, then run the main looper).
     */
    public static int getRunningCount() {
        return RUNNING.get();
    }

    @Override
    public void request(final LReqEntity entity, final int requestId, final ILNetworkCallback callback) {
        Request request;
        // Building fails with a RuntimeException for a URL OkHttp cannot parse or for a body()
        // failure such as an unknown charset name; that is reported as OTHER_EXC with no call, so
        // it can never become STOP, and it is neither counted in RUNNING nor listed for
        // stopRequestThread.
        try {
            request = new Request.Builder().url(entity.getUrl()).post(body(entity)).build();
        } catch (RuntimeException e) {
            L.e("MNetwork", "bad request " + requestId + ": " + e);
            post(callback, null, LReqResultState.OTHER_EXC, requestId, null);
            return;
        }
        final Call call = CLIENT.newCall(request);
        start(requestId, call, new Runnable() {
            @Override
            public void run() {
                String result;
                try (Response response = call.execute()) {
                    // Any non-2xx status, say 404, becomes an IOException so it ends as
                    // NETWORK_EXC, like a lost connection.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = response.body().string();
                } catch (IOException e) {
                    L.e("MNetwork", entity.getUrl() + " failed: " + e.getMessage());
                    // A call cancelled by stopRequestThread usually fails here with an
                    // IOException; post still reports it as STOP because it checks isCanceled
                    // first.
                    post(callback, null, LReqResultState.NETWORK_EXC, requestId, call);
                    return;
                }
                // Parsing runs on this background thread, inside start's try, so RUNNING drops
                // only after the outcome is already queued.
                parse(callback, result, requestId, call, entity.getBackParams());
            }
        });
    }

    /**
     * Downloads url into dir/name; the file's path is then given to onParse as the result.
     * Progress goes to onProgress in bytes.
     */
    public void download(final String url, final String dir, final String name, final int requestId,
                         final ILNetworkCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            post(callback, null, LReqResultState.OTHER_EXC, requestId, null);
            return;
        }
        final Call call = CLIENT.newCall(request);
        start(requestId, call, new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, name);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length, so onProgress then gets
                    // total -1.
                    final int total = (int) body.contentLength();
                    // The result of mkdirs is ignored; if the folder still cannot be made, opening
                    // the stream throws an IOException and the download ends as NETWORK_EXC.
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        int done = 0;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // A final copy for the posted runnable, since done keeps changing;
                            // each read of up to 8192 bytes posts one update, so a 20000-byte file
                            // gives at least three.
                            final int current = done;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(requestId, current, total);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    L.e("MNetwork", url + " download failed: " + e.getMessage());
                    post(callback, null, LReqResultState.NETWORK_EXC, requestId, call);
                    return;
                }
                // The saved file's absolute path is what onParse receives; no back params are
                // attached, so the message map stays as onParse left it.
                parse(callback, file.getAbsolutePath(), requestId, call, null);
            }
        });
    }

    @Override
    public void stopRequestThread(int requestId) {
        // Matches by id, so every running call with that id is cancelled; calls already removed by
        // start's finally block are not found, and their outcomes arrive normally.
        for (Map.Entry<Call, Integer> e : calls.entrySet()) {
            if (e.getValue() == requestId) {
                e.getKey().cancel();
            }
        }
    }

    private void start(final int requestId, final Call call, final Runnable work) {
        // Registered and counted before the task is submitted, so a stopRequestThread or
        // getRunningCount made right after request already sees it.
        calls.put(call, requestId);
        RUNNING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    // Runs after work has posted its outcome, so when RUNNING reaches 0 every
                    // outcome is already waiting on the main looper.
                    calls.remove(call);
                    RUNNING.decrementAndGet();
                }
            }
        });
    }

    private void parse(ILNetworkCallback callback, String result, int requestId, Call call,
                       Map<String, Object> backParams) {
        LMessage msg;
        try {
            // LLoginException is caught first as LOGIN_ERROR; any other exception, including
            // JSONException and runtime errors from the parser, becomes PARSE_EXC.
            msg = callback.onParse(result, requestId);
        } catch (LLoginException e) {
            post(callback, null, LReqResultState.LOGIN_ERROR, requestId, call);
            return;
        } catch (Exception e) {
            L.e("MNetwork", "parse of " + requestId + " failed: " + e);
            post(callback, null, LReqResultState.PARSE_EXC, requestId, call);
            return;
        }
        // The request's back params are attached only when onParse left the message map unset; a
        // null message is passed on to onHandlerUI as null.
        if (msg != null && msg.getMap() == null) {
            msg.setMap(backParams);
        }
        post(callback, msg, null, requestId, call);
    }

    /** Hands a result (state null) or a failure to the callback on the main thread. */
    private void post(final ILNetworkCallback callback, final LMessage msg, final LReqResultState state,
                      final int requestId, final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled call ends in STOP whatever happened, even when a result was parsed;
                // build failures pass a null call and skip this check.
                if (call != null && call.isCanceled()) {
                    callback.onException(LReqResultState.STOP, requestId);
                } else if (state != null) {
                    callback.onException(state, requestId);
                } else {
                    callback.onHandlerUI(msg, requestId);
                }
            }
        });
    }

    private static RequestBody body(LReqEntity entity) {
        String charset = entity.getEncode().getCharset();
        Map<String, String> params = entity.getParams();
        // Files take precedence: with at least one file the body is multipart, and any JSON on the
        // entity is not sent.
        if (entity.getFiles() != null && !entity.getFiles().isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null param value is sent as an empty string.
                    builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            for (LReqFile f : entity.getFiles()) {
                // Each file gets its own part, all named "file", each with its own file name and
                // MIME type.
                builder.addFormDataPart("file", f.getFileName(),
                        RequestBody.create(MediaType.parse(f.getMimeType()), f.getFile()));
            }
            return builder.build();
        }
        if (entity.getJson() != null) {
            // The charset in the media type also sets how OkHttp encodes the JSON string.
            return RequestBody.create(MediaType.parse("application/json; charset=" + charset), entity.getJson());
        }
        // Without files or JSON the params are sent URL-encoded in the entity's charset; with no
        // params the form is empty.
        FormBody.Builder form = new FormBody.Builder(java.nio.charset.Charset.forName(charset));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return form.build();
    }
}
