/*
 * Holds the string keys under which the first-run flags, the guide flags and the eye-protection
 * status are stored.
 */
package com.brinovio.icoachu.application;

/**
 * Keys of the flags kept in the "user_info" preferences.
 */
public class YLBConstants {
    /**
     * The string values are the stored keys themselves: changing one leaves earlier saved values
     * under the old key, so the flag reads as unset.
     */
    public static final String isFirst = "is_first";
    public static final String isGuideShow = "is_guide_show";
    public static final String isFirstIn = "is_first_in";
    public static final String isGuideCourse = "is_guide_course";
    public static final String isGuideCoach = "is_guide_coach";
    public static final String isGuideTranslate = "is_guide_translate";
    public static final String isGuideTraining = "is_guide_training";
    public static final String isGuideQuestion = "is_guide_question";
    public static final String isGuideLesson = "is_guide_lesson";
    public static final String eyesProtectStatus = "eyes_protect_status";
    public static final String isFirstLead = "is_first_lead";
    public static final String isFirstCourseComment = "is_first_course_comment";
}
