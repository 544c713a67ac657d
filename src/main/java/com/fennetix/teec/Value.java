package com.fennetix.teec;

/**
 * Value parameter holding two 32-bit integers, a and b.
 */
public class Value extends Parameter {
    public int a, b;

    /**
     * Only delegates to Parameter's finalizer; a and b need no cleanup.
     */
    @Override
    protected void finalize() {
        super.finalize();
    }
}
