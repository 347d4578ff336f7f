/*
 * Inflates the activity_main layout and keeps typed references to its root LinearLayout, three
 * ConstraintLayout containers and five TextView labels. Both inflate overloads end in bind, the
 * single place where views are looked up. bind throws on the first absent id, so any instance it
 * returns has all eight fields set.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * This field is private and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clFullColor;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout clWarmCool;

  @NonNull
  public final TextView tvFullColor;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvWarmCool;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clFullColor, @NonNull ConstraintLayout clTitle,
      @NonNull ConstraintLayout clWarmCool, @NonNull TextView tvFullColor,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTitle,
      @NonNull TextView tvUserAgreement, @NonNull TextView tvWarmCool) {
    this.rootView = rootView;
    this.clFullColor = clFullColor;
    this.clTitle = clTitle;
    this.clWarmCool = clWarmCool;
    this.tvFullColor = tvFullColor;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
    this.tvWarmCool = tvWarmCool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and attached below by hand, so bind sees the layout
    // root. The parent, if given, still decides the root's LayoutParams type.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so breaking out of this block leaves it naming the first
    // missing view. For example, if tv_title is absent, the five lookups before it succeed and id
    // holds R.id.tv_title.
    missingId: {
      id = R.id.cl_full_color;
      // If the view under this id is not a ConstraintLayout, the assignment throws ClassCastException
      // rather than reaching the missing-view path.
      ConstraintLayout clFullColor = rootView.findViewById(id);
      if (clFullColor == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.cl_warm_cool;
      ConstraintLayout clWarmCool = rootView.findViewById(id);
      if (clWarmCool == null) {
        break missingId;
      }

      id = R.id.tv_full_color;
      TextView tvFullColor = rootView.findViewById(id);
      if (tvFullColor == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_warm_cool;
      TextView tvWarmCool = rootView.findViewById(id);
      if (tvWarmCool == null) {
        break missingId;
      }

      // This cast requires the top view to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, clFullColor, clTitle, clWarmCool,
          tvFullColor, tvPrivacyPolicy, tvTitle, tvUserAgreement, tvWarmCool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
