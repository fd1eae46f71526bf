package com.belbezo.bean;

/**
 * The laser pointer shown on a whiteboard: the whiteboard's key and the pointer's position.
 */
public class LaserPenBean {
    /**
     * The fields are public with no defaults, so mapKey stays null until assigned.
     */
    public String mapKey;
    public double left;
    public double top;
}
