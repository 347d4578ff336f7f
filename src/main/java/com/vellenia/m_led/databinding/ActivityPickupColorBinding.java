/*
 * Binds the sixteen child views of the activity_pickup_color layout, among them a TextureView and
 * a BitmapColorView, to typed final fields. The private constructor is reached only through bind,
 * and both inflate methods inflate the layout and pass its root to bind. bind checks the sixteen
 * ids one after another, stopping at the first that cannot be found and throwing with its resource
 * name. A binding therefore either holds every field non-null or is never created.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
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
import com.vellenia.m_led.widgets.BitmapColorView;

public final class ActivityPickupColorBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextureView aftvPreview;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivBrightnessHundred;

  @NonNull
  public final ImageView ivBrightnessZero;

  @NonNull
  public final ImageView ivCamera;

  /**
   * Declared with the widgets package type, so the view under iv_image must be that class or a
   * subclass for the lookup in bind to succeed.
   */
  @NonNull
  public final BitmapColorView ivImage;

  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final TextView tvBrightnessValue;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvHue;

  @NonNull
  public final TextView tvS;

  @NonNull
  public final TextView tvSaturation;

  @NonNull
  public final TextView tvSure;

  /**
   * Plain View, so any view class under v_space_2 satisfies the lookup.
   */
  @NonNull
  public final View vSpace2;

  /**
   * Stores the views exactly as bind found them; no further checks are made here.
   */
  private ActivityPickupColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextureView aftvPreview, @NonNull ConstraintLayout clBack,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivBrightnessHundred, @NonNull ImageView ivBrightnessZero,
      @NonNull ImageView ivCamera, @NonNull BitmapColorView ivImage,
      @NonNull SeekBar sbBrightness, @NonNull TextView tvBrightnessValue, @NonNull TextView tvH,
      @NonNull TextView tvHue, @NonNull TextView tvS, @NonNull TextView tvSaturation,
      @NonNull TextView tvSure, @NonNull View vSpace2) {
    this.rootView = rootView;
    this.aftvPreview = aftvPreview;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.ivAlbum = ivAlbum;
    this.ivBrightnessHundred = ivBrightnessHundred;
    this.ivBrightnessZero = ivBrightnessZero;
    this.ivCamera = ivCamera;
    this.ivImage = ivImage;
    this.sbBrightness = sbBrightness;
    this.tvBrightnessValue = tvBrightnessValue;
    this.tvH = tvH;
    this.tvHue = tvHue;
    this.tvS = tvS;
    this.tvSaturation = tvSaturation;
    this.tvSure = tvSure;
    this.vSpace2 = vSpace2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickupColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickupColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater. Attachment happens through addView below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pickup_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the same root goes to bind, so the lookups behave identically on
    // both paths.
    return bind(root);
  }

  @NonNull
  public static ActivityPickupColorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.aftv_preview;
      // findViewById covers the root and all its descendants. A match of the wrong class throws
      // ClassCastException rather than breaking out of the block.
      TextureView aftvPreview = rootView.findViewById(id);
      if (aftvPreview == null) {
        break missingId;
      }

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

      id = R.id.iv_album;
      ImageView ivAlbum = rootView.findViewById(id);
      if (ivAlbum == null) {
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

      id = R.id.iv_camera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_image;
      BitmapColorView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.tv_brightness_value;
      TextView tvBrightnessValue = rootView.findViewById(id);
      if (tvBrightnessValue == null) {
        break missingId;
      }

      id = R.id.tv_h;
      TextView tvH = rootView.findViewById(id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tv_hue;
      TextView tvHue = rootView.findViewById(id);
      if (tvHue == null) {
        break missingId;
      }

      id = R.id.tv_s;
      TextView tvS = rootView.findViewById(id);
      if (tvS == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = rootView.findViewById(id);
      if (tvSaturation == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      // Last check; reaching the return below means all sixteen views were found.
      id = R.id.v_space_2;
      View vSpace2 = rootView.findViewById(id);
      if (vSpace2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated or passed root is not a ConstraintLayout.
      return new ActivityPickupColorBinding((ConstraintLayout) rootView, aftvPreview, clBack,
          clTitle, ivAlbum, ivBrightnessHundred, ivBrightnessZero, ivCamera, ivImage, sbBrightness,
          tvBrightnessValue, tvH, tvHue, tvS, tvSaturation, tvSure, vSpace2);
    }
    // getResourceName maps the id to a full name, such as one ending in id/iv_camera. With both
    // iv_camera and tv_sure absent, only iv_camera is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
