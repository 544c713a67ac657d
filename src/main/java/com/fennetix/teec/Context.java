/*
 * Ties a native structure to this object's life: the constructor has native code build it, and
 * finalization has native code release it.
 */
package com.fennetix.teec;

public class Context {
    static {
        System.loadLibrary("tveec_jni");
    }

    private long mNative = 0;

    private native boolean initNativeStructure();
    private native boolean finalizeNativeStructure();
    
    @Override
    protected void finalize() {
        finalizeNativeStructure();
    }
    
    public Context() {
        initNativeStructure();
    }
}
