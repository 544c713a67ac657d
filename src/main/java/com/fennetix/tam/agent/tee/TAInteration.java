/*
 * Frames requests for a natively loaded client library and unpacks its replies. Each framed
 * message starts with a package-info block: version 1, then the caller's signature and package
 * name, each with a length prefix. A little-endian command int follows, and when data is present,
 * a data length and the data. The frame goes to a native method on a lazily created singleton, and
 * parseResponse turns the returned bytes into a TeeResult of status code plus payload.
 * installCmdResult and deleteCmdResult skip framing and wrap the plain int the native call
 * returns.
 */
package com.fennetix.tam.agent.tee;

import android.content.Context;
import android.util.Log;

import com.fennetix.tam.agent.util.ByteUtil;
import com.fennetix.tam.agent.util.PackageSignatures;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TAInteration {
    public static String TAG = "TAInteration";

    static {
        // A load failure is only logged, so the class still initializes; a missing library then
        // surfaces as an UnsatisfiedLinkError on the first native call.
        Log.d(TAG, "CommonTAWrapper.java: static");
        try {
            System.loadLibrary("tkcore_client");
        } catch (Throwable e) {
            Log.e(TAG, "ERROR: loading tkcore_client.so failed");
        }
    }

    private static TAInteration instance = null;

    /**
     * The null check and the creation both run under the class lock, so two first callers cannot
     * each create their own instance.
     */
    public static TAInteration getInstance() {
        synchronized (TAInteration.class) {
            if (instance == null) {
                instance = new TAInteration();
            }
        }
        return instance;
    }

    /**
     * Layout, with all ints little-endian through ByteUtil: version 1, signature length,
     * signature, name length, name. The size is 4 + 8 + signature + name; a 256-byte signature and
     * a 15-byte name give 283 bytes. Any exception, such as from the signature lookup, yields
     * null, which both senders turn into ERR_TEE_FAIL.
     */
    public static byte[] buildPackageInfo(Context ctx) {
        try {
            // signatures
            byte[] sig = PackageSignatures.getSignatures(ctx, ctx.getPackageName());
            // package name utf8 string
            byte[] packageNameBytes = ctx.getPackageName().getBytes();
            // build package info message: version, signature length, signature, name length, name
            int signaturefield = 8 + sig.length + packageNameBytes.length;
            // The extra 4 is the version field; signaturefield already counts both length
            // prefixes.
            byte[] packageInfo = new byte[signaturefield + 4];
            int writeOffset = 0;

            byte[] version = ByteUtil.intToBytes(1);
            System.arraycopy(version, 0, packageInfo, writeOffset, version.length);
            writeOffset += 4;

            System.arraycopy(ByteUtil.intToBytes(sig.length), 0, packageInfo, writeOffset, 4);
            writeOffset += 4;

            System.arraycopy(sig, 0, packageInfo, writeOffset, sig.length);
            writeOffset += sig.length;

            System.arraycopy(ByteUtil.intToBytes(packageNameBytes.length), 0, packageInfo, writeOffset, 4);
            writeOffset += 4;

            System.arraycopy(packageNameBytes, 0, packageInfo, writeOffset, packageNameBytes.length);
            writeOffset += packageNameBytes.length;

            return packageInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends a command with no payload, and always routes it through processCmd with type 0.
     */
    public static TeeResult sendCmd(Context ctx,
                             int command) {

        byte[] packageInfo = buildPackageInfo(ctx);

        if (packageInfo == null || packageInfo.length == 0) {
            return new TeeResult(ErrorCode.ERR_TEE_FAIL.code(), null);
        }

        // merge package info and raw cmd
        int writeOffset = 0;
        // Only the 4-byte command follows the package info; unlike sendCmdWithData, there is no
        // data length field.
        byte[] message = new byte[packageInfo.length + 4];
        // package info
        System.arraycopy(packageInfo, 0, message,
                writeOffset, packageInfo.length);
        writeOffset += packageInfo.length;

        // command
        System.arraycopy(ByteUtil.intToBytes(command), 0, message,
                writeOffset, 4);
        writeOffset += 4;

        byte[] result = processCmdResult(ctx, message, 0);

        return parseResponse(result);
    }

    /**
     * Null or empty data is handed to sendCmd, so a zero data-length field is never sent.
     * Otherwise the frame is package info, command, data length, then data; 283 bytes of package
     * info and 100 bytes of data make 283 + 4 + 4 + 100 = 391 bytes.
     */
    public static TeeResult sendCmdWithData(Context ctx,
                                            int command,
                                            byte[] data) {

        if (data == null || data.length == 0) {
            return sendCmd(ctx, command);
        }

        byte[] packageInfo = buildPackageInfo(ctx);

        if (packageInfo == null || packageInfo.length == 0) {
            return new TeeResult(ErrorCode.ERR_TEE_FAIL.code(), null);
        }

        // merge package info and raw cmd
        int writeOffset = 0;
        byte[] message = new byte[packageInfo.length + 4 + data.length + 4];
        // package info
        System.arraycopy(packageInfo, 0, message,
                writeOffset, packageInfo.length);
        writeOffset += packageInfo.length;

        // command
        System.arraycopy(ByteUtil.intToBytes(command), 0, message,
                writeOffset, 4);
        writeOffset += 4;

        // len of data
        System.arraycopy(ByteUtil.intToBytes(data.length), 0, message,
                writeOffset, 4);
        writeOffset += 4;

        System.arraycopy(data, 0, message, writeOffset, data.length);
        writeOffset += data.length;

        byte[] result = null;
        // TA_INSTALL and TA_UPDATE both go to the native install entry point; every other command
        // uses processCmd with type 0.
        if (command == CMD.TA_INSTALL) {
            result = processInstallCmd(ctx, message);
        } else if (command == CMD.TA_UPDATE) {
            result = processInstallCmd(ctx, message);
        } else {
            result = processCmdResult(ctx, message, 0);
        }

        return parseResponse(result);
    }

    /**
     * The native int becomes the code and its decimal text becomes the data, so this payload is
     * never null.
     */
    public static TeeResult installCmdResult(byte[] ta, byte[] cert) {
        return errorResult(getInstance().installCmd(ta, cert));
    }

    public static TeeResult deleteCmdResult(byte[] cert) {
        return errorResult(getInstance().deleteCmd(cert));
    }

    public static byte[] processCmdResult(Context ctx, byte[] cmd, int type) {
        return getInstance().processCmd(ctx, cmd, type);
    }

    private static byte[] processInstallCmd(Context ctx, byte[] ta) {
        return getInstance().processCmdInstallta(ctx, ta);
    }

    public static byte[] getSerialno() {
        return getInstance().getSerialnoRid();
    }


    private static TeeResult errorResult(int result) {
        TeeResult ret = new TeeResult();
        ret.setCode(result);
        ret.setData((result + "").getBytes());
        Log.d("FenneTix.TEED", "result:" + Integer.toHexString(ret.getCode()));
        return ret;
    }

    /**
     * The expected reply is a 4-byte little-endian status, a 4-byte little-endian data length,
     * that many data bytes, and an optional trailing 4-byte length. Null input, or input under 8
     * bytes, becomes ERR_TEE_FAIL with null data. For example, 00 00 00 00 03 00 00 00 followed by
     * three bytes gives code 0 and a 3-byte payload.
     */
    private static TeeResult parseResponse(byte[] result) {
        if (result == null || result.length < 8) {
            return new TeeResult(ErrorCode.ERR_TEE_FAIL.code(), null);
        }

        TeeResult ret = new TeeResult();
        int readOffset = 0;

        // code
        byte[] codeBytes = new byte[4];
        System.arraycopy(result, 0, codeBytes, 0, codeBytes.length);
        ret.setCode(ByteBuffer.wrap(codeBytes).order(ByteOrder.LITTLE_ENDIAN).getInt());
        readOffset += 4;

        // data length
        byte[] dataLenBytes = new byte[4];
        System.arraycopy(result, readOffset, dataLenBytes, 0, dataLenBytes.length);
        int datalen = ByteBuffer.wrap(dataLenBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        readOffset += 4;

        // data
        byte[] data = new byte[datalen];
        System.arraycopy(result, readOffset, data, 0, data.length);
        ret.setData(data);

        readOffset += datalen;

        if (result.length > readOffset) {
            byte[] tarLenBytes = new byte[4];
            System.arraycopy(result, readOffset, tarLenBytes, 0, tarLenBytes.length);

            // trailing length is read but not used
            ByteBuffer.wrap(tarLenBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        }
        Log.d("FenneTix", "result:" + Integer.toHexString(ret.getCode()));
        return ret;
    }

    /**
     * Native methods implemented by the 'tkcore_client' native library.
     */
    public native byte[] processCmd(Context ctx, byte[] cmd, int type);

    public native byte[] processCmdInstallta(Context ctx, byte[] cmd);

    /**
     * Returns a bare status int rather than a framed reply, which is why its wrapper uses
     * errorResult instead of parseResponse; the same holds for deleteCmd.
     */
    public native int installCmd(byte[] ta, byte[] cert);

    public native int deleteCmd(byte[] cert);

    public native byte[] getSerialnoRid();


}
