package cysator.jallelia.com.cysator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jallelia.secondcanvas.modules";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "modules";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "1.26";
    public static final boolean SHOW_RESET_MENU = true;
}
