/*
 * Holds typed references to the views of the activity_special_effects layout, so callers reach
 * them without repeated lookups. Both inflate overloads build the tree from
 * R.layout.activity_special_effects and hand its root to bind. bind looks up fourteen child views
 * by ID and passes them, with the root, to the private constructor. The fields are final and set
 * once, so a binding stays tied to the tree it was built from. A missing child makes bind throw
 * rather than return a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.RectangleBackgroundView;

public final class ActivitySpecialEffectsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivBrightnessHundred;

  @NonNull
  public final ImageView ivBrightnessZero;

  @NonNull
  public final TextView ivSpeedHundred;

  @NonNull
  public final TextView ivSpeedZero;

  @NonNull
  public final RectangleBackgroundView rbvRgb;

  @NonNull
  public final RectangleBackgroundView rbvTemp;

  @NonNull
  public final RecyclerView rcvSpecialEffectList;

  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final SeekBar sbSpeed;

  @NonNull
  public final TextView tvBrightnessValue;

  @NonNull
  public final ConstraintLayout vView1;

  @NonNull
  public final ConstraintLayout vView2;

  /**
   * Private, so instances come only from bind after every argument was found; the constructor only
   * stores the references.
   */
  private ActivitySpecialEffectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBack, @NonNull ConstraintLayout clTitle,
      @NonNull ImageView ivBrightnessHundred, @NonNull ImageView ivBrightnessZero,
      @NonNull TextView ivSpeedHundred, @NonNull TextView ivSpeedZero,
      @NonNull RectangleBackgroundView rbvRgb, @NonNull RectangleBackgroundView rbvTemp,
      @NonNull RecyclerView rcvSpecialEffectList, @NonNull SeekBar sbBrightness,
      @NonNull SeekBar sbSpeed, @NonNull TextView tvBrightnessValue,
      @NonNull ConstraintLayout vView1, @NonNull ConstraintLayout vView2) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.ivBrightnessHundred = ivBrightnessHundred;
    this.ivBrightnessZero = ivBrightnessZero;
    this.ivSpeedHundred = ivSpeedHundred;
    this.ivSpeedZero = ivSpeedZero;
    this.rbvRgb = rbvRgb;
    this.rbvTemp = rbvTemp;
    this.rcvSpecialEffectList = rcvSpecialEffectList;
    this.sbBrightness = sbBrightness;
    this.sbSpeed = sbSpeed;
    this.tvBrightnessValue = tvBrightnessValue;
    this.vView1 = vView1;
    this.vView2 = vView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters for the
    // root from it, while attaching is left to the addView below; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_special_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialEffectsBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break out of the labeled block it holds the ID
    // that was not found; lookups stop at the first miss.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, and the result is cast to the
      // variable's type; a view of another class under this ID throws ClassCastException instead
      // of breaking out.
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

      id = R.id.iv_brightness_hundred;
      ImageView ivBrightnessHundred = rootView.findViewById(id);
      if (ivBrightnessHundred == null) {
        break missingId;
      }

      id = R.id.iv_brightness_zero;
      ImageView ivBrightnessZero = rootView.findViewById(id);
      if (ivBrightnessZero == null) {
        break missingId;
      }

      id = R.id.iv_speed_hundred;
      TextView ivSpeedHundred = rootView.findViewById(id);
      if (ivSpeedHundred == null) {
        break missingId;
      }

      id = R.id.iv_speed_zero;
      TextView ivSpeedZero = rootView.findViewById(id);
      if (ivSpeedZero == null) {
        break missingId;
      }

      id = R.id.rbv_rgb;
      RectangleBackgroundView rbvRgb = rootView.findViewById(id);
      if (rbvRgb == null) {
        break missingId;
      }

      id = R.id.rbv_temp;
      RectangleBackgroundView rbvTemp = rootView.findViewById(id);
      if (rbvTemp == null) {
        break missingId;
      }

      id = R.id.rcv_special_effect_list;
      RecyclerView rcvSpecialEffectList = rootView.findViewById(id);
      if (rcvSpecialEffectList == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.sb_speed;
      SeekBar sbSpeed = rootView.findViewById(id);
      if (sbSpeed == null) {
        break missingId;
      }

      id = R.id.tv_brightness_value;
      TextView tvBrightnessValue = rootView.findViewById(id);
      if (tvBrightnessValue == null) {
        break missingId;
      }

      id = R.id.v_view_1;
      ConstraintLayout vView1 = rootView.findViewById(id);
      if (vView1 == null) {
        break missingId;
      }

      id = R.id.v_view_2;
      ConstraintLayout vView2 = rootView.findViewById(id);
      if (vView2 == null) {
        break missingId;
      }

      // The root itself is cast without a lookup, so a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ActivitySpecialEffectsBinding((ConstraintLayout) rootView, clBack, clTitle,
          ivBrightnessHundred, ivBrightnessZero, ivSpeedHundred, ivSpeedZero, rbvRgb, rbvTemp,
          rcvSpecialEffectList, sbBrightness, sbSpeed, tvBrightnessValue, vView1, vView2);
    }
    // Reached only by a break; for example, with cl_back found but cl_title missing, id still
    // holds R.id.cl_title and getResourceName turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
