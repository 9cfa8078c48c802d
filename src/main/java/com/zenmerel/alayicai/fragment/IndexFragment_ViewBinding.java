/*
 * Finds the index screen's views inside a source view tree, stores them in the matching fields of
 * an IndexFragment, and gives six of them a click listener that passes the clicked view to the
 * fragment's onViewClicked. The constructor does all the binding at once; unbind undoes it by
 * nulling those fields, removing the six listeners and dropping every reference it holds. The
 * constructor must run before unbind, and unbind works only once: a second call throws. The
 * clickable views are also kept in fields of this class, so unbind can still reach them after the
 * fragment's own fields have been set to null.
 */
package com.zenmerel.alayicai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.view.TextEditTextView;
import com.youth.banner.Banner;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set in the constructor and cleared by unbind, so null
   * here means the bindings are already gone.
   */
  private IndexFragment target;

  /**
   * Each field keeps the view that got a click listener, separate from the fragment's field, so
   * unbind can remove that listener after the fragment's fields are nulled.
   */
  private View llDingweiView;
  private View llSearchView;
  private View relNewsView;
  private View llMoreTejiaView;
  private View llMoreRecommendView;
  private View llMoreAboutView;

  /**
   * Every lookup is required, so a layout that lacks one of these ids makes construction throw;
   * the description string names the field, and for clickable views also the method, for that
   * error message.
   */
  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found once, cast into the fragment's
    // field, kept in this class's field, then given its listener.
    View view;
    target.tvIndexCity = Utils.findRequiredViewAsType(source, R.id.tv_indexfrag_city, "field 'tvIndexCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_indexfrag_dingwei, "field 'llDingwei' and method 'onViewClicked'");
    target.llDingwei = Utils.castView(view, R.id.ll_indexfrag_dingwei, "field 'llDingwei'", LinearLayout.class);
    llDingweiView = view;
    // All six listeners call the same onViewClicked, which must tell them apart by the id of the
    // view it gets; the debouncing base class drops a click that arrives before the previous one
    // has been let through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_indexfrag_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_indexfrag_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_indexfrag_news, "field 'relNews' and method 'onViewClicked'");
    target.relNews = Utils.castView(view, R.id.rel_indexfrag_news, "field 'relNews'", RelativeLayout.class);
    relNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept in this class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_indexfrag, "field 'banner'", Banner.class);
    target.classfyRecy = Utils.findRequiredViewAsType(source, R.id.classfy_index_recy, "field 'classfyRecy'", RecyclerView.class);
    target.recyTejia = Utils.findRequiredViewAsType(source, R.id.recy_index_tejia, "field 'recyTejia'", LRecyclerView.class);
    target.recyRecommend = Utils.findRequiredViewAsType(source, R.id.recy_index_recommend, "field 'recyRecommend'", LRecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_indexfrag_search, "field 'editSearch'", TextEditTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_index_tejia, "field 'llMoreTejia' and method 'onViewClicked'");
    target.llMoreTejia = Utils.castView(view, R.id.ll_index_tejia, "field 'llMoreTejia'", LinearLayout.class);
    llMoreTejiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_recommend, "field 'llMoreRecommend' and method 'onViewClicked'");
    target.llMoreRecommend = Utils.castView(view, R.id.ll_index_recommend, "field 'llMoreRecommend'", LinearLayout.class);
    llMoreRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_indexfrag_more, "field 'llMoreAbout' and method 'onViewClicked'");
    target.llMoreAbout = Utils.castView(view, R.id.ll_indexfrag_more, "field 'llMoreAbout'", LinearLayout.class);
    llMoreAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_indexfrag_more, "field 'imgMore'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_indexfrag_more, "field 'tvMore'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNewsnum = Utils.findRequiredViewAsType(source, R.id.tv_indexfrag_newsnum, "field 'tvNewsnum'", TextView.class);
    target.adbannerRecy = Utils.findRequiredViewAsType(source, R.id.adbanner_index_recy, "field 'adbannerRecy'", RecyclerView.class);
  }

  /**
   * Must run on the same instance the constructor built; after it returns, the fragment's view
   * fields are null, so the fragment must not touch them until it binds again.
   */
  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Clearing target before the rest makes any later call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view tree be collected while the fragment object itself
    // stays alive.
    target.tvIndexCity = null;
    target.llDingwei = null;
    target.llSearch = null;
    target.relNews = null;
    target.banner = null;
    target.classfyRecy = null;
    target.recyTejia = null;
    target.recyRecommend = null;
    target.editSearch = null;
    target.llMoreTejia = null;
    target.llMoreRecommend = null;
    target.llMoreAbout = null;
    target.imgMore = null;
    target.tvMore = null;
    target.mSwipeRefreshLayout = null;
    target.tvNewsnum = null;
    target.adbannerRecy = null;

    // The anonymous listeners hold the final target captured by the constructor, so removing them
    // cuts the views' link back to the fragment.
    llDingweiView.setOnClickListener(null);
    llDingweiView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    relNewsView.setOnClickListener(null);
    relNewsView = null;
    llMoreTejiaView.setOnClickListener(null);
    llMoreTejiaView = null;
    llMoreRecommendView.setOnClickListener(null);
    llMoreRecommendView = null;
    llMoreAboutView.setOnClickListener(null);
    llMoreAboutView = null;
  }
}
