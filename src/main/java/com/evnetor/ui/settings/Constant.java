/*
 * Defines the intent extra keys that carry photo paths, the selected count and the selection limit
 * between screens.
 */
package com.evnetor.ui.settings;

public abstract class Constant {
	public static final String EXTRA_PHOTO_PATHS = "com.klxc.setting.extra.PHOTO_PATHS";
	public static final String EXTRA_PHOTO_SELECTED = "com.klxc.setting.extra.PHOTO_SELECTED";
	public static final String EXTRA_PHOTO_LIMIT = "com.klxc.setting.extra.PHOTO_LIMIT";
}
