/*
 * Binds the twenty-two child views of the activity_r_g_b_w_y layout to typed final fields: five
 * seek bars with their label and value texts, two RectangleBackgroundView widgets, two title
 * containers and three plain views. Instances come only through bind or the inflate methods that
 * feed it, because the constructor is private. bind checks each id in a fixed order and throws on
 * the first one missing, so every field of a created binding is non-null. The root is held
 * separately and returned by getRoot.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.RectangleBackgroundView;

public final class ActivityRGBWYBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the root to that type before
   * construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * The field type comes from the widgets package, so the view under rbv_color must be of that
   * class for bind's lookup to succeed. rbvHue below has the same requirement.
   */
  @NonNull
  public final RectangleBackgroundView rbvColor;

  @NonNull
  public final RectangleBackgroundView rbvHue;

  @NonNull
  public final SeekBar sbBlue;

  @NonNull
  public final SeekBar sbGreen;

  @NonNull
  public final SeekBar sbRed;

  @NonNull
  public final SeekBar sbWhite;

  @NonNull
  public final SeekBar sbYellow;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvBlueValue;

  @NonNull
  public final TextView tvGreen;

  @NonNull
  public final TextView tvGreenValue;

  @NonNull
  public final TextView tvRed;

  @NonNull
  public final TextView tvRedValue;

  @NonNull
  public final TextView tvWhite;

  @NonNull
  public final TextView tvWhiteValue;

  @NonNull
  public final TextView tvYellow;

  @NonNull
  public final TextView tvYellowValue;

  /**
   * vView, vView1 and vView2 are typed as plain View, so any view class with their ids is
   * accepted.
   */
  @NonNull
  public final View vView;

  @NonNull
  public final View vView1;

  @NonNull
  public final View vView2;

  /**
   * Only bind calls this, passing views already checked for null in the same order as the
   * parameters.
   */
  private ActivityRGBWYBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBack, @NonNull ConstraintLayout clTitle,
      @NonNull RectangleBackgroundView rbvColor, @NonNull RectangleBackgroundView rbvHue,
      @NonNull SeekBar sbBlue, @NonNull SeekBar sbGreen, @NonNull SeekBar sbRed,
      @NonNull SeekBar sbWhite, @NonNull SeekBar sbYellow, @NonNull TextView tvBlue,
      @NonNull TextView tvBlueValue, @NonNull TextView tvGreen, @NonNull TextView tvGreenValue,
      @NonNull TextView tvRed, @NonNull TextView tvRedValue, @NonNull TextView tvWhite,
      @NonNull TextView tvWhiteValue, @NonNull TextView tvYellow, @NonNull TextView tvYellowValue,
      @NonNull View vView, @NonNull View vView1, @NonNull View vView2) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.rbvColor = rbvColor;
    this.rbvHue = rbvHue;
    this.sbBlue = sbBlue;
    this.sbGreen = sbGreen;
    this.sbRed = sbRed;
    this.sbWhite = sbWhite;
    this.sbYellow = sbYellow;
    this.tvBlue = tvBlue;
    this.tvBlueValue = tvBlueValue;
    this.tvGreen = tvGreen;
    this.tvGreenValue = tvGreenValue;
    this.tvRed = tvRed;
    this.tvRedValue = tvRedValue;
    this.tvWhite = tvWhite;
    this.tvWhiteValue = tvWhiteValue;
    this.tvYellow = tvYellow;
    this.tvYellowValue = tvYellowValue;
    this.vView = vView;
    this.vView1 = vView1;
    this.vView2 = vView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRGBWYBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRGBWYBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout parameters. attachToParent is
    // honoured by addView below, which throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.activity_r_g_b_w_y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths converge here, so the required-view checks are the same whichever entry
    // point is used.
    return bind(root);
  }

  @NonNull
  public static ActivityRGBWYBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cl_back;
      // findViewById searches rootView and its descendants. A found view of the wrong class fails
      // the implicit cast with ClassCastException instead of reaching the null check.
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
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

      // The seek bars are checked in alphabetical order of id, blue through yellow, so with sb_red
      // and sb_green both missing the exception names sb_green.
      id = R.id.sb_blue;
      SeekBar sbBlue = rootView.findViewById(id);
      if (sbBlue == null) {
        break missingId;
      }

      id = R.id.sb_green;
      SeekBar sbGreen = rootView.findViewById(id);
      if (sbGreen == null) {
        break missingId;
      }

      id = R.id.sb_red;
      SeekBar sbRed = rootView.findViewById(id);
      if (sbRed == null) {
        break missingId;
      }

      id = R.id.sb_white;
      SeekBar sbWhite = rootView.findViewById(id);
      if (sbWhite == null) {
        break missingId;
      }

      id = R.id.sb_yellow;
      SeekBar sbYellow = rootView.findViewById(id);
      if (sbYellow == null) {
        break missingId;
      }

      // Each label text is checked just before its value text, so tv_blue precedes tv_blue_value.
      id = R.id.tv_blue;
      TextView tvBlue = rootView.findViewById(id);
      if (tvBlue == null) {
        break missingId;
      }

      id = R.id.tv_blue_value;
      TextView tvBlueValue = rootView.findViewById(id);
      if (tvBlueValue == null) {
        break missingId;
      }

      id = R.id.tv_green;
      TextView tvGreen = rootView.findViewById(id);
      if (tvGreen == null) {
        break missingId;
      }

      id = R.id.tv_green_value;
      TextView tvGreenValue = rootView.findViewById(id);
      if (tvGreenValue == null) {
        break missingId;
      }

      id = R.id.tv_red;
      TextView tvRed = rootView.findViewById(id);
      if (tvRed == null) {
        break missingId;
      }

      id = R.id.tv_red_value;
      TextView tvRedValue = rootView.findViewById(id);
      if (tvRedValue == null) {
        break missingId;
      }

      id = R.id.tv_white;
      TextView tvWhite = rootView.findViewById(id);
      if (tvWhite == null) {
        break missingId;
      }

      id = R.id.tv_white_value;
      TextView tvWhiteValue = rootView.findViewById(id);
      if (tvWhiteValue == null) {
        break missingId;
      }

      id = R.id.tv_yellow;
      TextView tvYellow = rootView.findViewById(id);
      if (tvYellow == null) {
        break missingId;
      }

      id = R.id.tv_yellow_value;
      TextView tvYellowValue = rootView.findViewById(id);
      if (tvYellowValue == null) {
        break missingId;
      }

      // The three plain views are checked last; any null here still aborts the whole binding.
      id = R.id.v_view;
      View vView = rootView.findViewById(id);
      if (vView == null) {
        break missingId;
      }

      id = R.id.v_view_1;
      View vView1 = rootView.findViewById(id);
      if (vView1 == null) {
        break missingId;
      }

      id = R.id.v_view_2;
      View vView2 = rootView.findViewById(id);
      if (vView2 == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new ActivityRGBWYBinding((ConstraintLayout) rootView, clBack, clTitle, rbvColor,
          rbvHue, sbBlue, sbGreen, sbRed, sbWhite, sbYellow, tvBlue, tvBlueValue, tvGreen,
          tvGreenValue, tvRed, tvRedValue, tvWhite, tvWhiteValue, tvYellow, tvYellowValue, vView,
          vView1, vView2);
    }
    // getResourceName returns the full resource name, for example one ending in id/v_view_2 when
    // that is the first id missing, and the NullPointerException message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
