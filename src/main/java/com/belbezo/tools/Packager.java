/*
 * Converts between the room's document data and the beans the app passes around. AddCourseware
 * fills MultiWhiteboardManager with a whiteboard entry and one ShareDoc per room file, each built
 * by fileDoc. getShowPageBean(ShareDoc) and pageSendData encode a document and its current page
 * for a ShowPage message. getShowPageBean(JSONObject) and pageDoc decode such a message back into
 * a ShareDoc. RoomControler's flags must already be set before AddCourseware runs, because fileDoc
 * reads them.
 */
package com.belbezo.tools;

import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.RoomControler;
import com.belbezo.utils.MediaUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the room's file list and the ShowPage messages into ShareDoc / ShowPageBean and back.
 */
public class Packager {

    /**
     * Registers the room's courseware (getroomfile "roomfile") and the whiteboard (file id 0).
     * The file marked type 1 is the default document; without one the whiteboard is.
     */
    public static void AddCourseware(Object roomfile) {
        // The whiteboard is registered first, so it is present even when roomfile is null or
        // cannot be read.
        MultiWhiteboardManager manager = MultiWhiteboardManager.getInstance();
        ShareDoc whiteboard = new ShareDoc();
        whiteboard.setFileid(0);
        whiteboard.setFilename("whiteboard");
        whiteboard.setFiletype("whiteboard");
        whiteboard.setSwfpath("");
        whiteboard.setPagenum(1);
        whiteboard.setCurrentPage(1);
        whiteboard.setSourceInstanceId("default");
        manager.addDocList(whiteboard);

        // Accepts either a parsed array or its JSON text. Any other type, or text that fails to
        // parse, leaves files null, and then only the whiteboard is registered.
        JSONArray files = null;
        if (roomfile instanceof JSONArray) {
            files = (JSONArray) roomfile;
        } else if (roomfile instanceof String) {
            try {
                files = new JSONArray((String) roomfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (files != null) {
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.optJSONObject(i);
                // optJSONObject returns null for entries that are not objects, such as numbers or
                // strings, and those entries are skipped.
                if (file != null) {
                    manager.addDocList(fileDoc(file));
                }
            }
        }
        // Falls back to a clone of the whiteboard when no default document was set while the files
        // were being added.
        if (manager.getDefaultFileDoc() == null) {
            manager.setDefaultFileDoc(whiteboard.clone());
        }
    }

    /**
     * One entry of the room's file list.
     */
    private static ShareDoc fileDoc(JSONObject file) {
        ShareDoc doc = new ShareDoc();
        // optLong gives 0 for a missing or non-numeric id, the same id the whiteboard uses.
        long fileid = file.optLong("fileid");
        doc.setFileid(fileid);
        doc.setFilename(file.optString("filename"));
        String filetype = file.optString("filetype");
        // With no "filetype", the type comes from the name's extension. "Notes.PDF" gives "PDF",
        // then "pdf" after lowercasing. A name without a dot gives lastIndexOf -1, so substring(0)
        // yields the whole name.
        if (filetype.length() == 0) {
            String name = file.optString("filename");
            filetype = name.substring(name.lastIndexOf(".") + 1);
        }
        doc.setFiletype(filetype.toLowerCase());
        doc.setSwfpath(file.optString("swfpath"));
        doc.setDownloadpath(file.optString("downloadpath"));
        doc.setCospdfpath(file.optString("cospdfpath"));
        // A missing page count defaults to 1. Every document starts on page 1.
        doc.setPagenum(file.optInt("pagenum", 1));
        doc.setCurrentPage(1);
        doc.setSize(file.optLong("size"));
        doc.setStatus(file.optInt("status"));
        doc.setFileprop(file.optInt("fileprop"));
        doc.setType(file.optInt("type"));
        doc.setUploadtime(file.optLong("uploadtime"));
        // Only the exact value 1 marks a content document.
        doc.setContentDocument(file.optInt("isContentDocument") == 1);
        String type = doc.getFiletype();
        // fileprop 1 and 2 are dynamic PPT, 3 an H5 document.
        doc.setDynamicPPT(doc.getFileprop() == 1 || doc.getFileprop() == 2);
        doc.setH5Docment(doc.getFileprop() == 3);
        doc.setSvg("svg".equals(type));
        doc.setGif("gif".equals(type));
        doc.setHtml("html".equals(type) || "htm".equals(type));
        // Video requires media, and audio is media that is not video. So a media file is exactly
        // one of the two, and a non-media file is neither.
        boolean media = MediaUtil.isMediaFile(doc.getFilename());
        doc.setMedia(media);
        doc.setVideo(media && MediaUtil.isVideoFile(doc.getFilename()));
        doc.setAudio(media && !doc.isVideo());
        // A general file is one that is neither dynamic PPT, nor H5, nor media. An svg, gif or
        // html file can still be general.
        doc.setGeneralFile(!doc.isDynamicPPT() && !doc.isH5Docment() && !media);
        // With multiple whiteboards, each file gets its own instance id; fileid 42 gives
        // "docModule_42". Otherwise every file shares "default" with the whiteboard.
        if (RoomControler.isMultiWhiteboard()) {
            doc.setSourceInstanceId("docModule_" + fileid);
        } else {
            doc.setSourceInstanceId("default");
        }
        return doc;
    }

    /**
     * The ShowPage message data that shows the document at its current page.
     */
    public static JSONObject pageSendData(ShareDoc doc) {
        return getShowPageBean(doc).toJson();
    }

    public static ShowPageBean getShowPageBean(ShareDoc doc) {
        ShowPageBean bean = new ShowPageBean();
        // A null document yields a bean with only its constructor defaults.
        if (doc == null) {
            return bean;
        }
        bean.setSourceInstanceId(doc.getSourceInstanceId());
        bean.setGeneralFile(doc.isGeneralFile());
        bean.setMedia(doc.isMedia());
        bean.setDynamicPPT(doc.isDynamicPPT());
        bean.setH5Document(doc.isH5Docment());
        bean.setVideo(doc.isVideo());
        bean.setAudio(doc.isAudio());
        bean.setSvg(doc.isSvg());
        bean.setGif(doc.isGif());
        bean.setHtml(doc.isHtml());
        bean.setType(doc.getType());
        // A media file becomes "video" or "audio". Anything else gets the empty string.
        bean.setMediaType(doc.isMedia() ? (doc.isVideo() ? "video" : "audio") : "");
        ShowPageBean.FiledataBean filedata = new ShowPageBean.FiledataBean();
        // The id travels as text; pageDoc parses it back to a long.
        filedata.setFileid(String.valueOf(doc.getFileid()));
        filedata.setFilename(doc.getFilename());
        filedata.setFiletype(doc.getFiletype());
        filedata.setSwfpath(doc.getSwfpath());
        filedata.setCospdfpath(doc.getCospdfpath());
        // A null base URL is sent as the empty string.
        filedata.setBaseurl(doc.getBaseurl() == null ? "" : doc.getBaseurl());
        filedata.setCurrpage(doc.getCurrentPage());
        filedata.setPagenum(doc.getPagenum());
        filedata.setPptslide(doc.getPptslide());
        filedata.setPptstep(doc.getPptstep());
        filedata.setSteptotal(doc.getSteptotal());
        filedata.setContentDocument(doc.isContentDocument());
        bean.setFiledata(filedata);
        return bean;
    }

    /**
     * Reads a ShowPage message's data.
     */
    public static ShowPageBean getShowPageBean(JSONObject data) {
        ShowPageBean bean = new ShowPageBean();
        if (data == null) {
            return bean;
        }
        // Missing keys fall back to the "default" instance, a general file, and action "show"; the
        // other flags fall back to false.
        bean.setSourceInstanceId(data.optString("sourceInstanceId", "default"));
        bean.setGeneralFile(data.optBoolean("isGeneralFile", true));
        bean.setMedia(data.optBoolean("isMedia"));
        bean.setDynamicPPT(data.optBoolean("isDynamicPPT"));
        bean.setH5Document(data.optBoolean("isH5Document"));
        bean.setVideo(data.optBoolean("isVideo"));
        bean.setAudio(data.optBoolean("isAudio"));
        bean.setSvg(data.optBoolean("isSvg"));
        bean.setGif(data.optBoolean("isGif"));
        bean.setHtml(data.optBoolean("isHtml"));
        bean.setAction(data.optString("action", "show"));
        bean.setMediaType(data.optString("mediaType"));
        bean.setType(data.optInt("type"));
        ShowPageBean.FiledataBean filedata = new ShowPageBean.FiledataBean();
        // Without a "filedata" object, the FiledataBean keeps its constructor values.
        JSONObject file = data.optJSONObject("filedata");
        if (file != null) {
            filedata.setFileid(file.optString("fileid"));
            filedata.setFilename(file.optString("filename"));
            filedata.setFiletype(file.optString("filetype"));
            filedata.setSwfpath(file.optString("swfpath"));
            filedata.setCospdfpath(file.optString("cospdfpath"));
            filedata.setBaseurl(file.optString("baseurl"));
            // Page and slide counters default to 1 when absent. Step counters default to 0.
            filedata.setCurrpage(file.optInt("currpage", 1));
            filedata.setPagenum(file.optInt("pagenum", 1));
            filedata.setPptslide(file.optInt("pptslide", 1));
            filedata.setPptstep(file.optInt("pptstep"));
            filedata.setSteptotal(file.optInt("steptotal"));
            filedata.setContentDocument(file.optBoolean("isContentDocument"));
        }
        bean.setFiledata(filedata);
        return bean;
    }

    /**
     * The document a ShowPage message shows, at the message's page.
     */
    public static ShareDoc pageDoc(JSONObject data) {
        ShowPageBean bean = getShowPageBean(data);
        ShowPageBean.FiledataBean file = bean.getFiledata();
        ShareDoc doc = new ShareDoc();
        try {
            // An id that is not a decimal number, such as the empty string optString gives for a
            // missing key, becomes 0.
            doc.setFileid(Long.parseLong(file.getFileid()));
        } catch (NumberFormatException e) {
            doc.setFileid(0);
        }
        doc.setSourceInstanceId(bean.getSourceInstanceId());
        doc.setFilename(file.getFilename());
        doc.setFiletype(file.getFiletype());
        doc.setSwfpath(file.getSwfpath());
        doc.setCospdfpath(file.getCospdfpath());
        doc.setBaseurl(file.getBaseurl());
        doc.setCurrentPage(file.getCurrpage());
        doc.setPagenum(file.getPagenum());
        doc.setPptslide(file.getPptslide());
        doc.setPptstep(file.getPptstep());
        doc.setSteptotal(file.getSteptotal());
        doc.setContentDocument(file.isContentDocument());
        doc.setGeneralFile(bean.isGeneralFile());
        doc.setMedia(bean.isMedia());
        doc.setDynamicPPT(bean.isDynamicPPT());
        doc.setH5Docment(bean.isH5Document());
        doc.setVideo(bean.isVideo());
        doc.setAudio(bean.isAudio());
        doc.setSvg(bean.isSvg());
        doc.setGif(bean.isGif());
        doc.setHtml(bean.isHtml());
        doc.setType(bean.getType());
        return doc;
    }
}
