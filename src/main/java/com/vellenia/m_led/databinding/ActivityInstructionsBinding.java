/*
 * Inflates activity_instructions and exposes its root LinearLayout together with the PDFView and
 * TopToolbar inside it. Both inflate overloads hand the detached root to bind, which builds the
 * binding only when both ids resolve and otherwise throws.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.vellenia.m_led.R;
import com.vellenia.m_led.widgets.TopToolbar;

public final class ActivityInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TopToolbar topToolbar;

  private ActivityInstructionsBinding(@NonNull LinearLayout rootView, @NonNull PDFView pdfView,
      @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and false keeps bind working on the
    // layout's own root. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdf_view;
      PDFView pdfView = rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      TopToolbar topToolbar = rootView.findViewById(id);
      if (topToolbar == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityInstructionsBinding((LinearLayout) rootView, pdfView, topToolbar);
    }
    // Execution reaches this line only through a break, and id then holds pdf_view or top_toolbar,
    // whichever was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
