package com.fennetix.teec;

/**
 * Has no members. The TEEC_ERROR_* exception classes extend TeeException, not this class.
 */
public class TeeFrameworkException {
}
