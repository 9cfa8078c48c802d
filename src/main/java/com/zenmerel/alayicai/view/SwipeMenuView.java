/*
 * Reveals menus by moving its own scroll offset: onMeasure sums the menu widths into menuWidth,
 * onLayout places the menus outside the content, and dragging changes scrollX within a range of
 * menuWidth. onInterceptTouchEvent records where a touch starts and takes the gesture once
 * startDrag sees a horizontal move; onTouchEvent then scrolls and, on release, settles open or
 * closed through smoothScrollTo. The static sOpenView links all instances so that one row can
 * close another.
 */
package com.zenmerel.alayicai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Swipe-to-reveal row. The first child is the content and fills the row; the other children are
 * the menu, laid out beside it (to the right for left swipe, to the left otherwise) and revealed by
 * dragging the row sideways. Only one row is open at a time: touching another row closes it, and in
 * iOS mode that touch does nothing else.
 */
public class SwipeMenuView extends ViewGroup {

    /**
     * Shared by every instance in the process; set in smoothOpen, and cleared by smoothClose and
     * quickClose only when it points at this row.
     */
    private static SwipeMenuView sOpenView;

    private boolean ios = true;
    private boolean leftSwipe = true;
    private int touchSlop;
    private int menuWidth;
    private float downX, downY, lastX;
    /**
     * blocked marks a touch that only closed another row; onTouchEvent then consumes the rest of
     * that gesture without scrolling.
     */
    private boolean dragging, blocked;
    private ValueAnimator animator;

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuView setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu is measured at its own layout width against the parent's spec and at
            // exactly the content's height, so menus and content line up.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // Left swipe puts the menus just past the content's right edge; otherwise they start at
        // -menuWidth and end at x = 0, off the left side.
        int x = leftSwipe ? content.getMeasuredWidth() : -menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, 0, x + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                blocked = false;
                if (sOpenView != null && sOpenView != this) {
                    sOpenView.smoothClose();
                    blocked = ios;
                }
                // Returning true takes the whole gesture from the children, so with ios set a tap
                // on this row's content while another row is open never reaches it.
                return blocked;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    int min = leftSwipe ? 0 : -menuWidth;
                    // Moving the finger left raises the offset: scrollX 0, lastX 300 and a move to
                    // 260 give 40, which is then clamped to [0, menuWidth] for left swipe or to
                    // [-menuWidth, 0] otherwise.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(min, Math.min(min + menuWidth, x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // abs covers the negative offsets of right swipe; with menuWidth 200, an
                    // offset of 120 opens the menu and 100 closes it.
                    if (Math.abs(getScrollX()) > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }

    // A horizontal move past the touch slop starts a drag that the list may not take over.
    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            // Stops the parent, such as a list, from intercepting the rest of the gesture once the
            // row drags sideways.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private void smoothOpen() {
        sOpenView = this;
        smoothScrollTo(leftSwipe ? menuWidth : -menuWidth);
    }

    private void smoothClose() {
        if (sOpenView == this) {
            sOpenView = null;
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (animator != null) {
            // A running animation is cancelled first so two animators never drive scrollTo against
            // each other.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    //立即关闭菜单，不做动画
    public void quickClose() {
        if (animator != null) {
            animator.cancel();
        }
        if (sOpenView == this) {
            sOpenView = null;
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets the offset and the static reference when leaving the window, so a detached row is
        // not kept as the open one.
        quickClose();
        super.onDetachedFromWindow();
    }
}
