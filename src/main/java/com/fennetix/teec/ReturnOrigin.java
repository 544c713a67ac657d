package com.fennetix.teec;

/**
 * You can use this class to read the origin of an error response.
 */
public class ReturnOrigin {
    /**
     * The TEEC_ORIGIN_API definition indicates that the function returned origin
     * is from the Client API.
     */
    static final public int TEEC_ORIGIN_API = 0x00000001;
    /**
     * The TEEC_ORIGIN_COMMS definition indicates that the function returned origin
     * is from the communication layer.
     */
    static final public int TEEC_ORIGIN_COMMS = 0x00000002;
    /**
     * The TEEC_ORIGIN_TEE definition indicates that the function returned origin
     * is from the TEE.
     */
    static final public int TEEC_ORIGIN_TEE = 0x00000003;
    /**
     * The TEEC_ORIGIN_TRUSTED_APP definition indicates that the function returned origin
     * is from TA(Trusted Application).
     */
    static final public int TEEC_ORIGIN_TRUSTED_APP = 0x00000004;

    /**
     * 0 matches no TEEC_ORIGIN_* constant. No Java code here writes it, so a fresh object reports
     * 0.
     */
    private int mReturnOrigin = 0;
    
    /**
     * ErrorToException throws TaException only when this equals TEEC_ORIGIN_TRUSTED_APP.
     */
    public int getOrigin() {
        return mReturnOrigin;
    }
}
