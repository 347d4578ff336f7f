/*
 * Inflates the item_music layout and binds its LinearLayout root and three TextViews for name,
 * singer and total time. Both inflate overloads end in bind, which looks up tv_music_name,
 * tv_music_singer and tv_music_total_time in turn. bind builds the binding when all three are
 * found. If one is missing, it resolves that id's name and throws, so a layout that lacks any of
 * the three views cannot produce a binding.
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

public final class ItemMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvMusicSinger;

  @NonNull
  public final TextView tvMusicTotalTime;

  /**
   * All four views arrive already checked by bind and are stored once in final fields.
   */
  private ItemMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMusicName,
      @NonNull TextView tvMusicSinger, @NonNull TextView tvMusicTotalTime) {
    this.rootView = rootView;
    this.tvMusicName = tvMusicName;
    this.tvMusicSinger = tvMusicSinger;
    this.tvMusicTotalTime = tvMusicTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached every time, and it becomes a child of parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step sets id before searching, so if tv_music_singer and tv_music_total_time are both
    // absent, the error reports tv_music_singer.
    missingId: {
      id = R.id.tv_music_name;
      TextView tvMusicName = rootView.findViewById(id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_music_singer;
      TextView tvMusicSinger = rootView.findViewById(id);
      if (tvMusicSinger == null) {
        break missingId;
      }

      id = R.id.tv_music_total_time;
      TextView tvMusicTotalTime = rootView.findViewById(id);
      if (tvMusicTotalTime == null) {
        break missingId;
      }

      return new ItemMusicBinding((LinearLayout) rootView, tvMusicName, tvMusicSinger,
          tvMusicTotalTime);
    }
    // Turns the int id into a name of the form package:id/tv_music_total_time so that the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
