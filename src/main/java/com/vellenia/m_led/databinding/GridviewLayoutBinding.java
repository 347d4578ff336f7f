/*
 * Binds the gridview_layout layout, whose root element is itself a GridView with no child lookups.
 * The inflate overloads produce the root, and bind simply wraps it after a null check. getRoot
 * therefore returns the GridView directly.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class GridviewLayoutBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  /**
   * Stores only the root, since this layout gives no child views to bind by id.
   */
  private GridviewLayoutBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gridview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewLayoutBinding bind(@NonNull View rootView) {
    // With no id lookups to fail, this explicit check is the only null guard, and it throws with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view given to bind is not a GridView.
    return new GridviewLayoutBinding((GridView) rootView);
  }
}
