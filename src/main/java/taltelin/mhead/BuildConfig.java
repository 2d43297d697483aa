package taltelin.mhead;

import kotlin.collections.builders.zrussvo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "taltelin.mhead";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.0.2";
    public static final int VERSION_CODE = zrussvo.d(5990);
}
