/*
 * Wraps the root of the content_microphone layout, which exposes no child views, so bind only
 * checks the root for null and casts it to ConstraintLayout.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class ContentMicrophoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentMicrophoneBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMicrophoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMicrophoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout parameters for the root, while
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.content_microphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMicrophoneBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored and
    // returned by getRoot; the exception carries the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentMicrophoneBinding((ConstraintLayout) rootView);
  }
}
