// Stand-in for the class kotlin.collections.builders.zrussvo, which the app's code calls to hide
// values and which no library here provides. This is NOT the original class, and it decodes
// nothing: d(int) hands back the int it is given, unchanged, so the resource ids and numbers that
// callers (Settings, BuildConfig) pass reach Android exactly as written in the source.
package kotlin.collections.builders;

public final class zrussvo {
    private zrussvo() {
    }

    public static int d(int value) {
        return value;
    }
}
