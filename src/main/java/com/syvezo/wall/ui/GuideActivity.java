/*
 * Runs a first-launch guide that shows two full-screen images in a ViewPager, with two indicator
 * images and a button tracking the current page. The user leaves for TwiceMainActivity in one of
 * two ways: by tapping the button, or by dragging on past the last page. Both exits forward the
 * optional Version extra under "req" and call Utils.saveHasPreferences. The adapter serves pages
 * from the shared views list, which initView fills before attaching the adapter.
 */
package com.syvezo.wall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syvezo.wall.R;
import com.syvezo.wall.been.Version;
import com.syvezo.wall.utils.LogTrace;
import com.syvezo.wall.utils.MinorViewUtils;
import com.syvezo.wall.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 *
 * @info 程序启动页面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.activity_view_pager_iv1) private ImageView iv1;
	@InjectView(R.id.activity_view_pager_iv2) private ImageView iv2;
	@InjectView(R.id.activity_view_pager_bt) private ImageButton bt;
	@InjectView(R.id.activity_view_pager_main) private ViewPager viewPager;
	MyViewPagerAdapter adapter;
	List<View> views = new ArrayList<View>();
	int screenWidth;
	int screenHeight;
	Version req;
	private Context mContxt = this;	
	/**
	 * Counts consecutive scroll callbacks that report resting on the second page; any other
	 * callback resets it to zero.
	 */
	int sum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_viewpager);
		init();
		initView();
		screenWidth = Utils.getWidth(this);
		screenHeight = Utils.getHeight(this);
		bt.setOnClickListener(this);
	}
	private void init(){
		// getExtras() is dereferenced directly, so the launching intent must carry a bundle; only
		// the "req" entry inside it is optional.
		Serializable serializable  = getIntent().getExtras().getSerializable("req");
		if(serializable != null){
			req = (Version) serializable;
		}
	}	
	private void initView(){
		adapter = new MyViewPagerAdapter();
		ImageView oneImg = new ImageView(mContxt);
		oneImg.setImageResource(R.drawable.launch1);
		oneImg.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView twoImg = new ImageView(mContxt);
		twoImg.setImageResource(R.drawable.launch2);
		twoImg.setScaleType(ImageView.ScaleType.FIT_XY);
		
		views.add(oneImg);
		views.add(twoImg);
		
		// The views list is filled above, before the adapter is set, so getCount already returns 2
		// when the pager first asks.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			public void onPageSelected(int pos) {			
				// With two pages, any position other than 0 is the last page, which is the only
				// one showing the continue button.
				if (pos == 0) {
					bt.setVisibility(View.GONE);
					iv1.setBackgroundResource(R.drawable.launch_yes);
					iv2.setBackgroundResource(R.drawable.launch_no);
				} else {
					iv2.setBackgroundResource(R.drawable.launch_yes);
					iv1.setBackgroundResource(R.drawable.launch_no);
					bt.setVisibility(View.VISIBLE);					
				}
			}			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				LogTrace.d("LaunchActivity", "onPageScrolled", arg0+"  "+arg1+"  "+arg2);
				// Position 1 with a pixel offset of 0 means the last page is fully shown, and
				// dragging further keeps producing this pair. For example, twelve straight
				// callbacks of (1, 0.0, 0) raise sum to 12 and start the next screen, while one
				// callback at position 0 or with a non-zero offset starts the count over.
				if(arg0 == 1){
					if(arg2 == 0){
						sum++;
					}else{
						sum = 0;
					}
				}else{
					sum = 0;
				}
				// Fires only after more than eleven consecutive scroll callbacks with position 1
				// and zero pixel offset, i.e. the user keeps dragging past the last page. The
				// counter is reset after firing.
				if(sum > 11){
					sum = 0;
					Intent it = new Intent(mContxt,TwiceMainActivity.class);
					if(req != null){
						Bundle b = new Bundle();
						b.putSerializable("req", req);
						it.putExtras(b);
					}						
					startActivity(it);	
					MinorViewUtils.showProgressDialog(mContxt);
					Utils.saveHasPreferences(mContxt);
				}				
			}		
			public void onPageScrollStateChanged(int arg0) {
				LogTrace.d("LaunchActivity", "onPageScrollStateChanged", arg0 + "  ");
			}
		});
	}
	
	/**
	 * Sends the user to the home screen instead of calling super, so the guide is not finished and
	 * stays in the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * The layout is set with setContentView in onCreate instead of through this id.
	 */
	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Builds the same intent as the overscroll exit but opens no progress dialog.
		Intent it = new Intent(mContxt,TwiceMainActivity.class);
		if(req != null){
			Bundle b = new Bundle();
			b.putSerializable("req", req);
			it.putExtras(b);
		}						
		startActivity(it);
		Utils.saveHasPreferences(mContxt);
	}
	class MyViewPagerAdapter extends PagerAdapter {
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the right match.
			return arg0 == arg1;
		}

		public int getCount() {
			return views.size();
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view for that position from the views list, because each object handed
			// out is one of those views.
			container.removeView(views.get(position));
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
