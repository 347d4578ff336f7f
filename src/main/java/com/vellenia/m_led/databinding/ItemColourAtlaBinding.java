/*
 * Inflates the item_colour_atla layout and binds its ConstraintLayout root and a single
 * ColourAtlaView. Both inflate overloads create the tree and pass it to bind. bind finds cav_view
 * by id and builds the binding, or throws with that id's resource name when the view is absent.
 * The result gives callers typed access to the custom view without casting it themselves.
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
import com.vellenia.m_led.widgets.ColourAtlaView;

public final class ItemColourAtlaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's ColourAtlaView, so the lookup in bind returns it without an explicit cast.
   */
  @NonNull
  public final ColourAtlaView cavView;

  private ItemColourAtlaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColourAtlaView cavView) {
    this.rootView = rootView;
    this.cavView = cavView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColourAtlaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColourAtlaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null for the detached case. The root is never attached during inflation,
    // only through addView below.
    View root = inflater.inflate(R.layout.item_colour_atla, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColourAtlaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cav_view;
      ColourAtlaView cavView = rootView.findViewById(id);
      if (cavView == null) {
        break missingId;
      }

      // Runs only once cav_view has been found, and it requires the layout's root to be a
      // ConstraintLayout.
      return new ItemColourAtlaBinding((ConstraintLayout) rootView, cavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
