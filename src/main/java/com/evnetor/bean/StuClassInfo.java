package com.evnetor.bean;

/**
 * Student class (student/getStuClassInfo).
 */
public class StuClassInfo {
}
