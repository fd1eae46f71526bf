package com.brinovio.icoachu;

/**
 * Build-wide constants.
 */
public class BuildVars {
    /** The classroom role this app joins with: 0 teacher, 2 student, 4 patrol. This is the student app. */
    public static final int TEACHER_OR_STUDENT = 2;
}
