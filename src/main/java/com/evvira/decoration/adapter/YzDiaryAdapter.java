/*
 * Binds the owner's diary entries to list rows showing title, community, company, status and a
 * thumbnail, plus an add-article text for each entry. Rows reuse their views through a holder
 * stored in the view tag. A click on the add-article text starts DiaryAddArtical for that entry
 * through the hosting YzMeDiary activity, so the adapter must be built with that activity as its
 * context. updateData replaces the list and redraws, and thumbnails fade in only on the first
 * display of each URI.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.activity.yezhu.DiaryAddArtical;
import com.evvira.decoration.activity.yezhu.wode.YzMeDiary;
import com.evvira.decoration.model.DiaryListInfo;
import com.evvira.decoration.utils.ImageLoadUtils;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class YzDiaryAdapter extends BaseAdapter{
	private ImageLoadUtils loader;
	private Context context;
	/**
	 * Never null after construction: setDiarys substitutes an empty list for null, and updateData
	 * ignores null.
	 */
	private List<DiaryListInfo> diarys;
	private ImageLoader imageload=ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	public YzDiaryAdapter(Context context, List<DiaryListInfo> diarys,
			ListView lv) {
		super();
		this.context = context;
		setDiarys(diarys);
		// Initializes the process-wide loader singleton with a default configuration before any
		// display call.
		imageload.init(ImageLoaderConfiguration.createDefault(context));
		// Thumbnails are cached in memory and on disk, with no placeholder or custom displayer.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
	private void setDiarys(List<DiaryListInfo> diarys) {
		if (diarys != null) {
			this.diarys = diarys;
		} else {
			this.diarys = new ArrayList<DiaryListInfo>();
		}
	}
	@Override
	public int getCount() {
		
		// Unlike the nearby-site list, every entry is shown, with no cap.
		return diarys.size();
	}
	@Override
	public DiaryListInfo getItem(int position) {
		return diarys.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	class ViewHolder{
		TextView tv_title;
		TextView tv_homename;
		TextView tv_company_name;
		TextView tv_statename;
		TextView tv_addartical;
		ImageView iv_pic;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.yz_diary_adapter, null);
			holder=new ViewHolder();
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_homename=(TextView) convertView.findViewById(R.id.tv_homename);
			holder.tv_company_name=(TextView) convertView.findViewById(R.id.tv_companyname);
			holder.tv_statename=(TextView) convertView.findViewById(R.id.tv_statename);
			holder.tv_addartical=(TextView) convertView.findViewById(R.id.tv_addartical);
			holder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		DiaryListInfo info=getItem(position);
		
		// Null and the literal string "null" are treated alike: a title of "null" shows as blank
		// text. Both branches set the text because the row may be recycled.
		if(info.getTitle()==null||info.getTitle().equals("null")){
			holder.tv_title.setText("");
		
		}else{
			holder.tv_title.setText(info.getTitle()+"");
		}
		if(info.getHome_name()==null||info.getHome_name().equals("null")){
			holder.tv_homename.setText("");
		}else{
			holder.tv_homename.setText(info.getHome_name()+"");
		}
		if(info.getCompany_name()==null||info.getCompany_name().equals("null")){
			holder.tv_company_name.setText("");
		}else{
			holder.tv_company_name.setText(info.getCompany_name()+"");
		}
		if(info.getStatusName()==null||info.getStatusName().equals("null")){
			holder.tv_statename.setText("");
		}else{
			holder.tv_statename.setText(info.getStatusName()+"");
		}
		String path=info.getThumb();
		Logger.e("path", "path="+path);
		// animateFirstListener is assigned by its field initializer, which runs before the
		// constructor body, so it is set by the time any row is bound.
		imageload.displayImage(path,holder.iv_pic, options, animateFirstListener);
		
		// The listener captures the position at bind time, and a click opens the entry at that
		// position in the current list.
		holder.tv_addartical.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDiaryAddArtical(position);

			}

		});
		return convertView;
	}
	
	/** 跳转到添加日记内容界面*/
	protected void gotoDiaryAddArtical(int position) {
		// The entry travels as the "diaryinfo" extra. The cast below throws ClassCastException
		// unless the context is a YzMeDiary, which receives the result under the DiaryAddArtical
		// request code.
		Intent intent=new Intent(context,DiaryAddArtical.class);
		intent.putExtra("diaryinfo", getItem(position));
		((YzMeDiary)context).startActivityForResult(intent, RequestCodeManager.DiaryAddArtical_req);
	}
	
	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	 /**
	  * The URI list is static, so an image that has faded in once does not animate again in any
	  * row or adapter.
	  */
	 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener{

			   static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			   @Override
			   public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage)
			   {
			      if (loadedImage != null)
			      {
			         ImageView imageView = (ImageView) view;
			         boolean firstDisplay = !displayedImages.contains(imageUri);
			         if (firstDisplay)
			         {
			        
			            FadeInBitmapDisplayer.animate(imageView,500);
			            displayedImages.add(imageUri);
			         }
			      }
			   }
			}
	/**
	 * A null argument leaves the current list in place; otherwise the given list replaces it by
	 * reference and the rows are redrawn.
	 */
	public void updateData(List<DiaryListInfo> diarys) {
		if (diarys != null) {
			this.diarys = diarys;
			notifyDataSetChanged();

		}
		
	}
}
