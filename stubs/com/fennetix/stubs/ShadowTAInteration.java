/*
 * Stand-in for the TEE vendor's native library tkcore_client: a Robolectric shadow of the native
 * methods of TAInteration, answered by the TeeDevice stand-in. It is not the vendor's library.
 */
package com.fennetix.stubs;

import android.content.Context;

import com.fennetix.tam.agent.tee.ErrorCode;
import com.fennetix.tam.agent.tee.TAInteration;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TAInteration.class)
public class ShadowTAInteration {

    /** Type 0 carries a command frame; no other type is served. */
    @Implementation
    protected byte[] processCmd(Context ctx, byte[] cmd, int type) {
        if (type != 0) {
            return TeeDevice.DEVICE.process(new byte[0]);
        }
        return TeeDevice.DEVICE.process(cmd);
    }

    @Implementation
    protected byte[] processCmdInstallta(Context ctx, byte[] cmd) {
        return TeeDevice.DEVICE.process(cmd);
    }

    @Implementation
    protected int installCmd(byte[] ta, byte[] cert) {
        if (ta == null || cert == null || cert.length != 16) {
            return ErrorCode.ERR_REQUEST_INVALID.code();
        }
        return TeeDevice.DEVICE.install(ta, cert);
    }

    @Implementation
    protected int deleteCmd(byte[] cert) {
        if (cert == null || cert.length != 16) {
            return ErrorCode.ERR_REQUEST_INVALID.code();
        }
        return TeeDevice.DEVICE.delete(cert);
    }

    @Implementation
    protected byte[] getSerialnoRid() {
        return TeeDevice.DEVICE.serial.getBytes(StandardCharsets.US_ASCII);
    }
}
