package com.evnetor;

/**
 * Contains strings used for values in the app's AndroidManifest.xml file
 * 
 * 
 */
public final class Manifest {
	
    /**
     * JPush message permission name, matching the manifest declaration.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.klxc.permission.JPUSH_MESSAGE";
    }
}
