/*
 * Gives typed access to the views of the activity_color_temperature layout, whose root must be a
 * ConstraintLayout. inflate builds the view tree from the layout resource, optionally adds it to a
 * parent, and hands the root to bind. bind finds each required child by resource id in a fixed
 * sequence and, only when all are present, passes them to the private constructor, which stores
 * them in public final fields. If any lookup returns null, bind stops at that first miss and
 * throws with the missing id's resource name, so a binding object never holds a null view.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.CustomSeekBarView;

/**
 * Instances come only from inflate or bind; every field is set once in the constructor and never
 * reassigned.
 */
public final class ActivityColorTemperatureBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot; bind casts it to ConstraintLayout before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cl, iv and tv fields share eight name stems (Agricultural, Beauty, Bijouterie, Cate,
   * Clothing, DailyEssentials, DomesticAppliances, FaceShooting), one ConstraintLayout, ImageView
   * and TextView per stem; clBack and clTitle have no matching image or text field.
   */
  @NonNull
  public final ConstraintLayout clAgricultural;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clBeauty;

  @NonNull
  public final ConstraintLayout clBijouterie;

  @NonNull
  public final ConstraintLayout clCate;

  @NonNull
  public final ConstraintLayout clClothing;

  @NonNull
  public final ConstraintLayout clDailyEssentials;

  @NonNull
  public final ConstraintLayout clDomesticAppliances;

  @NonNull
  public final ConstraintLayout clFaceShooting;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * The two CustomSeekBarView fields come from the app's own widgets package, while sbBrightness
   * is the platform SeekBar, so code written against one type does not apply to the other.
   */
  @NonNull
  public final CustomSeekBarView csbColorTemp;

  @NonNull
  public final CustomSeekBarView csbRG;

  @NonNull
  public final GridLayout glScene;

  @NonNull
  public final ImageView ivAgricultural;

  @NonNull
  public final ImageView ivBeauty;

  @NonNull
  public final ImageView ivBijouterie;

  /**
   * ivBrightnessAdd and ivBrightnessReduce, like tvBrightness, tvColorTemp, tvRG and tvSave, fall
   * outside the eight-stem pattern.
   */
  @NonNull
  public final ImageView ivBrightnessAdd;

  @NonNull
  public final ImageView ivBrightnessReduce;

  @NonNull
  public final ImageView ivCate;

  @NonNull
  public final ImageView ivClothing;

  @NonNull
  public final ImageView ivDailyEssentials;

  @NonNull
  public final ImageView ivDomesticAppliances;

  @NonNull
  public final ImageView ivFaceShooting;

  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final TextView tvAgricultural;

  @NonNull
  public final TextView tvBeauty;

  @NonNull
  public final TextView tvBijouterie;

  @NonNull
  public final TextView tvBrightness;

  @NonNull
  public final TextView tvCate;

  @NonNull
  public final TextView tvClothing;

  @NonNull
  public final TextView tvColorTemp;

  @NonNull
  public final TextView tvDailyEssentials;

  @NonNull
  public final TextView tvDomesticAppliances;

  @NonNull
  public final TextView tvFaceShooting;

  @NonNull
  public final TextView tvRG;

  /**
   * tvSave is the last field and the last lookup in bind; any field added here needs a matching
   * constructor parameter, assignment and lookup.
   */
  @NonNull
  public final TextView tvSave;

  /**
   * Private so only bind can build a binding, and bind calls it only after every lookup succeeded;
   * the 37 parameters are positional, so their order here must match the argument order at the
   * call in bind.
   */
  private ActivityColorTemperatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAgricultural, @NonNull ConstraintLayout clBack,
      @NonNull ConstraintLayout clBeauty, @NonNull ConstraintLayout clBijouterie,
      @NonNull ConstraintLayout clCate, @NonNull ConstraintLayout clClothing,
      @NonNull ConstraintLayout clDailyEssentials,
      @NonNull ConstraintLayout clDomesticAppliances,
      @NonNull ConstraintLayout clFaceShooting, @NonNull ConstraintLayout clTitle,
      @NonNull CustomSeekBarView csbColorTemp, @NonNull CustomSeekBarView csbRG,
      @NonNull GridLayout glScene, @NonNull ImageView ivAgricultural,
      @NonNull ImageView ivBeauty, @NonNull ImageView ivBijouterie,
      @NonNull ImageView ivBrightnessAdd, @NonNull ImageView ivBrightnessReduce,
      @NonNull ImageView ivCate, @NonNull ImageView ivClothing,
      @NonNull ImageView ivDailyEssentials, @NonNull ImageView ivDomesticAppliances,
      @NonNull ImageView ivFaceShooting, @NonNull SeekBar sbBrightness,
      @NonNull TextView tvAgricultural, @NonNull TextView tvBeauty,
      @NonNull TextView tvBijouterie, @NonNull TextView tvBrightness, @NonNull TextView tvCate,
      @NonNull TextView tvClothing, @NonNull TextView tvColorTemp,
      @NonNull TextView tvDailyEssentials, @NonNull TextView tvDomesticAppliances,
      @NonNull TextView tvFaceShooting, @NonNull TextView tvRG, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.clAgricultural = clAgricultural;
    this.clBack = clBack;
    this.clBeauty = clBeauty;
    this.clBijouterie = clBijouterie;
    this.clCate = clCate;
    this.clClothing = clClothing;
    this.clDailyEssentials = clDailyEssentials;
    this.clDomesticAppliances = clDomesticAppliances;
    this.clFaceShooting = clFaceShooting;
    this.clTitle = clTitle;
    this.csbColorTemp = csbColorTemp;
    this.csbRG = csbRG;
    this.glScene = glScene;
    this.ivAgricultural = ivAgricultural;
    this.ivBeauty = ivBeauty;
    this.ivBijouterie = ivBijouterie;
    this.ivBrightnessAdd = ivBrightnessAdd;
    this.ivBrightnessReduce = ivBrightnessReduce;
    this.ivCate = ivCate;
    this.ivClothing = ivClothing;
    this.ivDailyEssentials = ivDailyEssentials;
    this.ivDomesticAppliances = ivDomesticAppliances;
    this.ivFaceShooting = ivFaceShooting;
    this.sbBrightness = sbBrightness;
    this.tvAgricultural = tvAgricultural;
    this.tvBeauty = tvBeauty;
    this.tvBijouterie = tvBijouterie;
    this.tvBrightness = tvBrightness;
    this.tvCate = tvCate;
    this.tvClothing = tvClothing;
    this.tvColorTemp = tvColorTemp;
    this.tvDailyEssentials = tvDailyEssentials;
    this.tvDomesticAppliances = tvDomesticAppliances;
    this.tvFaceShooting = tvFaceShooting;
    this.tvRG = tvRG;
    this.tvSave = tvSave;
  }

  /**
   * Returns the view handed to bind, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no parent-generated
   * layout params and stays detached.
   */
  @NonNull
  public static ActivityColorTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so parent only supplies layout params and
    // attaching is done by hand below. With attachToParent true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_color_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all 36 required ids, whether
   * it came from inflate or elsewhere; it inflates nothing itself.
   */
  @NonNull
  public static ActivityColorTemperatureBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    // The labeled block lets each failed lookup break straight past the return to the error code
    // after it, with id still holding the id that failed.
    missingId: {
      // Lookups run in field order and only the first miss is reported: if both cl_agricultural
      // and tv_save are absent, the message names cl_agricultural.
      id = R.id.cl_agricultural;
      ConstraintLayout clAgricultural = rootView.findViewById(id);
      if (clAgricultural == null) {
        break missingId;
      }

      id = R.id.cl_back;
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_beauty;
      ConstraintLayout clBeauty = rootView.findViewById(id);
      if (clBeauty == null) {
        break missingId;
      }

      id = R.id.cl_bijouterie;
      ConstraintLayout clBijouterie = rootView.findViewById(id);
      if (clBijouterie == null) {
        break missingId;
      }

      id = R.id.cl_cate;
      ConstraintLayout clCate = rootView.findViewById(id);
      if (clCate == null) {
        break missingId;
      }

      id = R.id.cl_clothing;
      ConstraintLayout clClothing = rootView.findViewById(id);
      if (clClothing == null) {
        break missingId;
      }

      id = R.id.cl_daily_essentials;
      ConstraintLayout clDailyEssentials = rootView.findViewById(id);
      if (clDailyEssentials == null) {
        break missingId;
      }

      id = R.id.cl_domestic_appliances;
      ConstraintLayout clDomesticAppliances = rootView.findViewById(id);
      if (clDomesticAppliances == null) {
        break missingId;
      }

      id = R.id.cl_face_shooting;
      ConstraintLayout clFaceShooting = rootView.findViewById(id);
      if (clFaceShooting == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared type on assignment, so a view with this id
      // but a different class throws ClassCastException here instead of breaking out.
      id = R.id.csb_color_temp;
      CustomSeekBarView csbColorTemp = rootView.findViewById(id);
      if (csbColorTemp == null) {
        break missingId;
      }

      id = R.id.csb_r_g;
      CustomSeekBarView csbRG = rootView.findViewById(id);
      if (csbRG == null) {
        break missingId;
      }

      id = R.id.gl_scene;
      GridLayout glScene = rootView.findViewById(id);
      if (glScene == null) {
        break missingId;
      }

      id = R.id.iv_agricultural;
      ImageView ivAgricultural = rootView.findViewById(id);
      if (ivAgricultural == null) {
        break missingId;
      }

      id = R.id.iv_beauty;
      ImageView ivBeauty = rootView.findViewById(id);
      if (ivBeauty == null) {
        break missingId;
      }

      id = R.id.iv_bijouterie;
      ImageView ivBijouterie = rootView.findViewById(id);
      if (ivBijouterie == null) {
        break missingId;
      }

      id = R.id.iv_brightness_add;
      ImageView ivBrightnessAdd = rootView.findViewById(id);
      if (ivBrightnessAdd == null) {
        break missingId;
      }

      id = R.id.iv_brightness_reduce;
      ImageView ivBrightnessReduce = rootView.findViewById(id);
      if (ivBrightnessReduce == null) {
        break missingId;
      }

      id = R.id.iv_cate;
      ImageView ivCate = rootView.findViewById(id);
      if (ivCate == null) {
        break missingId;
      }

      id = R.id.iv_clothing;
      ImageView ivClothing = rootView.findViewById(id);
      if (ivClothing == null) {
        break missingId;
      }

      id = R.id.iv_daily_essentials;
      ImageView ivDailyEssentials = rootView.findViewById(id);
      if (ivDailyEssentials == null) {
        break missingId;
      }

      id = R.id.iv_domestic_appliances;
      ImageView ivDomesticAppliances = rootView.findViewById(id);
      if (ivDomesticAppliances == null) {
        break missingId;
      }

      id = R.id.iv_face_shooting;
      ImageView ivFaceShooting = rootView.findViewById(id);
      if (ivFaceShooting == null) {
        break missingId;
      }

      id = R.id.sb_brightness;
      SeekBar sbBrightness = rootView.findViewById(id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = R.id.tv_agricultural;
      TextView tvAgricultural = rootView.findViewById(id);
      if (tvAgricultural == null) {
        break missingId;
      }

      id = R.id.tv_beauty;
      TextView tvBeauty = rootView.findViewById(id);
      if (tvBeauty == null) {
        break missingId;
      }

      id = R.id.tv_bijouterie;
      TextView tvBijouterie = rootView.findViewById(id);
      if (tvBijouterie == null) {
        break missingId;
      }

      id = R.id.tv_brightness;
      TextView tvBrightness = rootView.findViewById(id);
      if (tvBrightness == null) {
        break missingId;
      }

      id = R.id.tv_cate;
      TextView tvCate = rootView.findViewById(id);
      if (tvCate == null) {
        break missingId;
      }

      id = R.id.tv_clothing;
      TextView tvClothing = rootView.findViewById(id);
      if (tvClothing == null) {
        break missingId;
      }

      id = R.id.tv_color_temp;
      TextView tvColorTemp = rootView.findViewById(id);
      if (tvColorTemp == null) {
        break missingId;
      }

      id = R.id.tv_daily_essentials;
      TextView tvDailyEssentials = rootView.findViewById(id);
      if (tvDailyEssentials == null) {
        break missingId;
      }

      id = R.id.tv_domestic_appliances;
      TextView tvDomesticAppliances = rootView.findViewById(id);
      if (tvDomesticAppliances == null) {
        break missingId;
      }

      id = R.id.tv_face_shooting;
      TextView tvFaceShooting = rootView.findViewById(id);
      if (tvFaceShooting == null) {
        break missingId;
      }

      id = R.id.tv_r_g;
      TextView tvRG = rootView.findViewById(id);
      if (tvRG == null) {
        break missingId;
      }

      // Last required id; once this check passes, every local is non-null.
      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new ActivityColorTemperatureBinding((ConstraintLayout) rootView, clAgricultural,
          clBack, clBeauty, clBijouterie, clCate, clClothing, clDailyEssentials,
          clDomesticAppliances, clFaceShooting, clTitle, csbColorTemp, csbRG, glScene,
          ivAgricultural, ivBeauty, ivBijouterie, ivBrightnessAdd, ivBrightnessReduce, ivCate,
          ivClothing, ivDailyEssentials, ivDomesticAppliances, ivFaceShooting, sbBrightness,
          tvAgricultural, tvBeauty, tvBijouterie, tvBrightness, tvCate, tvClothing, tvColorTemp,
          tvDailyEssentials, tvDomesticAppliances, tvFaceShooting, tvRG, tvSave);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so a missing cl_back yields a message ending in id/cl_back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
