/*
 * Holds a user's wallet data as plain fields, each with exactly one getter and one setter and no
 * checks or conversions. Money amounts such as balance, deposit and lockAmount are ints, while
 * unitPrice is a double. Status values are ints whose meanings are given only in the field
 * comments.
 */
package com.brinovio.icoachu.entity;

/**
 * 获得钱包信息
 * 
 * 
 */
public class AccountInfo {

	private int id;// 主健
	private int userId;
	private int balance;// 余额
	private int useLimit;// 授权额度
	private int deposit;// 保证金
	private int securityStatus;// 是否设置安全码
	/**
	 * This and the deposit start and end times are longs, and their unit is set by whoever fills
	 * the object, not by this class.
	 */
	private long createTime;// 创建时间
	/**
	 * Only the values listed here are documented, but any other int is stored as it is.
	 */
	private int depositType;// 预约老师保持 0未交保证金
							// 老师拼团再提供 1预约押金 2拼团押金
	private int depositStatus;// 是否激活 0未激活，1激活，2被锁定;
	private long depositStartTime;// 保证金开始时间
	private long depositEndTime;// 保证金结束时间
	/**
	 * Like securityStatus and isExpire, this is an int flag rather than a boolean, and any value
	 * is accepted.
	 */
	private int isNewUser;// 是否新用户
	private int lockAmount;// 锁定金额 预约课未结账扣掉的金额
	private int isExpire;// 余额过期 是否已过期
	private int wallet;
	/**
	 * The only fractional field; every other amount is a whole number.
	 */
	private double unitPrice;// 保证金单价
	
	
	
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

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getBalance() {
		return balance;
	}

	public void setUseLimit(int useLimit) {
		this.useLimit = useLimit;
	}

	public int getUseLimit() {
		return useLimit;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public int getDeposit() {
		return deposit;
	}

	public void setSecurityStatus(int securityStatus) {
		this.securityStatus = securityStatus;
	}

	public int getSecurityStatus() {
		return securityStatus;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setDepositType(int depositType) {
		this.depositType = depositType;
	}

	public int getDepositType() {
		return depositType;
	}

	public void setDepositStatus(int depositStatus) {
		this.depositStatus = depositStatus;
	}

	public int getDepositStatus() {
		return depositStatus;
	}

	public void setDepositStartTime(long depositStartTime) {
		this.depositStartTime = depositStartTime;
	}

	public long getDepositStartTime() {
		return depositStartTime;
	}

	public void setDepositEndTime(long depositEndTime) {
		this.depositEndTime = depositEndTime;
	}

	public long getDepositEndTime() {
		return depositEndTime;
	}

	public void setIsNewUser(int isNewUser) {
		this.isNewUser = isNewUser;
	}

	public int getIsNewUser() {
		return isNewUser;
	}

	public void setLockAmount(int lockAmount) {
		this.lockAmount = lockAmount;
	}

	public int getLockAmount() {
		return lockAmount;
	}

	public void setIsExpire(int isExpire) {
		this.isExpire = isExpire;
	}

	public int getIsExpire() {
		return isExpire;
	}

	public void setWallet(int wallet) {
		this.wallet = wallet;
	}

	public int getWallet() {
		return wallet;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public double getUnitPrice() {
		return unitPrice;
	}
}
