/*
 * Lets a vertical panel be dragged down from a collapsed strip by scrolling its parent view
 * instead of itself. Measuring records the child heights and takes the first child as the list.
 * onSizeChanged then sizes the list and lays the panel out so only its bottom collapsedHeight
 * pixels show while the parent's scrollY is zero; opening means a negative parent scrollY. During
 * a drag, touch handling moves the parent directly; on release it picks open() or close(), which
 * start the Scroller that computeScroll drives frame by frame. A quick tap on the last child
 * toggles the panel.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.utils.DensityUtils;

public class DragView extends LinearLayout
{

   /**
    * Finger offset from the pressed point in pixels, positive when the finger is above it.
    * onTouchEvent sets it and computeScroll also reads it; it is zeroed at each press and at each
    * release.
    */
   private int deltaY;
   private int touchDownY;
   // 总的子控件的高度
   private int totalChildrenHeight;
   // 父控件的高度
   private int parentHeight;

   /**
    * 除ListView外其他子控件的高度
    */
   private int otherChildrenHeight;
   /**
    * Obtained once in init and reused for every gesture; it is only cleared, at each release.
    */
   private VelocityTracker velocityTracker;
   private ListView listView;
   private Scroller scroller;
   /**
    * Frame top used by every layout call here, paired with bottomOffset: top is
    * -(totalChildrenHeight - collapsedHeight) and bottom is collapsedHeight, so the panel keeps
    * its full height but sits mostly above the parent's top edge. Example: 1000 px of children and
    * a 150 px strip give a frame from -850 to 150.
    */
   private int topOffset;
   private Context context;
   private int touchDownX;
   /**
    * Height of the visible strip when collapsed, 50dp converted to pixels in init.
    */
   private int collapsedHeight;
   private int bottomOffset;
    /**
     * Press time and the last child's bounds captured at the press; on release they decide whether
     * the gesture counts as a tap on that child.
     */
    private long touchDownTime;
    private int childBottom;
    private int childTop;
    private int childRight;
    private View lastChild;
    /**
     * True once computeScroll sees the parent at scrollY == collapsedHeight - totalChildrenHeight,
     * the fully open position; a tap then closes instead of opening.
     */
    private boolean  atBottomEdge;

    public DragView(Context context)
   {
      super(context);
      init(context);
   }

    private String  logTag = DragView.class.getSimpleName();

    private void init(Context context)
   {
      scroller = new Scroller(context);
      this.context = context;
      collapsedHeight = DensityUtils.dip2px(context, 50);
      velocityTracker = VelocityTracker.obtain();
      setOrientation(VERTICAL);
   }




   /**
    * Animates the parent back to scrollY 0, the collapsed position, by giving the Scroller a delta
    * of -scrollY. Nothing moves until computeScroll reads the Scroller on a later redraw.
    */
   public void close()
   {
      if (scrollTarget == null)
         return;
       LogUtil.logDebugWithTag(logTag,  "close: run");
       scroller.startScroll(scrollTarget.getScrollX(), scrollTarget.getScrollY(), 0, -scrollTarget.getScrollY());
   }

   /**
    * Runs on each redraw. It first updates atBottomEdge from the parent's scrollY, then copies the
    * Scroller's current position onto the parent and invalidates again so the next frame continues
    * until the animation ends.
    */
   @Override
   public void computeScroll()
   {
      super.computeScroll();
      if (scrollTarget != null)
      {
         if (scrollTarget.getScrollY() > 0)
         {
             // A positive scrollY is past the collapsed position; the animation still runs so the
             // parent can return to it.
             atBottomEdge=false;
         }else if (scrollTarget.getScrollY()

                 <=(collapsedHeight - totalChildrenHeight))
         {
             if (scrollTarget.getScrollY()==(collapsedHeight - totalChildrenHeight))
             {
                 atBottomEdge= true;
             }

             // While the parent is at or beyond the fully open position and the recorded drag is
             // downward, this frame returns without advancing the Scroller.
             if (deltaY < 0 )
             return;
         }else {
             atBottomEdge=false;
         }
      }

       if (scroller.computeScrollOffset())
      {
       ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());

       invalidate();
      }
   }

    /**
     * 判断ListView的第一条是否触顶
     *
     * @param listView
     * @return 返回true说明ListView滑到了顶部
     */
    public boolean isListViewReachTopEdge(ListView listView) {
        boolean result = false;
        // True only when the first adapter item is the first visible row and its top sits flush
        // with the list's top.
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
            result = topChildView.getTop() == 0;
        }
        if (result){
            LogUtil.logDebugWithTag(logTag,  "isListViewReachTopEdge: true");
        }

        return result;
    }


    /**
     * True when the last adapter item is visible and its bottom lies within the list's height. The
     * child index is the last visible position minus the first, because getChildAt counts only
     * attached rows.
     */
    public  boolean isListViewReachBottomEdge(ListView listView) {
        boolean result = false;

        // On an empty list, getCount() - 1 is -1 and the last visible position is normally -1, so
        // getChildAt may return null; the list then counts as at its end.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = bottomChildView == null || (listView.getHeight() >= bottomChildView.getBottom());
        }
        if (result){
            LogUtil.logDebugWithTag(logTag,  "isListViewReachBottomEdge: true");
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This local deltaY shadows the field, so interception never changes the value that
        // onTouchEvent and computeScroll share.
        int deltaY;
        int tempY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchDownY is shared with onTouchEvent. Once a MOVE is intercepted, the
                // following events reach onTouchEvent without a fresh DOWN, so it keeps measuring
                // from this press.
                touchDownY = tempY;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = touchDownY - tempY;
                if (isListViewReachBottomEdge(listView) && (deltaY > 0)) {
                    //滚动到底部且继续向上滑动时拦截，交给onTouchEvent处理。其他事件都放给孩子去处理
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      measureChildHeights(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * Runs after super.onMeasure so the measured heights are current. The first child is cast to
    * ListView; every other child counts toward otherChildrenHeight. Example: a 700 px list and a
    * 150 px bar give totalChildrenHeight 850 and otherChildrenHeight 150.
    */
   private void measureChildHeights(int widthMeasureSpec, int heightMeasureSpec)
   {
      // Both sums restart on each pass because onMeasure can run repeatedly.
      totalChildrenHeight = 0;
      otherChildrenHeight = 0;

      final int count = getChildCount();
       LogUtil.logDebugWithTag(logTag,  "onMeasure: childCount：" + count);

       for (int i = 0; i < count; ++i)
      {
         final View child = getChildAt(i);

         if (i == 0)
         {
            listView = (ListView) child;
         }
         else
         {
            otherChildrenHeight += getChildAt(i).getMeasuredHeight();
         }

         if (i == count -1)
         {
            // The last child is the tap target that onTouchEvent checks on release.
            lastChild = child;
         }
          LogUtil.logDebugWithTag(logTag,  "onMeasure:  i:" + i + "  childAt.getMeasuredHeight():" + child.getMeasuredHeight());

          totalChildrenHeight += child.getMeasuredHeight();
      }
   }

   private View scrollTarget;

   /**
    * ListView布局变化时恢复本控件的位置
    */
   private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener()
   {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
      {
         // Puts the panel back into its offset frame each time the list lays out again.
         layout(getLeft(), topOffset, getRight(), bottomOffset);

          LogUtil.logDebugWithTag(logTag,  "mChildListview onLayoutChange: run ");
      }
   };

   /**
    * 根据父控件高度调整ListView的高度并摆放到收起位置
    * @param w
    * @param h
    * @param oldw
    * @param oldh
    */
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      super.onSizeChanged(w, h, oldw, oldh);

      LogUtil.logDebugWithTag(logTag,"onSizeChanged: ");

      scrollTarget = ((View) getParent());
       int tmpHeight = scrollTarget.getMeasuredHeight();
       // The parent height is taken on the first call. Later, a shrink by more than a quarter is
       // ignored and the old height kept, while any smaller change is adopted. Example: from 2000
       // px, a drop to 1400 (600 > 500) keeps 2000, but a drop to 1600 becomes 1600.
       if (parentHeight == 0) {
           parentHeight = tmpHeight;
       } else if (parentHeight - tmpHeight > parentHeight / 4) {
         LogUtil.logDebugWithTag(logTag,"onSizeChanged: 压缩了");

       } else {  //正常情况
         LogUtil.logDebugWithTag(logTag,"onSizeChanged: 变化大小");
           parentHeight = tmpHeight;
      }

       LogUtil.logDebugWithTag(logTag,"onSizeChanged: mViewGroupheight:" + parentHeight);


       // When the children are taller than the parent, the list is resized so it and the other
       // children together fill exactly parentHeight; totalChildrenHeight only reflects this after
       // the next measure.
       if (totalChildrenHeight > parentHeight)
      {
         // 重设ListView的高度
          LogUtil.logDebugWithTag(logTag, "onSizeChanged: mMaxHeight:" + totalChildrenHeight);
          LogUtil.logDebugWithTag(logTag, "onSizeChanged  mViewGroupheight:" + parentHeight);
          LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, parentHeight - otherChildrenHeight);
          listView.setLayoutParams(layoutParams);
      }
      topOffset = -(totalChildrenHeight - collapsedHeight);
      bottomOffset = collapsedHeight;

      // 监听子控件布局的变化。
      listView.addOnLayoutChangeListener(layoutChangeListener);

      // Applies the offset frame directly, replacing the position from the normal layout pass.
      layout(getLeft(), topOffset, getRight(), bottomOffset);
   }

    /**
     * Always consumes the event. During a move the parent is scrolled by deltaY directly, with the
     * step clamped near the open position; on release or cancel the panel goes to open() or
     * close().
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int x = (int) event.getX();
        int tempY = (int) event.getY();

        velocityTracker.addMovement(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = tempY;//按下点Y
                touchDownX = x;//按下点 X
                deltaY = 0;
                childLeft = lastChild.getLeft();
                childRight = lastChild.getRight();
                childTop = lastChild.getTop();
                childBottom = lastChild.getBottom();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:

                // Scrolling the parent moves this view under the finger, so the local y shifts by
                // each scroll applied. deltaY therefore stays the finger's offset from its pressed
                // point on the view rather than growing as a running total.
                deltaY = touchDownY - tempY;

                // Velocity is in pixels per second and is computed only on moves, so the release
                // uses the value from the last move.
                velocityTracker.computeCurrentVelocity(1000);

                //判断当前滑动到了哪一部分
                if (Math.abs(scrollTarget.getScrollY()) ==
                        (totalChildrenHeight - collapsedHeight) && totalChildrenHeight -
                        collapsedHeight != 0) {
                    // At exactly the fully open position only an upward drag moves the panel; a
                    // downward one is swallowed.
                    if (deltaY > 0) {
                        scrollTarget.scrollBy(0, deltaY);
                    }
                    return true;
                } else if (Math.abs(scrollTarget.getScrollY()) > totalChildrenHeight -
                        collapsedHeight) {
                    // Past the open position, an upward drag scrolls as usual; otherwise scrolling
                    // by |scrollY| - span returns the parent to the open magnitude. Example: span
                    // 850 and scrollY -900 give scrollBy(50), ending at -850.
                    if (deltaY > 0) {
                        scrollTarget.scrollBy(0, deltaY);
                    } else {
                        scrollTarget.scrollBy(0, Math.abs(scrollTarget.getScrollY()) -
                                (totalChildrenHeight - collapsedHeight));

                    }

                    return true;
                } else if (scrollTarget.getScrollY() <= 0 && totalChildrenHeight -
                        collapsedHeight !=
                        0) {
                    //当接近展开位置时，控制滑动速度

                    if ((totalChildrenHeight - collapsedHeight) - Math.abs(scrollTarget.getScrollY()) < 100) {
                        // Within 100 px of fully open each step is capped at 10 px, and within 400
                        // px at 30 px. Example: span 850 and scrollY -800 leave 50 px, so a 25 px
                        // drag becomes 10.
                        if (deltaY < 0) {
                            if (Math.abs(deltaY) > 10) {
                                deltaY = -10;

                            }
                        } else {
                            if (Math.abs(deltaY) > 10) {
                                deltaY = 10;

                            }
                        }

                    } else if ((totalChildrenHeight - collapsedHeight) -
                            Math.abs(scrollTarget.getScrollY()) < 400) {

                        if (deltaY < 0) {
                            if (Math.abs(deltaY) > 30) {
                                deltaY = -30;
                            }
                        } else {
                            if (Math.abs(deltaY) > 30) {
                                deltaY = 30;
                            }
                        }

                    }
                    LogUtil.logDebugWithTag(logTag,  "onTouchEvent: 滑下来" );

                    /**
                     * 已经收起时不再继续向该方向滚动
                     */
                    if (scrollTarget.getScrollY() == 0 && deltaY > 0) {

                        return true;
                    }

                    scrollTarget.scrollBy(0, deltaY);

                    return true;
                }

                // A positive scrollY is moved only by downward drags, which bring it back toward
                // zero.
                if (scrollTarget.getScrollY() > 0 && deltaY < 0) {

                    scrollTarget.scrollBy(0, deltaY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final float yVelocity = velocityTracker.getYVelocity();
                final ViewConfiguration configuration = ViewConfiguration.get(context);
                int touchSlop = configuration.getScaledTouchSlop();//最小距离，超出该距离即可认为是滑动。
                // A tap is a release within touch slop of the press on both axes, inside the last
                // child's press-time bounds and within 300 ms; it toggles according to
                // atBottomEdge.
                if (Math.abs(tempY - touchDownY) < touchSlop && Math.abs(x - touchDownX) <
                        touchSlop && x > childLeft && x < childRight && tempY > childTop && tempY <
                        childBottom && System.currentTimeMillis() - touchDownTime < 300) {
                    //点了
                    if (atBottomEdge) {
                        close();

                    } else {
                        open();
                    }


                } else {

                    // An upward drag closes unless the pull is within a tenth of parentHeight of
                    // that full height. Example: with parentHeight 2000, any |scrollY| below 1800
                    // closes.
                    if (deltaY > 0) {
                        int absY = Math.abs(scrollTarget.getScrollY());
                        if (parentHeight - absY > parentHeight / 10) {
                            close();
                        } else {
                            open();
                        }
                    } else if (deltaY < 0) {
                        // After a downward drag, the panel closes only when parentHeight + scrollY
                        // - collapsedHeight falls under a tenth of parentHeight; otherwise it
                        // opens.
                        if (parentHeight + scrollTarget.getScrollY() - collapsedHeight < parentHeight / 10) {
                            close();
                        } else {
                            open();
                        }
                    } else if (yVelocity > 0 && yVelocity > 3) {

                        // With no net drag, a downward velocity above 3 closes and an upward one
                        // below -2 opens; slower releases fall through to the fifth-of-height
                        // check below.
                        close();//强制关闭

                    } else if (yVelocity < -2) {

                        open();
                    } else {

                        //考虑 滑动极度缓慢 yVelocity=0

                        if (parentHeight + scrollTarget.getScrollY() - collapsedHeight < parentHeight / 5) {

                            close();
                        } else {
                            open();
                        }
                    }
                }
                // Clearing keeps this gesture's samples out of the next one, and the invalidate
                // triggers computeScroll so the Scroller started above actually runs.
                resetVelocityTracker();
                deltaY = 0;
                invalidate();
                break;

        }
        return true;
    }

    private int childLeft;

    private void resetVelocityTracker()
   {
      velocityTracker.clear();
   }

   /**
    * Targets scrollY = collapsedHeight - min(totalChildrenHeight, parentHeight), starting from the
    * current scrollY. Example: children 600, parent 800 and strip 150 end at -450, the fully open
    * position; children 1000 with parent 800 end at -650.
    */
   public void open()
   {
       LogUtil.logDebugWithTag(logTag, "open: run1 mViewGroup:" + scrollTarget);

      if (scrollTarget == null)
      {
         return;
      }

       int viewGroupHeight = parentHeight;
      // 先判断需要open到的位置
       int dy = totalChildrenHeight;
      if (totalChildrenHeight > viewGroupHeight)
      {
         dy = viewGroupHeight;
      }

       scroller.startScroll(scrollTarget.getScrollX(), scrollTarget.getScrollY(), 0, -(dy - -scrollTarget.getScrollY() - collapsedHeight));
   }

   public void setHide()
   {
       LogUtil.logDebugWithTag(logTag,  "setHide: run");

       // bottomOffset stays 0 until onSizeChanged runs, so before then there is no frame to
       // restore.
       if (bottomOffset != 0) {
           layout(getLeft(),topOffset,getRight(),bottomOffset);

       }
   }

   public DragView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init(context);
   }

   public DragView(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);

      init(context);
   }

}
