/*
 * Shows cloud POI search results in a list, one address_list_item row per result with its title
 * and address. getView recycles rows by keeping a ViewHolder in each view's tag, so findViewById
 * runs only when a row is first inflated. setAddressList replaces the whole list and asks the list
 * to redraw.
 */
package com.welnorel.parkingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.welnorel.parkingapp.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	Context context;
	List<CloudPoiInfo> cloudPoiInfoList;

	public AddressAdapter(Context context, List<CloudPoiInfo> cloudPoiInfo) {
		this.context = context;
		this.cloudPoiInfoList = cloudPoiInfo;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any results
		// exist.
		return cloudPoiInfoList == null ? 0 : cloudPoiInfoList.size();
	}

	/**
	 * 更新数据
	 * 
	 * @param cloudPoiInfo
	 */
	public void setAddressList(List<CloudPoiInfo> cloudPoiInfo) {
		this.cloudPoiInfoList = cloudPoiInfo;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return cloudPoiInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow items across a setAddressList call.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			// The else branch below relies on every recycled view having received its holder here.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_title.setText(cloudPoiInfoList.get(position).title);
		viewHolder.tv_address.setText(cloudPoiInfoList.get(position).address);
		return view;
	}

	
	public class ViewHolder {
		LinearLayout ll_personal_product;
		TextView tv_title, tv_address;
	}

}
