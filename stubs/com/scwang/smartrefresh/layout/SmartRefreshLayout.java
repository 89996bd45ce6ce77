// Stand-in for SmartRefreshLayout 1.0.x: SmartRefreshLayout, a layout around one content view. Pulling the content down
// (when it cannot scroll further up) past the header height and releasing calls OnRefreshListener.onRefresh; pulling it
// up likewise calls OnLoadmoreListener.onLoadmore. finishRefresh/finishLoadmore show the result and move it back.
// XML attributes read (declared in res/values/attrs_stubs.xml): srlEnableRefresh, srlEnableLoadmore, srlPrimaryColor,
// srlAccentColor, srlHeaderHeight, srlFooterHeight, srlDragRate.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Drags are detected only through touch interception; unlike the library, this stub implements no
 * nested scrolling, so a nested scrolling child's scrolls and flings never move the header or
 * footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore = true;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadmoreListener mLoadmoreListener;
    protected RefreshState mState = RefreshState.None;

    /** 内容的位移：正数为下拉，负数为上拉 */
    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mDragRate = 0.5f;
    protected int[] mPrimaryColors;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** 0 未拖动，1 下拉，-1 上拉 */
    private int mDragDirection;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density + 0.5f);
        mFooterHeight = mHeaderHeight;
        readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        Integer primaryColor = null;
        Integer accentColor = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null) {
                continue;
            }
            name = name.substring(name.indexOf(':') + 1);
            if (!name.startsWith("srl")) {
                continue;
            }
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attrs.getAttributeNameResource(i)});
            switch (name) {
                case "srlEnableRefresh":
                    mEnableRefresh = ta.getBoolean(0, mEnableRefresh);
                    break;
                case "srlEnableLoadmore":
                    mEnableLoadmore = ta.getBoolean(0, mEnableLoadmore);
                    break;
                case "srlPrimaryColor":
                    primaryColor = ta.getColor(0, 0);
                    break;
                case "srlAccentColor":
                    accentColor = ta.getColor(0, 0);
                    break;
                case "srlHeaderHeight":
                    mHeaderHeight = ta.getDimensionPixelSize(0, mHeaderHeight);
                    break;
                case "srlFooterHeight":
                    mFooterHeight = ta.getDimensionPixelSize(0, mFooterHeight);
                    break;
                case "srlDragRate":
                    mDragRate = ta.getFloat(0, mDragRate);
                    break;
                default:
                    break;
            }
            ta.recycle();
        }
        if (primaryColor != null) {
            mPrimaryColors = accentColor == null ? new int[]{primaryColor} : new int[]{primaryColor, accentColor};
        }
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                    mRefreshContent = child;
                    break;
                }
            }
        }
        // Without a creator, this stub falls back to ClassicsHeader and ClassicsFooter, while
        // SmartRefreshLayout 1.0.x itself defaults to BezierRadarHeader and BallPulseFooter.
        if (mRefreshHeader == null) {
            setRefreshHeader(sHeaderCreater != null
                    ? sHeaderCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(sFooterCreater != null
                    ? sFooterCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        }
        if (mPrimaryColors != null) {
            setPrimaryColors(mPrimaryColors);
        }
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addComponent(header.getView(), header.getSpinnerStyle(), mHeaderHeight);
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addComponent(footer.getView(), footer.getSpinnerStyle(), mFooterHeight);
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
    }

    private void addComponent(View view, SpinnerStyle style, int height) {
        if (view.getParent() == this) {
            return;
        }
        // FixedBehind 的放在最底层，被内容盖住
        addView(view, style == SpinnerStyle.FixedBehind ? 0 : getChildCount(),
                new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mRefreshContent != null && mRefreshContent.getVisibility() != GONE) {
            measureChildWithMargins(mRefreshContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            contentWidth = mRefreshContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mRefreshContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int componentWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) {
            measureComponent(mRefreshHeader.getView(), componentWidth, mHeaderHeight);
        }
        if (mRefreshFooter != null) {
            measureComponent(mRefreshFooter.getView(), componentWidth, mFooterHeight);
        }
    }

    private void measureComponent(View view, int widthSpec, int defaultHeight) {
        LayoutParams lp = view.getLayoutParams();
        int h = lp != null && lp.height > 0 ? lp.height : defaultHeight;
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mRefreshContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mRefreshContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mRefreshContent.layout(cl, ct, cl + mRefreshContent.getMeasuredWidth(), ct + mRefreshContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View v = mRefreshHeader.getView();
            int h = v.getMeasuredHeight();
            int ht = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top - h;
            v.layout(left, ht, left + v.getMeasuredWidth(), ht + h);
        }
        if (mRefreshFooter != null) {
            View v = mRefreshFooter.getView();
            int h = v.getMeasuredHeight();
            int ft = mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind ? bottom - h : bottom;
            v.layout(left, ft, left + v.getMeasuredWidth(), ft + h);
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ 拖动

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshContent == null || mState != RefreshState.None && mDragDirection == 0) {
            return false;
        }
        return detectDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                detectDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    if (mState == RefreshState.None) {
                        detectDrag(ev);
                    }
                    return true;
                }
                // The offset is the finger travel times mDragRate with no limit: for example, 300
                // px of travel at 0.5 gives 150 px. The library instead damps the pull more and
                // more beyond the header height.
                int offset = (int) ((ev.getY() - mDownY) * mDragRate);
                offset = mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                moveSpinner(offset);
                if (mDragDirection > 0) {
                    setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-offset >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadmore();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** 判断是否开始下拉/上拉；开始时返回 true */
    private boolean detectDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection != 0) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                if (dy > 0 && mEnableRefresh && !canScroll(mRefreshContent, -1, mDownX, mDownY)) {
                    mDragDirection = 1;
                } else if (dy < 0 && mEnableLoadmore && !canScroll(mRefreshContent, 1, mDownX, mDownY)) {
                    mDragDirection = -1;
                } else {
                    return false;
                }
                // 从越过 touchSlop 的位置起算
                mDownY = ev.getY();
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                return true;
            default:
                return mDragDirection != 0;
        }
    }

    /** 手指下方的内容（含其子 View）能否再向 direction 方向滚动 */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float px = x - view.getLeft() + view.getScrollX();
            float py = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && px >= child.getLeft() && px < child.getRight()
                        && py >= child.getTop() && py < child.getBottom()
                        && canScroll(child, direction, px, py)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ 位移与状态

    protected void moveSpinner(int spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    private void applySpinner() {
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            // Only a Translate header or footer follows the content. A Scale or FixedFront one
            // keeps translation 0 at its laid-out place just above or below the content, so it
            // stays out of view, unlike the library, which stretches or pins it in view.
            mRefreshHeader.getView().setTranslationY(
                    mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Translate ? Math.max(0, mSpinner) : 0);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(
                    mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Translate ? Math.min(0, mSpinner) : 0);
        }
    }

    protected void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    protected void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, null);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public void finishRefresh() {
        finishRefresh(0, true);
    }

    @Override
    public void finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int stay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, stay);
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(0, true);
    }

    @Override
    public void finishLoadmore(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int stay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, stay);
            }
        }, delayed);
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            colors[i] = getResources().getColor(primaryColorIds[i]);
        }
        return setPrimaryColors(colors);
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... colors) {
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
