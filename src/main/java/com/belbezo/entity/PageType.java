package com.belbezo.entity;

/**
 * Zoom direction of a document page.
 */
public enum PageType {
    /**
     * Only two directions, so a switch on this type has no other case.
     */
    enlarge, narrow
}
