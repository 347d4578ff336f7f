/*
 * Inflates the fragment_rosco layout and binds its FrameLayout root plus one RecyclerView. inflate
 * creates the tree from the layout resource, optionally adds it to the given parent, and delegates
 * to bind. bind makes a single lookup for rcv_colour_atla_list and either constructs the binding
 * or throws a NullPointerException whose message carries that id's resource name.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class FragmentRoscoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same id and type as the list in FragmentLEEBinding, but this field is looked up in the view
   * tree inflated from fragment_rosco.
   */
  @NonNull
  public final RecyclerView rcvColourAtlaList;

  private FragmentRoscoBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rcvColourAtlaList) {
    this.rootView = rootView;
    this.rcvColourAtlaList = rcvColourAtlaList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoscoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoscoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation time; attachment happens in the
    // following step through addView.
    View root = inflater.inflate(R.layout.fragment_rosco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoscoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rcv_colour_atla_list;
      RecyclerView rcvColourAtlaList = rootView.findViewById(id);
      if (rcvColourAtlaList == null) {
        break missingId;
      }

      // Both references are stored in final fields, so getRoot and rcvColourAtlaList return these
      // same views every time they are read.
      return new FragmentRoscoBinding((FrameLayout) rootView, rcvColourAtlaList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
