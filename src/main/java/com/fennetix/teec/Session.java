package com.fennetix.teec;

/**
 * This class represents a connection between a Client Application and a Trusted
 * Application.
 */
public class Session {
    static {
        // Each native-backed class loads the library, so whichever one is used first has it.
        System.loadLibrary("tveec_jni");
    }

    private long mNative = 0;

    private native boolean initNativeStructure();
    private native boolean finalizeNativeStructure();
    
    @Override
    protected void finalize() {
        finalizeNativeStructure();
    }
    
    public Session() {
        initNativeStructure();
    }
}
