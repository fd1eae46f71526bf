/*
 * Holds one courseware file's server fields and the page position the room shows of it, as plain
 * getters and setters with no checks and no JSON of its own. Most string fields start as "", so
 * reading them gives no null, while baseurl starts null. clone gives a copy whose changes do not
 * touch the original.
 */
package com.belbezo.bean;

/**
 * A courseware file of the room (getroomfile entry), with the page the room shows of it.
 */
public class ShareDoc implements Cloneable {
    /**
     * Kept as a long here, whereas ShowPageBean.FiledataBean holds the file id as a String.
     */
    private long fileid;
    /**
     * Empty-string defaults keep unset paths from being null, though a caller can still store null
     * through the setters.
     */
    private String filename = "";
    private String filetype = "";
    private String swfpath = "";
    private String downloadpath = "";
    private String cospdfpath = "";
    /**
     * No default: unlike the other strings, baseurl is null until set.
     */
    private String baseurl;
    /**
     * Whiteboard instance the file is shown in; "default" until set, the same start value
     * ShowPageBean uses.
     */
    private String sourceInstanceId = "default";
    /**
     * Position starts at page 1 of 1, slide 1, step 0 of 0. Nothing here keeps currentPage within
     * 1..pagenum or pptstep within steptotal.
     */
    private int pagenum = 1;
    private int currentPage = 1;
    private int pptslide = 1;
    private int pptstep = 0;
    private int steptotal = 0;
    private long size;
    private int status;
    private int fileprop;
    /**
     * 1 marks the room's default document.
     */
    private int type;
    private long uploadtime;
    private boolean dynamicPPT;
    /**
     * Every kind flag starts false except generalFile, which starts true.
     */
    private boolean generalFile = true;
    private boolean h5Docment;
    private boolean media;
    private boolean video;
    private boolean audio;
    private boolean svg;
    private boolean gif;
    private boolean html;
    private boolean contentDocument;

    /**
     * Object.clone copies each field. All fields are primitives or immutable Strings, so the copy
     * shares nothing that can change, and setting a field on one leaves the other as it was.
     */
    @Override
    public ShareDoc clone() {
        try {
            return (ShareDoc) super.clone();
        } catch (CloneNotSupportedException e) {
            // ShareDoc implements Cloneable, so super.clone cannot throw here; wrapping the
            // checked exception lets clone declare none.
            throw new AssertionError(e);
        }
    }

    public long getFileid() {
        return fileid;
    }

    public void setFileid(long fileid) {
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

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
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

    public String getSourceInstanceId() {
        return sourceInstanceId;
    }

    public void setSourceInstanceId(String sourceInstanceId) {
        this.sourceInstanceId = sourceInstanceId;
    }

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * No range check: any int is stored, including 0 or a page past pagenum.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFileprop() {
        return fileprop;
    }

    public void setFileprop(int fileprop) {
        this.fileprop = fileprop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(long uploadtime) {
        this.uploadtime = uploadtime;
    }

    public boolean isDynamicPPT() {
        return dynamicPPT;
    }

    public void setDynamicPPT(boolean dynamicPPT) {
        this.dynamicPPT = dynamicPPT;
    }

    public boolean isGeneralFile() {
        return generalFile;
    }

    public void setGeneralFile(boolean generalFile) {
        this.generalFile = generalFile;
    }

    public boolean isH5Docment() {
        return h5Docment;
    }

    public void setH5Docment(boolean h5Docment) {
        this.h5Docment = h5Docment;
    }

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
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

    public boolean isContentDocument() {
        return contentDocument;
    }

    public void setContentDocument(boolean contentDocument) {
        this.contentDocument = contentDocument;
    }
}
