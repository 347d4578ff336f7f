/*
 * Gives typed access to the views of popup_window_view, a tree rooted at a LinearLayout that holds
 * four ImageViews, three RelativeLayouts, two TextViews and one plain View. bind fetches the ten
 * child views one at a time. The first view that is absent ends the search, so later IDs are never
 * checked. Only when all ten are found does it construct the binding, whose final fields are then
 * all non-null. The inflate overloads reach bind after inflating, so every entry point applies the
 * same checks.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class PopupWindowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFirmwareUpdate;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivSoftwareVersion;

  @NonNull
  public final ImageView ivVv;

  @NonNull
  public final RelativeLayout rlFirmwareUpdate;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final RelativeLayout rlSoftwareVersion;

  @NonNull
  public final TextView tvSoftwareVersion;

  @NonNull
  public final TextView tvVv;

  /**
   * It is typed only as View, so callers must cast it to use any widget-specific methods.
   */
  @NonNull
  public final View vFirmwareUpdate;

  private PopupWindowViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFirmwareUpdate, @NonNull ImageView ivHelp,
      @NonNull ImageView ivSoftwareVersion, @NonNull ImageView ivVv,
      @NonNull RelativeLayout rlFirmwareUpdate, @NonNull RelativeLayout rlHelp,
      @NonNull RelativeLayout rlSoftwareVersion, @NonNull TextView tvSoftwareVersion,
      @NonNull TextView tvVv, @NonNull View vFirmwareUpdate) {
    this.rootView = rootView;
    this.ivFirmwareUpdate = ivFirmwareUpdate;
    this.ivHelp = ivHelp;
    this.ivSoftwareVersion = ivSoftwareVersion;
    this.ivVv = ivVv;
    this.rlFirmwareUpdate = rlFirmwareUpdate;
    this.rlHelp = rlHelp;
    this.rlSoftwareVersion = rlSoftwareVersion;
    this.tvSoftwareVersion = tvSoftwareVersion;
    this.tvVv = tvVv;
    this.vFirmwareUpdate = vFirmwareUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because parent supplies layout params but false is passed, the inflater returns the
    // LinearLayout root itself. That root is then attached by hand if requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_window_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // findViewById searches the root and all of its descendants, so each ID may sit at any depth
      // in the tree. If an ID occurs twice, the first match found is the one bound.
      id = R.id.iv_firmware_update;
      ImageView ivFirmwareUpdate = rootView.findViewById(id);
      if (ivFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_software_version;
      ImageView ivSoftwareVersion = rootView.findViewById(id);
      if (ivSoftwareVersion == null) {
        break missingId;
      }

      id = R.id.iv_vv;
      ImageView ivVv = rootView.findViewById(id);
      if (ivVv == null) {
        break missingId;
      }

      id = R.id.rl_firmware_update;
      RelativeLayout rlFirmwareUpdate = rootView.findViewById(id);
      if (rlFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.rl_help;
      RelativeLayout rlHelp = rootView.findViewById(id);
      if (rlHelp == null) {
        break missingId;
      }

      id = R.id.rl_software_version;
      RelativeLayout rlSoftwareVersion = rootView.findViewById(id);
      if (rlSoftwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_software_version;
      TextView tvSoftwareVersion = rootView.findViewById(id);
      if (tvSoftwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_vv;
      TextView tvVv = rootView.findViewById(id);
      if (tvVv == null) {
        break missingId;
      }

      id = R.id.v_firmware_update;
      View vFirmwareUpdate = rootView.findViewById(id);
      if (vFirmwareUpdate == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout, which is the type getRoot later
      // returns.
      return new PopupWindowViewBinding((LinearLayout) rootView, ivFirmwareUpdate, ivHelp,
          ivSoftwareVersion, ivVv, rlFirmwareUpdate, rlHelp, rlSoftwareVersion, tvSoftwareVersion,
          tvVv, vFirmwareUpdate);
    }
    // getResourceName turns the failed numeric ID into its full resource name. For example, the
    // message names v_firmware_update when the nine earlier views were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
