/*
 * Lays out adapter views in a horizontal row, lets the user drag or fling them, and snaps them
 * back into evenly spaced slots. When circle mode applies, it wraps positions so the row repeats
 * without end and can page itself on a timer. Every touch is intercepted here and fed to a
 * GestureDetector whose listener turns drags into trackMotionScroll calls and flings into
 * FlingRunnable animations. Each animation frame also goes through trackMotionScroll, which
 * offsets children, recycles those that left the view, fills the opposite side and updates the
 * selection. onMeasure takes the item size from the adapter, onLayout rebuilds the row from
 * mFirstPosition, and RecycleBin keeps views keyed by adapter position between those passes. Page
 * changes go to the page-switch listener and redraw a row of indicator dots, so invaliView must
 * supply the dot container before the selection first changes.
 */
package com.syvezo.wall.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.syvezo.wall.R;
import com.syvezo.wall.adapter.GalleryAdapter;
import com.syvezo.wall.common.Graphics;
import com.syvezo.wall.common.PixValue;
import com.syvezo.wall.utils.Utils;

public class CircleGallery extends ViewGroup {

    /**
     * 启用循环滚动模式
     */
    public static final int FLAG_CIRCLE = 0x01;

    private static final String TAG = "CircleGallery";


    /**
     * Horizontal shift in pixels of the first slot. It is 0 normally and minus half a child width
     * in landscape when configGalleryParams applies, so the row starts with a half-shown item;
     * scrollIntoSlots aligns the first child against it.
     */
    private int startOffset;
    /**
     * 滚动模式标志位
     */
    private int mFlag;

    /**
     * Upper bound in milliseconds for a distance-based animation; startUsingDistance uses the
     * smaller of this and twice the distance in pixels.
     */
    private int mAnimationDuration;
    /**
     * 两元素水平间距
     */
    private int mSpacing;

    private GestureDetector mGestureDetector;

    private int mLeftMost;

    private int mRightMost;
    /**
     * 整个CircleGallery左右边距
     */
    private int mRight;
    private int mLeft;

    /**
     * Padding cached at construction; detachOffScreenChildren and setUpChild read these copies
     * rather than the current padding.
     */
    private int mPaddingLeft;
    private int mPaddingRight;

    /**
     * 最后一次移动事件的起始X坐标
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * 当前被点击的View对象，在没有接收到任何点击事件时，值为null
     */
    private View mPressed;

    /**
     * 适配器
     */
    protected GalleryAdapter mGalleryAdapter;

    /**
     * 单元素总数量
     */
    protected int mItemCount;

    /**
     * 控制间距模式，为true时均分剩余空间作为间距
     */
    private boolean mDiscipline = true;
    /**
     * 当前选中的位置
     */
    private int mSelection;

    /**
     * X轴滚动类
     */
    private FlingRunnable mFlingRunnable = new FlingRunnable();

    private boolean mShouldStopFling;

    /**
     * Adapter position of the leftmost attached child, brought back into 0..mItemCount-1 after
     * each fill or detach; child index i shows position mFirstPosition + i, wrapped.
     */
    private int mFirstPosition;

    private int mLastPosition = 0;
    /**
     * 尺寸参考值
     */
    private int childHeight = LayoutParams.WRAP_CONTENT;

    private int childWidth = LayoutParams.WRAP_CONTENT;

    /**
     * 滚动状态
     */
    private int mScrollState;

    private OnGalleryPageSwitchListener mGalleryPageSwitchListener;

    private OnGalleryItemClickListener onGalleryItemClickListener;

    /**
     * 自动滚动的时间间隔
     */
    int scrollDeley = 5000;

    private boolean mDataChanged;

    private RecycleBin mRecycler = new RecycleBin();

    /**
     * Set once a gesture turns vertical, so the rest of that gesture's MOVE events return early in
     * dispatchTouchEvent; the next DOWN clears it.
     */
    boolean isOutRange;

    /**
     * 是否自动滚动
     */
    private volatile boolean isAutoScrolling;

    /**
     * Each tick pages one screen left only when auto scrolling is on, circle mode applies, more
     * items exist than fit, and no touch or fling is active. It reposts itself every time, so
     * pausing only turns ticks into no-ops. Example: capacity 3, child 300, spacing 45 moves the
     * row 3 × 345 = 1035 px.
     */
    private Runnable autoScroller = new Runnable() {
        public void run() {
            if (isAutoScrolling()) {
                int capacity = getCapacity();
                if (mItemCount > capacity) {
                    if (mScrollState == 0) {
                        scrollOneScreen(true);
                    }
                }
            }
            postDelayed(this, scrollDeley);
        }
    };
    int mStatus;
    private int mTouchSlop;
    /**
     * These hold the resolved pixel sizes from onMeasure, not packed MeasureSpecs; getCapacity
     * divides the width by childWidth, and setUpChild hands both to getChildMeasureSpec.
     */
    private int mHeightMeasureSpec;
    private int mWidthMeasureSpec;

    /**
     * Reads the spacing (attribute index 0) and the circle flag (index 1) from the Gallery
     * styleable. It builds the gesture detector with long press off, then caches the padding and
     * the touch slop.
     */
    public CircleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setStaticTransformationsEnabled(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery);

        mAnimationDuration = 500;
        mSpacing = a.getDimensionPixelOffset(0, 0);
        setCircle(a.getBoolean(1, false));
        a.recycle();

        mGestureDetector = new GestureDetector(context,
                new com.syvezo.wall.view.CircleGallery.MyDetector());
        mGestureDetector.setIsLongpressEnabled(false);

        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

        // Turns the circle flag on whatever the attribute held, so wrapping then depends only on
        // isCircle's item-count test unless setCircle(false) is called later.
        setCircle(true);
    }

    /**
     * Out-of-range values are ignored. A valid value becomes both the selection and the first
     * visible position, and mDataChanged makes onLayout rebuild from it instead of returning
     * early.
     */
    public void setSelection(int selection) {
        if (selection > -1 && selection < mItemCount) {
            mFirstPosition = selection;
            mSelection = selection;
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    }

    public CircleGallery(Context context) {
        this(context, null);
    }

    /**
     * On DOWN it asks the parent not to intercept and resets the gesture state. On MOVE, a step
     * whose vertical distance beats the horizontal one and exceeds a third of the slop hands the
     * gesture back to the parent and snaps the row; with a slop of 24 the threshold is 8 px. A
     * MOVE outside this view's rectangle, as Graphics.inRect judges it, is rewritten to UP so
     * onTouchEvent ends the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean h = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getY();
            mLastMotionX = ev.getX();
            h = holdOnTouchEvent(true);
            isOutRange = false;
            mScrollState = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (isOutRange) {
                return h;
            }
            float y0 = Math.abs(mLastMotionY - ev.getY());
            float x0 = Math.abs(mLastMotionX - ev.getX());

            mLastMotionY = ev.getY();
            mLastMotionX = ev.getX();

            if (y0 > x0 && y0 > mTouchSlop / 3) {
                clearSelection();
                holdOnTouchEvent(false);
                // The state is cleared first because scrollIntoSlots returns without moving while
                // it is 1.
                mScrollState = 0;
                scrollIntoSlots();
                isOutRange = true;
            }

            if (!Graphics.inRect(this, mLastMotionX, mLastMotionY)) {
                ev.setAction(MotionEvent.ACTION_UP);
            }
        }

        h = super.dispatchTouchEvent(ev);
        return h;
    }

    public GalleryAdapter getAdapter() {
        return mGalleryAdapter;
    }

    /**
     * Counts whole items in the measured width, e.g. 1080 / 300 = 3; meaningful only after
     * onMeasure has set both values.
     */
    public int getCapacity() {
        int capacity = mWidthMeasureSpec / childWidth;

        return capacity;

    }

    /**
     * In circle mode the index wraps by the item count, not the child count. With 5 items, -1
     * reads child 4 and 6 reads child 1; an index still past the children yields null from
     * ViewGroup.
     */
    @Override
    public View getChildAt(int index) {
        return super.getChildAt(isCircle() ? (escape(index)) : index);
    }

    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    public int getlastVisiblePosition() {
        return mLastPosition;
    }

    public int getLastVisiblePosition() {
        return mFirstPosition + getChildCount();
    }

    public OnGalleryItemClickListener getOnGalleryItemClickListener() {
        return onGalleryItemClickListener;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public int getTotalCount() {
        return mItemCount;
    }

    public boolean isAutoScrolling() {
        return isCircle() ? isAutoScrolling : false;
    }

    /**
     * Needs both the flag and more items than pageCount, which starts at 1 and is recomputed on
     * each DOWN. With 3 items and pageCount 3, wrapping and auto scrolling are off.
     */
    public boolean isCircle() {
        return (mFlag & FLAG_CIRCLE) != 0 && mItemCount > pageCount;
    }

    /**
     * With zero items the height drops to 0, and the next onMeasure skips the adapter, so it
     * resolves a zero height; mDataChanged forces the next layout to rebuild.
     */
    public void notifyDataSetChanged() {

        mItemCount = mGalleryAdapter.getCount();
        if (mItemCount == 0) {
            childHeight = 0;
        }
        mDataChanged = true;

        requestLayout();

        invalidate();
    }

    /**
     * Takes every event from the children, so item views never receive touches; MyDetector and
     * findView produce the pressed state and the clicks instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * On UP with no animation running, the row snaps and scrollIntoSlots' result is returned; a
     * running animation snaps on its own in endFling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        boolean flag = true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                clearSelection();
                if (mFlingRunnable.mScroller.isFinished()) {
                    mScrollState = 0;
                    flag = scrollIntoSlots();
                }
                break;
        }
        return flag;
    }

    public void pauseScrolling() {
        isAutoScrolling = false;
    }

    /**
     * Moves by one screenful of slots, each slot being spacing plus child width; toLeft gives a
     * negative distance, which moves the content left.
     */
    public void scrollOneScreen(boolean toLeft) {
        int count = getCapacity();
        int motion = (toLeft ? -1 : 1) * (mSpacing + childWidth);
        mFlingRunnable.startUsingDistance(motion * count);
    }

    /**
     * Rebuilds only for a different adapter or a changed count; this form always starts the
     * auto-scroll timer, while the two-argument form lets the caller choose.
     */
    public void setAdapter(GalleryAdapter galleryAdapter) {
        int count = galleryAdapter.getCount();
        if (galleryAdapter != mGalleryAdapter || count != mItemCount) {
            this.mGalleryAdapter = galleryAdapter;
            this.mItemCount = count;
            mDataChanged = true;

            startScrolling();

            requestLayout();
        }
    }

    public void setAdapter(GalleryAdapter galleryAdapter, boolean scrolling) {
        int count = galleryAdapter.getCount();
        if (galleryAdapter != mGalleryAdapter || count != mItemCount) {
            this.mGalleryAdapter = galleryAdapter;
            this.mItemCount = count;
            mDataChanged = true;
            if (scrolling) {
                startScrolling();
            }

            requestLayout();
        }
    }

    public void setAutoScrolling(boolean isAutoScrolling) {
        this.isAutoScrolling = isAutoScrolling;
    }

    public void setCircle(boolean circle) {
        if (circle) {
            mFlag |= FLAG_CIRCLE;
        } else {
            mFlag &= ~FLAG_CIRCLE;
        }
    }

    public void setDiscipline(boolean discipline) {
        this.mDiscipline = discipline;
    }

    public void setGalleryPageSwitchListener(OnGalleryPageSwitchListener listener) {
        mGalleryPageSwitchListener = listener;
    }

    /**
     * 设置Gallery点击事件监听器
     */
    public void setOnGalleryItemClickListener(OnGalleryItemClickListener onGalleryItemClickListener) {
        this.onGalleryItemClickListener = onGalleryItemClickListener;
    }

    public void setScrollState(int scrollState) {
        this.mScrollState = scrollState;
    }

    /**
     * Removing the pending tick before posting keeps repeated calls from stacking chains; the idle
     * state lets the first tick page.
     */
    public void startScrolling() {

        isAutoScrolling = true;
        removeCallbacks(autoScroller);

        mScrollState = 0;

        postDelayed(autoScroller, scrollDeley);
    }

    public void stopScrolling() {
        pauseScrolling();
    }

    /**
     * Acts only in circle mode with something to scroll. Portrait (orientation 1) keeps offset 0,
     * shows the selection first and spaces items evenly. Landscape (2) sets the offset to
     * -childWidth/2 (e.g. -150 for 300), starts one item before the selection and uses fixed
     * spacing. A non-circle row gets even spacing and offset 0.
     */
    protected void configGalleryParams() {

        if (isCircle()) {
            // The Configuration orientation value: 1 portrait, 2 landscape.
            int orientation = getResources().getConfiguration().orientation;
            /**
             * if true then fill left and right with same items;
             *
             */
            if (checkScrolls()) {
                startOffset = -childWidth / 2 * (orientation - 1);
                mFirstPosition = (escape(mSelection - orientation / 2));
                setDiscipline(orientation == 1);
            } else {
                setDiscipline(true);
                mFirstPosition = (mSelection);
            }

        } else {
            setDiscipline(true);
            startOffset = 0;
        }

    }

    /**
     * Sign of startOffset (-1, 0 or 1); scrollIntoSlots uses it to add one spacing in the offset's
     * direction.
     */
    protected int getAdjustOffset() {

        return startOffset < 0 ? -1 : (startOffset > 0 ? 1 : 0);
    }

    /**
     * Rebuilds only when the bounds or the data changed, and only with items, a non-zero item
     * width and an adapter. Current children go to the recycler and are detached, then slots are
     * filled from mFirstPosition. Even spacing example: width 1000 and item 300 give 3 slots with
     * 100 px left over, so spacing is ceil(100/4) = 25 at both ends and between items.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!((changed | mDataChanged) && mItemCount != 0 && childWidth != 0 && mGalleryAdapter != null)) {
            return;
        }

        recycleAllViews();
        detachAllViewsFromParent();
        int myWidth = r - l;

        int tWidth = childWidth;
        int tCount = myWidth / tWidth;//最少的显示数量
        if (tCount > mItemCount) {
            tCount = mItemCount;
        }
        if (mDiscipline) {
            /**
             * 获取到间距总空间
             */
            int spaceSum = myWidth - (tWidth * tCount);

            mSpacing = (int) Math.ceil(spaceSum / ((float) tCount + 1));
        } else {
            // Fixed spacing of 10 dip as converted by PixValue; the loop then keeps adding items
            // while the last one ends more than one spacing before the right edge.
            mSpacing = (int) com.syvezo.wall.common.PixValue.dip.valueOf(10);
        }
        /**
         * 预申明下一个View左标，则基于startOffset进行偏移
         */
        int nextLeft = mSpacing + startOffset;
        View bView = null;
        int index = 0;
        for (; index < tCount || !mDiscipline && bView != null && bView.getRight() + mSpacing < myWidth; index++) {
            bView = makeAndAddView(escape(mFirstPosition + index), getPaddingTop(), nextLeft, true);
            nextLeft += mSpacing + tWidth;
        }
        // Reported on every rebuild, even when the selection is unchanged.
        if (mGalleryPageSwitchListener != null) {
            mGalleryPageSwitchListener.onPageChanged(this, mSelection);
        }

        // Cleared only after the loop, so a data-driven rebuild asks the adapter for fresh views
        // throughout, while a bounds-only rebuild reuses recycled ones.
        mDataChanged = false;
    }

    /**
     * Binds the view at mFirstPosition, reusing a recycled one, and measures it. The item size
     * that is kept comes from the adapter's getWidth/getHeight afterwards. resolveSize then fits
     * that size to the parent: a 300 px item under AT_MOST 1080 gives 300, under EXACTLY 1080
     * gives 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (mFirstPosition >= 0 && mGalleryAdapter != null && mFirstPosition < mItemCount) {
            View view = mRecycler.get(mFirstPosition);
            if (view == null) {
                view = mGalleryAdapter.getView(mFirstPosition, null, CircleGallery.this);
                mRecycler.put(mFirstPosition, view);
            } else {
                view = mGalleryAdapter.getView(mFirstPosition, view, CircleGallery.this);
            }
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                view.setLayoutParams(generateDefaultLayoutParams());
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                childHeight = view.getMeasuredHeight();
                childWidth = view.getMeasuredWidth();
            } else {
                if (childWidth < 0) {
                    childHeight = lp.height;
                    childWidth = lp.width;
                }
            }
			childHeight = mGalleryAdapter.getHeight();
			childWidth = mGalleryAdapter.getWidth();
        }
        int heightSize = resolveSize(childHeight, heightMeasureSpec);
        int widthSize = resolveSize(childWidth, widthMeasureSpec);
        mWidthMeasureSpec = widthSize;
        mHeightMeasureSpec = heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 判断是否需要滚动
     */
    private boolean checkScrolls() {
        return isCircle() || mItemCount > getCapacity();
    }

    /**
     * 校准焦点索引
     */
    private void checkSelection(int dX) {
        View aCurrentView = null;
        int i = mSelection;
        aCurrentView = getChildAt(escape(i - mFirstPosition));
        if (aCurrentView == null) {
            i = escape(mFirstPosition);
        } else {
            int result = aCurrentView.getLeft() - mSpacing;
            int unit = childWidth / 2 + mSpacing;
            int lResult = result - dX;
            if ((result <= -unit && lResult > -unit) || (result <= unit && lResult > unit)) {
                i = escape(mSelection + 1);
            } else if ((result >= unit && lResult < unit) || (result >= -unit && lResult < -unit)) {
                i = escape(mSelection - 1);
            }
        }

        if (i != mSelection) {
            mSelection = i;
            onPageChanged();
        }
    }

    private void clearSelection() {
        if (mPressed != null) {
            mPressed.setPressed(false);
            mPressed = null;
        }
    }

    /**
     * 将滚动出可视区域的View缓存回收
     */
    private void detachOffScreenChildren(boolean toLeft) {
        int numChildren = getChildCount();
        int firstPosition = mFirstPosition;
        int start = 0;
        int count = 0;
        if (toLeft) {
            int galleryLeft = mPaddingLeft;
            for (int i = 0; i < numChildren; i++) {
                int n = 0;
                View child = getChildAt(i);
                if (child.getRight() >= galleryLeft) {
                    break;
                } else {
                    count++;
                    n = (firstPosition + i) % mItemCount;
                    mRecycler.put(n, child);
                }
            }
        } else {
            int galleryRight = getWidth() - mPaddingRight;
            for (int i = numChildren - 1; i >= 0; i--) {
                int n = 0;
                View child = getChildAt(i);
                if (child.getLeft() <= galleryRight) {
                    break;
                } else {
                    start = i;
                    count++;
                    n = (firstPosition + i) % mItemCount;
                    mRecycler.put(n, child);
                }
            }
        }
        // Moving left, start stays 0 because the hidden children form a prefix; moving right,
        // start ends at the lowest hidden index, so the hidden suffix is removed.
        detachViewsFromParent(start, count);

        // Only a left move changes which position comes first; a right move removes children from
        // the end.
        if (toLeft) {
            mFirstPosition += count;
            if (mFirstPosition >= mItemCount)
                mFirstPosition %= mItemCount;
        }
    }

    /**
     * Wraps an index with one addition for negatives and modulo for large values: with 5 items, -1
     * gives 4 and 7 gives 2. With no items the index comes back unchanged.
     */
    private int escape(int i) {
        if (0 != mItemCount) {
            if (i < 0) {
                i += mItemCount;
            } else if (i >= mItemCount) {
                i %= mItemCount;
            }
        }

        return i;
    }

    /**
     * 向左填充元素
     */
    private void fillToGalleryLeft() {
        if (isCircle() || mFirstPosition > 0) {
            int itemSpacing = mSpacing;
            int galleryLeft = getPaddingLeft();

            // Set state for initial iteration
            View prevIterationView = getChildAt(0);
            int curPosition = 0;
            int curRightEdge = 0;

            if (prevIterationView != null) {
                curPosition = mFirstPosition - 1;
                curRightEdge = prevIterationView.getLeft() - itemSpacing;
            } else {
                curPosition = 0;
                curRightEdge = mRight - mLeft - itemSpacing;
                mShouldStopFling = true;
                mFlingRunnable.stop(false);
            }

            while (curRightEdge > galleryLeft) {
                prevIterationView = makeAndAddView(curPosition, getPaddingTop(), curRightEdge, false);
                // Remember some state
                mFirstPosition = curPosition;
                // Set state for next iteration
                curRightEdge = prevIterationView.getLeft() - itemSpacing;
                curPosition--;
            }

            if (mFirstPosition < 0) {
                mFirstPosition += mItemCount;
            }
        }
    }

    /**
     * Gallery 向右填充元素
     */
    private void fillToGalleryRight() {
        if (isCircle()||mFirstPosition + getChildCount() < mItemCount) {
            int itemSpacing = mSpacing;
            int galleryRight = getWidth() - getPaddingRight();
            int numChildren = getChildCount();

            // Set state for initial iteration
            View prevIterationView = getChildAt(numChildren - 1);
            int curPosition;
            int curLeftEdge;

            if (prevIterationView != null) {
                curPosition = mFirstPosition + numChildren;
                curLeftEdge = prevIterationView.getRight() + itemSpacing;
            } else {
                curPosition = mItemCount - 1;
                mFirstPosition = curPosition;
                curLeftEdge = itemSpacing;
                mShouldStopFling = true;
                mFlingRunnable.stop(false);
            }

            while (curLeftEdge < galleryRight) {
                prevIterationView = makeAndAddView(curPosition, getPaddingTop(), curLeftEdge, true);
                curLeftEdge = prevIterationView.getRight() + itemSpacing;
                curPosition++;
            }
        }
    }

    /**
     * 获取点击事件发生位置的View对象，返回null表示未找到
     */
    private View findView(MotionEvent e) {
        int count = getChildCount();
        int point = (int) e.getX();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if ((child.getLeft() <= point) && (child.getRight() > point)) {
                return child;
            }
        }
        return null;
    }

    /**
     * True stops the parent from intercepting, false lets it take the gesture; the argument is
     * returned unchanged.
     */
    private boolean holdOnTouchEvent(boolean hold) {
        ViewParent parent = getParent();
        parent.requestDisallowInterceptTouchEvent(hold);
        return hold;
    }

    /**
     * 制造一个新的View，测量它的尺寸，设置好它的位置，然后把它绘制到最終位置。
     */
    private View makeAndAddView(int pos, int top, int x, boolean flow) {
        pos = escape(pos);
        View child;
        if (!mDataChanged) {
            child = mRecycler.get(pos);
            if (child != null) {
                mGalleryAdapter.getView(pos, child, CircleGallery.this);
                int left = child.getLeft();
                mRightMost = Math.max(mRightMost, left + child.getMeasuredWidth());
                mLeftMost = Math.min(mLeftMost, left);

                setUpChild(child, top, x, flow);
                return child;
            }
        }
        child = mGalleryAdapter.getView(pos, null, CircleGallery.this);
        // The new view is also kept under its position, so the bin holds it while it is attached,
        // and a later bounds-only rebuild can rebind it.
        mRecycler.put(pos, child);
        setUpChild(child, top, x, flow);
        return child;

    }

    /**
     * Offset the horizontal location of all children of this view by the specified number of pixels.
     *
     * @param offset the number of pixels to offset
     */
    private void offsetChildrenLeftAndRight(int offset) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            view.offsetLeftAndRight(offset);
        }
    }

    /**
     * Marks the row idle and makes a running FlingRunnable finish after its current frame.
     */
    private void onFinishedMovement() {
        mScrollState = 0;
        mShouldStopFling = true;
    }

    private void onPageChanged() {
        if (mGalleryPageSwitchListener != null) {
            mGalleryPageSwitchListener.onPageChanged(this, mSelection);
        }
        // Requires invaliView to have set the dot container.
        refreshDotsLayout();
    }

    /**
     * Returns true without moving when there are no children or a drag is in progress. Otherwise
     * it compares the first child's left minus spacing with startOffset; an error over 2 px starts
     * an animation. Moving left lets the next child take the slot, moving right pulls the first
     * child into it. Example: left -200, right 100, spacing 45 give |-245| > 100, so dX = 100 and
     * the row moves 100 px left. The optional argument overrides the side. Returns true only when
     * already aligned.
     */
    private boolean scrollIntoSlots(boolean... left) {
        boolean flag = false;
        if (getChildCount() == 0 || mScrollState == 1) {
            return true;
        }

        View child = getChildAt(0);
        int left2 = child.getLeft() - mSpacing;
        int right = child.getRight();
        int dX = 0;
        if (2 < Math.abs(left2 - startOffset)) {
            boolean toLeft = Math.abs(left2) > right;
            if (left != null && left.length != 0) {
                toLeft = left[0];
            }
            if (toLeft) {
                dX = right - startOffset + (mDiscipline ? 0 : mSpacing);
            } else {
                dX = left2 + mSpacing * getAdjustOffset() + startOffset;
            }
        }
        if (dX != 0) {
            mFlingRunnable.startUsingDistance(-dX);
        } else {
            onFinishedMovement();
            flag = true;
        }
        return flag;
    }

    /**
     * Default params use the item size. The width is the larger of lp.width and childWidth, so
     * negative MATCH_PARENT or WRAP_CONTENT values fall back to childWidth; the height is the
     * larger of lp.height and the measured height. The add index and the edge that x marks both
     * follow flow.
     */
    private void setUpChild(View child, int top, int x, boolean flow) {

        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            lp.width = childWidth;
            lp.height = childHeight;
        }

        // Add the child in layout, at the specified index
        addViewInLayout(child, (flow ? -1 : 0), lp);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec, top * 2, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, mPaddingLeft + mPaddingRight, lp.width);

        // Measure child
        child.measure(childWidthSpec, childHeightSpec);

        int childTop = top;
        int childBottom = childTop + Math.max(lp.height, child.getMeasuredHeight());

        int rWidth = Math.max(lp.width, childWidth);
        int childLeft = 0;
        int childRight = 0;
        if (flow) {
            childLeft = x;
            childRight = childLeft + rWidth;
        } else {
            childLeft = x - rWidth;
            childRight = x;
        }
        // Position child
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    /**
     * Clamps a drag so that, moving left, the last child's right edge never goes left of width -
     * marginSpace, and moving right, the first child's left edge never goes past marginSpace.
     * marginSpace is the larger of half a child and 1.5 spacings; with child 300, spacing 45,
     * width 1080 and last right 1000, a request of -100 becomes -70.
     */
    int getLimitedMotionScrollAmount(boolean motionToLeft, int deltaX) {
        int extremeItemPosition = (motionToLeft ? getChildCount() - 1 : 0);
        View extremeChild = getChildAt(extremeItemPosition);

        if (extremeChild != null) {
            int marginSpace = Math.max(childWidth / 2, mSpacing * 3 / 2);
            if (motionToLeft) {
                int rDX = (-extremeChild.getRight() + getWidth() - marginSpace);
                deltaX = Math.max(rDX, deltaX);
            } else {
                int lDX = (-extremeChild.getLeft() + marginSpace);
                deltaX = Math.min(lDX, deltaX);
            }
        }
        return deltaX;
    }

    /**
     * Keys are mFirstPosition + j and are not wrapped.
     */
    void recycleAllViews() {
        final int childCount = getChildCount();
        final RecycleBin recycler = mRecycler;

        for (int j = 0; j < childCount; j++) {
            final View v = getChildAt(j);
            final int index = mFirstPosition + j;
            recycler.put(index, v);
        }
    }

    /**
     * Returns false only when there are no children. Otherwise it offsets every child, drops the
     * children that left the view, fills the side that opened, and updates the selection.
     */
    boolean trackMotionScroll(int distance) {
        boolean toLeft;
        if (getChildCount() == 0) {
            return false;
        }
        toLeft = distance < 0;
        // Equivalent to !isCircle(), since isCircle() implies checkScrolls(). A non-wrapping row
        // is clamped, and once its end is inside the spacing the movement is halved: a 40 px drag
        // moves 20 px.
        if (!checkScrolls() || !isCircle()) {
            distance = getLimitedMotionScrollAmount(toLeft, distance);
            if ((toLeft && (getChildAt(getChildCount() - 1).getRight() <= getWidth() - mSpacing))
                    || (!toLeft && (getChildAt(0).getLeft() >= mSpacing))) {
                distance /= 2;
            }
        }
        offsetChildrenLeftAndRight(distance);
        detachOffScreenChildren(toLeft);
        if (toLeft) {
            fillToGalleryRight();
        } else {
            fillToGalleryLeft();
        }

        // Passes the applied distance so checkSelection can recover the selected child's position
        // before this step.
        checkSelection(distance);
        invalidate();
        return true;
    }

    /**
     * This class is reponsible for handle the gesture event
     */
    class MyDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Stops any animation without snapping. pageCount is recomputed as the screen width from
         * Utils.getWidth over the touched item's width (1080/300 = 3), and the view enters drag
         * state. For a ViewGroup item its direct children are pressed instead of the item itself.
         * The cast requires an Activity context.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            mFlingRunnable.stop(false);

            View view = findView(e);

            if (view != null) {
                int width = view.getWidth();
                int sw = Utils.getWidth((Activity) getContext());
                pageCount = sw / width;
                mScrollState = 1;
                if (view instanceof ViewGroup) {
                    ViewGroup g = (ViewGroup) view;
                    for (int i = g.getChildCount() - 1; i > -1; i--) {
                        g.getChildAt(i).setPressed(true);
                    }
                } else {
                    view.setPressed(true);
                }
                mPressed = view;
            } else {
                mPressed = null;
            }

            return true;
        }

        /**
         * A circle row pages a whole screen in the fling's direction, where negative velocity
         * moves the content left. Other scrollable rows only snap, leaning left only when items
         * remain beyond the right edge.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            mScrollState = 2;

            if (isCircle()) {
                scrollOneScreen(velocityX < 0);
            } else if (checkScrolls()) {
                scrollIntoSlots(velocityX < 0 && (isCircle() || mFirstPosition + getCapacity() < mItemCount));
            }

            return true;
        }

        /**
         * distanceX is the previous x minus the current x, so it is negated to get the content
         * offset; the fraction is dropped before negation.
         */
        @Override
        public boolean onScroll(MotionEvent ev1, MotionEvent ev2, float distanceX, float distanceY) {
            int x = (int) distanceX * -1;
            mScrollState = 1;
            trackMotionScroll(x);
            clearSelection();
            return true;
        }

        /**
         * Reports a click only when the tap lands on the view pressed at DOWN and that view is
         * still pressed, passing its wrapped adapter position.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onGalleryItemClickListener != null) {
                View view = findView(e);

                if (view != null && view == mPressed && mPressed.isPressed()) {
                    onGalleryItemClickListener.onItemClick(CircleGallery.this, view, escape(mFirstPosition + indexOfChild(view)));
                    clearSelection();
                }
            }
            return true;
        }
    }

    /**
     * Plays one animation frame per post. Each run feeds the Scroller's change since the last
     * frame to trackMotionScroll and reposts until the Scroller finishes or mShouldStopFling is
     * set, then snaps through endFling.
     */
    private class FlingRunnable implements Runnable {

        private int mLastFlingX = 0;
        private Scroller mScroller;

        public FlingRunnable() {
            mScroller = new Scroller(getContext());
        }

        public void run() {

            if (mItemCount == 0){
                endFling(true);
                return;
            }

            // Reset on each frame; the fill steps or onFinishedMovement can set it again during
            // this frame to end the animation.
            mShouldStopFling = false;

            Scroller scroller = this.mScroller;

            boolean more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();

            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = mLastFlingX - x;

            final int rightMost = getChildCount() - 1;

            // Pretend that each frame of a fling scroll is a touch scroll
            boolean moved = trackMotionScroll(delta);
            boolean toFinish = (more && !mShouldStopFling) ? false : true;

            // If trackMotionScroll moved nothing because there were no children, the runnable
            // neither reposts nor snaps.
            if (moved) {

                if (!toFinish) {
					/* 如果还没有惯性滑动还没结束 */
                    mLastFlingX = x;
                    post(this);
                } else {// 已经结束
                    endFling(true);

                }
            }
        }

        /**
         * The Scroller runs x from 0 to -distance and run applies lastX - x per frame, so the
         * children move by distance in total. The duration is min(500, 2·|distance|) ms: -100 px
         * takes 200 ms and -1035 px takes 500 ms. Zero does nothing.
         */
        public void startUsingDistance(int distance) {
            if (distance == 0) {
                return;
            }
            startCommon();

            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -distance, 0,
                    Math.min(mAnimationDuration, Math.abs(2 * distance)));

            post(this);
        }

        public void startUsingVelocity(int initialVelocity) {
            if (initialVelocity == 0) {
                return;
            }
            startCommon();

            // Starting at Integer.MAX_VALUE for a negative velocity keeps the decreasing x inside
            // the fling's 0..MAX_VALUE bounds.
            int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingX = initialX;
            mScroller.fling(initialX, 0, initialVelocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);

            post(this);
        }

        /**
         * Drops any pending frame before ending, so no further frame moves the row after this
         * returns.
         */
        public void stop(boolean scrollIntoSlots) {
            removeCallbacks(this);
            endFling(scrollIntoSlots);
        }

        /**
         * Forces the Scroller to its end so computeScrollOffset reports no more; snapping
         * afterwards may start a new short animation.
         */
        private void endFling(boolean scrollIntoSlots) {
            mScroller.forceFinished(true);

            if (scrollIntoSlots) {
                scrollIntoSlots();
            }
        }

        private void startCommon() {
            // Remove any pending flings
            removeCallbacks(this);
        }
    }

    /**
     * 页面改变时监听器
     */
    public static interface OnGalleryPageSwitchListener {
        public void onPageChanged(CircleGallery gallery, int selectedId);
    }

    public static interface OnGalleryItemClickListener {

        public void onItemClick(CircleGallery gallery, View view, int id);
    }


    private LinearLayout ll;
    private Context context;
    private int count;
    private int pageCount = 1;

    /**
     * Stores the dot container, a context and the dot count, then draws the dots; it must run
     * before any page change. The context must be an Activity for the margin conversion.
     */
    public void invaliView(Context context, LinearLayout ll, int count) {
        this.context = context;
        this.ll = ll;
        this.count = count;
        refreshDotsLayout();
    }

    /**
     * Rebuilds every dot each time: count equally weighted cells, each with a 2 dp left margin
     * from Utils.toDpSize and one centred image. The dot at index mSelection gets the selected
     * background. The count is independent of mItemCount, so a selection past it highlights none.
     */
    public void refreshDotsLayout() {
        ll.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            linearParams.leftMargin = Utils.toDpSize(2, false, (Activity) context);

            RelativeLayout relativeLayout = new RelativeLayout(context);
            ImageView image = new ImageView(context);
            if (i == mSelection) {
                image.setBackgroundResource(R.drawable.icon_select);
            } else {
                image.setBackgroundResource(R.drawable.icon_unselect);
            }
            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            relative.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(image, relative);
            ll.addView(relativeLayout, linearParams);
        }
    }

    /**
     * Holds at most one view per adapter position. put replaces any earlier view under that key,
     * and get hands a view out and removes it.
     */
    class RecycleBin {

        private SparseArray<View> mScrapHeap = new SparseArray<View>();

        public void put(int position, View v) {

            mScrapHeap.put(position, v);
        }

        /**
         * Removes each stored view as a detached child with animation, then empties the bin.
         */
        void clear() {
            final SparseArray<View> scrapHeap = mScrapHeap;
            final int count = scrapHeap.size();
            for (int i = 0; i < count; i++) {
                final View view = scrapHeap.valueAt(i);
                if (view != null) {
                    removeDetachedView(view, true);
                }
            }
            scrapHeap.clear();
        }

        /**
         * 检索一个保存缓存的View集合
         */
        View get(int position) {
            View result = mScrapHeap.get(position);
            if (result != null) {
                mScrapHeap.delete(position);
            }
            return result;
        }

        /**
         * Like get, but leaves the view in the bin.
         */
        View peek(int position) {
            return mScrapHeap.get(position);
        }

    }
}
