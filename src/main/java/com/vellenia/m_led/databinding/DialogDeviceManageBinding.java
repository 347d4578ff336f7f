/*
 * Inflates the dialog_device_manage layout and keeps direct references to its root
 * ConstraintLayout and five child views, so callers look each view up only once. Both inflate
 * overloads build the view tree and hand it to bind. bind finds each child by id in a fixed order
 * and either builds the instance or throws, naming the first id it could not find. All fields are
 * final and set once in the private constructor, so an instance keeps the views it was bound to
 * for its whole life.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class DialogDeviceManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDisconnected;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOk;

  /**
   * Unlike the other four children, this one is typed as EditText, so callers can read and change
   * its editable text.
   */
  @NonNull
  public final EditText tvRenameName;

  /**
   * Private, so bind is the only way to get an instance, and bind's null checks ensure every field
   * it passes in is non-null.
   */
  private DialogDeviceManageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDisconnected, @NonNull TextView tvOff, @NonNull TextView tvOk,
      @NonNull EditText tvRenameName) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDisconnected = tvDisconnected;
    this.tvOff = tvOff;
    this.tvOk = tvOk;
    this.tvRenameName = tvRenameName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that it can build layout params for the root, while
    // attaching is left to the next step. Calling with attachToParent true and a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.dialog_device_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceManageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If both tv_cancel and tv_off are absent, id still holds tv_cancel when the block is left,
    // because each step overwrites id before its lookup and the first failure stops the later
    // ones.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_disconnected;
      TextView tvDisconnected = rootView.findViewById(id);
      if (tvDisconnected == null) {
        break missingId;
      }

      id = R.id.tv_off;
      TextView tvOff = rootView.findViewById(id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_rename_name;
      EditText tvRenameName = rootView.findViewById(id);
      if (tvRenameName == null) {
        break missingId;
      }

      return new DialogDeviceManageBinding((ConstraintLayout) rootView, tvCancel, tvDisconnected,
          tvOff, tvOk, tvRenameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
