/*
 * Holds one paid class record for a list: the class and its type, teacher, buyer, pay time, bought
 * and refunded period counts, price and amounts, plus a boolean that marks the row as selected.
 * Every setter stores its argument unchanged. No totals are computed here, so a caller that needs
 * them works them out from the fields. The class does not implement Serializable, so Java
 * serialization of it, or of an object that holds it, throws NotSerializableException.
 */
package com.brinovio.icoachu.entity;

public class ReceiptClass {

    /**
     * buyPeriodCount and refundPeriodCount are independent ints; nothing here subtracts refunds
     * from purchases.
     */
    private int buyPeriodCount;
    private String className;
    /**
     * Stored by reference, with no copy.
     */
    private ClassType classType;
    private int cosType;
    /**
     * A double, while singlePeriodPrice and invoiceAmount are ints, so arithmetic that mixes them
     * yields a double; for example 100 * 3 - 20.5 gives 279.5.
     */
    private double couponAmount;
    private int expType;
    private int id;
    private int invoiceAmount;
    /**
     * Defaults to false; it is read with isChecked() but written with setIsChecked(boolean).
     */
    private boolean isChecked;
    private String nickName;
    /**
     * A long, 0 when unset; this class applies no time unit or format to it.
     */
    private long payTime;
    private int refundPeriodCount;
    private int singlePeriodPrice;
    private int stuCount;
    private int teacherId;
    private String title;
    private int userId;

    public boolean isChecked() {
        return isChecked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setClassType(ClassType classType) {
        this.classType = classType;
    }

    public ClassType getClassType() {
        return classType;
    }

    public void setCosType(int cosType) {
        this.cosType = cosType;
    }

    public int getCosType() {
        return cosType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setRefundPeriodCount(int refundPeriodCount) {
        this.refundPeriodCount = refundPeriodCount;
    }

    public int getRefundPeriodCount() {
        return refundPeriodCount;
    }

    public void setBuyPeriodCount(int buyPeriodCount) {
        this.buyPeriodCount = buyPeriodCount;
    }

    public int getBuyPeriodCount() {
        return buyPeriodCount;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public int getStuCount() {
        return stuCount;
    }

    public void setSinglePeriodPrice(int singlePeriodPrice) {
        this.singlePeriodPrice = singlePeriodPrice;
    }

    public int getSinglePeriodPrice() {
        return singlePeriodPrice;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setInvoiceAmount(int invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public int getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public int getExpType() {
        return expType;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


}
