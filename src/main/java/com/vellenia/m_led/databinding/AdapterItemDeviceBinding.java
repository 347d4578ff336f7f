/*
 * Binds the adapter_item_device layout and exposes its root twice: privately as rootView and
 * publicly as clParent. The one looked-up child is the required text view tv_device_name.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class AdapterItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView tvDeviceName;

  private AdapterItemDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still gives the root layout parameters from that
    // parent; attachToParent true adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clParent is the root itself, cast rather than looked up, so it has no ID check and is the
      // same object as rootView; a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new AdapterItemDeviceBinding((ConstraintLayout) rootView, clParent, tvDeviceName);
    }
    // Only tv_device_name can lead here, since it is the sole lookup; getResourceName turns its ID
    // into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
