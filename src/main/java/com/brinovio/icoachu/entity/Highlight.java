/*
 * Holds three lists of strings keyed as q_title, q_content and a_content. Each list is stored and
 * returned by reference, with no copying or null defaults.
 */
package com.brinovio.icoachu.entity;

import java.util.List;

public class Highlight {
    /**
     * The underscored names give bean properties named q_title, q_content and a_content.
     */
    private List<String> q_title;
    private List<String> q_content;
    private List<String> a_content;
    
    public List<String> getA_content() {
        return a_content;
    }
    public void setA_content(List<String> a_content) {
        this.a_content = a_content;
    }
    public List<String> getQ_title() {
        return q_title;
    }
    public void setQ_title(List<String> q_title) {
        this.q_title = q_title;
    }
    public void setQ_content(List<String> q_content) {
        this.q_content = q_content;
    }
    public List<String> getQ_content() {
        return q_content;
    }
}
