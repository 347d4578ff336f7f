/*
 * Inflates the activity_colour_atla layout and keeps typed, non-null references to its root
 * ConstraintLayout and eight views inside it. Both inflate overloads end in bind, the one place
 * where views are looked up and checked. bind can also wrap a tree that was inflated elsewhere. An
 * instance is built only when every id resolves, so any public field can be used without a null
 * check.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.ColourAtlaViewPager;

public final class ActivityColourAtlaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBrightnessBig;

  @NonNull
  public final ImageView ivBrightnessSmall;

  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final SlidingTabLayout stlTab;

  @NonNull
  public final TextView tvBrightness;

  @NonNull
  public final ColourAtlaViewPager vpPager;

  private ActivityColourAtlaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBack, @NonNull ConstraintLayout clTitle,
      @NonNull ImageView ivBrightnessBig, @NonNull ImageView ivBrightnessSmall,
      @NonNull SeekBar sbBrightness, @NonNull SlidingTabLayout stlTab,
      @NonNull TextView tvBrightness, @NonNull ColourAtlaViewPager vpPager) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.ivBrightnessBig = ivBrightnessBig;
    this.ivBrightnessSmall = ivBrightnessSmall;
    this.sbBrightness = sbBrightness;
    this.stlTab = stlTab;
    this.tvBrightness = tvBrightness;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColourAtlaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML get no LayoutParams, so use
    // the three-argument form when the target container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColourAtlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand below, so bind gets the layout's own root
    // and not the parent. Passing the parent still turns the root's layout attributes into that
    // parent's LayoutParams.
    View root = inflater.inflate(R.layout.activity_colour_atla, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, NullPointerException is thrown here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColourAtlaBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before calling findViewById. A break out of this labeled block therefore
    // leaves id naming the first view not found, and only that one is reported.
    missingId: {
      id = R.id.cl_back;
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_brightness_big;
      ImageView ivBrightnessBig = rootView.findViewById(id);
      if (ivBrightnessBig == null) {
        break missingId;
      }

      id = R.id.iv_brightness_small;
      ImageView ivBrightnessSmall = rootView.findViewById(id);
      if (ivBrightnessSmall == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.stl_tab;
      SlidingTabLayout stlTab = rootView.findViewById(id);
      if (stlTab == null) {
        break missingId;
      }

      id = R.id.tv_brightness;
      TextView tvBrightness = rootView.findViewById(id);
      if (tvBrightness == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      // The type must match the one declared in the layout. A different type throws
      // ClassCastException, not the missing-view error below.
      ColourAtlaViewPager vpPager = rootView.findViewById(id);
      if (vpPager == null) {
        break missingId;
      }

      // The cast requires the layout's top view itself to be a ConstraintLayout. Any other root
      // throws ClassCastException even when all eight children are found.
      return new ActivityColourAtlaBinding((ConstraintLayout) rootView, clBack, clTitle,
          ivBrightnessBig, ivBrightnessSmall, sbBrightness, stlTab, tvBrightness, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
