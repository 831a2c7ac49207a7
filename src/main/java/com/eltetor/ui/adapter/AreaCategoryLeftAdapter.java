/*
 * Drives the left-hand list of area names, highlighting the row whose position was last passed to
 * setPressedPosition. getView takes the name view through ViewHolder_U and leaves coloring to
 * changeColor, which picks text and background colors from theme_mode and from whether the row is
 * the selected one.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.AreaListBean;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

/**
 * 区域分类（左边listview）Adapter
 */
public class AreaCategoryLeftAdapter extends LBaseAdapter<AreaListBean> {

    private LayoutInflater inflater = null;
	/**
	 * Selected row index; it starts at 0, so the first row is highlighted until setPressedPosition
	 * is called.
	 */
	private int currentPosition;
    private Context context;
    /**
     * Holds only the item from the latest getView call and is overwritten on every bind.
     */
    private AreaListBean areaListBean;

    public AreaCategoryLeftAdapter(Context context, List<AreaListBean> list) {
        super(context, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.area_left_item, null);
        }
        
        TextView tv_category_item = (TextView) ViewHolder_U.get(convertView, R.id.tv_area_name);
        //判断日夜间
        changeColor(tv_category_item, convertView, position);

        areaListBean = getItem(position);
        tv_category_item.setText(areaListBean.getAreaName());

        return convertView;
    }
    
    /** 判断日夜间模式 **/
    private void changeColor(TextView name, View convertView, int position){
    	 switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
		//白天
		case 0:
			// Day mode: the selected row gets pressed text on the location_line background, other
			// rows normal text on white.
			if (currentPosition == position) {
            	name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
              	convertView.setBackgroundColor(context.getResources().getColor(R.color.location_line));
			    } else {
	    		name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
	    		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
			    }
			break;
		//夜间模式
		case 1:
			// Night mode keeps the same text colors but uses topic_text and listview_bg_night
			// backgrounds; any other theme_mode value leaves colors unchanged.
			if (currentPosition == position) {
            	name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_pressed));
              	convertView.setBackgroundColor(context.getResources().getColor(R.color.topic_text));
			    } else {
	    		name.setTextColor(context.getResources().getColor(R.color.classification_left_item_text_normal));
	    		convertView.setBackgroundColor(context.getResources().getColor(R.color.listview_bg_night));
			    }
			break;

		default:
			break;
		}
    }
    
    public void setPressedPosition(int position) {
		this.currentPosition = position;
		// Redraws all rows so the old selection loses its highlight and the new one gains it.
		notifyDataSetChanged();
    }
}
