/*
 * Holds the reply for a pending payment: whether it is already paid and its payment id, both
 * stored and returned unchanged.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * 创建pendingPayment
 */
public class InputOrderEntity implements Serializable {
    /**
     * 是否已经支付
     */
    private boolean hadPaid;
    /**
     * payment_id
     */
    private int id;

    public boolean isHadPaid() {
        return hadPaid;
    }

    public void setHadPaid(boolean hadPaid) {
        this.hadPaid = hadPaid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
