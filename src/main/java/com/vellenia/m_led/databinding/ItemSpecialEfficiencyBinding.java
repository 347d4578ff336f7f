/*
 * Gives typed access to the image view and the text view inside the item_special_efficiency
 * layout. Callers either inflate the layout through an inflate overload, and both overloads end in
 * bind, or they pass an already inflated tree straight to bind. In both cases bind finds both
 * children before it builds the instance, so a constructed binding never holds a missing view.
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

public final class ItemSpecialEfficiencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSpecialEfficiency;

  @NonNull
  public final TextView tvSpecialEfficiency;

  private ItemSpecialEfficiencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSpecialEfficiency, @NonNull TextView tvSpecialEfficiency) {
    this.rootView = rootView;
    this.ivSpecialEfficiency = ivSpecialEfficiency;
    this.tvSpecialEfficiency = tvSpecialEfficiency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialEfficiencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialEfficiencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater pick suitable layout params. Passing false makes it return
    // the inflated root rather than parent, so bind receives the layout's own root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_special_efficiency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialEfficiencyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_special_efficiency;
      ImageView ivSpecialEfficiency = rootView.findViewById(id);
      if (ivSpecialEfficiency == null) {
        break missingId;
      }

      id = R.id.tv_special_efficiency;
      TextView tvSpecialEfficiency = rootView.findViewById(id);
      if (tvSpecialEfficiency == null) {
        break missingId;
      }

      // The root is cast without a check, so bind accepts only a tree whose top view is a
      // ConstraintLayout.
      return new ItemSpecialEfficiencyBinding((ConstraintLayout) rootView, ivSpecialEfficiency,
          tvSpecialEfficiency);
    }
    // id still holds the lookup that failed, for example tv_special_efficiency when the image was
    // found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
