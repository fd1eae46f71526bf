package com.brinovio.icoachu.models.course;

/**
 * The lesson schedule of an official (platform) coach, opened from the partner-training course page
 * with "coach_id": the schedule screen TimeArrange, whose pages (TabTimeArrange) need this host
 * type for their day list pop-up.
 */
public class OfficialTimeArrange extends TimeArrange {
}
