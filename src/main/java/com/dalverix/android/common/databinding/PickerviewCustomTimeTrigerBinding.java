/*
 * Binds a time picker layout whose root is a LinearLayout. It holds a close ImageView, a tvFinish
 * ImageView, a timepicker LinearLayout and six WheelView instances: year, month, day, hour, min
 * and second. The inflate overloads inflate the layout resource and pass its root to bind. bind
 * looks up all nine children by id and constructs the object only if every lookup succeeds;
 * otherwise it throws a NullPointerException that names the first missing id.
 */
package com.dalverix.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalverix.android.common.R;
import com.dalverix.android.common.view.wheelview.view.WheelView;

public final class PickerviewCustomTimeTrigerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Each of the six WheelView fields is a separate lookup. bind casts at assignment, so an id that
   * maps to another view class throws ClassCastException in bind rather than the missing-view
   * error.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  /**
   * Found by id under the root rather than taken from the root itself, so it is a different view
   * from getRoot().
   */
  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final ImageView tvFinish;

  @NonNull
  public final WheelView year;

  /**
   * Private and called only from bind. The six WheelView parameters share one type, so only the
   * argument order at the call site keeps day, hour, min, month, second and year on their own
   * fields.
   */
  private PickerviewCustomTimeTrigerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close, @NonNull WheelView day, @NonNull WheelView hour,
      @NonNull WheelView min, @NonNull WheelView month, @NonNull WheelView second,
      @NonNull LinearLayout timepicker, @NonNull ImageView tvFinish, @NonNull WheelView year) {
    this.rootView = rootView;
    this.close = close;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.month = month;
    this.second = second;
    this.timepicker = timepicker;
    this.tvFinish = tvFinish;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerviewCustomTimeTrigerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerviewCustomTimeTrigerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pickerview_custom_time_triger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerviewCustomTimeTrigerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    missingId: {
      // Lookups go in the order close, day, hour, min, month, second, timepicker, tv_finish, year.
      // If both hour and year were absent, id would stay R.id.hour and only hour would be
      // reported.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.timepicker;
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      ImageView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      return new PickerviewCustomTimeTrigerBinding((LinearLayout) rootView, close, day, hour, min,
          month, second, timepicker, tvFinish, year);
    }
    // Resolves the failing id to its resource name for the message. The root is cast to
    // LinearLayout only on the success path, in the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
