/*
 * Connects OrgMaterailFragment's annotated fields to views found by id in an inflated layout, and
 * routes clicks on the more-teachers link, the photo album header and the follow button to its
 * onViewClick. The constructor looks up every view and fails if one is missing or has the wrong
 * type. It keeps the three clickable views so that their listeners can be detached later. unbind
 * clears the fragment's view fields and those listeners, and may run only once.
 */
package com.brinovio.icoachu.models.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.RoundedImageView;

public class OrgMaterailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private OrgMaterailFragment target;

  /**
   * This field and the two below keep the click-bound views so that unbind can remove their
   * listeners.
   */
  private View view2131297367;

  private View view2131297868;

  private View view2131296494;

  @UiThread
  public OrgMaterailFragment_ViewBinding(final OrgMaterailFragment target, View source) {
    this.target = target;

    View view;
    target.rcv_teacher = Utils.findRequiredViewAsType(source, R.id.rcv_teacher, "field 'rcv_teacher'", RecyclerView.class);
    target.rcy_stud = Utils.findRequiredViewAsType(source, R.id.rcy_stud, "field 'rcy_stud'", RecyclerView.class);
    // Looked up as a plain View first so it can be stored and given a listener, then cast into the
    // typed field.
    view = Utils.findRequiredView(source, R.id.ll_more_teacher, "field 'll_more_teacher' and method 'onViewClick'");
    target.ll_more_teacher = Utils.castView(view, R.id.ll_more_teacher, "field 'll_more_teacher'", LinearLayout.class);
    view2131297367 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_org_introduce = Utils.findRequiredViewAsType(source, R.id.tv_org_introduce, "field 'tv_org_introduce'", TextView.class);
    target.fragIntro = Utils.findRequiredViewAsType(source, R.id.fragment_translate_intro, "field 'fragIntro'", FrameLayout.class);
    target.ll_arrow = Utils.findRequiredViewAsType(source, R.id.ll_arrow, "field 'll_arrow'", LinearLayout.class);
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", ImageView.class);
    target.riv_icon = Utils.findRequiredViewAsType(source, R.id.riv_icon, "field 'riv_icon'", RoundedImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_coach = Utils.findRequiredViewAsType(source, R.id.tv_coach, "field 'tv_coach'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_stu = Utils.findRequiredViewAsType(source, R.id.tv_stu, "field 'tv_stu'", TextView.class);
    target.tv_adress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tv_adress'", TextView.class);
    target.tv_notea = Utils.findRequiredViewAsType(source, R.id.tv_notea, "field 'tv_notea'", TextView.class);
    target.tv_nostu = Utils.findRequiredViewAsType(source, R.id.tv_nostu, "field 'tv_nostu'", TextView.class);
    target.tv_stu_count = Utils.findRequiredViewAsType(source, R.id.tv_stu_count, "field 'tv_stu_count'", TextView.class);
    target.tv_cn = Utils.findRequiredViewAsType(source, R.id.tv_cn, "field 'tv_cn'", TextView.class);
    target.tv_cm = Utils.findRequiredViewAsType(source, R.id.tv_cm, "field 'tv_cm'", TextView.class);
    target.tv_student = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tv_student'", TextView.class);
    target.rcv_photo = Utils.findRequiredViewAsType(source, R.id.rcv_photo, "field 'rcv_photo'", RecyclerView.class);
    target.tv_no_photos = Utils.findRequiredViewAsType(source, R.id.tv_no_photos, "field 'tv_no_photos'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // The photo header uses the same pattern; its clicks still arrive when initPhoto has made it
    // non-clickable only if the view itself ignores that flag.
    view = Utils.findRequiredView(source, R.id.rl_photo_album, "field 'rl_photo_album' and method 'onViewClick'");
    target.rl_photo_album = Utils.castView(view, R.id.rl_photo_album, "field 'rl_photo_album'", RelativeLayout.class);
    view2131297868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    // The follow button is stored as a CheckBox, and its clicks go through the same debounced
    // route to onViewClick.
    view = Utils.findRequiredView(source, R.id.cb_collect, "field 'cb_collect' and method 'onViewClick'");
    target.cb_collect = Utils.castView(view, R.id.cb_collect, "field 'cb_collect'", CheckBox.class);
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgMaterailFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the old view tree be released while the fragment object stays
    // alive.
    target.rcv_teacher = null;
    target.rcy_stud = null;
    target.ll_more_teacher = null;
    target.tv_org_introduce = null;
    target.fragIntro = null;
    target.ll_arrow = null;
    target.img_arrow = null;
    target.riv_icon = null;
    target.tv_title = null;
    target.tv_coach = null;
    target.tv_comment = null;
    target.tv_stu = null;
    target.tv_adress = null;
    target.tv_notea = null;
    target.tv_nostu = null;
    target.tv_stu_count = null;
    target.tv_cn = null;
    target.tv_cm = null;
    target.tv_student = null;
    target.rcv_photo = null;
    target.tv_no_photos = null;
    target.iv_arrow = null;
    target.rl_photo_album = null;
    target.iv_cover = null;
    target.cb_collect = null;

    // Removing the listeners stops these views from holding references to the fragment through the
    // anonymous listeners.
    view2131297367.setOnClickListener(null);
    view2131297367 = null;
    view2131297868.setOnClickListener(null);
    view2131297868 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
  }
}
