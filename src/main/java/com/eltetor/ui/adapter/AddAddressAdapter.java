/*
 * Renders the user's saved delivery addresses, marks the default one, and lets each row be made
 * default or deleted through UpdateUserAddressHandler. Both actions send an UpdateUserAddressReq
 * to the same update URL, told apart by the second constructor argument (1 to set default, 0 on
 * delete) and by the request code. Replies come back through onResultHandler, and a successful one
 * makes the owning AddAddressActivity reload the list via doHttp; a delete has already removed the
 * row locally by then.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.UpdateUserAddressHandler;
import com.eltetor.http.request.UpdateUserAddressReq;
import com.eltetor.http.response.UpdateUserAddressResp;
import com.eltetor.ui.activity.AddAddressActivity;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

/**
 * 地址管理适配器
 */
public class AddAddressAdapter extends LBaseAdapter<UserAddressBean> {
	private LayoutInflater inflater;
	private UpdateUserAddressHandler updateUserAddressHandler;
	private AddAddressActivity activity;
	private Context context;

	public AddAddressAdapter(Context context, List<UserAddressBean> list, AddAddressActivity addAddressActivity) {
		super(context, list);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.activity = addAddressActivity;
		// The handler is bound to this adapter, so its results arrive in onResultHandler below.
		updateUserAddressHandler = new UpdateUserAddressHandler(AddAddressAdapter.this);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
			// rows skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.item_address, null);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserAddressBean userAddressBean = getItem(position);
		holder.consigneeName.setText(userAddressBean.getName());
		holder.phoneNumber.setText(userAddressBean.getPhone());
		// An empty area name is left out; otherwise the text is province + city + area + detail
		// joined with no separators.
		if (TextUtils.isEmpty(userAddressBean.getAreaName())) {
			holder.detailsAddress.setText(userAddressBean.getProvinceName() + userAddressBean.getCityName() + userAddressBean.getDetail());
		} else {
			holder.detailsAddress.setText(userAddressBean.getProvinceName() + userAddressBean.getCityName() + userAddressBean.getAreaName() + userAddressBean.getDetail());
		}

		// Type 1 shows the red marker and type 2 the grey one; any other type leaves the image the
		// recycled row last had.
		if (userAddressBean.getType() == 1) {
			holder.addressState.setImageResource(R.drawable.red);
		} else if (userAddressBean.getType() == 2) {
			holder.addressState.setImageResource(R.drawable.grey);
		}
		//设为默认地址
		holder.addressState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a type-2 address sends a set-default request with value 1; tapping one that
				// is already type 1 shows a toast instead.
				if (userAddressBean.getType() == 2) {
					String requestString = JsonUtils.toJson(new UpdateUserAddressReq(userAddressBean.getId(), 1)).toString();
					updateUserAddressHandler.request(new LReqEntity(Common.URL_UPDATE_ADDRESS, null, requestString),
							UpdateUserAddressHandler.URL_UPDATE_USER_ADDRESS);
				} else {
					com.ZalvoLix.widget.T.ss("\u6b64\u5730\u5740\u5df2\u662f\u9ed8\u8ba4\u5730\u5740");
				}
				}
		});

			//删除
		holder.deleteAddress.setOnClickListener(new Click(holder, position));
		return convertView;
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		switch (requestCode) {
		case UpdateUserAddressHandler.URL_UPDATE_USER_ADDRESS:  //地址管理(设为默认)
		case UpdateUserAddressHandler.URL_DELETE_USER_ADDRESS:  //地址管理(删除地址)
			// Results are used only when the message holds a response and arg1 is 0; both request
			// codes share the same parsing.
			if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
				parseUpdateUserAddress((UpdateUserAddressResp)msg.getObj());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 解析更新用户收货地址
	 * @param resp 更新用户收货地址的响应
	 */
	private void parseUpdateUserAddress(UpdateUserAddressResp resp){
		// On a true data flag the activity re-requests the list, so the markers and rows match the
		// server.
		if(resp.data){  //刷新地址列表
			activity.doHttp();
		}
		
	}
	
	//加载对象
	private ViewHolder initViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.consigneeName = (TextView) view.findViewById(R.id.consignee_name);
		holder.phoneNumber = (TextView) view.findViewById(R.id.phone_number);
		holder.detailsAddress = (TextView) view.findViewById(R.id.details_address);
		holder.addressState = (ImageView) view.findViewById(R.id.address_state);
		holder.deleteAddress = (TextView) view.findViewById(R.id.delete_address);
		return holder;
	}

	//组件
	static class ViewHolder {
		TextView consigneeName;
		TextView phoneNumber;
		TextView detailsAddress;
		ImageView addressState;
		TextView deleteAddress;

	}

	class Click implements View.OnClickListener {

		ViewHolder mHolder;
		int position;

		public Click(ViewHolder mHolder, int position) {
			super();
			this.mHolder = mHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The bean is read before delData removes it, because its id is still needed for the
			// request sent after the row is gone.
			final UserAddressBean userAddressBean = getItem(position);
			// The row disappears and the list is redrawn at once, before the server replies; a
			// successful reply then triggers a full reload.
			getAdapter().delData(position);
			notifyDataSetChanged();
			String requestString1 = JsonUtils.toJson(new UpdateUserAddressReq(userAddressBean.getId(), 0)).toString();
			updateUserAddressHandler.request(new LReqEntity(Common.URL_UPDATE_ADDRESS, null, requestString1), UpdateUserAddressHandler.URL_DELETE_USER_ADDRESS);
		}
	}
}
