package com.fennetix.teec;

import android.util.Log;

/**
 * The class defined in this package is used to transmit data to or from
 * Trusted Application. The current Operation class only supports up to 4
 * parameters per Operation payload.
 */
public class Operation {
    static {
        System.loadLibrary("tveec_jni");
    }

    private long mNative = 0;
 
    /**
     * Packed Parameter Types, four bits per parameter. Value Parameter types are
     * TEEC_VALUE_INPUT/TEEC_VALUE_OUTPUT/TEEC_VALUE_INOUT, Memory Reference
     * Parameter types are TEEC_MEMREF_TEMP_INPUT/TEEC_MEMREF_TEMP_OUTPUT/
     * TEEC_MEMREF_TEMP_INOUT, and TEEC_NONE marks an unused parameter.
     */
    private int paramTypes = 0;
    
    /**
     * Operation Payload:set of parameters shared between a Client and a Trusted
     * Application. Set length to 4 for four parameters.
     */
    private Parameter params[] = new Parameter[4];

    private native boolean initNativeStructure();
    private native boolean finalizeNativeStructure();
    
    /**
     * Accepts 0-3 and 5-7 only; 4 and 8-15 match no Parameter constant and are rejected.
     */
    private boolean checkparamtype(int paramType) {
        boolean ret = false;
        switch (paramType) {
        case Parameter.TEEC_NONE:
        case Parameter.TEEC_VALUE_INPUT:
        case Parameter.TEEC_VALUE_OUTPUT:
        case Parameter.TEEC_VALUE_INOUT:
        case Parameter.TEEC_MEMREF_TEMP_INPUT:
        case Parameter.TEEC_MEMREF_TEMP_OUTPUT:
        case Parameter.TEEC_MEMREF_TEMP_INOUT:
            ret = true;
            break;
        default:
            ret = false;
        }
        return ret;
    }
    
    /**
     * This function is used to assemble up to four 4-bit Parameter Types into
     * one 16-bit value.
     * 
     * @param paramType0
     *            - param type 0
     * @param paramType1
     *            - param type 1
     * @param paramType2
     *            - param type 2
     * @param paramType3
     *            - param type 3
     * @return - the packed Parameter Types
     */
    public static int ParamTypes(int paramType0, int paramType1, int paramType2, int paramType3) {
        // Nothing is checked or masked, so a type above 0xF spills into the next slot. Example:
        // ParamTypes(TEEC_VALUE_INPUT, TEEC_MEMREF_TEMP_OUTPUT, TEEC_NONE, TEEC_NONE) gives
        // 0x0061.
        int ret = (paramType3 << 12) | (paramType2 << 8) | (paramType1 << 4) | paramType0;
        return ret;
    }
    
    /**
     * This function is used to get a 16-bit value consistent up to 4 Parameter Types.
     * 
     * @return - a 16-bit value consisting of 4 4-bit values
     */
    public int getParamTypes() {
        return paramTypes;
    }

    /**
     * This function is used to set all Parameter Types at once from their
     * packed 16-bit representation.
     * 
     * @param paramTypes
     *            - paramtypes, a 16-bit value representation of all paramtypes (pt0~pt3)
     * @return false if any one of Parameter Types has an invalid value, or true if all are valid
     */
    public boolean setParamTypes(int paramTypes) {
        int[] pt = new int[4];
        // Slot i sits in bits 4i..4i+3, so 0x0061 splits into {1, 6, 0, 0}.
        pt[0] = 0xF & paramTypes;
        pt[1] = 0xF & (paramTypes >> 4);
        pt[2] = 0xF & (paramTypes >> 8);
        pt[3] = 0xF & (paramTypes >> 12);
        for (int i = 0; i < pt.length; i++) {
            if (!checkparamtype(pt[i])) {
                Log.e("TKCore_TEEC", "setParamTypes index:" + i + " error paramType:" + pt[i]
                        + " not support");
                return false;
            }
        }
        // Stored only if all four slots pass. Bits above 15 are not checked and are kept as given.
        this.paramTypes = paramTypes;
        return true;
    }

    /**
     * This function is used to set the specific 4-bit Parameter Type, which is indexed by paramIndex
     * 
     * @param paramIndex
     *            - index of Parameter Type
     * @param paramType
     *            - type of Parameter Type, a 4-bit value
     * @return false if paramType is invalid or if paramIndex is out of 0..3, or true upon its success
     */
    public boolean setParamType(int paramIndex, int paramType) {
        if (paramIndex < 0 || paramIndex > 3) {
            Log.e("TKCore_TEEC", "paramIndex error, 0<=paramIndex<=3");
            return false;
        }
        if (!checkparamtype(paramType)) {
            Log.e("TKCore_TEEC", "setParamType error paramType:" + paramType + " not support");
            return false;
        }
        // Clear the slot before OR-ing, or the old bits would mix in. For index 2 the mask is
        // ~0xF00, and type 5 then adds 0x500.
        paramTypes &= (~(0xF << (paramIndex * 4)));
        paramTypes |= (paramType << (paramIndex * 4));
        return true;
    }

    /**
     * This function is used to set Parameter Params by using indexing way
     * 
     * @param paramIndex
     *            - index of Parameter Params, from 0 to 3
     * @param parameter
     *            - a Value or MemoryReference matching the Parameter Type at paramIndex
     * @return false if parameter doesn't match its correlative paramtype (including null) or if
     *         paramIndex is out of 0..3; true upon success or if the paramtype is TEEC_NONE
     */
    public boolean setParam(int paramIndex, Parameter parameter) {
        if (paramIndex < 0 || paramIndex > 3) {
            Log.e("TKCore_TEEC", "paramIndex error, 0<=paramIndex<=3");
            return false;
        }
        // The type is read from paramTypes as it is now, so set the type before the parameter.
        int paramType = 0xF & (paramTypes >> (paramIndex * 4));
        if (paramType == Parameter.TEEC_NONE) {
            Log.e("TKCore_TEEC",
                    "warning: paramIndex type is TEEC_NONE, provided parameter will be ignored");
            // Nothing is stored, so params keeps whatever entry it had at this index.
            return true;
        }
        switch (paramType) {
        case Parameter.TEEC_VALUE_INPUT:
        case Parameter.TEEC_VALUE_OUTPUT:
        case Parameter.TEEC_VALUE_INOUT:
            // A null parameter fails instanceof and is rejected, like a wrong type.
            if (!(parameter instanceof Value)) {
                Log.e("TKCore_TEEC", "parameter should be instance of Value for param index "
                        + paramIndex);
                return false;
            }
            break;
        case Parameter.TEEC_MEMREF_TEMP_INPUT:
        case Parameter.TEEC_MEMREF_TEMP_OUTPUT:
        case Parameter.TEEC_MEMREF_TEMP_INOUT:
            if (!(parameter instanceof MemoryReference)) {
                Log.e("TKCore_TEEC",
                        "parameter should be instance of MemoryReference for param index "
                                + paramIndex);
                return false;
            }
            break;
        default:
            return false;
        }
        params[paramIndex] = parameter;
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        finalizeNativeStructure();
    }


    public Operation() {
        initNativeStructure();
    }
}
