/*
 * Drives an auto-rotating page carousel: a ViewPager found under R.id.vp inside the target view,
 * plus a row of indicator dots under R.id.dotLine. Call initSliderItems first to hand over the
 * page views and build the dots, then startScroll to advance one page every 3000 ms through a
 * Runnable posted on the target view. The adapter reads the shared views list live and returns
 * POSITION_NONE so each notifyDataSetChanged rebuilds the pages, while the page-change listener
 * keeps currentItem and the highlighted dot in step with swipes and automatic moves. Rotation is
 * scheduled only when more than one dot exists.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.LogTrace;

import java.util.ArrayList;
import java.util.List;

/**
*       完成图片轮播的控制  
* 每次轮播显示只依赖下列动作：设置当前轮播图片集，启动轮播
* 
*/
public class SliderHolder {
    private final String TAG = "SliderHolder";
    
    private Context context;

    //轮播项集合
    private volatile List<View> views;
    //圆点集合
    private volatile List<View> dots;
    
    //轮播适配器
    private MyPagerAdapter mPagerAdapter;
    //轮播的控件
    private ViewPager viewPager;
    //底部圆点布局
    private LinearLayout dotLine;
    /**
     * One instance is reused so removeCallbacks can find and drop a pending run before reposting.
     */
    private ScrollTask scrollTask;
    /**
     * The target view; its message queue hosts the delayed scroll runs.
     */
    private View canView;

    //当前轮播项的位置
    private int currentItem = 0;
    
    public SliderHolder(Context context, View target) {
        this.context = context;
        
        if(target != null) {
            canView = target;
            View vp = target.findViewById(R.id.vp);
            if(vp != null) {
                viewPager = (ViewPager)target.findViewById(R.id.vp);
            }
            if(target.findViewById(R.id.dotLine) != null) {
                dotLine = (LinearLayout) target.findViewById(R.id.dotLine);
            }
        } else {
            LogTrace.i(TAG, "SliderHolder", "canView is null");
        }
        
        // Created here so the dots list exists before initSliderItems or startScroll uses it.
        dots = new ArrayList<View>();
    }
    
    /**
     * 初始化轮播项
     * 并根据资源设计轮播
     * 
     */
    public void initSliderItems(List<View> views) {
        this.views = views;
        
        // Empty input clears pager, dots and dot row and sets currentItem to -1, so the next
        // scroll step computes (-1 + 1) % size = 0 and starts at the first page.
        if(views == null || views.size() <= 0) {
            viewPager.removeAllViews();
            dots.clear();
            dotLine.removeAllViews();
            currentItem = -1; //还原
            if(mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
            }
            LogTrace.i(TAG, "initSliderItems", "imageViews == null || imageViews.size() <= 0");
        } else {
            LogTrace.i(TAG, "initSliderItems", " size:" + views.size());
            
            // 只存在一个，则隐藏底栏
            if(views.size() > 1) {
                // Old dots are cleared before the dots for the new list are appended.
                dots.clear();
                dotLine.removeAllViews();
                // One dot per page, 10 by 10 px with 6 px side and 2 px vertical margins; four
                // pages give four dots.
                for(int i = 0; i < views.size(); i ++) {
                    ImageView dotView = new ImageView(context);
                    dotView.setBackgroundResource(R.drawable.dot_normal);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10,10);
                    layoutParams.setMargins(6, 2, 6, 2);
                    dots.add(dotView);
                    dotLine.addView(dotView, layoutParams);
                }
            } else {
               // A single page hides the dot row.
               dotLine.setVisibility(View.GONE);
            }
      
            // The adapter and page listener are attached only on the first non-empty call; later
            // calls just notify so the pager rebuilds from the new list.
            if(mPagerAdapter == null) {
                mPagerAdapter = new MyPagerAdapter();
                viewPager.setAdapter(mPagerAdapter);
                viewPager.setOnPageChangeListener(new MyPageChangeListener());
            } else {
                mPagerAdapter.notifyDataSetChanged();
            }
        }        
    }
    
    public void startScroll() {
        // Needs at least two dots, so a carousel of one page never schedules scrolling.
        if(dots.size() > 1) {
            if(scrollTask == null) {
                scrollTask = new ScrollTask();
            }
            // Each run posts the next one; any pending run is dropped first so only one chain exists.
            canView.removeCallbacks(scrollTask);
            canView.postDelayed(scrollTask, 3000);
        }
    }
    
    private class ScrollTask implements Runnable {
        public void run() {
            if(views != null && views.size() > 1) {
                // Wraps to the start, e.g. with 3 pages currentItem 2 becomes (2 + 1) % 3 = 0.
                currentItem = (currentItem + 1)%views.size();
                viewPager.setCurrentItem(currentItem);
                // Each run schedules the next, so rotation continues until the list drops to one
                // page or fewer.
                startScroll();
            }
        }
    }
    
    public void setCurrentItem(int current) {
        // Sets the field directly as well; the page listener will also set it when the pager
        // reports the selection.
        currentItem = current;
        viewPager.setCurrentItem(current);
    }
    
    public int getCurrentItem() {
        return currentItem;
    }
    
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        
        /**
         * Starts at 0 so the first selection resets dot 0 before highlighting the new one.
         */
        private int oldPosition = 0;
        
        public void onPageScrollStateChanged(int arg0) {
            
        }
        
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        public void onPageSelected(int position) {
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            // Only the selected dot gets the focused drawable; the previous one goes back to
            // normal.
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }
    }
    
    private class MyPagerAdapter extends PagerAdapter {
        public int getCount() {
            // A null list counts as zero pages.
            return views == null ? 0 : views.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        public Object instantiateItem(View container, int position) {  
            // Returns null when no pages are held, adding nothing to the pager.
            if(views == null || views.size() <= 0) {
                return null;
            } else {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        }
        
        public void destroyItem(View container, int position, Object object) { 
            ((ViewPager) container).removeView((View) object);  
        }
        
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View arg0) {
        }

        public void finishUpdate(View arg0) {
        }
        
        @Override
        public int getItemPosition(Object object) {
        	//强制更新图片
            return POSITION_NONE;
        }
    }
    
}
