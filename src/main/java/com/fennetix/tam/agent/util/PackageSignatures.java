package com.fennetix.tam.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;

public class PackageSignatures {

    /**
     * The package's signing certificates, in the order the package manager lists them. Throws
     * when the package is unknown or has no signatures.
     */
    public static byte[] getSignatures(Context ctx, String packageName) throws Exception {
        Signature[] signatures = ctx.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Signature signature : signatures) {
            out.write(signature.toByteArray());
        }
        return out.toByteArray();
    }
}
