/*
 * Binds the views of the activity_ota layout to typed final fields so callers reach them without
 * their own lookups. Instances come only from bind or the two inflate methods, since the
 * constructor is private. Both inflate paths hand the inflated root to bind, which resolves all
 * eight required ids and either builds the binding or throws, naming the first missing id. The
 * root is reached through getRoot.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class ActivityOtaBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root to that type; it is
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ListView lvDeviceList;

  @NonNull
  public final SeekBar sbUpgrade;

  @NonNull
  public final TextView tvTipsSelectDevice;

  @NonNull
  public final TextView tvTipsUpgrade;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUpgradeProgress;

  /**
   * Reached only from bind, after every argument has been found non-null.
   */
  private ActivityOtaBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBack,
      @NonNull ConstraintLayout clTitle, @NonNull ListView lvDeviceList,
      @NonNull SeekBar sbUpgrade, @NonNull TextView tvTipsSelectDevice,
      @NonNull TextView tvTipsUpgrade, @NonNull TextView tvUpgrade,
      @NonNull TextView tvUpgradeProgress) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.lvDeviceList = lvDeviceList;
    this.sbUpgrade = sbUpgrade;
    this.tvTipsSelectDevice = tvTipsSelectDevice;
    this.tvTipsUpgrade = tvTipsUpgrade;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeProgress = tvUpgradeProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters come from it, but attaching is done
    // below instead. If attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cl_back;
      // Searches rootView and its descendants; a view with this id but of another class fails the
      // implicit cast with ClassCastException.
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.lv_device_list;
      ListView lvDeviceList = rootView.findViewById(id);
      if (lvDeviceList == null) {
        break missingId;
      }

      id = R.id.sb_upgrade;
      SeekBar sbUpgrade = rootView.findViewById(id);
      if (sbUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_tips_select_device;
      TextView tvTipsSelectDevice = rootView.findViewById(id);
      if (tvTipsSelectDevice == null) {
        break missingId;
      }

      id = R.id.tv_tips_upgrade;
      TextView tvTipsUpgrade = rootView.findViewById(id);
      if (tvTipsUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_progress;
      TextView tvUpgradeProgress = rootView.findViewById(id);
      if (tvUpgradeProgress == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityOtaBinding((ConstraintLayout) rootView, clBack, clTitle, lvDeviceList,
          sbUpgrade, tvTipsSelectDevice, tvTipsUpgrade, tvUpgrade, tvUpgradeProgress);
    }
    // Turns the numeric id into its full resource name, ending in id/cl_title for example. Because
    // the checks run in field order, a layout lacking both cl_title and tv_upgrade reports only
    // cl_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
