/*
 * Binds MainActivity's view fields from an inflated layout and clears them again. The constructor
 * looks up each id in the source view and casts it to the field's type. unbind nulls the same
 * fields and the stored target, so a second unbind call throws.
 */
package com.example.locationphone.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.auth.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, if the id is absent or
    // the view has a different type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.rbtHomeLocation = Utils.findRequiredViewAsType(source, R.id.rbt_home_location, "field 'rbtHomeLocation'", RadioButton.class);
    target.rbtHomeSearch = Utils.findRequiredViewAsType(source, R.id.rbt_home_search, "field 'rbtHomeSearch'", RadioButton.class);
    target.rbtHomeMycenter = Utils.findRequiredViewAsType(source, R.id.rbt_home_mycenter, "field 'rbtHomeMycenter'", RadioButton.class);
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.activityWithViewPager = Utils.findRequiredViewAsType(source, R.id.activity_with_viewPager, "field 'activityWithViewPager'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.rbtHomeLocation = null;
    target.rbtHomeSearch = null;
    target.rbtHomeMycenter = null;
    target.layoutCenter = null;
    target.radioGroup = null;
    target.activityWithViewPager = null;
  }
}
