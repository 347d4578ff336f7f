/*
 * Inflates the fragment_l_e_e layout, whose FrameLayout root contains a single RecyclerView. The
 * inflate overloads produce the root and call bind, which makes one id lookup. bind either wraps
 * the root and the list in a new instance or throws with the list's id name. Callers then use
 * getRoot for the fragment's view and the public field to set up the list.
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

public final class FragmentLEEBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by rcv_colour_atla_list, the same id that fragment_rosco uses. The two layouts share the
   * id but are inflated from different resources.
   */
  @NonNull
  public final RecyclerView rcvColourAtlaList;

  private FragmentLEEBinding(@NonNull FrameLayout rootView,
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
  public static FragmentLEEBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLEEBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_l_e_e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLEEBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rcv_colour_atla_list;
      RecyclerView rcvColourAtlaList = rootView.findViewById(id);
      if (rcvColourAtlaList == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, even when the
      // RecyclerView was found.
      return new FragmentLEEBinding((FrameLayout) rootView, rcvColourAtlaList);
    }
    // With only one lookup, reaching here always means rcv_colour_atla_list was absent from the
    // tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
