package com.evnetor.bean;

/**
 * Coach evaluation (coachevaluate/getEvaluateList).
 */
public class CoachEvalBean {
}
