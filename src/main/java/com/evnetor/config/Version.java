/*
 * Declares an empty class with no fields or methods.
 */
package com.evnetor.config;

public class Version {
}
