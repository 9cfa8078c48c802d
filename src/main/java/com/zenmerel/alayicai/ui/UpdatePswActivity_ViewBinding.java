/*
 * Connects UpdatePswActivity's fields and clicks to its layout: the constructor looks up each
 * required view by id, assigns it to the activity's field and wires the back and commit buttons to
 * onViewClicked. unbind reverses all of this. The two clickable views are kept here so their
 * listeners can be removed later.
 */
package com.zenmerel.alayicai.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmerel.alayicai.R;

public class UpdatePswActivity_ViewBinding implements Unbinder {
  private UpdatePswActivity target;

  private View titleLeftOneBtnView;

  private View btnCommitView;

  @UiThread
  public UpdatePswActivity_ViewBinding(UpdatePswActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePswActivity_ViewBinding(final UpdatePswActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method that depend on this id, and it
    // appears in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.title_left_one_btn, "field 'titleLeftOneBtn' and method 'onViewClicked'");
    target.titleLeftOneBtn = Utils.castView(view, R.id.title_left_one_btn, "field 'titleLeftOneBtn'", ImageView.class);
    titleLeftOneBtnView = view;
    // ButterKnife's debouncing listener forwards the tap to onViewClicked, which picks the action
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers only need a type-checked lookup, so no reference to them is
    // kept here.
    target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    target.editOldpsw = Utils.findRequiredViewAsType(source, R.id.edit_updatepsw_oldpsw, "field 'editOldpsw'", EditText.class);
    target.editNewpsw = Utils.findRequiredViewAsType(source, R.id.edit_updatepsw_newpsw, "field 'editNewpsw'", EditText.class);
    target.editSure = Utils.findRequiredViewAsType(source, R.id.edit_updatepsw_sure, "field 'editSure'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_updatepsw_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_updatepsw_commit, "field 'btnCommit'", TextView.class);
    btnCommitView = view;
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
    UpdatePswActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftOneBtn = null;
    target.tvMiddleTitle = null;
    target.editOldpsw = null;
    target.editNewpsw = null;
    target.editSure = null;
    target.btnCommit = null;

    // Listeners are removed from the stored views so these views no longer call into the activity.
    titleLeftOneBtnView.setOnClickListener(null);
    titleLeftOneBtnView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
