/*
 * Binds SchoolreportActivity's annotated view fields to views found under a root view, and routes
 * clicks on img_bac to onViewClicked. Each lookup requires its id to be present, so binding must
 * happen after the layout is set. unbind clears the fields and the listener, and can run only
 * once.
 */
package com.galdefen.android.safe_campus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SchoolreportActivity_ViewBinding implements Unbinder {
  private SchoolreportActivity target;

  private View view2131165418;

  @UiThread
  public SchoolreportActivity_ViewBinding(SchoolreportActivity target) {
    // The one-argument form searches the window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolreportActivity_ViewBinding(final SchoolreportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_bac, "field 'imgBac' and method 'onViewClicked'");
    target.imgBac = Utils.castView(view, R.id.img_bac, "field 'imgBac'", ImageView.class);
    // Kept so that unbind can detach the click listener from this view.
    view2131165418 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps does not call
    // onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.yi = Utils.findRequiredViewAsType(source, R.id.yi, "field 'yi'", RelativeLayout.class);
    target.reportPager = Utils.findRequiredViewAsType(source, R.id.report_pager, "field 'reportPager'", ViewPager.class);
    target.linerInclude = Utils.findRequiredViewAsType(source, R.id.liner_include, "field 'linerInclude'", LinearLayout.class);
    target.nodataLl = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodataLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolreportActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBac = null;
    target.yi = null;
    target.reportPager = null;
    target.linerInclude = null;
    target.nodataLl = null;

    view2131165418.setOnClickListener(null);
    view2131165418 = null;
  }
}
