/*
 * Inflates the activity_microphone layout and binds its root ConstraintLayout plus five children:
 * two ConstraintLayout containers, two ImageView controls and a SineWaveView. Both inflate
 * overloads delegate to bind, which looks up each id in turn. It either returns a fully populated
 * binding or throws an exception naming the first id that was not found.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.SineWaveView;

public final class ActivityMicrophoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivPlayerOrPause;

  @NonNull
  public final SineWaveView swvMic;

  private ActivityMicrophoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBack, @NonNull ConstraintLayout clTitle, @NonNull ImageView ivMic,
      @NonNull ImageView ivPlayerOrPause, @NonNull SineWaveView swvMic) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.ivMic = ivMic;
    this.ivPlayerOrPause = ivPlayerOrPause;
    this.swvMic = swvMic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMicrophoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMicrophoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root for bind. The parent still gives the
    // root's layout attributes their LayoutParams type.
    View root = inflater.inflate(R.layout.activity_microphone, parent, false);
    if (attachToParent) {
      // This call throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMicrophoneBinding bind(@NonNull View rootView) {
    int id;
    // For example, if iv_mic is absent, cl_back and cl_title are found first, then the break
    // leaves id at R.id.iv_mic for the error below.
    missingId: {
      id = R.id.cl_back;
      ConstraintLayout clBack = rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_player_or_pause;
      ImageView ivPlayerOrPause = rootView.findViewById(id);
      if (ivPlayerOrPause == null) {
        break missingId;
      }

      id = R.id.swv_mic;
      SineWaveView swvMic = rootView.findViewById(id);
      if (swvMic == null) {
        break missingId;
      }

      // The root is cast, so bind requires a ConstraintLayout at the top of the tree; any other
      // type throws ClassCastException.
      return new ActivityMicrophoneBinding((ConstraintLayout) rootView, clBack, clTitle, ivMic,
          ivPlayerOrPause, swvMic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
