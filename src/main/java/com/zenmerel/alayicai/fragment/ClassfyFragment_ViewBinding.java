/*
 * Connects ClassfyFragment's annotated fields and click handler to the views of a layout. The
 * constructor finds each required view by id, casts it, and assigns it to the fragment. It also
 * attaches a debounced click listener on the search bar that calls onViewClicked. unbind reverses
 * this once, clearing the fields and the listener.
 */
package com.zenmerel.alayicai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.R;

public class ClassfyFragment_ViewBinding implements Unbinder {
  private ClassfyFragment target;

  /**
   * Kept so unbind can remove the click listener from the search bar.
   */
  private View view;

  @UiThread
  public ClassfyFragment_ViewBinding(final ClassfyFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, for the error raised when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.ll_classfyfrag_search, "field 'llClassfyfragSearch' and method 'onViewClicked'");
    target.llClassfyfragSearch = Utils.castView(view, R.id.ll_classfyfrag_search, "field 'llClassfyfragSearch'", LinearLayout.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.classfy_tablayout, "field 'tabLayout'", TabLayout.class);
    target.recyLeft = Utils.findRequiredViewAsType(source, R.id.recy_classfy_left, "field 'recyLeft'", LRecyclerView.class);
    target.recyRight = Utils.findRequiredViewAsType(source, R.id.recy_classfy_right, "field 'recyRight'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassfyFragment target = this.target;
    // A second call throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llClassfyfragSearch = null;
    target.tabLayout = null;
    target.recyLeft = null;
    target.recyRight = null;

    view.setOnClickListener(null);
    view = null;
  }
}
