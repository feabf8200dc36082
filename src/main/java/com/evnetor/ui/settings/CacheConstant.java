/*
 * Holds the directory name used for cached images as a shared constant.
 */
package com.evnetor.ui.settings;

public abstract class CacheConstant {
    public static final String IMAGE_CACHE_DIRECTORY = "images";
}
