package com.brinovio.icoachu.models.i_am_coach;

import com.brinovio.icoachu.models.login.CountryCodeActivity;

/**
 * Nationality picker of the coach application (step four): the country list of
 * CountryCodeActivity, answering with result code 12 and "area_code" = "name+code".
 */
public class ActivitySelectCountry extends CountryCodeActivity {
}
