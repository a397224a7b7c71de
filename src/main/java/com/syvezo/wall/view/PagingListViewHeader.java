/*
 * Header view for a pull-to-refresh list: an inflated container that starts at zero height and is
 * grown by the caller through setVisiableHeight as the user pulls, with its content pinned to the
 * bottom so it slides into view. setState moves between normal, ready and refreshing, updating the
 * hint text and running the arrow's rotation only while refreshing. getVisiableHeight reports the
 * container's laid-out height.
 */
package com.syvezo.wall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.utils.MyAnimationUtils;

public class PagingListViewHeader extends LinearLayout {
	
	/** 
     * 普通
     */  
    public final static int STATE_NORMAL = 0;  
  
    /** 
     * 准备
     */  
    public final static int STATE_READY = 1;  
  
    /** 
     *刷新
     */  
    public final static int STATE_REFRESHING = 2; 
    private LinearLayout mContainer;  
    private TextView mHintTextView;  
    /**
     * Last applied state; setState compares against it to skip repeated calls.
     */
    private int mState = STATE_NORMAL; 
    private Animation mRotateUpAnim;  
    
    private final int ROTATE_ANIM_DURATION = 180; 
    private ImageView mArrowImageView;
    
    /** 
     * Header
     */  
    public PagingListViewHeader(Context context) {  
        super(context);  
        initView(context);  
    }  
  
    /** 
     * header
     */  
    public PagingListViewHeader(Context context, AttributeSet attrs) {  
        super(context,attrs);  
        initView(context);  
    }  


    private void initView(Context context) {  
        // 初始高度为0
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
        // The zero-height params keep the header hidden until the list starts pulling it open.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.paging_listview_header, null);  
        addView(mContainer, lp);  
        // 设置视图居底部
        setGravity(Gravity.BOTTOM);  
      
        // Looked up through this view, which finds them inside the container added above.
        mArrowImageView = (ImageView)findViewById(R.id.header_arrow);  
        mHintTextView = (TextView)findViewById(R.id.header_hint_textview);  
      
        // 箭头旋转动画
        mRotateUpAnim= MyAnimationUtils.startRotateForever2(getContext());

    } 
  
    /**
     * 设置状态
     * STATE_NORMAL,STATE_READY,STATE_REFRESHING 
     */  
    public void setState(int state) {  
        // Ignoring a repeated state keeps the rotation from restarting on every move event that
        // reports the same state.
        if (state == mState) return ;  

        //如果在刷新
        if (state == STATE_REFRESHING) {
        	// Rotation runs only while refreshing; any other state stops it.
        	mArrowImageView.startAnimation(mRotateUpAnim);  
        } else {  
        	mArrowImageView.clearAnimation();  
        }  
      
        switch(state){  
            case STATE_NORMAL:  
            	mHintTextView.setText("下拉刷新...");  
                break;
            case STATE_READY:  
                if (mState != STATE_READY) {  
                	mHintTextView.setText("松开刷新...");  
                }
                break;  
            case STATE_REFRESHING:  
            	mHintTextView.setText("正在刷新...");  
                break;  
            default:  
        }  
      
        mState = state;  
    }
    
    public void setVisiableHeight(int height){
    	// Negative heights are clamped, e.g. -20 becomes 0 and the header is fully collapsed.
    	if(height < 0){
    		height = 0;  
    	}
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContainer.getLayoutParams();  
        lp.height = height;  
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {  
        // Returns the laid-out height, which can lag a value just set through setVisiableHeight
        // until the next layout pass.
        return mContainer.getHeight();  
    }
}
