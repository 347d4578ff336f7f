/*
 * Inflates the activity_h_s_l layout and gives typed, non-null access to its root ConstraintLayout
 * and fourteen views inside it, including a HaloColorPicker, two RectangleBackgroundView instances
 * and two SeekBar controls. Both inflate overloads pass their inflated root to bind, which does
 * every lookup. bind can also wrap a tree inflated by other means. An instance exists only if all
 * fourteen ids were found, and it holds the references without reading or changing the views.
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

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.HaloColorPicker;
import com.vellenia.m_led.widgets.RectangleBackgroundView;

public final class ActivityHSLBinding implements ViewBinding {
  /**
   * This field is private and reachable only through getRoot, whose override narrows the
   * ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final HaloColorPicker haloColorPicker;

  @NonNull
  public final ImageView ivBrightnessHundred;

  @NonNull
  public final ImageView ivBrightnessZero;

  @NonNull
  public final TextView ivHueAdd;

  @NonNull
  public final TextView ivHueReduce;

  @NonNull
  public final RectangleBackgroundView rbvColor;

  @NonNull
  public final RectangleBackgroundView rbvHue;

  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final SeekBar sbSaturation;

  @NonNull
  public final TextView tvBrightnessValue;

  @NonNull
  public final TextView tvSaturationValue;

  @NonNull
  public final View vView1;

  private ActivityHSLBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBack,
      @NonNull ConstraintLayout clTitle, @NonNull HaloColorPicker haloColorPicker,
      @NonNull ImageView ivBrightnessHundred, @NonNull ImageView ivBrightnessZero,
      @NonNull TextView ivHueAdd, @NonNull TextView ivHueReduce,
      @NonNull RectangleBackgroundView rbvColor, @NonNull RectangleBackgroundView rbvHue,
      @NonNull SeekBar sbBrightness, @NonNull SeekBar sbSaturation,
      @NonNull TextView tvBrightnessValue, @NonNull TextView tvSaturationValue, @NonNull View vView1) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.haloColorPicker = haloColorPicker;
    this.ivBrightnessHundred = ivBrightnessHundred;
    this.ivBrightnessZero = ivBrightnessZero;
    this.ivHueAdd = ivHueAdd;
    this.ivHueReduce = ivHueReduce;
    this.rbvColor = rbvColor;
    this.rbvHue = rbvHue;
    this.sbBrightness = sbBrightness;
    this.sbSaturation = sbSaturation;
    this.tvBrightnessValue = tvBrightnessValue;
    this.tvSaturationValue = tvSaturationValue;
    this.vView1 = vView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHSLBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML produce no LayoutParams
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHSLBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that bind receives the layout root rather than the parent.
    // The parent still supplies the LayoutParams type for the root's layout attributes.
    View root = inflater.inflate(R.layout.activity_h_s_l, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true; otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHSLBinding bind(@NonNull View rootView) {
    int id;
    // All steps share one id variable, set before each lookup, so a break leaves it naming the
    // failing view. For example, if only sb_saturation is absent, the first ten lookups succeed
    // and id holds R.id.sb_saturation when the break happens.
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

      id = R.id.halo_color_picker;
      HaloColorPicker haloColorPicker = rootView.findViewById(id);
      if (haloColorPicker == null) {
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

      id = R.id.iv_hue_add;
      // This view is taken as a TextView, so the layout must declare a TextView or a subclass under
      // this id.
      TextView ivHueAdd = rootView.findViewById(id);
      if (ivHueAdd == null) {
        break missingId;
      }

      id = R.id.iv_hue_reduce;
      TextView ivHueReduce = rootView.findViewById(id);
      if (ivHueReduce == null) {
        break missingId;
      }

      id = R.id.rbv_color;
      RectangleBackgroundView rbvColor = rootView.findViewById(id);
      if (rbvColor == null) {
        break missingId;
      }

      id = R.id.rbv_hue;
      RectangleBackgroundView rbvHue = rootView.findViewById(id);
      if (rbvHue == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.sb_saturation;
      SeekBar sbSaturation = rootView.findViewById(id);
      if (sbSaturation == null) {
        break missingId;
      }

      id = R.id.tv_brightness_value;
      TextView tvBrightnessValue = rootView.findViewById(id);
      if (tvBrightnessValue == null) {
        break missingId;
      }

      id = R.id.tv_saturation_value;
      TextView tvSaturationValue = rootView.findViewById(id);
      if (tvSaturationValue == null) {
        break missingId;
      }

      // Because this view is typed as plain View, any view class under v_view_1 is accepted, so
      // only its absence can make this step fail.
      id = R.id.v_view_1;
      View vView1 = rootView.findViewById(id);
      if (vView1 == null) {
        break missingId;
      }

      // Casting rootView means bind must be given a tree whose top view is a ConstraintLayout; any
      // other root throws ClassCastException.
      return new ActivityHSLBinding((ConstraintLayout) rootView, clBack, clTitle, haloColorPicker,
          ivBrightnessHundred, ivBrightnessZero, ivHueAdd, ivHueReduce, rbvColor, rbvHue,
          sbBrightness, sbSaturation, tvBrightnessValue, tvSaturationValue, vView1);
    }
    // getResourceName returns the name in package:type/entry form, so the message gives the XML id
    // of the missing view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
