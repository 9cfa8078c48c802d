/*
 * Binds the views of a PerfectInfoActivity layout into the activity's fields and sends clicks on
 * six of them to the activity's single onViewClicked handler. The constructor finds each view by
 * id under a source view, checks and casts it to the field's type, and for clickable views also
 * keeps its own reference and attaches a debouncing listener. unbind undoes all of this and may be
 * called only once: afterwards the target's fields are null and the listeners are gone, and a
 * second call throws.
 */
package com.zenmerel.alayicai.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.view.TimerTextView;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private PerfectInfoActivity target;

  /**
   * This and the five fields below keep the clickable views so that unbind can still remove their
   * listeners after the target's own fields have been set to null.
   */
  private View view2131296887;

  private View view2131296878;

  private View view2131296660;

  private View view2131296557;

  private View view2131297016;

  private View view2131296359;

  @UiThread
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the tree, and the description text names
    // both the field and the handler in that error.
    view = Utils.findRequiredView(source, R.id.title_left_one_btn, "field 'titleLeftOneBtn' and method 'onViewClicked'");
    target.titleLeftOneBtn = Utils.castView(view, R.id.title_left_one_btn, "field 'titleLeftOneBtn'", ImageView.class);
    view2131296887 = view;
    // The debouncing listener filters taps that come in quick succession, so a double tap does not
    // reach the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same handler with the clicked view, so the activity must
        // tell the sources apart by view id.
        target.onViewClicked(p0);
      }
    });
    // Fields with no click handling are found and type-checked in one call.
    target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_perfect_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.timer_perfect_getyzm, "field 'timerGetyzm' and method 'onViewClicked'");
    target.timerGetyzm = Utils.castView(view, R.id.timer_perfect_getyzm, "field 'timerGetyzm'", TimerTextView.class);
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editYzm = Utils.findRequiredViewAsType(source, R.id.edit_perfect_yzm, "field 'editYzm'", EditText.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_perfect_nickname, "field 'editNickname'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_perfect_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_perfect_address, "field 'llPerfectAddress' and method 'onViewClicked'");
    target.llPerfectAddress = Utils.castView(view, R.id.ll_perfect_address, "field 'llPerfectAddress'", LinearLayout.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast is checked against EditText, so a layout element of another type makes binding
    // throw here rather than later.
    target.editDetails = Utils.findRequiredViewAsType(source, R.id.tv_perfect_details, "field 'editDetails'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_perfect_xieyi, "field 'imgXieyi' and method 'onViewClicked'");
    target.imgXieyi = Utils.castView(view, R.id.img_perfect_xieyi, "field 'imgXieyi'", ImageView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_perfect_xieyi, "field 'tvPerfectXieyi' and method 'onViewClicked'");
    target.tvPerfectXieyi = Utils.castView(view, R.id.tv_perfect_xieyi, "field 'tvPerfectXieyi'", TextView.class);
    view2131297016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_perfect_complete, "field 'btnPerfectComplete' and method 'onViewClicked'");
    target.btnPerfectComplete = Utils.castView(view, R.id.btn_perfect_complete, "field 'btnPerfectComplete'", TextView.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and cleared before the views are released, so any later call sees null
    // and throws.
    PerfectInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields means any use of them after unbind sees null instead of a
    // detached view.
    target.titleLeftOneBtn = null;
    target.tvMiddleTitle = null;
    target.editPhone = null;
    target.timerGetyzm = null;
    target.editYzm = null;
    target.editNickname = null;
    target.tvAddress = null;
    target.llPerfectAddress = null;
    target.editDetails = null;
    target.imgXieyi = null;
    target.tvPerfectXieyi = null;
    target.btnPerfectComplete = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131297016.setOnClickListener(null);
    view2131297016 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
