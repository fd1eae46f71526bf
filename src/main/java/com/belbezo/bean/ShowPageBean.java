/*
 * Holds a ShowPage message's state as setter-filled fields and writes it with toJson. Top-level
 * flags go out under "is"-prefixed keys, and the file's own data is nested under "filedata"
 * through FiledataBean.toJson. The defaults describe a general file shown with action "show" on
 * page 1 of the "default" whiteboard, so a fresh bean already serialises to a complete message.
 * Reads come from the getters; nothing parses JSON back into the bean.
 */
package com.belbezo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of a ShowPage / ExtendShowPage message: which document a whiteboard window shows, and at
 * which page and step. toString() gives the message's JSON.
 */
public class ShowPageBean {
    /**
     * Keys the whiteboard window; "default" unless set.
     */
    private String sourceInstanceId = "default";
    private boolean generalFile = true;
    private boolean media;
    private boolean dynamicPPT;
    private boolean h5Document;
    private boolean video;
    private boolean audio;
    private boolean svg;
    private boolean gif;
    private boolean html;
    /**
     * Written as-is under "action"; any string is accepted.
     */
    private String action = "show";
    /**
     * Empty until set, so the "mediaType" key is "" rather than absent.
     */
    private String mediaType = "";
    /**
     * 1 marks the room's default document.
     */
    private int type;
    /**
     * Local only: media opened from an H5 page.
     */
    private boolean mediaOfWebView;
    /**
     * Created eagerly so getFiledata() returns an object on a fresh bean; only setFiledata(null)
     * makes it null.
     */
    private FiledataBean filedata = new FiledataBean();

    public static class FiledataBean {
        /**
         * A String here, so "fileid" is written as a JSON string, not a number.
         */
        private String fileid = "";
        private String filename = "";
        private String filetype = "";
        private String swfpath = "";
        private String cospdfpath = "";
        private String baseurl = "";
        /**
         * Starts at page 1 of 1, slide 1, step 0 of 0, with no range checks between these values.
         */
        private int currpage = 1;
        private int pagenum = 1;
        private int pptslide = 1;
        private int pptstep = 0;
        private int steptotal = 0;
        private boolean contentDocument;

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFiletype() {
            return filetype;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public String getSwfpath() {
            return swfpath;
        }

        public void setSwfpath(String swfpath) {
            this.swfpath = swfpath;
        }

        public String getCospdfpath() {
            return cospdfpath;
        }

        public void setCospdfpath(String cospdfpath) {
            this.cospdfpath = cospdfpath;
        }

        public String getBaseurl() {
            return baseurl;
        }

        public void setBaseurl(String baseurl) {
            this.baseurl = baseurl;
        }

        public int getCurrpage() {
            return currpage;
        }

        public void setCurrpage(int currpage) {
            this.currpage = currpage;
        }

        public int getPagenum() {
            return pagenum;
        }

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }

        public int getPptslide() {
            return pptslide;
        }

        public void setPptslide(int pptslide) {
            this.pptslide = pptslide;
        }

        public int getPptstep() {
            return pptstep;
        }

        public void setPptstep(int pptstep) {
            this.pptstep = pptstep;
        }

        public int getSteptotal() {
            return steptotal;
        }

        public void setSteptotal(int steptotal) {
            this.steptotal = steptotal;
        }

        public boolean isContentDocument() {
            return contentDocument;
        }

        public void setContentDocument(boolean contentDocument) {
            this.contentDocument = contentDocument;
        }

        /**
         * Writes all twelve file fields. A string field set to null drops its key, because
         * org.json's put removes a key given null.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("fileid", fileid);
            json.put("filename", filename);
            json.put("filetype", filetype);
            json.put("swfpath", swfpath);
            json.put("cospdfpath", cospdfpath);
            json.put("baseurl", baseurl);
            json.put("currpage", currpage);
            json.put("pagenum", pagenum);
            json.put("pptslide", pptslide);
            json.put("pptstep", pptstep);
            json.put("steptotal", steptotal);
            // The only FiledataBean key that differs from its field name: it gains the "is"
            // prefix.
            json.put("isContentDocument", contentDocument);
            return json;
        }
    }

    public String getSourceInstanceId() {
        return sourceInstanceId;
    }

    public void setSourceInstanceId(String sourceInstanceId) {
        this.sourceInstanceId = sourceInstanceId;
    }

    public boolean isGeneralFile() {
        return generalFile;
    }

    public void setGeneralFile(boolean generalFile) {
        this.generalFile = generalFile;
    }

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public boolean isDynamicPPT() {
        return dynamicPPT;
    }

    public void setDynamicPPT(boolean dynamicPPT) {
        this.dynamicPPT = dynamicPPT;
    }

    public boolean isH5Document() {
        return h5Document;
    }

    public void setH5Document(boolean h5Document) {
        this.h5Document = h5Document;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isSvg() {
        return svg;
    }

    public void setSvg(boolean svg) {
        this.svg = svg;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public boolean isHtml() {
        return html;
    }

    public void setHtml(boolean html) {
        this.html = html;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMediaOfWebView() {
        return mediaOfWebView;
    }

    public void setMediaOfWebView(boolean mediaOfWebView) {
        this.mediaOfWebView = mediaOfWebView;
    }

    public FiledataBean getFiledata() {
        return filedata;
    }

    public void setFiledata(FiledataBean filedata) {
        this.filedata = filedata;
    }

    /**
     * Each call builds a new JSONObject from the current fields; mediaOfWebView is never written.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("sourceInstanceId", sourceInstanceId);
            // Boolean fields are written under "is"-prefixed keys, e.g. generalFile as
            // "isGeneralFile" and h5Document as "isH5Document".
            json.put("isGeneralFile", generalFile);
            json.put("isMedia", media);
            json.put("isDynamicPPT", dynamicPPT);
            json.put("isH5Document", h5Document);
            json.put("isVideo", video);
            json.put("isAudio", audio);
            json.put("isSvg", svg);
            json.put("isGif", gif);
            json.put("isHtml", html);
            json.put("action", action);
            json.put("mediaType", mediaType);
            json.put("type", type);
            // With filedata set to null, the "filedata" key is left out entirely.
            if (filedata != null) {
                json.put("filedata", filedata.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Same content as toJson, as a compact JSON string.
        return toJson().toString();
    }
}
