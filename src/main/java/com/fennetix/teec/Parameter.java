package com.fennetix.teec;

/**
 * Operation Payload consists of a number of Parameter objects, each of which
 * can be of several types. This class represents a group of common parameter
 * types passed between a client and trusted application. Note that using this
 * type is not guaranteed to set the corresponding paramTypes in Operation,
 * which must be set by a user.
 */
public class Parameter {
    /**
     * This constant defines the maximum number of parameters passed to an
     * Operation.
     */
    public final static int TEEC_CONFIG_PAYLOAD_REF_COUNT = 4;
    /**
     * The TEEC_NONE Parameter Type (0x0000000) indicates that this parameter
     * is not used.
     */
    public final static int TEEC_NONE = 0x00000000;
    /**
     * The TEEC_VALUE_INPUT or TEEC_VALUE_OUTPUT or TEEC_VALUE_INOUT Parameter
     * Type indicates that the Parameter is to be treated as a Value Parameter.
     */
    public final static int TEEC_VALUE_INPUT = 0x00000001;
    /**
     * The low two bits give the direction: 1 input, 2 output, 3 both.
     */
    public final static int TEEC_VALUE_OUTPUT = 0x00000002;
    public final static int TEEC_VALUE_INOUT = 0x00000003;
    /**
     * These Parameter Types indicate that the corresponding Parameter should be
     * treated as a MemoryReference.
     */
    public final static int TEEC_MEMREF_TEMP_INPUT = 0x00000005;
    /**
     * Each memref type is the matching value type plus 4. The value 4 on its own is not a valid
     * type.
     */
    public final static int TEEC_MEMREF_TEMP_OUTPUT = 0x00000006;
    public final static int TEEC_MEMREF_TEMP_INOUT = 0x00000007;
    
    /**
     * Empty, so subclasses calling super.finalize get no cleanup from here.
     */
    @Override
    protected void finalize() {
        
    }
}
