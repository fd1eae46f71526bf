/*
 * Binds the views of a FragmentMy layout into that fragment's fields and routes clicks on 18 of
 * them to its single ViewsOnClickListener method, which must then branch on the clicked view's id.
 * The constructor does all lookups at once: each required id is found in the source view and cast
 * to the field's declared type. Views that also take clicks are kept in this class's private
 * fields, separate from the fragment's fields. unbind reverses the work: it clears the fragment's
 * fields, detaches every listener attached here, and may run only once per binding.
 */
package com.brinovio.icoachu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.PullZoomView;

public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; a null value marks a binding that unbind has already cleared.
   */
  private FragmentMy target;

  /**
   * Each clickable view is held here, apart from the fragment's field, so unbind can detach its
   * listener even when the fragment has no field for it, as with ll_class_complete.
   */
  private View tvGeneralHintInfoClickView;
  private View llMyIndentClickView;
  private View llMyCollectClickView;
  private View llGoClassClickView;
  private View llClassOverClickView;
  private View llClassRemarkClickView;
  private View llMyWalletClickView;
  private View iAmCoachClickView;
  private View settingClickView;
  private View llMyClassClickView;
  private View feedBackClickView;
  private View understandTeacherClickView;
  private View llCheckAllClickView;
  private View scanToClassClickView;
  private View meLoginRegisterClickView;
  private View meLoginRegisterOkClickView;
  private View useGuideClickView;
  private View llClassCompleteClickView;

  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent; the quoted text names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_general_hint_info, "field 'me_hint_account_safety' and method 'ViewsOnClickListener'");
    // The id tv_general_hint_info fills the field me_hint_account_safety, so renaming either side
    // means changing both this call and the fragment's field.
    target.me_hint_account_safety = Utils.castView(view, R.id.tv_general_hint_info, "field 'me_hint_account_safety'", TextView.class);
    tvGeneralHintInfoClickView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its shared enabled
    // flag is restored on the main thread. A rapid double tap, even on two different bound views,
    // therefore reaches ViewsOnClickListener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_indent, "field 'llMyIndent' and method 'ViewsOnClickListener'");
    target.llMyIndent = Utils.castView(view, R.id.ll_my_indent, "field 'llMyIndent'", LinearLayout.class);
    llMyIndentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_collect, "field 'llMyCollect' and method 'ViewsOnClickListener'");
    target.llMyCollect = Utils.castView(view, R.id.ll_my_collect, "field 'llMyCollect'", LinearLayout.class);
    llMyCollectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go_class, "field 'll_go_class' and method 'ViewsOnClickListener'");
    target.ll_go_class = Utils.castView(view, R.id.ll_go_class, "field 'll_go_class'", RelativeLayout.class);
    llGoClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_over, "field 'll_class_over' and method 'ViewsOnClickListener'");
    target.ll_class_over = Utils.castView(view, R.id.ll_class_over, "field 'll_class_over'", RelativeLayout.class);
    llClassOverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_remark, "field 'll_class_remark' and method 'ViewsOnClickListener'");
    target.ll_class_remark = Utils.castView(view, R.id.ll_class_remark, "field 'll_class_remark'", RelativeLayout.class);
    llClassRemarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_wallet, "field 'llMyWallet' and method 'ViewsOnClickListener'");
    target.llMyWallet = Utils.castView(view, R.id.ll_my_wallet, "field 'llMyWallet'", LinearLayout.class);
    llMyWalletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; these views get a field but
    // no click listener.
    target.myTotalScore = Utils.findRequiredViewAsType(source, R.id.my_total_score, "field 'myTotalScore'", TextView.class);
    target.myTotalLesson = Utils.findRequiredViewAsType(source, R.id.my_total_lesson, "field 'myTotalLesson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.i_am_coach, "field 'llIAmCoach' and method 'ViewsOnClickListener'");
    target.llIAmCoach = Utils.castView(view, R.id.i_am_coach, "field 'llIAmCoach'", LinearLayout.class);
    iAmCoachClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.myCoachTime = Utils.findRequiredViewAsType(source, R.id.my_coach_time, "field 'myCoachTime'", TextView.class);
    // The three unread markers are bound as TextView, so the layout's elements for these ids must
    // be TextView or a subclass, or the cast throws.
    target.imgGoUnread = Utils.findRequiredViewAsType(source, R.id.img_go_unread, "field 'imgGoUnread'", TextView.class);
    target.imgOverUnread = Utils.findRequiredViewAsType(source, R.id.img_over_unread, "field 'imgOverUnread'", TextView.class);
    target.imgRemarkUnread = Utils.findRequiredViewAsType(source, R.id.img_remark_unread, "field 'imgRemarkUnread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'ViewsOnClickListener'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", LinearLayout.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_class, "field 'll_my_class' and method 'ViewsOnClickListener'");
    target.ll_my_class = Utils.castView(view, R.id.ll_my_class, "field 'll_my_class'", LinearLayout.class);
    llMyClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back, "field 'feed_back' and method 'ViewsOnClickListener'");
    target.feed_back = Utils.castView(view, R.id.feed_back, "field 'feed_back'", LinearLayout.class);
    feedBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.understand_teacher, "field 'understand_teacher' and method 'ViewsOnClickListener'");
    target.understand_teacher = Utils.castView(view, R.id.understand_teacher, "field 'understand_teacher'", LinearLayout.class);
    understandTeacherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_all, "field 'llCheckAll' and method 'ViewsOnClickListener'");
    target.llCheckAll = Utils.castView(view, R.id.ll_check_all, "field 'llCheckAll'", LinearLayout.class);
    llCheckAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_to_class, "field 'scan_to_class' and method 'ViewsOnClickListener'");
    target.scan_to_class = Utils.castView(view, R.id.scan_to_class, "field 'scan_to_class'", ImageView.class);
    scanToClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.me_login = Utils.findRequiredViewAsType(source, R.id.me_login, "field 'me_login'", TextView.class);
    // Bound as the app's own CircleImageView, so the layout must use that class for
    // my_iv_portrait.
    target.my_iv_portrait = Utils.findRequiredViewAsType(source, R.id.my_iv_portrait, "field 'my_iv_portrait'", CircleImageView.class);
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'imgGender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.me_login_register, "field 'me_login_register' and method 'ViewsOnClickListener'");
    target.me_login_register = Utils.castView(view, R.id.me_login_register, "field 'me_login_register'", LinearLayout.class);
    meLoginRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_login_register_ok, "field 'me_login_register_ok' and method 'ViewsOnClickListener'");
    target.me_login_register_ok = Utils.castView(view, R.id.me_login_register_ok, "field 'me_login_register_ok'", LinearLayout.class);
    meLoginRegisterOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_guide, "field 'use_guide' and method 'ViewsOnClickListener'");
    target.use_guide = Utils.castView(view, R.id.use_guide, "field 'use_guide'", LinearLayout.class);
    useGuideClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.pzv = Utils.findRequiredViewAsType(source, R.id.pzv, "field 'pzv'", PullZoomView.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.tv_book = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tv_book'", TextView.class);
    target.ll_playBack = Utils.findRequiredViewAsType(source, R.id.ll_playBack, "field 'll_playBack'", LinearLayout.class);
    // This view is click-only: the fragment has no field for it, so it appears in unbind only in
    // the listener-detach section.
    view = Utils.findRequiredView(source, R.id.ll_class_complete, "method 'ViewsOnClickListener'");
    llClassCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  /**
   * Must run on the same fragment only once; the first call clears everything, and any further
   * call fails fast instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMy target = this.target;
    // Guards against a second unbind, which would otherwise hit null click-view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are released, so a second call hits the
    // guard above even if this one stops partway.
    this.target = null;

    // Nulling the fragment's fields drops its references to the inflated view tree, so the views
    // can be collected once the fragment's view is gone.
    target.me_hint_account_safety = null;
    target.llMyIndent = null;
    target.llMyCollect = null;
    target.ll_go_class = null;
    target.ll_class_over = null;
    target.ll_class_remark = null;
    target.llMyWallet = null;
    target.myTotalScore = null;
    target.myTotalLesson = null;
    target.llIAmCoach = null;
    target.myCoachTime = null;
    target.imgGoUnread = null;
    target.imgOverUnread = null;
    target.imgRemarkUnread = null;
    target.setting = null;
    target.ll_my_class = null;
    target.feed_back = null;
    target.understand_teacher = null;
    target.llCheckAll = null;
    target.scan_to_class = null;
    target.tvNick = null;
    target.me_login = null;
    target.my_iv_portrait = null;
    target.imgGender = null;
    target.me_login_register = null;
    target.me_login_register_ok = null;
    target.use_guide = null;
    target.pzv = null;
    target.tv_title_name = null;
    target.tv_book = null;
    target.ll_playBack = null;

    // Each anonymous listener captures the fragment through the final constructor parameter.
    // Removing it breaks the path from the view back to the fragment.
    tvGeneralHintInfoClickView.setOnClickListener(null);
    tvGeneralHintInfoClickView = null;
    llMyIndentClickView.setOnClickListener(null);
    llMyIndentClickView = null;
    llMyCollectClickView.setOnClickListener(null);
    llMyCollectClickView = null;
    llGoClassClickView.setOnClickListener(null);
    llGoClassClickView = null;
    llClassOverClickView.setOnClickListener(null);
    llClassOverClickView = null;
    llClassRemarkClickView.setOnClickListener(null);
    llClassRemarkClickView = null;
    llMyWalletClickView.setOnClickListener(null);
    llMyWalletClickView = null;
    iAmCoachClickView.setOnClickListener(null);
    iAmCoachClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    llMyClassClickView.setOnClickListener(null);
    llMyClassClickView = null;
    feedBackClickView.setOnClickListener(null);
    feedBackClickView = null;
    understandTeacherClickView.setOnClickListener(null);
    understandTeacherClickView = null;
    llCheckAllClickView.setOnClickListener(null);
    llCheckAllClickView = null;
    scanToClassClickView.setOnClickListener(null);
    scanToClassClickView = null;
    meLoginRegisterClickView.setOnClickListener(null);
    meLoginRegisterClickView = null;
    meLoginRegisterOkClickView.setOnClickListener(null);
    meLoginRegisterOkClickView = null;
    useGuideClickView.setOnClickListener(null);
    useGuideClickView = null;
    // ll_class_complete is the one bound view with no fragment field, so it is cleared only here.
    llClassCompleteClickView.setOnClickListener(null);
    llClassCompleteClickView = null;
  }
}
