/*
 * Inflates the dialog_software_version layout and binds its LinearLayout root together with two
 * TextViews, tv_sure and tv_title. The inflate overloads create the tree, attach it when asked,
 * and pass the root to bind. bind looks up tv_sure and then tv_title and builds the binding only
 * if both exist; otherwise it throws, naming the first id that was absent.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class DialogSoftwareVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor; instances come only from bind, after both child lookups have returned
   * non-null views.
   */
  private DialogSoftwareVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSure,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoftwareVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoftwareVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a non-null parent with attachToParent false still lets the inflater create layout
    // params for the root from that parent, without adding the root to it.
    View root = inflater.inflate(R.layout.dialog_software_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoftwareVersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If tv_sure is missing, tv_title is never looked up, and the error reports tv_sure.
    missingId: {
      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogSoftwareVersionBinding((LinearLayout) rootView, tvSure, tvTitle);
    }
    // Resolving id to its name needs the root's Resources, so the message gives a readable id such
    // as package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
