package com.brinovio.icoachu.models.bd_translate;

/**
 * One entry of the translate service's "trans_result" list: a source line and its translation.
 */
public class TranslateResult {
    /**
     * Field names match the JSON keys "src" and "dst", which the parser maps by name.
     */
    private String src;
    private String dst;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
