/*
 * Binds fourteen views, looked up by resource id in the inflated layout, into fields of a
 * ShopCarFragment, and gives four of them click listeners that all forward to the fragment's
 * onViewClicked. The constructor does all lookups and listener wiring at once. The four clickable
 * views are also kept in this object so that unbind can remove their listeners after the
 * fragment's fields are cleared. unbind may run only once per binding; a second call throws
 * instead of failing silently.
 */
package com.zenmerel.alayicai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.R;

public class ShopCarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is what makes a
   * repeated unbind throw.
   */
  private ShopCarFragment target;

  /**
   * Raw views that got listeners, held here because unbind nulls the target's fields first and
   * would otherwise lose the references needed to detach the listeners.
   */
  private View viewTitleRightOneTv;
  private View viewLlAllselect;
  private View viewBtnResult;
  private View viewBtnToindex;

  @UiThread
  public ShopCarFragment_ViewBinding(final ShopCarFragment target, View source) {
    this.target = target;

    View view;
    target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    // Lookup and cast are split for clickable views because the uncast View is needed for the
    // listener; the description string names both the field and the method, so a missing id
    // reports which binding failed.
    view = Utils.findRequiredView(source, R.id.title_right_one_tv, "field 'titleRightOneTv' and method 'onViewClicked'");
    target.titleRightOneTv = Utils.castView(view, R.id.title_right_one_tv, "field 'titleRightOneTv'", TextView.class);
    viewTitleRightOneTv = view;
    // ButterKnife's debouncing listener drops a second click that arrives right after the first,
    // so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked must
        // tell them apart by the view or its id.
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.carfrag_tablayout, "field 'tabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.carfrag_recy, "field 'mRecyclerView'", LRecyclerView.class);
    target.titleLeftOneBtn = Utils.findRequiredViewAsType(source, R.id.title_left_one_btn, "field 'titleLeftOneBtn'", ImageView.class);
    target.imgAllselect = Utils.findRequiredViewAsType(source, R.id.img_carfrag_allselect, "field 'imgAllselect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_carfrag_allselect, "field 'llAllselect' and method 'onViewClicked'");
    target.llAllselect = Utils.castView(view, R.id.ll_carfrag_allselect, "field 'llAllselect'", LinearLayout.class);
    viewLlAllselect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_carfrag_result, "field 'btnResult' and method 'onViewClicked'");
    target.btnResult = Utils.castView(view, R.id.btn_carfrag_result, "field 'btnResult'", TextView.class);
    viewBtnResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCarfragBottom = Utils.findRequiredViewAsType(source, R.id.ll_carfrag_bottom, "field 'llCarfragBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_carfrag_toindex, "field 'btnToindex' and method 'onViewClicked'");
    target.btnToindex = Utils.castView(view, R.id.btn_carfrag_toindex, "field 'btnToindex'", TextView.class);
    viewBtnToindex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCarfragEmpty = Utils.findRequiredViewAsType(source, R.id.ll_carfrag_empty, "field 'llCarfragEmpty'", LinearLayout.class);
    target.tvAllnum = Utils.findRequiredViewAsType(source, R.id.tv_carfrag_allnum, "field 'tvAllnum'", TextView.class);
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_carfrag_allprice, "field 'tvAllprice'", TextView.class);
    target.llAllprice = Utils.findRequiredViewAsType(source, R.id.ll_carfrag_allprice, "field 'llAllprice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCarFragment target = this.target;
    // Reading target into a local before clearing the field lets the rest of the method null the
    // fragment's fields while the binding is already marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on the view hierarchy, which can outlive the
    // views; any fragment code touching these fields after unbind will get null.
    target.tvMiddleTitle = null;
    target.titleRightOneTv = null;
    target.tabLayout = null;
    target.mRecyclerView = null;
    target.titleLeftOneBtn = null;
    target.imgAllselect = null;
    target.llAllselect = null;
    target.btnResult = null;
    target.llCarfragBottom = null;
    target.btnToindex = null;
    target.llCarfragEmpty = null;
    target.tvAllnum = null;
    target.tvAllprice = null;
    target.llAllprice = null;

    // Each anonymous listener captures the fragment, so clearing it breaks the link from the views
    // back to the fragment.
    viewTitleRightOneTv.setOnClickListener(null);
    viewTitleRightOneTv = null;
    viewLlAllselect.setOnClickListener(null);
    viewLlAllselect = null;
    viewBtnResult.setOnClickListener(null);
    viewBtnResult = null;
    viewBtnToindex.setOnClickListener(null);
    viewBtnToindex = null;
  }
}
