/*
 * Shows short-video and live entries in a RecyclerView, each row sized to half the screen height,
 * and forwards a tap to an AllLiveInterface with the entry's news type and position. The adapter
 * owns its list: addData appends and notifies either a full change or a range insert, refrenshData
 * clears and then reuses addData, and clearData empties it. A row whose binding throws is hidden
 * instead of failing the list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.bean.ShortVideoBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部视频 adapter
 */

public class AllLiveAdapter extends RecyclerView.Adapter<AllLiveAdapter.MyHolder> {
	/**
	 * Receives every row tap; it has to be non-null, since the click handler calls it without a
	 * check.
	 */
	private AllLiveInterface OnItemClickListener;
	// 数据源
	private List<ShortVideoBean.DataBean> datas = new ArrayList<>();
	private Context context;

	public AllLiveAdapter(Context context, AllLiveInterface OnItemClickListener) {
		this.context = context;
		this.OnItemClickListener = OnItemClickListener;
	}

	/**
	 * 创建ViewHolder
	 */
	@Override
	public AllLiveAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_fragment_shortvideo_item, parent, false);
		// Each item is half of MApplication.HEIGHT; e.g. a height of 1920 gives rows of 960
		// pixels.
		int height = (int) (MApplication.HEIGHT / 2.0);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		MyHolder holder = new MyHolder(view);
		return holder;
	}

	// 加载更多回来的数据
	public void addData(List<ShortVideoBean.DataBean> datas) {
		if (datas != null) {
			// startIndex is the size before appending and becomes the first inserted position;
			// e.g. 10 existing plus 5 new notifies an insert of 5 items at index 10.
			int startIndex = this.datas.size();
			this.datas.addAll(datas);
			// A list that was empty gets a full refresh instead of an insert animation, which is
			// also the path refrenshData takes after clearing.
			if (startIndex == 0) {
				this.notifyDataSetChanged();
			} else {
				// 通知列表在指定位置插入了新的Items，会触发插入动画
				this.notifyItemRangeInserted(startIndex, datas.size());
			}
		}
	}

	// 刷新数据
	public void refrenshData(List<ShortVideoBean.DataBean> datas) {
		if (datas != null) {
			// A null list leaves the current items untouched rather than clearing them.
			this.datas.clear();
			addData(datas);
		}
	}

	/**
	 * 清除数据
	 */
	public void clearData() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so changes made through it are not followed by any adapter
	 * notification.
	 */
	public List<ShortVideoBean.DataBean> getDatas() {
		return datas;
	}

	/**
	 * 设置控件数据
	 */
	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		try {
			final ShortVideoBean.DataBean dataBean = datas.get(position);
			holder.rl_item.setVisibility(View.VISIBLE);
			// The time comes from the entry's sequence formatted by TimeUtils.longToString,
			// followed by a colon and the city.
			holder.tv_time_addr.setText(TimeUtils.longToString(dataBean.getSequence()) + ":" + dataBean.getCity());
			holder.tv_roomName.setText(dataBean.getTitle());
			FrescoUtils.displayImageFresco(dataBean.getThumbnail(), holder.sdv_icon, false,true);
			holder.sdv_head.setImage(dataBean.getUser().getImage(), dataBean.getIsV());
			//点击事件
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnItemClickListener.OnItemClick(dataBean.getNewsType(), position);
				}
			});

			//根据newstype
			if (dataBean.getNewsType() != 1) {
				holder.tvLive.setVisibility(View.VISIBLE);
			} else {
				holder.tvLive.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.rl_item.setOnClickListener(null);
			holder.rl_item.setVisibility(View.GONE);
		}


	}

	/**
	 * 视频总数
	 */
	@Override
	public int getItemCount() {
		return datas.size();
	}

	// 点击回调接口
	public interface AllLiveInterface {
		void OnItemClick(int newstype, int position);
	}

	/**
	 * holder
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		// 头像
		HeadIconView sdv_head;
		// 时间，城市
		TextView tv_time_addr;
		// 标题
		TextView tv_roomName;
		// sdv_icon
		SimpleDraweeView sdv_icon;
		TextView tvLive;
		RelativeLayout rl_item;

		public MyHolder(View itemView) {
			super(itemView);
			sdv_icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
			sdv_head = (HeadIconView) itemView.findViewById(R.id.sdv_head);
			tv_roomName = (TextView) itemView.findViewById(R.id.tv_roomName);
			tv_time_addr = (TextView) itemView.findViewById(R.id.tv_time_addr);
			tvLive = (TextView) itemView.findViewById(R.id.tv_live);
			rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item1);
		}
	}
}
