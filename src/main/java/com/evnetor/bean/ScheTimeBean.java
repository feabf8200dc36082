package com.evnetor.bean;

/**
 * Schedule time slot.
 */
public class ScheTimeBean {
}
