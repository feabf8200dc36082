/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvebex.third;

public class DecorView {

}
