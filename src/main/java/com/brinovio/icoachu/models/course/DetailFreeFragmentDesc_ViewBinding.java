/*
 * Connects a DetailFreeFragmentDesc to its layout. The constructor looks up each view by resource
 * id and stores it in the matching target field, and unbind later sets those fields back to null.
 * Lookups go through Utils.findRequiredViewAsType, so a missing id or a view of another class
 * throws, with the quoted field description in the message. Two views, ll_book and ll_org_info,
 * also get click listeners that forward to target.ViewsOnClickListener, and they are held in
 * fields so unbind can detach those listeners. The constructor and unbind are marked for the UI
 * thread, and each instance can be unbound only once.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.ObservableScrollView;
import com.brinovio.icoachu.utils.HorizontalListView;
import com.brinovio.icoachu.utils.HorizontalListView2;

public class DetailFreeFragmentDesc_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value marks the binding as
   * released.
   */
  private DetailFreeFragmentDesc target;

  /**
   * The ll_book view, kept only so unbind can remove its click listener.
   */
  private View view2131297247;

  /**
   * The ll_org_info view, kept only so unbind can remove its click listener.
   */
  private View view2131297394;

  /**
   * source must already hold every id below. Fields are assigned in order, so a failed lookup
   * throws out of the constructor with the earlier fields set and the later ones untouched.
   */
  @UiThread
  public DetailFreeFragmentDesc_ViewBinding(final DetailFreeFragmentDesc target, View source) {
    this.target = target;

    // Reused for the two clickable views, which are fetched untyped first so the same View can be
    // cast into its field and also given a listener.
    View view;
    // The third argument is the text used in the exception message when the id is absent or the
    // class does not match.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ObservableScrollView.class);
    // Field and id names differ in several places, as here with img_bg, so match a field to the
    // layout by its id.
    target.imgCourseBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgCourseBg'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvPrice'", TextView.class);
    target.tvCourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_course_info, "field 'tvCourseInfo'", TextView.class);
    target.ll1vo = Utils.findRequiredViewAsType(source, R.id.ll_1vo, "field 'll1vo'", LinearLayout.class);
    target.llCourseClass = Utils.findRequiredViewAsType(source, R.id.ll_course_class, "field 'llCourseClass'", LinearLayout.class);
    target.tvClassChoose = Utils.findRequiredViewAsType(source, R.id.tv_class_choose, "field 'tvClassChoose'", TextView.class);
    target.llClassChoose = Utils.findRequiredViewAsType(source, R.id.ll_class_choose, "field 'llClassChoose'", LinearLayout.class);
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tvClassTitle'", TextView.class);
    // tvTimes is bound to tv_start_time.
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvTimes'", TextView.class);
    target.llTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_info, "field 'llTeacherInfo'", LinearLayout.class);
    target.horizontalListView2 = Utils.findRequiredViewAsType(source, R.id.horizontal_listview2, "field 'horizontalListView2'", HorizontalListView2.class);
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // tvMaxCount and tvSignCount take the tv_student_max_count and tv_student_sign_count ids.
    target.tvMaxCount = Utils.findRequiredViewAsType(source, R.id.tv_student_max_count, "field 'tvMaxCount'", TextView.class);
    target.tvSignCount = Utils.findRequiredViewAsType(source, R.id.tv_student_sign_count, "field 'tvSignCount'", TextView.class);
    target.ll1v1 = Utils.findRequiredViewAsType(source, R.id.ll_1v1, "field 'll1v1'", LinearLayout.class);
    target.llCourseCombo = Utils.findRequiredViewAsType(source, R.id.ll_course_combo, "field 'llCourseCombo'", LinearLayout.class);
    target.tvBookFree = Utils.findRequiredViewAsType(source, R.id.tv_book_for_free, "field 'tvBookFree'", TextView.class);
    target.tvComboChoose = Utils.findRequiredViewAsType(source, R.id.tv_combo_choose, "field 'tvComboChoose'", TextView.class);
    target.llComboChoose = Utils.findRequiredViewAsType(source, R.id.ll_combo_choose, "field 'llComboChoose'", LinearLayout.class);
    target.tvComboTitle = Utils.findRequiredViewAsType(source, R.id.tv_combo_title, "field 'tvComboTitle'", TextView.class);
    target.tvComboInfo = Utils.findRequiredViewAsType(source, R.id.tv_combo_info, "field 'tvComboInfo'", TextView.class);
    // llTeacherChosen is bound to ll_course_teacher, not to ll_teacher_info or ll_teacher.
    target.llTeacherChosen = Utils.findRequiredViewAsType(source, R.id.ll_course_teacher, "field 'llTeacherChosen'", LinearLayout.class);
    target.tvTeacherChoose = Utils.findRequiredViewAsType(source, R.id.tv_teacher_choose, "field 'tvTeacherChoose'", TextView.class);
    target.imgTeacherChoose = Utils.findRequiredViewAsType(source, R.id.img_teacher_choose, "field 'imgTeacherChoose'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_down_arrow, "field 'imgArrow'", ImageView.class);
    target.llDownArrow = Utils.findRequiredViewAsType(source, R.id.ll_down_arrow, "field 'llDownArrow'", LinearLayout.class);
    target.no_label = Utils.findRequiredViewAsType(source, R.id.no_label, "field 'no_label'", TextView.class);
    target.tvFitting = Utils.findRequiredViewAsType(source, R.id.tv_fitting, "field 'tvFitting'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    // Bound as a TagFlowLayout under flowLayout_course_label; the field name does not match the
    // id.
    target.tabLayoutCourseLable = Utils.findRequiredViewAsType(source, R.id.flowLayout_course_label, "field 'tabLayoutCourseLable'", TagFlowLayout.class);
    target.llEnrollCount = Utils.findRequiredViewAsType(source, R.id.ll_enroll_count, "field 'llEnrollCount'", LinearLayout.class);
    target.tvEnrollCount = Utils.findRequiredViewAsType(source, R.id.tv_enroll_count, "field 'tvEnrollCount'", TextView.class);
    target.tvEnrollCountInfo = Utils.findRequiredViewAsType(source, R.id.tv_enroll_count_info, "field 'tvEnrollCountInfo'", TextView.class);
    // userListView takes horizontal_listview, while horizontalListView2 above takes
    // horizontal_listview2, and the two are bound as different classes.
    target.userListView = Utils.findRequiredViewAsType(source, R.id.horizontal_listview, "field 'userListView'", HorizontalListView.class);
    target.llBookLayout = Utils.findRequiredViewAsType(source, R.id.ll_book_layout, "field 'llBookLayout'", LinearLayout.class);
    // findRequiredView checks only that the id is present; castView then checks the class against
    // LinearLayout and names llBook in any error.
    view = Utils.findRequiredView(source, R.id.ll_book, "field 'llBook' and method 'ViewsOnClickListener'");
    target.llBook = Utils.castView(view, R.id.ll_book, "field 'llBook'", LinearLayout.class);
    view2131297247 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a rapid double tap reaches ViewsOnClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same target method with the clicked view, so that method must
        // tell ll_book and ll_org_info apart by the view it receives.
        target.ViewsOnClickListener(p0);
      }
    });
    target.imgBookCover = Utils.findRequiredViewAsType(source, R.id.img_book_cover, "field 'imgBookCover'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvBookInfo = Utils.findRequiredViewAsType(source, R.id.tv_course_book_info, "field 'tvBookInfo'", TextView.class);
    target.tvBookPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_book_price, "field 'tvBookPrice'", TextView.class);
    // llTeachInfo is bound to ll_teacher, separate from llTeacherInfo on ll_teacher_info above.
    target.llTeachInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'llTeachInfo'", LinearLayout.class);
    target.imgCourseTeacherPortrait = Utils.findRequiredViewAsType(source, R.id.img_teacher_portrait, "field 'imgCourseTeacherPortrait'", CircleImageView.class);
    target.imgCourseTeacherGender = Utils.findRequiredViewAsType(source, R.id.img_teacher_gender, "field 'imgCourseTeacherGender'", ImageView.class);
    target.tvCourseTeacherNick = Utils.findRequiredViewAsType(source, R.id.tv_teacher_nick, "field 'tvCourseTeacherNick'", TextView.class);
    target.tvCourseTeacherScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvCourseTeacherScore'", TextView.class);
    target.tvCourseTeacherInfo = Utils.findRequiredViewAsType(source, R.id.tv_teacher_info, "field 'tvCourseTeacherInfo'", TextView.class);
    // btnCourseTeacherFollow is bound to the id collect and gets no listener from this binding.
    target.btnCourseTeacherFollow = Utils.findRequiredViewAsType(source, R.id.collect, "field 'btnCourseTeacherFollow'", Button.class);
    target.tvCourseTeacherTitle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_title, "field 'tvCourseTeacherTitle'", TextView.class);
    // Uses the same two-step lookup as ll_book to give the ll_org_info row its debounced listener.
    view = Utils.findRequiredView(source, R.id.ll_org_info, "field 'llOrgInfo' and method 'ViewsOnClickListener'");
    target.llOrgInfo = Utils.castView(view, R.id.ll_org_info, "field 'llOrgInfo'", LinearLayout.class);
    view2131297394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.imgOrgAvatar = Utils.findRequiredViewAsType(source, R.id.img_org_avatar, "field 'imgOrgAvatar'", ImageView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tea_tag = Utils.findRequiredViewAsType(source, R.id.tea_tag, "field 'tea_tag'", ImageView.class);
    target.imgTranslateTitle = Utils.findRequiredViewAsType(source, R.id.img_translate_title, "field 'imgTranslateTitle'", ImageView.class);
    // The three frames use ids starting with fragment_, but they are bound and checked as
    // FrameLayout.
    target.frameTranslateSummary = Utils.findRequiredViewAsType(source, R.id.fragment_translate_summary, "field 'frameTranslateSummary'", FrameLayout.class);
    target.frameTranslateFitting = Utils.findRequiredViewAsType(source, R.id.fragment_translate_fitting, "field 'frameTranslateFitting'", FrameLayout.class);
    target.frameTranslateTarget = Utils.findRequiredViewAsType(source, R.id.fragment_translate_target, "field 'frameTranslateTarget'", FrameLayout.class);
  }

  /**
   * Clears every field the constructor set, then detaches the two click listeners so the views no
   * longer call into the target. Subclasses that override it must call it through super.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailFreeFragmentDesc target = this.target;
    // A second call finds target already null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any repeat call hits the check above.
    this.target = null;

    // After this the fragment's view fields are null, so any code that reads them after unbind
    // must check for null.
    target.scroll = null;
    target.imgCourseBg = null;
    target.tvCourseTitle = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvCourseInfo = null;
    target.ll1vo = null;
    target.llCourseClass = null;
    target.tvClassChoose = null;
    target.llClassChoose = null;
    target.tvClassTitle = null;
    target.tvTimes = null;
    target.llTeacherInfo = null;
    target.horizontalListView2 = null;
    target.imgPortrait = null;
    target.tvNick = null;
    target.tvMaxCount = null;
    target.tvSignCount = null;
    target.ll1v1 = null;
    target.llCourseCombo = null;
    target.tvBookFree = null;
    target.tvComboChoose = null;
    target.llComboChoose = null;
    target.tvComboTitle = null;
    target.tvComboInfo = null;
    target.llTeacherChosen = null;
    target.tvTeacherChoose = null;
    target.imgTeacherChoose = null;
    target.tvContent = null;
    target.imgArrow = null;
    target.llDownArrow = null;
    target.no_label = null;
    target.tvFitting = null;
    target.tvTarget = null;
    target.tabLayoutCourseLable = null;
    target.llEnrollCount = null;
    target.tvEnrollCount = null;
    target.tvEnrollCountInfo = null;
    target.userListView = null;
    target.llBookLayout = null;
    target.llBook = null;
    target.imgBookCover = null;
    target.tvBookTitle = null;
    target.tvBookInfo = null;
    target.tvBookPrice = null;
    target.llTeachInfo = null;
    target.imgCourseTeacherPortrait = null;
    target.imgCourseTeacherGender = null;
    target.tvCourseTeacherNick = null;
    target.tvCourseTeacherScore = null;
    target.tvCourseTeacherInfo = null;
    target.btnCourseTeacherFollow = null;
    target.tvCourseTeacherTitle = null;
    target.llOrgInfo = null;
    target.imgOrgAvatar = null;
    target.tvOrgName = null;
    target.tea_tag = null;
    target.imgTranslateTitle = null;
    target.frameTranslateSummary = null;
    target.frameTranslateFitting = null;
    target.frameTranslateTarget = null;

    // Listeners are removed through the kept view fields, not through the target's fields, which
    // were just set to null.
    view2131297247.setOnClickListener(null);
    view2131297247 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
  }
}
