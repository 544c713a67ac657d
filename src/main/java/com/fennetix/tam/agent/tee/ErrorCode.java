/*
 * Maps the signed integer status codes from the TEE command path to named constants: zero for
 * ERR_SUCCESS, and a consecutive block of negative values for the failures. A table built once at
 * class load gives the reverse lookup from a raw int.
 */
package com.fennetix.tam.agent.tee;

import java.util.HashMap;

public enum ErrorCode {
    ERR_SUCCESS(0),

    ERR_DEV_STATE_MISMATCH(-559087615),

    ERR_SD_ALREADY_EXIST(-559087614),
    ERR_SD_NOT_EMPTY(-559087613),
    ERR_SD_NOT_FOUND(-559087612),
    ERR_SDNAME_ALREADY_USED(-559087611),

    ERR_REQUEST_INVALID(-559087610),
    ERR_SPCERT_INVALID(-559087609),

    ERR_TA_ALREADY_INSTALLED(-559087608),
    ERR_TA_INVALID(-559087607),
    ERR_TA_NOT_FOUND(-559087606),

    ERR_TEE_BUSY(-559087605),
    ERR_TEE_FAIL(-559087604),
    ERR_TEE_RESOURCE_FULL(-559087603),
    ERR_TEE_UNKNOWN(-559087602),

    ERR_TFW_NOT_TRUSTED(-559087601),
    ERR_TSM_NOT_TRUSTED(-559087600),

    ERR_UNSUPPORTED_CRYPTO_ALG(-559087599),
    ERR_UNSUPPORTED_MSG_VERSION(-559087598);

    /**
     * Keyed by the boxed int code and filled from values() in the static block. Codes must stay
     * unique, or a later constant replaces an earlier one in the map.
     */
    static HashMap<Object, ErrorCode> codeMap;

    static {
        codeMap = new HashMap<Object, ErrorCode>();

        for (ErrorCode err : ErrorCode.values()) {
            codeMap.put(err.code, err);
        }
    }

    ErrorCode(int code) {
        this.code = code;
    }

    private int code;

    public int code() {
        return code;
    }

    /**
     * A code with no matching constant yields null rather than an exception, so callers must check
     * before using the result.
     */
    public static ErrorCode fromCode(int code) {

        if (codeMap.containsKey(code)) {
               return codeMap.get(code);
        }
        else {
            return null;
        }
    }
}
