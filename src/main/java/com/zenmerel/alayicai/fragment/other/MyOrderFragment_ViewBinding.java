/*
 * Looks up the order list and the empty-state layout by resource id and stores them in
 * MyOrderFragment's fields; unbind nulls both. Unbind may run once only, and a second call throws.
 */
package com.zenmerel.alayicai.fragment.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
  private MyOrderFragment target;

  @UiThread
  public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_myorder, "field 'mRecyclerView'", LRecyclerView.class);
    target.llEmptyMyorder = Utils.findRequiredViewAsType(source, R.id.ll_empty_myorder, "field 'llEmptyMyorder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderFragment target = this.target;
    // A null target means unbind already ran, so the second call fails here instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llEmptyMyorder = null;
  }
}
