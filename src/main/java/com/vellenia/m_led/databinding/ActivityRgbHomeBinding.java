/*
 * Builds a typed holder for the views of the activity_rgb_home layout. The inflate overloads
 * inflate the layout unattached, optionally add it to the parent, then hand the root to bind. bind
 * looks up each of the twenty-one child views by ID in a fixed order and constructs the holder
 * only when all are found; callers then reach them through the public final fields and getRoot.
 * The first ID that is not found ends the lookup with a NullPointerException naming that resource.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.LinearViewPager;

/**
 * Holds typed references to the views of activity_rgb_home that bind requires: the lamp pager,
 * the two families' grids (gl_rgb / gl_warm_cool) and their entries, and the title bar.
 */
public final class ActivityRgbHomeBinding implements ViewBinding {
  /**
   * The layout root, which bind casts to ConstraintLayout; getRoot hands it out as the view to
   * pass to setContentView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Entries of the home grids. The tests reach the full-colour family's screens through the
   * unprefixed IDs such as cl_color_temp, cl_hsl and cl_rgbwy, and the warm/cool family's screens
   * through the warm_cool_ IDs.
   */
  @NonNull
  public final ConstraintLayout clColorAtla;

  @NonNull
  public final ConstraintLayout clColorTemp;

  @NonNull
  public final ConstraintLayout clHsl;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final ConstraintLayout clMusic;

  @NonNull
  public final ConstraintLayout clPickupColor;

  @NonNull
  public final ConstraintLayout clPickupSound;

  @NonNull
  public final ConstraintLayout clRgbwy;

  @NonNull
  public final ConstraintLayout clScene;

  @NonNull
  public final ConstraintLayout clSpecialEfficiency;

  @NonNull
  public final GridLayout glRgb;

  @NonNull
  public final GridLayout glWarmCool;

  @NonNull
  public final ImageView ivSwitch;

  /**
   * Declared as the app's LinearViewPager. findViewById's generic result is cast to this type on
   * assignment, so a layout with another view class under rcv_device_list makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearViewPager rcvDeviceList;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTitle;

  /**
   * The warm/cool counterparts of clColorTemp, clMusic, clPickupSound, clScene and
   * clSpecialEfficiency. No colour-atlas, HSL, pick-colour or RGBWY entry has a warm/cool
   * counterpart among these fields.
   */
  @NonNull
  public final ConstraintLayout warmCoolClColorTemp;

  @NonNull
  public final ConstraintLayout warmCoolClMusic;

  @NonNull
  public final ConstraintLayout warmCoolClPickupSound;

  @NonNull
  public final ConstraintLayout warmCoolClScene;

  @NonNull
  public final ConstraintLayout warmCoolClSpecialEfficiency;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null and no
   * field changes afterwards.
   */
  private ActivityRgbHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clColorAtla, @NonNull ConstraintLayout clColorTemp,
      @NonNull ConstraintLayout clHsl, @NonNull ConstraintLayout clMenu,
      @NonNull ConstraintLayout clMusic, @NonNull ConstraintLayout clPickupColor,
      @NonNull ConstraintLayout clPickupSound, @NonNull ConstraintLayout clRgbwy,
      @NonNull ConstraintLayout clScene, @NonNull ConstraintLayout clSpecialEfficiency,
      @NonNull GridLayout glRgb, @NonNull GridLayout glWarmCool, @NonNull ImageView ivSwitch,
      @NonNull LinearViewPager rcvDeviceList, @NonNull TextView tvRefresh,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout warmCoolClColorTemp,
      @NonNull ConstraintLayout warmCoolClMusic, @NonNull ConstraintLayout warmCoolClPickupSound,
      @NonNull ConstraintLayout warmCoolClScene,
      @NonNull ConstraintLayout warmCoolClSpecialEfficiency) {
    this.rootView = rootView;
    this.clColorAtla = clColorAtla;
    this.clColorTemp = clColorTemp;
    this.clHsl = clHsl;
    this.clMenu = clMenu;
    this.clMusic = clMusic;
    this.clPickupColor = clPickupColor;
    this.clPickupSound = clPickupSound;
    this.clRgbwy = clRgbwy;
    this.clScene = clScene;
    this.clSpecialEfficiency = clSpecialEfficiency;
    this.glRgb = glRgb;
    this.glWarmCool = glWarmCool;
    this.ivSwitch = ivSwitch;
    this.rcvDeviceList = rcvDeviceList;
    this.tvRefresh = tvRefresh;
    this.tvTitle = tvTitle;
    this.warmCoolClColorTemp = warmCoolClColorTemp;
    this.warmCoolClMusic = warmCoolClMusic;
    this.warmCoolClPickupSound = warmCoolClPickupSound;
    this.warmCoolClScene = warmCoolClScene;
    this.warmCoolClSpecialEfficiency = warmCoolClSpecialEfficiency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout_ attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityRgbHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ActivityRgbHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so bind receives the layout root
    // itself; inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_rgb_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root, or the cast in the final constructor call
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityRgbHomeBinding bind(@NonNull View rootView) {
    // The ID of the lookup in progress; on a break it names the missing view.
    int id;
    // The labelled block takes the place of early returns. A failed lookup breaks out with id
    // still set and reaches the shared error path below. The block ends in a return, so control
    // can never fall through to that path.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported. For example, if both cl_hsl and tv_title are absent, the message names
      // cl_hsl.
      id = R.id.cl_color_atla;
      ConstraintLayout clColorAtla = rootView.findViewById(id);
      if (clColorAtla == null) {
        break missingId;
      }

      id = R.id.cl_color_temp;
      ConstraintLayout clColorTemp = rootView.findViewById(id);
      if (clColorTemp == null) {
        break missingId;
      }

      id = R.id.cl_hsl;
      ConstraintLayout clHsl = rootView.findViewById(id);
      if (clHsl == null) {
        break missingId;
      }

      id = R.id.cl_menu;
      ConstraintLayout clMenu = rootView.findViewById(id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.cl_music;
      ConstraintLayout clMusic = rootView.findViewById(id);
      if (clMusic == null) {
        break missingId;
      }

      id = R.id.cl_pickup_color;
      ConstraintLayout clPickupColor = rootView.findViewById(id);
      if (clPickupColor == null) {
        break missingId;
      }

      id = R.id.cl_pickup_sound;
      ConstraintLayout clPickupSound = rootView.findViewById(id);
      if (clPickupSound == null) {
        break missingId;
      }

      id = R.id.cl_rgbwy;
      ConstraintLayout clRgbwy = rootView.findViewById(id);
      if (clRgbwy == null) {
        break missingId;
      }

      id = R.id.cl_scene;
      ConstraintLayout clScene = rootView.findViewById(id);
      if (clScene == null) {
        break missingId;
      }

      id = R.id.cl_special_efficiency;
      ConstraintLayout clSpecialEfficiency = rootView.findViewById(id);
      if (clSpecialEfficiency == null) {
        break missingId;
      }

      id = R.id.gl_rgb;
      GridLayout glRgb = rootView.findViewById(id);
      if (glRgb == null) {
        break missingId;
      }

      id = R.id.gl_warm_cool;
      GridLayout glWarmCool = rootView.findViewById(id);
      if (glWarmCool == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = rootView.findViewById(id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.rcv_device_list;
      LinearViewPager rcvDeviceList = rootView.findViewById(id);
      if (rcvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.warm_cool_cl_color_temp;
      ConstraintLayout warmCoolClColorTemp = rootView.findViewById(id);
      if (warmCoolClColorTemp == null) {
        break missingId;
      }

      id = R.id.warm_cool_cl_music;
      ConstraintLayout warmCoolClMusic = rootView.findViewById(id);
      if (warmCoolClMusic == null) {
        break missingId;
      }

      id = R.id.warm_cool_cl_pickup_sound;
      ConstraintLayout warmCoolClPickupSound = rootView.findViewById(id);
      if (warmCoolClPickupSound == null) {
        break missingId;
      }

      id = R.id.warm_cool_cl_scene;
      ConstraintLayout warmCoolClScene = rootView.findViewById(id);
      if (warmCoolClScene == null) {
        break missingId;
      }

      id = R.id.warm_cool_cl_special_efficiency;
      ConstraintLayout warmCoolClSpecialEfficiency = rootView.findViewById(id);
      if (warmCoolClSpecialEfficiency == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups have found their view.
      return new ActivityRgbHomeBinding((ConstraintLayout) rootView, clColorAtla, clColorTemp,
          clHsl, clMenu, clMusic, clPickupColor, clPickupSound, clRgbwy, clScene,
          clSpecialEfficiency, glRgb, glWarmCool, ivSwitch, rcvDeviceList, tvRefresh, tvTitle,
          warmCoolClColorTemp, warmCoolClMusic, warmCoolClPickupSound, warmCoolClScene,
          warmCoolClSpecialEfficiency);
    }
    // Turns the numeric ID into its full package:id/name resource name for the message;
    // getResourceName throws Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
