/*
 * Turns a translation response into display text using static state only. The static handler takes
 * a response with what 13, pulls the "trans_result" array into TranslateResult items and passes
 * them to getTransResult, or shows a failure toast. getTransResult joins the source and translated
 * segments, one line each, keeps the last pair in static fields and passes that pair to
 * showResult.
 */
package com.brinovio.icoachu.models.rong_im_translate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.bd_translate.TranslateResult;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 融云SDK实时翻译工具类
 */

public class RongTranslate {
    private static Context mContext;

    private static PopupWindow popupWindow;

    /**
     * Being static, these keep the last joined source and translation across calls and across
     * callers.
     */
    private static String tempQuery = "";
    private static String tempResult = "";

    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;

            switch (msg.what) {
                case 13:
                    JSONObject bodyJson = JSON.parseObject(result);
                    // The check looks for "trans_result" anywhere in the serialized text, not only
                    // as a top-level key.
                    if (bodyJson.toJSONString().contains("trans_result")) {
                        List<TranslateResult> list = JSON.parseArray(bodyJson.getString("trans_result"), TranslateResult.class);
                        getTransResult(list);
                    }else{
                        UIUtils.Toast(UIUtils.getString(R.string.translate_failed),false);
                    }
                    break;
            }
        }
    };

    /**
     * 把翻译结果解析出来，封装成字符串显示
     */
    public static void getTransResult(List<TranslateResult> list) {
        // A null or empty list leaves the cached pair as it was and shows nothing.
        if (list != null && list.size() > 0) {
            StringBuilder result = new StringBuilder();
            StringBuilder query = new StringBuilder();
            // Each segment adds one line with a trailing newline, e.g. segments "a" and "b" give
            // "a\nb\n".
            for (TranslateResult onlyRead : list) {
                result.append(onlyRead.getDst()).append("\n");
                query.append(onlyRead.getSrc()).append("\n");
            }
            // The cached translation is replaced only when the joined source text changes; the
            // cached pair is shown either way.
            if (!TextUtils.equals(tempQuery, query.toString())) {
                tempQuery = query.toString();
                tempResult = result.toString();
            }
            showResult(tempQuery, tempResult);
        }
    }

    public static void showResult(String queryContent, String translateResult) {
    }
}
