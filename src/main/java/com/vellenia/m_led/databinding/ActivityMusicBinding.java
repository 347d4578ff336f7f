/*
 * Inflates the activity_music layout and holds typed references to its root ConstraintLayout and
 * seventeen views inside it, among them a RecyclerView, a SeekBar, three ImageView controls and
 * five TextView labels. Both inflate overloads send the inflated root into bind, which checks
 * every id in field order. The binding is created only when all ids are present, so callers can
 * read any public field without a null check.
 */
package com.vellenia.m_led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellenia.m_led.R;

public final class ActivityMusicBinding implements ViewBinding {
  /**
   * This field is private and returned through getRoot, which narrows the ViewBinding return type
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlayerOrPause;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final ConstraintLayout llControl;

  @NonNull
  public final LinearLayout llCtr;

  @NonNull
  public final LinearLayout llPro;

  @NonNull
  public final RecyclerView rcvMusicList;

  @NonNull
  public final RelativeLayout rlSinger;

  @NonNull
  public final SeekBar sbMusicTime;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvSing;

  @NonNull
  public final TextView tvSinger;

  @NonNull
  public final TextView tvSplit;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final View vSpace1;

  private ActivityMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBack, @NonNull ConstraintLayout clTitle,
      @NonNull ImageView ivNext, @NonNull ImageView ivPlayerOrPause, @NonNull ImageView ivUp,
      @NonNull ConstraintLayout llControl, @NonNull LinearLayout llCtr, @NonNull LinearLayout llPro,
      @NonNull RecyclerView rcvMusicList, @NonNull RelativeLayout rlSinger,
      @NonNull SeekBar sbMusicTime, @NonNull TextView tvCurrentTime, @NonNull TextView tvSing,
      @NonNull TextView tvSinger, @NonNull TextView tvSplit, @NonNull TextView tvTotalTime,
      @NonNull View vSpace1) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clTitle = clTitle;
    this.ivNext = ivNext;
    this.ivPlayerOrPause = ivPlayerOrPause;
    this.ivUp = ivUp;
    this.llControl = llControl;
    this.llCtr = llCtr;
    this.llPro = llPro;
    this.rcvMusicList = rcvMusicList;
    this.rlSinger = rlSinger;
    this.sbMusicTime = sbMusicTime;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSing = tvSing;
    this.tvSinger = tvSinger;
    this.tvSplit = tvSplit;
    this.tvTotalTime = tvTotalTime;
    this.vSpace1 = vSpace1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by hand below, so bind always gets the layout
    // root rather than the parent. The parent still provides the LayoutParams type.
    View root = inflater.inflate(R.layout.activity_music, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true, or it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break exits with it naming the first missing view. For
    // example, if rcv_music_list is absent, eight lookups succeed, id is left at
    // R.id.rcv_music_list, and the exception names that id.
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

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_player_or_pause;
      ImageView ivPlayerOrPause = rootView.findViewById(id);
      if (ivPlayerOrPause == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = rootView.findViewById(id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.ll_control;
      // This field is a ConstraintLayout, so the layout must declare that type under this
      // id. Otherwise ClassCastException is thrown instead of the missing-view error.
      ConstraintLayout llControl = rootView.findViewById(id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_ctr;
      LinearLayout llCtr = rootView.findViewById(id);
      if (llCtr == null) {
        break missingId;
      }

      id = R.id.ll_pro;
      LinearLayout llPro = rootView.findViewById(id);
      if (llPro == null) {
        break missingId;
      }

      id = R.id.rcv_music_list;
      // Only the reference is captured; no adapter or layout manager is set here.
      RecyclerView rcvMusicList = rootView.findViewById(id);
      if (rcvMusicList == null) {
        break missingId;
      }

      id = R.id.rl_singer;
      RelativeLayout rlSinger = rootView.findViewById(id);
      if (rlSinger == null) {
        break missingId;
      }

      id = R.id.sb_music_time;
      SeekBar sbMusicTime = rootView.findViewById(id);
      if (sbMusicTime == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_sing;
      TextView tvSing = rootView.findViewById(id);
      if (tvSing == null) {
        break missingId;
      }

      id = R.id.tv_singer;
      TextView tvSinger = rootView.findViewById(id);
      if (tvSinger == null) {
        break missingId;
      }

      id = R.id.tv_split;
      TextView tvSplit = rootView.findViewById(id);
      if (tvSplit == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Typed as plain View, so any view class under v_view_1 passes and only its absence fails
      // this step.
      id = R.id.v_space_1;
      View vSpace1 = rootView.findViewById(id);
      if (vSpace1 == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root throws
      // ClassCastException even if all seventeen children are found.
      return new ActivityMusicBinding((ConstraintLayout) rootView, clBack, clTitle, ivNext,
          ivPlayerOrPause, ivUp, llControl, llCtr, llPro, rcvMusicList, rlSinger, sbMusicTime,
          tvCurrentTime, tvSing, tvSinger, tvSplit, tvTotalTime, vSpace1);
    }
    // getResourceName gives the package:type/entry name, so the NullPointerException message names
    // the missing view's XML id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
