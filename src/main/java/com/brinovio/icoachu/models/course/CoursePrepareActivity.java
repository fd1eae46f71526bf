package com.brinovio.icoachu.models.course;

import android.os.Bundle;

/**
 * The course material (PDF, PPT, video) of one lesson: NewCoursePrepareActivity, started by the
 * lesson lists and course pages with "lesson_id", which some of them put as a number; it is read
 * as text there, so it is handed on as text.
 */
public class CoursePrepareActivity extends NewCoursePrepareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because the parent reads "lesson_id" there as text. A
        // number becomes its decimal text, for example 42 gives "42".
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.get("lesson_id") != null) {
            getIntent().putExtra("lesson_id", String.valueOf(extras.get("lesson_id")));
        }
        super.onCreate(savedInstanceState);
    }
}
