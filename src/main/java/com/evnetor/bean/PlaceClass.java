package com.evnetor.bean;

/**
 * Place class (place class lists).
 */
public class PlaceClass {
}
