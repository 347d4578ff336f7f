/*
 * Holds typed references to the views of the activity_warm_cool_home layout: seven constraint
 * layouts, nine image views, ten text views and one LinearViewPager, alongside the
 * ConstraintLayout root. Callers either inflate the layout, optionally attaching it to a parent,
 * or pass an existing tree to bind. Both paths end in bind, which looks up every child by ID and
 * only then calls the private constructor. All references are final and non-null once built, so
 * holders need no null checks of their own. If the layout loses any of these IDs, bind throws with
 * the resource name instead of returning a partial binding.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.LinearViewPager;

public final class ActivityWarmCoolHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout, not a looked-up
   * child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clColorTemp;

  @NonNull
  public final ConstraintLayout clDeviceList;

  @NonNull
  public final ConstraintLayout clMusic;

  @NonNull
  public final ConstraintLayout clPickupSound;

  @NonNull
  public final ConstraintLayout clScene;

  @NonNull
  public final ConstraintLayout clSpecialEfficiency;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivColorTemp;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final ImageView ivPickupSound;

  @NonNull
  public final ImageView ivScene;

  @NonNull
  public final ImageView ivSpecialEffects;

  @NonNull
  public final ImageView ivView1;

  @NonNull
  public final ImageView ivView2;

  @NonNull
  public final ImageView ivView3;

  @NonNull
  public final ImageView ivView4;

  /**
   * Declared as LinearViewPager, so the view under rcv_device_list must be that class or a
   * subclass, or the typed assignment in bind fails.
   */
  @NonNull
  public final LinearViewPager rcvDeviceList;

  @NonNull
  public final TextView tvColorTemp;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvPickupSound;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvScene;

  @NonNull
  public final TextView tvSpecialEffects;

  @NonNull
  public final TextView tvView1;

  @NonNull
  public final TextView tvView2;

  @NonNull
  public final TextView tvView3;

  @NonNull
  public final TextView tvView4;

  /**
   * Private, so an instance exists only after bind found all twenty-seven children; the
   * constructor copies references and does no checks of its own.
   */
  private ActivityWarmCoolHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clColorTemp, @NonNull ConstraintLayout clDeviceList,
      @NonNull ConstraintLayout clMusic, @NonNull ConstraintLayout clPickupSound,
      @NonNull ConstraintLayout clScene, @NonNull ConstraintLayout clSpecialEfficiency,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivColorTemp,
      @NonNull ImageView ivMusic, @NonNull ImageView ivPickupSound, @NonNull ImageView ivScene,
      @NonNull ImageView ivSpecialEffects, @NonNull ImageView ivView1, @NonNull ImageView ivView2,
      @NonNull ImageView ivView3, @NonNull ImageView ivView4,
      @NonNull LinearViewPager rcvDeviceList, @NonNull TextView tvColorTemp,
      @NonNull TextView tvMusic, @NonNull TextView tvPickupSound, @NonNull TextView tvRefresh,
      @NonNull TextView tvScene, @NonNull TextView tvSpecialEffects, @NonNull TextView tvView1,
      @NonNull TextView tvView2, @NonNull TextView tvView3, @NonNull TextView tvView4) {
    this.rootView = rootView;
    this.clColorTemp = clColorTemp;
    this.clDeviceList = clDeviceList;
    this.clMusic = clMusic;
    this.clPickupSound = clPickupSound;
    this.clScene = clScene;
    this.clSpecialEfficiency = clSpecialEfficiency;
    this.clTitle = clTitle;
    this.ivColorTemp = ivColorTemp;
    this.ivMusic = ivMusic;
    this.ivPickupSound = ivPickupSound;
    this.ivScene = ivScene;
    this.ivSpecialEffects = ivSpecialEffects;
    this.ivView1 = ivView1;
    this.ivView2 = ivView2;
    this.ivView3 = ivView3;
    this.ivView4 = ivView4;
    this.rcvDeviceList = rcvDeviceList;
    this.tvColorTemp = tvColorTemp;
    this.tvMusic = tvMusic;
    this.tvPickupSound = tvPickupSound;
    this.tvRefresh = tvRefresh;
    this.tvScene = tvScene;
    this.tvSpecialEffects = tvSpecialEffects;
    this.tvView1 = tvView1;
    this.tvView2 = tvView2;
    this.tvView3 = tvView3;
    this.tvView4 = tvView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarmCoolHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarmCoolHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create layout parameters suited
    // to that parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.activity_warm_cool_home, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which therefore needs a non-null parent; because
      // the view is added before bind, a failing bind still leaves it attached to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarmCoolHomeBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break it holds the ID that was not found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below; lookups run
    // in the listed order and stop at the first miss.
    missingId: {
      id = R.id.cl_color_temp;
      // findViewById searches the root and all its descendants, and the result is cast to the
      // variable's type; a view of another class under this ID throws ClassCastException rather
      // than breaking out.
      ConstraintLayout clColorTemp = rootView.findViewById(id);
      if (clColorTemp == null) {
        break missingId;
      }

      id = R.id.cl_device_list;
      ConstraintLayout clDeviceList = rootView.findViewById(id);
      if (clDeviceList == null) {
        break missingId;
      }

      id = R.id.cl_music;
      ConstraintLayout clMusic = rootView.findViewById(id);
      if (clMusic == null) {
        break missingId;
      }

      id = R.id.cl_pickup_sound;
      ConstraintLayout clPickupSound = rootView.findViewById(id);
      if (clPickupSound == null) {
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

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_color_temp;
      ImageView ivColorTemp = rootView.findViewById(id);
      if (ivColorTemp == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView ivMusic = rootView.findViewById(id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_pickup_sound;
      ImageView ivPickupSound = rootView.findViewById(id);
      if (ivPickupSound == null) {
        break missingId;
      }

      id = R.id.iv_scene;
      ImageView ivScene = rootView.findViewById(id);
      if (ivScene == null) {
        break missingId;
      }

      id = R.id.iv_special_effects;
      ImageView ivSpecialEffects = rootView.findViewById(id);
      if (ivSpecialEffects == null) {
        break missingId;
      }

      // The four numbered image views, like the four numbered text views further down, are as
      // required as the named ones; dropping any of them from the layout makes every bind throw.
      id = R.id.iv_view_1;
      ImageView ivView1 = rootView.findViewById(id);
      if (ivView1 == null) {
        break missingId;
      }

      id = R.id.iv_view_2;
      ImageView ivView2 = rootView.findViewById(id);
      if (ivView2 == null) {
        break missingId;
      }

      id = R.id.iv_view_3;
      ImageView ivView3 = rootView.findViewById(id);
      if (ivView3 == null) {
        break missingId;
      }

      id = R.id.iv_view_4;
      ImageView ivView4 = rootView.findViewById(id);
      if (ivView4 == null) {
        break missingId;
      }

      id = R.id.rcv_device_list;
      // This is the only lookup typed as LinearViewPager; the null check below catches a missing
      // view, not one of the wrong class.
      LinearViewPager rcvDeviceList = rootView.findViewById(id);
      if (rcvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_color_temp;
      TextView tvColorTemp = rootView.findViewById(id);
      if (tvColorTemp == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = rootView.findViewById(id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tv_pickup_sound;
      TextView tvPickupSound = rootView.findViewById(id);
      if (tvPickupSound == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_scene;
      TextView tvScene = rootView.findViewById(id);
      if (tvScene == null) {
        break missingId;
      }

      id = R.id.tv_special_effects;
      TextView tvSpecialEffects = rootView.findViewById(id);
      if (tvSpecialEffects == null) {
        break missingId;
      }

      id = R.id.tv_view_1;
      TextView tvView1 = rootView.findViewById(id);
      if (tvView1 == null) {
        break missingId;
      }

      id = R.id.tv_view_2;
      TextView tvView2 = rootView.findViewById(id);
      if (tvView2 == null) {
        break missingId;
      }

      id = R.id.tv_view_3;
      TextView tvView3 = rootView.findViewById(id);
      if (tvView3 == null) {
        break missingId;
      }

      id = R.id.tv_view_4;
      TextView tvView4 = rootView.findViewById(id);
      if (tvView4 == null) {
        break missingId;
      }

      // Reached only if all twenty-seven lookups succeeded; the root is cast without a check, so a
      // top element other than ConstraintLayout throws ClassCastException here.
      return new ActivityWarmCoolHomeBinding((ConstraintLayout) rootView, clColorTemp, clDeviceList,
          clMusic, clPickupSound, clScene, clSpecialEfficiency, clTitle, ivColorTemp, ivMusic,
          ivPickupSound, ivScene, ivSpecialEffects, ivView1, ivView2, ivView3, ivView4,
          rcvDeviceList, tvColorTemp, tvMusic, tvPickupSound, tvRefresh, tvScene, tvSpecialEffects,
          tvView1, tvView2, tvView3, tvView4);
    }
    // Runs only after a break; for example, with cl_color_temp found but cl_device_list missing,
    // the message names cl_device_list and none of the later views are searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to survive a layout without these views must catch NullPointerException,
    // the type thrown for a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
