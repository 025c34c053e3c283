/*
 * JNI bridge to the native library "guard", which is loaded when the class is first initialized.
 * It exposes a decrypt call and checks for hook frameworks and a debugger.
 */
package app.star2936.guava3291.security;

public final class NativeGuard {
    public static final int $stable = 0;
    public static final NativeGuard INSTANCE = new NativeGuard();
    private NativeGuard() {}
    static { System.loadLibrary("guard"); }
    public native String decrypt(String key);
    public native boolean hasHookFramework();
    public native boolean isDebugged();
}
