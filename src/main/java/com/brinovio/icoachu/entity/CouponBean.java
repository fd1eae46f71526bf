/*
 * Carries one coupon as seen by a user together with the rule that issued it: identity, name and
 * description, where it may be used, validity and claim windows, amounts and limits, type and
 * status codes, and the order price before and after the coupon. All getters come first, then the
 * setters, with the disOrderPrice pair last; each reads or writes one field without checks. Time
 * and amount fields are boxed Long and Double and start null, while code and count fields are int
 * and start at 0.
 */
package com.brinovio.icoachu.entity;

public class CouponBean {
    private int userId;  //使用者id
    private int ruleId;   //规则id
    private String ruleName;   //优惠券名称
    private String ruleDesc;  //优惠券使用描述
    /**
     * An int code defaulting to 0, so a coupon whose type was never set reads as usable on all
     * products.
     */
    private int useLimitType;   //可使用的产品类型：0：所有产品；1：1对1主修；2：1对1辅修 3：团体课程
    /**
     * Boxed Long, so assigning a null value to a primitive long throws NullPointerException on
     * unboxing.
     */
    private Long useStartTime; //优惠券有效期开始日期
    private Long useEndTime;   //优惠券有效期结束日期
    /**
     * Holds the face value only; this class applies no discount rule from cosumeType to it.
     */
    private Double couponAmount;   //优惠券面额
    private int cosumeType;  //优惠券类型： 1、满减券 2、折扣券 3、满赠券
    /**
     * Defaults to 0, so a coupon built without setIsUsed reads as unused.
     */
    private int isUsed;    //优惠券状态 0、未使用	1、已使用	2、未生效	3、已过期
    private String couponCode;   //优惠券code
    private String rulePicUrl;   //优惠券指定图片（可空）
    /**
     * A separate bound from upLimitAmount; nothing here checks that it stays at or below the upper
     * limit or that an order reaches it.
     */
    private Double limitAmount;   //优惠券使用最低门槛金额
    private Double upLimitAmount;   //优惠券面额上限	可使用上限
    private int limitNum;    //已领取数量
    /**
     * 0 means no limit and is also the int default, so a rule that never had this set reads as
     * unlimited.
     */
    private int dailyLimitNum;    //每日可领取量, 0无限制
    private int sendNum;     //总发送数量
    private int isSuperposition;    // 是否可叠加,0:不可叠加，1:可叠加
    /**
     * Unlike isUsed, which tracks one user's coupon, this tracks the rule; an unset value is 0,
     * which is not among the listed codes.
     */
    private int couponStatus;	 //规则状态	1：待生效 2：进行中	3：已结束	4：已下架
    private int couponType;  //领取类型:0(无)，1(注册)，2(进入积分商城)
    /**
     * A Double count of days, so fractional values such as 1.5 are stored as given.
     */
    private Double recieveLimit;  //领取期限（天）
    private Long recieveBeginTime; //	领取有效开始时间
    private Long recieveEndTime;   //	领取有效结束时间
    /**
     * These rule-level dates sit beside useStartTime and useEndTime; the class holds both pairs
     * and does not reconcile them.
     */
    private Long useBeginTimeRule;   //	使用有效开始日期
    private Long useEndTimeRule;   //	使用有效结束日期
    /**
     * Chooses the anchor for calDays: with calType 1 and calDays 7, the seven days count from the
     * claim date, and with 0 from the use date; nothing here performs that calculation.
     */
    private int calType;   //计算类型（0=使用日期，1=领取日期）
    private int calDays;   //计算从领取开始或者使用开始算的可用天数
    /**
     * An int flag defaulting to 0; the setter stores any value.
     */
    private int isDeleted;	 //规则是否删除
    private Double orderPrice; //	用户订单金额
    /**
     * Set directly, not computed from orderPrice and couponAmount, so the three agree only if
     * callers set them consistently.
     */
    private Double disOrderPrice; //	使用优惠券折扣后价格

	public int getUserId() {
		return userId;
	}

	public int getRuleId() {
		return ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	public int getUseLimitType() {
		return useLimitType;
	}

	public Long getUseStartTime() {
		return useStartTime;
	}

	public Long getUseEndTime() {
		return useEndTime;
	}

	public Double getCouponAmount() {
		return couponAmount;
	}

	public int getCosumeType() {
		return cosumeType;
	}

	public int getIsUsed() {
		return isUsed;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getRulePicUrl() {
		return rulePicUrl;
	}

	public Double getLimitAmount() {
		return limitAmount;
	}

	public Double getUpLimitAmount() {
		return upLimitAmount;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public int getDailyLimitNum() {
		return dailyLimitNum;
	}

	public int getSendNum() {
		return sendNum;
	}

	public int getIsSuperposition() {
		return isSuperposition;
	}

	public int getCouponStatus() {
		return couponStatus;
	}

	public int getCouponType() {
		return couponType;
	}

	public Double getRecieveLimit() {
		return recieveLimit;
	}

	public Long getRecieveBeginTime() {
		return recieveBeginTime;
	}

	public Long getRecieveEndTime() {
		return recieveEndTime;
	}

	public Long getUseBeginTimeRule() {
		return useBeginTimeRule;
	}

	public Long getUseEndTimeRule() {
		return useEndTimeRule;
	}

	public int getCalType() {
		return calType;
	}

	public int getCalDays() {
		return calDays;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	/**
	 * Returns null until setOrderPrice runs, since the field is a Double.
	 */
	public Double getOrderPrice() {
		return orderPrice;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public void setUseLimitType(int useLimitType) {
		this.useLimitType = useLimitType;
	}

	public void setUseStartTime(Long useStartTime) {
		this.useStartTime = useStartTime;
	}

	public void setUseEndTime(Long useEndTime) {
		this.useEndTime = useEndTime;
	}

	public void setCouponAmount(Double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setCosumeType(int cosumeType) {
		this.cosumeType = cosumeType;
	}

	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setRulePicUrl(String rulePicUrl) {
		this.rulePicUrl = rulePicUrl;
	}

	public void setLimitAmount(Double limitAmount) {
		this.limitAmount = limitAmount;
	}

	public void setUpLimitAmount(Double upLimitAmount) {
		this.upLimitAmount = upLimitAmount;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public void setDailyLimitNum(int dailyLimitNum) {
		this.dailyLimitNum = dailyLimitNum;
	}

	public void setSendNum(int sendNum) {
		this.sendNum = sendNum;
	}

	public void setIsSuperposition(int isSuperposition) {
		this.isSuperposition = isSuperposition;
	}

	public void setCouponStatus(int couponStatus) {
		this.couponStatus = couponStatus;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public void setRecieveLimit(Double recieveLimit) {
		this.recieveLimit = recieveLimit;
	}

	public void setRecieveBeginTime(Long recieveBeginTime) {
		this.recieveBeginTime = recieveBeginTime;
	}

	public void setRecieveEndTime(Long recieveEndTime) {
		this.recieveEndTime = recieveEndTime;
	}

	public void setUseBeginTimeRule(Long useBeginTimeRule) {
		this.useBeginTimeRule = useBeginTimeRule;
	}

	public void setUseEndTimeRule(Long useEndTimeRule) {
		this.useEndTimeRule = useEndTimeRule;
	}

	public void setCalType(int calType) {
		this.calType = calType;
	}

	public void setCalDays(int calDays) {
		this.calDays = calDays;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setOrderPrice(Double orderPrice) {
		this.orderPrice = orderPrice;
	}

	/**
	 * Declared after the other setters rather than with the getters; this changes nothing about
	 * its behaviour.
	 */
	public Double getDisOrderPrice() {
		return disOrderPrice;
	}

	public void setDisOrderPrice(Double disOrderPrice) {
		this.disOrderPrice = disOrderPrice;
	}
}
