/*
 * Fills MyPrivilegeActivity's annotated view fields with views found by id, and forwards clicks on
 * the back image and the three filter headers to onViewClicked. The one-argument constructor
 * passes the activity's decor view to the two-argument one, which does all the lookups. The four
 * clickable views are also kept in fields of their own, so unbind can detach their listeners after
 * it has nulled the activity's fields. unbind may run only once for each instance.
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

public class MyPrivilegeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private MyPrivilegeActivity target;

  /**
   * Clickable views are kept here because unbind clears the activity's matching fields before
   * removing the listeners from these views.
   */
  private View imgBackView;
  private View llEverydayView;
  private View llEveryweekView;
  private View llZhangperiodView;

  @UiThread
  public MyPrivilegeActivity_ViewBinding(MyPrivilegeActivity target) {
    // The window's decor view is the search root, so any view in the activity's content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPrivilegeActivity_ViewBinding(final MyPrivilegeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_myprivilege_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_myprivilege_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // A debounced listener suppresses rapid repeated clicks before it calls the activity's handler
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept here.
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_myprivilege_tittle, "field 'tvTittle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_privilege_everyday, "field 'llEveryday' and method 'onViewClicked'");
    target.llEveryday = Utils.castView(view, R.id.ll_privilege_everyday, "field 'llEveryday'", LinearLayout.class);
    llEverydayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privilege_everyweek, "field 'llEveryweek' and method 'onViewClicked'");
    target.llEveryweek = Utils.castView(view, R.id.ll_privilege_everyweek, "field 'llEveryweek'", LinearLayout.class);
    llEveryweekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privilege_zhangperiod, "field 'llZhangperiod' and method 'onViewClicked'");
    target.llZhangperiod = Utils.castView(view, R.id.ll_privilege_zhangperiod, "field 'llZhangperiod'", LinearLayout.class);
    llZhangperiodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_privilege, "field 'mRecyclerView'", LRecyclerView.class);
    target.tvThisissue = Utils.findRequiredViewAsType(source, R.id.tv_myprivilege_thisissue, "field 'tvThisissue'", TextView.class);
    target.tvThismonth = Utils.findRequiredViewAsType(source, R.id.tv_myprivilege_thismonth, "field 'tvThismonth'", TextView.class);
    target.tvEveryday = Utils.findRequiredViewAsType(source, R.id.tv_privilege_everyday, "field 'tvEveryday'", TextView.class);
    target.tvEveryweek = Utils.findRequiredViewAsType(source, R.id.tv_privilege_everyweek, "field 'tvEveryweek'", TextView.class);
    target.tvZhangperiod = Utils.findRequiredViewAsType(source, R.id.tv_privilege_zhangperiod, "field 'tvZhangperiod'", TextView.class);
    target.tvMeitian = Utils.findRequiredViewAsType(source, R.id.tv_privilege_meitian, "field 'tvMeitian'", TextView.class);
    target.tvMeizhou = Utils.findRequiredViewAsType(source, R.id.tv_privilege_meizhou, "field 'tvMeizhou'", TextView.class);
    target.tvBenqi = Utils.findRequiredViewAsType(source, R.id.tv_privilege_benqi, "field 'tvBenqi'", TextView.class);
    target.llPrivilegeContent = Utils.findRequiredViewAsType(source, R.id.ll_privilege_content, "field 'llPrivilegeContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPrivilegeActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTittle = null;
    target.llEveryday = null;
    target.llEveryweek = null;
    target.llZhangperiod = null;
    target.mRecyclerView = null;
    target.tvThisissue = null;
    target.tvThismonth = null;
    target.tvEveryday = null;
    target.tvEveryweek = null;
    target.tvZhangperiod = null;
    target.tvMeitian = null;
    target.tvMeizhou = null;
    target.tvBenqi = null;
    target.llPrivilegeContent = null;

    // Removing the listeners stops these views from holding the activity through the listeners,
    // which capture target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    llEverydayView.setOnClickListener(null);
    llEverydayView = null;
    llEveryweekView.setOnClickListener(null);
    llEveryweekView = null;
    llZhangperiodView.setOnClickListener(null);
    llZhangperiodView = null;
  }
}
