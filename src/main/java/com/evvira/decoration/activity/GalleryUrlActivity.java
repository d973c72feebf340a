/*
 * Shows the image URLs passed in the pics extra as swipeable pages with an n/total counter, and
 * closes when a page is tapped.
 */
package com.evvira.decoration.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.paint.gallery.GalleryWidget.BasePagerAdapter;
import com.evvira.decoration.paint.gallery.GalleryWidget.GalleryViewPager;
import com.evvira.decoration.paint.gallery.GalleryWidget.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryUrlActivity extends Activity {
	private TextView tv_num;
	private GalleryViewPager gallery;
	private List<String> items=new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		tv_num=(TextView) findViewById(R.id.numAsize);
		gallery = (GalleryViewPager) findViewById(R.id.pic_gallery);
		ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
		// Without the extra, items stays empty and the counter keeps its layout text.
		if (pics!=null) {
			items.addAll(pics);
			tv_num.setText("1/"+items.size());
		}
		UrlPagerAdapter adapter = new UrlPagerAdapter(this, items);
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			
			@Override
			public void onItemChange(int currentPosition) {
				// currentPosition is zero-based, so the second of five pages reads 2/5.
				tv_num.setText((currentPosition + 1) +"/"+items.size());
				
			}
		});
		gallery.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				// Tapping any page closes the viewer and returns to the screen that opened it.
				GalleryUrlActivity.this.finish();
			}
		});
		gallery.setAdapter(adapter);
		gallery.setOffscreenPageLimit(3);
	}
}
