/*
 * Finds the photo and camera buttons in the fragment's view and sends their clicks to
 * onViewClicked, keeping each view so unbind can remove those listeners again.
 */
package com.brinovio.icoachu.models.posting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  private View view2131296444;

  private View view2131296410;

  @UiThread
  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onViewClicked'");
    view2131296444 = view;
    // The debouncing listener filters rapid repeated clicks before they reach onViewClicked, which
    // limits duplicate permission requests and pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onViewClicked'");
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, which is why ImageFragment creates a fresh binding whenever it
    // inflates a new view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
  }
}
