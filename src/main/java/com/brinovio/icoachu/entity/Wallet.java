/*
 * Holds a nullable balance whose getter never returns null.
 */
package com.brinovio.icoachu.entity;

public class Wallet {

	private Double balance;

	public Double getBalance() {
		// A null balance is reported as 0.0; a stored value is returned as is.
		return balance == null ? 0 : balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

}
