/*
 * Binds the dialog_connect layout, whose root is a LinearLayout, to its two required children: the
 * text view tv_wait_dialog_text and the progress bar waiting_ic. inflate builds the tree, and bind
 * looks up both children in order. If one is missing, bind throws with the resource name of the
 * first missing view.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class DialogConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWaitDialogText;

  @NonNull
  public final ProgressBar waitingIc;

  private DialogConnectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWaitDialogText,
      @NonNull ProgressBar waitingIc) {
    this.rootView = rootView;
    this.tvWaitDialogText = tvWaitDialogText;
    this.waitingIc = waitingIc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup is checked first, so if both children are missing the message names
      // tv_wait_dialog_text.
      id = R.id.tv_wait_dialog_text;
      TextView tvWaitDialogText = rootView.findViewById(id);
      if (tvWaitDialogText == null) {
        break missingId;
      }

      id = R.id.waiting_ic;
      ProgressBar waitingIc = rootView.findViewById(id);
      if (waitingIc == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, matching getRoot's return type; another root class
      // throws ClassCastException.
      return new DialogConnectBinding((LinearLayout) rootView, tvWaitDialogText, waitingIc);
    }
    // id holds the lookup that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
