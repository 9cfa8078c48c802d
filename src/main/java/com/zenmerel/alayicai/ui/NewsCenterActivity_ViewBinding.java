/*
 * Links NewsCenterActivity's view fields to the views in its layout and sends back-button clicks
 * to onViewClicked; unbind undoes all of it.
 */
package com.zenmerel.alayicai.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.R;

public class NewsCenterActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private NewsCenterActivity target;

  private View titleLeftOneBtnView;

  @UiThread
  public NewsCenterActivity_ViewBinding(NewsCenterActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsCenterActivity_ViewBinding(final NewsCenterActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method in its message, when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.title_left_one_btn, "field 'titleLeftOneBtn' and method 'onViewClicked'");
    target.titleLeftOneBtn = Utils.castView(view, R.id.title_left_one_btn, "field 'titleLeftOneBtn'", ImageView.class);
    titleLeftOneBtnView = view;
    // The debouncing listener stops a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_newscenterl, "field 'mRecyclerView'", LRecyclerView.class);
    target.llEmptyNewscenter = Utils.findRequiredViewAsType(source, R.id.ll_empty_newscenter, "field 'llEmptyNewscenter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCenterActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftOneBtn = null;
    target.tvMiddleTitle = null;
    target.mRecyclerView = null;
    target.llEmptyNewscenter = null;

    // Removing the listener means the button no longer holds a reference to the activity.
    titleLeftOneBtnView.setOnClickListener(null);
    titleLeftOneBtnView = null;
  }
}
