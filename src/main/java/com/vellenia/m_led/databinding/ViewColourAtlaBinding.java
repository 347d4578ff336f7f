/*
 * Gives typed access to a nested ConstraintLayout, an image view and two text views inside
 * view_colour_atla. bind looks up four children by ID, but it takes clParent directly from the
 * root it was given, so clParent and getRoot() return the same object. Both inflate overloads
 * produce the root and pass it to bind. The binding is built only after every lookup succeeds.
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

public final class ViewColourAtlaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clColourAtla;

  /**
   * This field holds the root view itself, so any change made through it affects the whole
   * inflated layout.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView ivView;

  @NonNull
  public final TextView tvColourAtlaName;

  @NonNull
  public final TextView tvTypeName;

  private ViewColourAtlaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clColourAtla, @NonNull ConstraintLayout clParent,
      @NonNull ImageView ivView, @NonNull TextView tvColourAtlaName, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.clColourAtla = clColourAtla;
    this.clParent = clParent;
    this.ivView = ivView;
    this.tvColourAtlaName = tvColourAtlaName;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColourAtlaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColourAtlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, while false makes the inflater return the inflated root.
    // Attaching afterwards depends on attachToParent, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_colour_atla, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColourAtlaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_colour_atla;
      ConstraintLayout clColourAtla = rootView.findViewById(id);
      if (clColourAtla == null) {
        break missingId;
      }

      // This step does no ID lookup. The cast assumes the root is a ConstraintLayout and throws
      // ClassCastException otherwise, so it bypasses the missing-view message below.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.iv_view;
      ImageView ivView = rootView.findViewById(id);
      if (ivView == null) {
        break missingId;
      }

      id = R.id.tv_colour_atla_name;
      TextView tvColourAtlaName = rootView.findViewById(id);
      if (tvColourAtlaName == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = rootView.findViewById(id);
      if (tvTypeName == null) {
        break missingId;
      }

      return new ViewColourAtlaBinding((ConstraintLayout) rootView, clColourAtla, clParent, ivView,
          tvColourAtlaName, tvTypeName);
    }
    // A failure at any of the four lookups ends up here. For example, a missing iv_view puts the
    // resource name for iv_view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
