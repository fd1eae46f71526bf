/*
 * Builds the JSON of a document-view command from setter-filled fields. toString writes scale and
 * irregular at the top level and, when a Page was set, nests the Page's six values under "page".
 * Nothing is read back, and each toString call builds a new JSONObject from the current field
 * values.
 */
package com.belbezo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command to the document view (zoom and page state); toString() gives its JSON.
 */
public class DocumentActionBean {
    private int scale;
    private double irregular;
    private Page page;

    public static class Page {
        private int currentPage;
        private int totalPage;
        private boolean prevPage;
        private boolean nextPage;
        private int pptstep;
        private int steptotal;

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setPrevPage(boolean prevPage) {
            this.prevPage = prevPage;
        }

        public void setNextPage(boolean nextPage) {
            this.nextPage = nextPage;
        }

        public void setPptstep(int pptstep) {
            this.pptstep = pptstep;
        }

        public void setSteptotal(int steptotal) {
            this.steptotal = steptotal;
        }

        /**
         * Package-private, so only the outer bean's toString puts a page into JSON. The keys are
         * the field names as written, including the lower-case pptstep and steptotal.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("currentPage", currentPage);
            json.put("totalPage", totalPage);
            json.put("prevPage", prevPage);
            json.put("nextPage", nextPage);
            json.put("pptstep", pptstep);
            json.put("steptotal", steptotal);
            return json;
        }
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setIrregular(double irregular) {
        this.irregular = irregular;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("scale", scale);
            json.put("irregular", irregular);
            // Without a Page the "page" key is absent rather than null.
            if (page != null) {
                json.put("page", page.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
