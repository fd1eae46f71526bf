/*
 * Classifies a shared-document bean into one of six display kinds by testing predicates in a fixed
 * priority order, and builds such a bean from the parameter map that a webview sends when media
 * inside it is clicked. Every predicate returns false for a null bean, so null input ends up
 * classified as IMAGE.
 */
package com.belbezo.tools;

import android.text.TextUtils;

import com.belbezo.bean.ShowPageBean;

import java.util.Map;

/**
 * 用于判断文档的类型的工具类
 */

public class DocumentUtil {


    /**
     * Order decides ties: a bean whose fileid is "0" is a whiteboard even if it also has a PDF
     * path, and a PDF-path bean beats a media flag. A bean that matches no test, including null,
     * falls through to IMAGE.
     */
    public static DOCUMENT_TYPE documentType(ShowPageBean shareDoc) {
        if (isWhiteboard(shareDoc)) {//自定义白板
            return DOCUMENT_TYPE.WHITEBOARD;
        } else if (isWebView(shareDoc)) {//H5文档、动态ppt、svg、gif、html
            return DOCUMENT_TYPE.WEBVIEW;
        } else if (isPDFView(shareDoc)) {//PDF类文档
            return DOCUMENT_TYPE.PDF;
        } else if (isMp4(shareDoc)) {//视频
            return DOCUMENT_TYPE.MP4;
        } else if (isMp3(shareDoc)) {//音频
            return DOCUMENT_TYPE.MP3;
        } else {
            return DOCUMENT_TYPE.IMAGE;//图片类文档
        }
    }


    public enum DOCUMENT_TYPE {
        WHITEBOARD,
        WEBVIEW,//H5文档、动态ppt、svg、gif、html
        PDF,//pdf类文档
        IMAGE,//图片类文档
        MP4,
        MP3
    }

    public static boolean isWebView(ShowPageBean shareDoc) {
        if (shareDoc == null) return false;
        return shareDoc.isDynamicPPT() || shareDoc.isH5Document() || shareDoc.isSvg() || shareDoc.isGif() || shareDoc.isHtml();
    }

    public static boolean isWhiteboard(ShowPageBean shareDoc) {
        if (shareDoc != null && shareDoc.getFiledata() != null) {
            // Calling equals on the literal keeps a null fileid from throwing; it simply yields
            // false.
            return "0".equals(shareDoc.getFiledata().getFileid());
        }
        return false;
    }

    /**
     * Only getType() equal to 1 counts, and a bean with no filedata is never the default even when
     * its type is 1.
     */
    public static boolean isDefault(ShowPageBean shareDoc) {
        if (shareDoc != null && shareDoc.getFiledata() != null) {
            if (shareDoc.getType() == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isPDFView(ShowPageBean shareDoc) {
        if (shareDoc != null && shareDoc.getFiledata() != null) {
            // PDF is decided solely by a non-empty cos PDF path; a null or "" path yields false.
            return !TextUtils.isEmpty(shareDoc.getFiledata().getCospdfpath());
        }
        return false;
    }

    public static boolean isMp4(ShowPageBean shareDoc) {
        if (shareDoc == null) return false;
        // Media beans are split only on the video flag, so any media bean that is not video counts
        // as MP3, whatever its audio flag says.
        return shareDoc.isMedia() && shareDoc.isVideo();
    }

    public static boolean isMp3(ShowPageBean shareDoc) {
        if (shareDoc == null) return false;
        return shareDoc.isMedia() && !shareDoc.isVideo();
    }

    /**
     * 用于webview中的媒体点击操作，从webview的map参数中解析出所需要的值
     */
    public static ShowPageBean getShowPageBeanFromMap(Map<String, Object> data) {
        // Every key is optional; a missing key leaves the bean's own default. The bean is always
        // flagged as webview media and always gets a filedata object, even an empty one.
        ShowPageBean showPageBean = new ShowPageBean();
        ShowPageBean.FiledataBean filedata = new ShowPageBean.FiledataBean();
        showPageBean.setMediaOfWebView(true);
        if (data.containsKey("whiteboardId")) {
            // String.valueOf turns a null map value into the text "null" rather than leaving the
            // field unset.
            showPageBean.setSourceInstanceId(String.valueOf(data.get("whiteboardId")));
        }
        if (data.containsKey("isVideo")) {
            // The cast throws ClassCastException if the webview sends something other than a
            // Boolean here.
            showPageBean.setVideo((Boolean)data.get("isVideo"));
        }
        if (data.containsKey("fileid")) {
            filedata.setFileid(String.valueOf(data.get("fileid")));
        }
        if (data.containsKey("audio")) {
            showPageBean.setAudio((Boolean)data.get("audio"));
        }
        if (data.containsKey("type")) {
            // Only the exact value "media" sets the media flag; any other type leaves it
            // untouched.
            if("media".equals(String.valueOf(data.get("type")))) {
                showPageBean.setMedia(true);
            }
        }
        if (data.containsKey("filename")) {
            filedata.setFilename(String.valueOf(data.get("filename")));
        }
        showPageBean.setFiledata(filedata);
        return showPageBean;
    }


}
