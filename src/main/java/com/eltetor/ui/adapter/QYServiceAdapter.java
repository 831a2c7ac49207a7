/*
 * Builds a fixed three-row screen: row 0 is a banner carousel and row 1 a classification section.
 * Binding a banner row posts a JSON request through ServiceFactory with RxJava, doing the work on
 * the io scheduler and delivering results on the main thread. When the response has base code
 * "000000", its data goes through StringUtil.decrypt and is turned into an AdvListResp by
 * GsonTools, and the ads in it become banner pages. Any other outcome hides the banner. Tapping a
 * page opens a screen chosen by the ad's type.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QYServiceAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * These view-type ids are returned by getItemViewType and compared in onCreateViewHolder.
     */
    private final int BANNER = 0;
    private final int CLASSIFICATION = 1;
    private final int LIST = 0;

    public QYServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BANNER) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.lunbo_layout, parent, false));
        } else if (viewType == CLASSIFICATION) {
            return new ClassiFicationHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_qyservice_cassification, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only banner holders receive data here, and each bind sends a new request, so binding the
        // banner row again fetches the ads again.
        if (holder instanceof BannerViewHolder) {
            final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;

            // cityCode comes from the saved "select_city_code" preference and is "0551" when
            // nothing is saved. The other fields are fixed values.
            HashMap<String, Object> parms = new HashMap<>();
            parms.put("action", 0);
            parms.put("lastRecordDate", 0L);
            parms.put("type", 1);
            parms.put("channelId", "01edd3f5d46943959bd6e36234305c9b");
            parms.put("channelName", "安康");
            parms.put("cityCode", SpUtil.getString("select_city_code", "0551"));
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(parms, 0));
            // Network work runs on the io scheduler, and callbacks are observed on the main
            // thread, so onNext and onError can change views directly.
            ServiceFactory.getApis().queryBannerV2(body)
                    .compose(AppUtils.addObservableTransformer(context))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<NewBaseBean>() {
                        @Override
                        public void onNext(@NonNull NewBaseBean newBaseBean) {
                            // Unless the bean is non-null and its base code is "000000", the
                            // banner is hidden.
                            if (null != newBaseBean && "000000".equals(newBaseBean.getBase().getCode())) {
                                if (null != newBaseBean.getData()) {
                                    final AdvListResp advListResp = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()),
                                            AdvListResp.class);
                                    // A null AdvListResp, a null data list or an empty list each
                                    // hide the banner.
                                    if (null != advListResp && advListResp.data != null && advListResp.data.size() > 0) {
                                        // Each page gets a new MyLBHolder. The indicator uses the
                                        // focus and normal dots, centred, and each page change
                                        // animates over 1500 ms.
                                        bannerViewHolder.convenientBanner.setPages(new CBViewHolderCreator() {
                                            @Override
                                            public MyLBHolder createHolder() {
                                                return new MyLBHolder();
                                            }
                                        }, advListResp.data).setPageIndicator(new int[]{R.mipmap.dot_focus, R.mipmap.dot_normal})
                                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                                .setScrollDuration(1500);
                                        bannerViewHolder.convenientBanner.setCanLoop(true);
                                        // The carousel loops and advances every 5000 ms.
                                        bannerViewHolder.convenientBanner.startTurning(5000);
                                        bannerViewHolder.convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                // The position indexes the same advListResp.data
                                                // list that was handed to setPages.
                                                AdvBean advBean = advListResp.data.get(position);
                                                // Type 1 opens NewsDetailActivity with a NewsEntity
                                                // built from the news id and link URL. Type 2 opens
                                                // WebViewActivity, and type 3 opens
                                                // SecondBeatsActivity. Any other type does nothing.
                                                switch (advBean.type) {
                                                    case 1:
                                                        Intent intent = new Intent(context, NewsDetailActivity.class);
                                                        NewsEntity news = new NewsEntity();
                                                        news.setId(advBean.getNewsId());
                                                        news.setDisplayUrl(advBean.getLinkUrl());
                                                        news.setNewsUrl(advBean.getLinkUrl());
                                                        intent.putExtra("news", news);
                                                        context.startActivity(intent);
                                                        break;
                                                    case 2:
                                                        Intent intent2 = new Intent(context, WebViewActivity.class);
                                                        intent2.putExtra("url", advBean.getLinkUrl());
                                                        intent2.putExtra("forWardUrl", advBean.getForWardUrl());
                                                        intent2.putExtra("isShare", "1");
                                                        String allTitle = advBean.getTitle();
                                                        intent2.putExtra("allTitle", allTitle);
                                                        // Titles longer than 15 characters become their
                                                        // first 14 plus "..."; for example, a 20-character
                                                        // title is shown as 17 characters. A title of
                                                        // exactly 15 characters is kept whole.
                                                        intent2.putExtra("title", allTitle.length() > 15 ? allTitle.substring(0, 14) + "..." : allTitle);
                                                        context.startActivity(intent2);
                                                        break;
                                                    case 3:
                                                        Intent intent3 = new Intent(context, SecondBeatsActivity.class);
                                                        context.startActivity(intent3);
                                                        break;
                                                }
                                            }
                                        });
                                        // The cast needs the banner's layout params to be
                                        // LinearLayout params. The height comes from the screen
                                        // width; for example, a width of 1080 gives (int)(1080 /
                                        // 2.5399) = 425.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerViewHolder.convenientBanner.getLayoutParams();
                                        // banner width-to-height ratio
                                        layoutParams.height = (int) (MApplication.WIDTH * 1.0 / 2.5399);
                                        bannerViewHolder.convenientBanner.setVisibility(View.VISIBLE);
                                    } else {
                                        bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                                }
                            } else {
                                bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failed request hides the banner; onComplete does nothing.
                            bannerViewHolder.convenientBanner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // The count is always 3, whatever data has loaded.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to BANNER, position 1 to CLASSIFICATION, and every later position to
        // LIST.
        return position == 0 ?  BANNER : position == 1 ? CLASSIFICATION :LIST;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ConvenientBanner convenientBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        }
    }

    /**
     * Holds the nested RecyclerView looked up by id in the classification layout.
     */
    class ClassiFicationHolder extends RecyclerView.ViewHolder {
        RecyclerView rc_classification;
        public ClassiFicationHolder(View itemView) {
            super(itemView);
            rc_classification = (RecyclerView) itemView.findViewById(R.id.rc_classification);
        }
    }

}
