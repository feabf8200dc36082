package com.evnetor.bean;

/**
 * Coach (coachinfo/getCoachList, getCoachInfo).
 */
public class CoachBean {
}
