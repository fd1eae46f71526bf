package com.belbezo.utils;

import gardavex.utils.YSSPUtils;

/**
 * The classroom's SharedPreferences helper; the same as the room SDK's YSSPUtils.
 */
public class SPUtils extends YSSPUtils {
}
