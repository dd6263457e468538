/*
 * Connects HomeActivity's annotated fields to views found by id and attaches its back-arrow and
 * sign-out click handlers, then undoes both in unbind.
 */
package com.solrenor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.solrenor.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view2131296888;

  private View view2131296889;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the window's decor view, so the content layout must already be set; initViews binds
    // right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when its id is absent from the
    // layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AHBottomNavigationViewPager.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackActionIcon, "field 'backActionIcon' and method 'onBackActionIconClicked'");
    target.backActionIcon = Utils.castView(view, R.id.toolbarBackActionIcon, "field 'backActionIcon'", ImageView.class);
    view2131296888 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackActionIconClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarSignOutActionIcon, "field 'signOutActionIcon' and method 'onSignOutActionIconClicked'");
    target.signOutActionIcon = Utils.castView(view, R.id.toolbarSignOutActionIcon, "field 'signOutActionIcon'", ImageView.class);
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutActionIconClicked();
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.homeCoordinatorLayout, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets HomeActivity code detect views that are no longer bound.
    target.viewPager = null;
    target.bottomNavigation = null;
    target.toolbar = null;
    target.backActionIcon = null;
    target.toolbarTitle = null;
    target.signOutActionIcon = null;
    target.rootView = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
  }
}
