/*
 * Inflates the item_firmware_update layout and binds its RelativeLayout root, an ImageView and a
 * TextView. The inflate overloads build the tree and hand it to bind. bind checks iv_select and
 * then tv_device_name, returning a new binding when both exist. Otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class ItemFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Private, so only bind can create an instance, and only after both lookups have returned
   * non-null views.
   */
  private ItemFirmwareUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it to create layout params for the root from the
    // root's layout_ attributes, even though attachment is deferred.
    View root = inflater.inflate(R.layout.item_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If iv_select is absent, tv_device_name is not searched and the error names iv_select.
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast needs the item's root element to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ItemFirmwareUpdateBinding((RelativeLayout) rootView, ivSelect, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
