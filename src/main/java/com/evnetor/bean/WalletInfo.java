/*
 * Wraps one float balance, 0.0 until set; float may not hold decimal amounts exactly.
 */
package com.evnetor.bean;

/**
 * Wallet balance (wallet/getBalance).
 */
public class WalletInfo {

    private float balance;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
