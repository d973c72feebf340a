/*
 * Feeds an expandable list in which each group is a DiaryDetailInfo step showing its name and
 * arrow icon. Each child is an entry of that step's detail list, cast to DiaryInfo, showing its
 * content, its date line and a grid of pictures. Pictures load through the shared ImageLoader
 * singleton, which the constructor initialises with its default configuration. Picture width comes
 * from the value given to setScreenWidth, so that call should come before children are drawn;
 * otherwise the row's own width is used. Rows are recycled through holder objects stored as view
 * tags.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.model.DiaryDetailInfo;
import com.evvira.decoration.model.DiaryInfo;
import com.evvira.decoration.paint.FlowLayout;
import com.evvira.decoration.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DiaryInfoAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<DiaryDetailInfo> infos;
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private String TAG = DiaryInfoAdapter.class.getSimpleName();
	/**
	 * Zero means the width is unknown, which makes getChildView fall back to the row's width.
	 */
	private int screenWidth = 0;
	public DiaryInfoAdapter(Context context,List<DiaryDetailInfo> infos){
		this.context = context;
		setInfos(infos);
		// The loader must be initialised before getChildView calls displayImage.
		loader.init(ImageLoaderConfiguration.createDefault(context));
		// Pictures are cached on disk only, so rows that scroll back into view reload their images
		// from disk rather than from memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).build();
	}
	
	/**
	 * 设置屏幕宽度
	 * @param width 屏幕宽度
	 */
	public void setScreenWidth(int width){
		this.screenWidth = width;
	}
	/**
	 * A null list becomes an empty one, so the count methods return 0 instead of throwing.
	 */
	private void setInfos(List<DiaryDetailInfo> infos){
		if(infos != null)
		 this.infos = infos;
		else
		 this.infos = new ArrayList<DiaryDetailInfo>();
	}
	/**
	 * 更新数据
	 * @param infos 待更新的数据
	 */
	public void updateData(List<DiaryDetailInfo> infos){
		 // The given list is stored by reference and the list redraws at once.
		 this.infos = infos;
		 notifyDataSetChanged();
	}
	@Override
	public int getGroupCount() {
		return infos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A step whose detail list is null counts as having no children.
		return infos.get(groupPosition).getDetail()==null?0:infos.get(groupPosition).getDetail().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return infos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only reached for positions under getChildrenCount, so the detail list is non-null here.
		return infos.get(groupPosition).getDetail().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; this is allowed because hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gvh = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.diary_info_group_adapter, null);
			gvh = new GroupViewHolder();
			gvh.icon = (ImageView) convertView.findViewById(R.id.info_group_icon_left);
			gvh.text = (TextView) convertView.findViewById(R.id.info_group_text);
			gvh.arrow = (ImageView) convertView.findViewById(R.id.info_group_icon_right);
			convertView.setTag(gvh);
		}else{
			gvh = (GroupViewHolder) convertView.getTag();
		}
		DiaryDetailInfo info = infos.get(groupPosition);
		gvh.text.setText(info.getStepName());
		// getArrowRes supplies a drawable resource id, not a bitmap.
		gvh.arrow.setImageResource(info.getArrowRes());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder cvh = null;
		if(convertView == null ){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.diary_info_child_adapter, null);
			cvh = new ChildViewHolder();
			cvh.title = (TextView) convertView.findViewById(R.id.info_child_title);
			cvh.pics = (FlowLayout) convertView.findViewById(R.id.info_child_pics);
			cvh.time = (TextView) convertView.findViewById(R.id.info_child_time);
			convertView.setTag(cvh);
		}else{
			cvh = (ChildViewHolder) convertView.getTag();
		}
		// Every detail entry must be a DiaryInfo, or this cast throws ClassCastException.
		DiaryInfo info = (DiaryInfo) infos.get(groupPosition).getDetail().get(childPosition);
		cvh.title.setText(info.getContent());
		cvh.time.setText(info.getDateline());
		// A recycled row still holds the previous entry's pictures, so they are removed before new
		// ones are added.
		cvh.pics.removeAllViews();
		if(info.pic != null && info.pic.size() > 0){
			// Three pictures share a row after 24dp is taken off the width; for example, a 1080px
			// screen at density 3 loses 72px, giving (1080 - 72) / 3 = 336px each.
			int width = (this.screenWidth - DensityUtil.dip2px(context,24))/3;
			// When screenWidth is 0 the result is negative, so the row's current width is tried
			// instead; that width stays 0 until the row has been laid out.
			if(width < 1 ){
				width = (convertView.getWidth() - DensityUtil.dip2px(context,24))/3;
			}
			Log.d("-----width-----", width+"");
			int size = info.pic.size();
			for (int i=0;i<size;i++) {
				ImageView img = new ImageView(context);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FlowLayout.LayoutParams lp =new FlowLayout.LayoutParams(width,
						DensityUtil.dip2px(context,context.getResources().getInteger(R.integer.diary_info_pic_height)));
				// The position within each row of three decides the margins; for example, index 4
				// gives rem 1, the middle picture of the second row.
				int rem = i%3;
				lp.bottomMargin =  DensityUtil.dip2px(context,10);
				// Only the middle picture gets side margins, which spaces the three columns.
				if(rem == 1){
				lp.rightMargin = DensityUtil.dip2px(context,10);
				lp.leftMargin = DensityUtil.dip2px(context,10);
				}
				img.setLayoutParams(lp);
				// The image is fetched asynchronously from the URL string and set on img when
				// ready.
				loader.displayImage(info.pic.get(i), img, options);
				cvh.pics.addView(img);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class GroupViewHolder{
		private ImageView icon;
		private TextView text;
		private ImageView arrow;
	}
	
	private class ChildViewHolder{
		private TextView title;
		private FlowLayout pics;
		private TextView time;
	}

}
