/*
 * Fetches one detail record for the configId taken from the host activity's intent and renders its
 * HTML in a scrolling TextView. Embedded images are downloaded and scaled to the screen width.
 * initView reads configId, creates the handler and sends the first request, and onResume sends it
 * again. Each successful reply re-renders the text. Parsing, and so every image download, happens
 * on a background thread, and the finished text is posted back to the UI thread.
 */
package com.eltetor.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SecondDetailsBean;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.http.handler.SecondDetailsHandler;
import com.eltetor.http.request.SecondDetailsReq;
import com.eltetor.http.response.SecondDetailsResp;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.net.URL;

public class SecondDetailsFragment extends LFragment implements View.OnClickListener {
    private TextView txt;
    private SecondDetailsBean secondDetailsBean;
    /**
     * Taken from the host activity's intent, not from fragment arguments; if the extra is absent
     * it stays null and is sent as is.
     */
    private String configId;
    private LSharePreference sp;
    private SecondDetailsHandler secondDetailsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // StrictMode applies to the whole thread and process and stays set after this fragment is
        // gone, so it is set in debug builds only. There the VM policy has penaltyDeath, so a leaked
        // SQLite object ends the process.
        if (Const.DEBUG) struct();
        View view = inflater.inflate(R.layout.fragment_second_detail, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        sp = LSharePreference.getInstance(mActivity);
        // Must be read before getSecondBeatsDetails below, because the request body is built from
        // this value.
        configId = mActivity.getIntent().getStringExtra("configId");
        txt = (TextView) view.findViewById(R.id.txt);
        secondDetailsHandler = new SecondDetailsHandler(this);

        // This first request runs during view creation; onResume then sends the same request
        // again.
        getSecondBeatsDetails();
    }

    private void doHttp(int requesCode) {
        LReqEntity entity;
        switch (requesCode) {
            case SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS:
                // The request body carries only configId, serialized to JSON.
                SecondDetailsReq request = new SecondDetailsReq(configId);
                String json = JsonUtils.toJson(request).toString();
                entity = new LReqEntity(Common.URL_SECOND_BEATS_DETAILS, null, json);
                secondDetailsHandler.request(entity, SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestcode) {
        super.onResultHandler(msg, requestcode);
        switch (requestcode) {
            case SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS:
                // On a failed reply, or on a successful one whose data is null, the text already
                // shown is left untouched.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    SecondDetailsResp resp = (SecondDetailsResp) msg.getObj();
                    if (resp.data != null) {
                        secondDetailsBean = resp.data;
                        setSecondDetails(secondDetailsBean);
                    }
                }
                break;
        }
    }

    private void setSecondDetails(final SecondDetailsBean secondDetailsBean) {
        // Lets the TextView scroll its own content, so long details need no surrounding
        // ScrollView.
        txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Html.fromHtml calls imgGetter synchronously for each img tag while parsing, so it runs on
        // a new thread. Every image is therefore downloaded before the text is set on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CharSequence text = Html.fromHtml(secondDetailsBean.getDetail(), imgGetter, null);
                // Views may only be changed on the UI thread, so the parsed text is posted back to
                // it instead of being set from the worker thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt.setText(text);
                    }
                });
            }
        }).start();
        // Runs at once, before the background parse finishes, so the gravity is already in place
        // when the text arrives.
        txt.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Html.fromHtml calls this once per img source and places the returned drawable inline; a null
     * return leaves that image out.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            URL url;
            Drawable drawable = null;
            try {
                // A malformed URL, a failed read or content that is no image returns null for that
                // image only, and parsing goes on with the rest.
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Drawable.createFromStream returns null when the stream cannot be decoded, which is
            // handled here before any bounds are set.
            if (drawable == null) {
                return null;
            }
            // scale the image to the screen width, keeping its aspect ratio
            int imageWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // The width-to-intrinsic-width ratio also scales the height. On a 1080 px wide screen,
            // a 540×300 image gives a ratio of 2.0 and bounds of 1080×600.
            float ratio = (float) imageWidth / drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, imageWidth, (int) (drawable.getIntrinsicHeight() * ratio));
            return drawable;
        }

    };

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the details on every resume, so each successful reply redraws the text and
        // downloads the images again.
        doHttp(SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
    }

    /**
     * Public entry point that sends the same request as onResume.
     */
    public void getSecondBeatsDetails() {
        doHttp(SecondDetailsHandler.URL_SECOND_BEATS_GOODS_DETAILS);
    }

    @Override
    public void reloadData() {

    }

    /**
     * 打开严格模式检测
     */
    public static void struct() {
        // The thread policy covers only the thread that calls struct, here the UI thread from
        // onCreateView; violations there are logged, not fatal.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

    }
}
