/*
 * Builds one scrolling page from a banner, a paged grid of classification entries, a static header
 * and a merchant list. Positions 0 to 2 are fixed to the first three rows, and refreshData pads
 * the merchant list with three empty entries so that datas indices line up with adapter positions.
 * addData only appends, so it has to follow a refreshData. The banner row loads its adverts over
 * the network on each bind. The classification row splits cla into pages of ten, shown through one
 * shared FragmentStatePagerAdapter with a row of indicator dots.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.fragment.QYClassificationFragment;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QYServiceListAdapter extends RecyclerView.Adapter {
    private final int BANNER = 0;
    private final int CLA = 1;
    private final int HEAD = 2;
    private final int BODY = 3;
    private Context context;
    /**
     * Pages built by initFragment. MyPagerAdapter reads this list directly, so it is cleared and
     * refilled in place instead of being replaced.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private List<View> mPoints; // 存放引导点的集合

    private OnClick onClick;
    /**
     * Index of the dot that is currently enabled. onPageSelected disables this dot before enabling
     * the new page's dot, and initPoints resets it to 0 together with a fresh mPoints.
     */
    private int mPrePosition = 0;

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Merchant rows, with three placeholder entries at indices 0 to 2 after refreshData.
     * getItemCount returns the size of this list, so those placeholders are what make the banner,
     * classification and header rows appear.
     */
    private List<QYClassiFicationBean.MerchantsBean> datas = new ArrayList<>();
    /**
     * Classification entries for the paged row. setClaData does not notify, so new entries show
     * only when the classification row is bound again.
     */
    private List<QYClassiFicationBean.ResponseListBean> cla = new ArrayList<>();

    public QYServiceListAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public List<QYClassiFicationBean.MerchantsBean> getDatas() {
        return datas;
    }

    /**
     * Appends without placeholders and ignores null. It relies on an earlier refreshData having
     * inserted the three leading entries.
     */
    public void addData(List<QYClassiFicationBean.MerchantsBean> content) {
        if (content != null) {
            datas.addAll(content);
            notifyDataSetChanged();
        }
    }

    /**
     * The three placeholders are inserted into the passed list itself before it is copied, so that
     * list grows by three. For example, 4 merchants give datas a size of 7, with the merchants at
     * positions 3 to 6. A null list leaves datas unchanged but still redraws.
     */
    public void refreshData(List<QYClassiFicationBean.MerchantsBean> data) {
        if (data != null) {
            datas.clear();
            data.add(0,new QYClassiFicationBean.MerchantsBean());
            data.add(0,new QYClassiFicationBean.MerchantsBean());
            data.add(0,new QYClassiFicationBean.MerchantsBean());
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setClaData(List<QYClassiFicationBean.ResponseListBean> data) {
        if (data != null) {
            cla.clear();
            cla.addAll(data);
        }
    }

    public List<QYClassiFicationBean.ResponseListBean> getCla() {
        return cla;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, which depends only on position, so each layout
        // here belongs to one fixed row.
        if (viewType == BANNER) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyleview_qyservice_banner, parent, false);
            return new BannerHolder(view);
        } else if (viewType == CLA) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_qyservice_cla, parent, false);
            return new ClaHolder(view);
        } else if (viewType == HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_qyservice_list_head, parent, false);
            return new HeadHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_qyservice_list_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder for_holder, final int position) {
        if (for_holder instanceof BannerHolder) {
            initBanner(((BannerHolder) for_holder).convenientBanner);
        } else if (for_holder instanceof ClaHolder) {
            ClaHolder holder = (ClaHolder) for_holder;
            // Listeners are cleared first because a recycled holder would otherwise gain one more
            // page listener on every bind.
            holder.viewPage.clearOnPageChangeListeners();
            holder.viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Works on the shared mPoints list built by initPoints. Page indices match dot
                // indices because both are built from the fragments list.
                @Override
                public void onPageSelected(int position) {
                    // 把之前选中的点设置为false
                    mPoints.get(mPrePosition).setEnabled(false);
                    // 把当前的页面的点设置为true
                    mPoints.get(position).setEnabled(true);
                    // 记录上一个页面位置
                    mPrePosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ViewGroup.LayoutParams linearParams = holder.rl_class.getLayoutParams(); //取控件rl_class当前的布局参数
            // Visibility and height follow the number of entries. With none the row is hidden,
            // more than five gives 193dp, and up to five gives 98dp. For example, 7 entries give
            // 193dp and 5 entries give 98dp.
            int size = cla.size();
            if (size == 0) {
                holder.rl_class.setVisibility(View.GONE);
            } else {
                holder.rl_class.setVisibility(View.VISIBLE);
            }
            if (size > 5) {
                linearParams.height = (int) DpOrSp2PxUtil.dp2px(context, 193f);
            } else {
                linearParams.height = (int) DpOrSp2PxUtil.dp2px(context, 98f);
            }
            if (size > 0) {
                holder.rl_class.setVisibility(View.VISIBLE);
            }

            // Rebuilt on every bind of this row, so the pages reflect the current contents of cla.
            initFragment(cla, holder);
        } else if (for_holder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) for_holder;
            // position is the adapter position and indexes datas directly because of the three
            // leading placeholders. The same position is what the OnClick callback receives.
            final QYClassiFicationBean.MerchantsBean itemObj = datas.get(position);
            if (itemObj != null) {
                holder.tv_title.setText(itemObj.getName());
                holder.tv_content.setText(itemObj.getIntro());
                holder.tv_count.setText(itemObj.getLookCnt() + "人浏览");
                // Scores above 5 are capped at 5. For example, 6.2 shows as 5.0 and 4.3 shows
                // unchanged.
                holder.rat_star.setStar((float) (itemObj.getScore() > 5.0 ? 5.0 : itemObj.getScore()));
                // The coupon image appears only for a money value strictly above zero.
                if (itemObj.getMoney() > 0.0) {
                    holder.im_quan.setVisibility(View.VISIBLE);
                } else {
                    holder.im_quan.setVisibility(View.GONE);
                }
                FrescoUtils.displayImageFresco(itemObj.getImage(), holder.sdv_image, false, false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Issues the advert request each time the banner row is bound, then fills or hides the banner
     * from the reply. The banner is hidden on an error, a non-matching code, missing data or an
     * empty advert list.
     */
    private void initBanner(final ConvenientBanner convenientBanner) {
        // The request body is these fixed fields plus the city code saved under select_city_code,
        // with 0551 used when none is stored. StringUtil.toRequestBody turns the map into the JSON
        // body.
        HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("action", 0);
        headerMap.put("lastRecordDate", 0L);
        headerMap.put("type", 1);
        headerMap.put("channelId", "5bc04456c65752c05d1cbacb");
        headerMap.put("channelName", "青阳");
        headerMap.put("cityCode", SpUtil.getString("select_city_code", "0551"));
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, StringUtil.toRequestBody(headerMap, 0));
        // Network work runs on the IO scheduler and the callbacks run on the main thread, which
        // the view changes in onNext and onError require.
        ServiceFactory.getApis()
                .queryBannerV2(requestBody).compose(AppUtils.addObservableTransformer(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        // Only a reply whose base code equals the exact string 000000 is used, and
                        // any other code hides the banner.
                        if (newBaseBean != null && "000000".equals(newBaseBean.getBase().getCode())) {
                            if (newBaseBean.getData() != null) {
                                // The data field is passed through StringUtil.decrypt and the
                                // result is parsed into an AdvListResp. A null parse result also
                                // hides the banner.
                                String strForBanner = StringUtil.decrypt(newBaseBean.getData());
                                final AdvListResp resp = GsonTools.changeGsonToBean(strForBanner, AdvListResp.class);
                                if (resp != null && resp.data != null && resp.data.size() > 0) {
                                    convenientBanner.setPages(new CBViewHolderCreator() {
                                        @Override
                                        public MyLBHolder createHolder() {
                                            return new MyLBHolder();
                                        }
                                    }, resp.data)
                                            //设置指示器的图标
                                            .setPageIndicator(new int[]{R.mipmap.dot_focus, R.mipmap.dot_normal})
                                            //设置指示器的位置，水平居中
                                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                            .setScrollDuration(1500);

                                    //启用循环
                                    convenientBanner.setCanLoop(true);
                                    //开启自动翻页
                                    convenientBanner.startTurning(5 * 1000L);
                                    // The clicked index is looked up in the same resp.data list
                                    // given to setPages. Types 1, 2 and 3 each open their own
                                    // screen, and any other type does nothing.
                                    convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            AdvBean a = resp.data.get(position);
                                            switch (a.type) {
                                                case 1:
                                                    Intent intentNews = new Intent(context, NewsDetailActivity.class);
                                                    // The advert's link URL is used as both the display
                                                    // URL and the news URL of the entity passed to the
                                                    // detail screen.
                                                    NewsEntity entity = new NewsEntity();
                                                    entity.setId(a.getNewsId());
                                                    entity.setDisplayUrl(a.getLinkUrl());
                                                    entity.setNewsUrl(a.getLinkUrl());
                                                    intentNews.putExtra("news", entity);
                                                    context.startActivity(intentNews);
                                                    break;
                                                case 2:
                                                    Intent intent = new Intent(context, WebViewActivity.class);
                                                    intent.putExtra("url", a.getLinkUrl());
                                                    intent.putExtra("forWardUrl", a.getForWardUrl());
                                                    intent.putExtra("isShare", "1");
                                                    String title = a.getTitle();
                                                    intent.putExtra("allTitle", title);
                                                    // Long titles are cut for display while allTitle
                                                    // keeps the full text. A 20-character title becomes
                                                    // its first 14 characters plus three dots, 17 in
                                                    // all, and titles of 15 characters or fewer pass
                                                    // unchanged.
                                                    if (title.length() > 15) {
                                                        title = title.substring(0, 14) + "...";
                                                    }
                                                    intent.putExtra("title", title);
                                                    context.startActivity(intent);
                                                    break;
                                                case 3:
                                                    Intent intentBeats = new Intent(context, SecondBeatsActivity.class);
                                                    context.startActivity(intentBeats);
                                                    break;
                                            }
                                        }
                                    });
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
                                    // The height is MApplication.WIDTH divided by 2.5399, so a
                                    // width of 1080 gives 425 after truncation. The cast above
                                    // assumes the banner's parent is a LinearLayout.
                                    layoutParams.height = (int) (MApplication.WIDTH * 1.00 / 2.5399);
                                    convenientBanner.setVisibility(View.VISIBLE);
                                } else {
                                    convenientBanner.setVisibility(View.GONE);
                                }
                            } else {
                                convenientBanner.setVisibility(View.GONE);
                            }
                        } else {
                            convenientBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request hides the banner the same way an empty reply does.
                        if (convenientBanner != null) {
                            convenientBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Splits posData into pages of ten entries each and shows dots only when there is more than
     * one page. For example, 23 entries give pages 0 to 2 holding entries 0-9, 10-19 and 20-22,
     * with the last page ending at size instead of 30. A null or empty list returns early and
     * leaves the previous pages and pager as they were.
     */
    private void initFragment(List<QYClassiFicationBean.ResponseListBean> posData, ClaHolder holder) {
        if (posData == null || posData.size() <= 0) {
            return;
        }
        fragments.clear();
        int size = posData.size();
        int page = 0;
        int splitSize = 10;
        while (page * splitSize < size) {
            int index = page * splitSize;
            int end = index + splitSize;
            QYClassificationFragment fragment;
            if (end > size) {
                // Each page gets a subList view over posData rather than a copy.
                fragment = new QYClassificationFragment(page, posData.subList(index, size));
            } else {
                fragment = new QYClassificationFragment(page, posData.subList(index, end));
            }
            fragments.add(fragment);
            page++;
        }
        if (fragments.size() > 1) {
            initPoints(holder);
        } else {
            holder.ll_pointer_container.setVisibility(View.GONE);
        }
        // The pager adapter is made once and attached to any pager that lacks it. Otherwise it is
        // only notified, because it reads fragments live.
        if (pagerAdapter == null) {
            pagerAdapter = new MyPagerAdapter(fragmentManager);
        }
        if (holder.viewPage.getAdapter() != pagerAdapter) {
            holder.viewPage.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One pager adapter shared by every bind of the classification row. initFragment creates it
     * the first time it is needed.
     */
    private MyPagerAdapter pagerAdapter;

    /**
     * Builds one dot per page in the pointer container, with only the first enabled. It also
     * resets mPoints and mPrePosition so that onPageSelected starts from page 0.
     */
    private void initPoints(ClaHolder holder) {
        mPoints = new ArrayList<>();
        mPrePosition = 0;
        int size = fragments.size();
        // 重新绑定时清掉旧的点
        holder.ll_pointer_container.removeAllViews();
        // All dots share one params object: 5dp square after conversion, while the left margin of
        // 15 is given in raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 5f), DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 5f));
        params.leftMargin = 15;
        for (int i = 0; i < size; i++) {
            View view = new View(context);
            if (i == 0) { // 默认选中的是第一个点
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
            view.setBackgroundResource(R.drawable.select_point_bg);
            view.setLayoutParams(params);
            // 每循环一次，就添加的集合中
            mPoints.add(view);
            holder.ll_pointer_container.addView(view);
        }
        holder.ll_pointer_container.setVisibility(View.VISIBLE);
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are always the banner, classification and header rows, whatever
        // datas holds there. Every later position is a merchant row.
        if (position == 0) {
            return BANNER;
        } else if (position == 1) {
            return CLA;
        } else if (position == 2) {
            return HEAD;
        } else {
            return BODY;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_image;
        TextView tv_title;
        ImageView im_quan;
        TextView tv_content;
        RatingBar rat_star;
        TextView tv_count;

        public MyViewHolder(View itemView) {
            super(itemView);
            sdv_image = itemView.findViewById(R.id.sdv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            im_quan = itemView.findViewById(R.id.im_quan);
            tv_content = itemView.findViewById(R.id.tv_content);
            rat_star = itemView.findViewById(R.id.rat_star);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }

    class ClaHolder extends RecyclerView.ViewHolder {
        ViewPager viewPage;
        LinearLayout ll_pointer_container;
        RelativeLayout rl_class;

        public ClaHolder(View itemView) {
            super(itemView);
            viewPage = itemView.findViewById(R.id.viewPage);
            ll_pointer_container = itemView.findViewById(R.id.ll_pointer_container);
            rl_class = itemView.findViewById(R.id.rl_class);
        }
    }

    /**
     * The header row binds no data and is shown as inflated.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View itemView) {
            super(itemView);
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        ConvenientBanner convenientBanner;

        public BannerHolder(View itemView) {
            super(itemView);
            convenientBanner = itemView.findViewById(R.id.convenientBanner);
        }
    }

    /**
     * Reads the outer fragments list on every call, so refilling that list and calling
     * notifyDataSetChanged is enough to change the pages.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                return new BaseFragment();
            }
            return fragments.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager drop and re-request every page on each
         * notifyDataSetChanged. That is needed because initFragment creates new fragment objects
         * on every bind.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Receives adapter positions, which are 3 or more for merchant rows. The same value indexes
     * getDatas().
     */
    public interface OnClick {
        void onClick(int pos);
    }

}
