/*
 * Connects ParentkidActivity's annotated view fields to views in a layout: the constructors look
 * up each id and assign the cast view, and unbind clears them. ButterKnife.bind on the activity
 * goes through this class, using the window's decor view as the source.
 */
package com.galdefen.android.safe_campus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ParentkidActivity_ViewBinding implements Unbinder {
  private ParentkidActivity target;

  @UiThread
  public ParentkidActivity_ViewBinding(ParentkidActivity target) {
    // Starting from the decor view lets the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentkidActivity_ViewBinding(ParentkidActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type, so the layout and the fields must stay in step.
    target.bindBackupLl = Utils.findRequiredViewAsType(source, R.id.bind_backup_ll, "field 'bindBackupLl'", LinearLayout.class);
    target.parentsName = Utils.findRequiredViewAsType(source, R.id.parents_name, "field 'parentsName'", TextView.class);
    target.parentsPhone = Utils.findRequiredViewAsType(source, R.id.parents_phone, "field 'parentsPhone'", TextView.class);
    target.parentsKid = Utils.findRequiredViewAsType(source, R.id.parents_kid, "field 'parentsKid'", TextView.class);
    target.kidschool = Utils.findRequiredViewAsType(source, R.id.kidschool, "field 'kidschool'", TextView.class);
    target.bindBirthday = Utils.findRequiredViewAsType(source, R.id.bind_birthday, "field 'bindBirthday'", RelativeLayout.class);
    target.kidclass = Utils.findRequiredViewAsType(source, R.id.kidclass, "field 'kidclass'", TextView.class);
    target.bindRelationship = Utils.findRequiredViewAsType(source, R.id.bind_relationship, "field 'bindRelationship'", RelativeLayout.class);
    target.schoolsaddress = Utils.findRequiredViewAsType(source, R.id.schoolsaddress, "field 'schoolsaddress'", TextView.class);
    target.kidbirthday = Utils.findRequiredViewAsType(source, R.id.kidbirthday, "field 'kidbirthday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentkidActivity target = this.target;
    // A second unbind finds target already null and throws, so a binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the binding keeps no reference to the activity.
    this.target = null;

    target.bindBackupLl = null;
    target.parentsName = null;
    target.parentsPhone = null;
    target.parentsKid = null;
    target.kidschool = null;
    target.bindBirthday = null;
    target.kidclass = null;
    target.bindRelationship = null;
    target.schoolsaddress = null;
    target.kidbirthday = null;
  }
}
