/*
 * Binds the four view fields of ClassfySearchDialog from its inflated layout and clears them again
 * on unbind. Each lookup is required, so a layout missing one of these ids fails at bind time
 * instead of leaving a null field behind.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmerel.alayicai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ClassfySearchDialog_ViewBinding implements Unbinder {
  private ClassfySearchDialog target;

  @UiThread
  public ClassfySearchDialog_ViewBinding(ClassfySearchDialog target, View source) {
    this.target = target;

    target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'flowHistory'", TagFlowLayout.class);
    target.flowHot = Utils.findRequiredViewAsType(source, R.id.flow_hot, "field 'flowHot'", TagFlowLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_classfydialog_search, "field 'editSearch'", EditText.class);
    target.viewClassfydialog = Utils.findRequiredView(source, R.id.view_classfydialog, "field 'viewClassfydialog'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassfySearchDialog target = this.target;
    // unbind works only once. The target reference is cleared before the fields, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowHistory = null;
    target.flowHot = null;
    target.editSearch = null;
    target.viewClassfydialog = null;
  }
}
