package com.evnetor.bean;

/**
 * Account manager (mngUser/getMngUserInfo).
 */
public class ManagerBean {
}
