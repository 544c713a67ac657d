/*
 * Decodes URL-safe Base64 that may lack padding, using Bouncy Castle's standard Base64 decoder.
 */
package com.fennetix.tam.agent.app.util;

import org.bouncycastle.util.encoders.Base64;

public class UrlSafeBase64Decoder {

    public static byte[] decode(String str) {

        // A length with remainder 3 gets "=" and remainder 2 gets "==", so a length-6 input
        // becomes 8 characters. Remainder 1 returns null, and a null input throws
        // NullPointerException here.
        int mod4 = str.length()%4;
        if (mod4!=0)
        {
            if(mod4==3)
                str+="=";
            else if(mod4==2)
                str+="==";
            else
                return null;
        }

        // Maps the URL-safe alphabet back to the standard one.
        str=str.replace('-', '+');
        str=str.replace('_', '/');

        return Base64.decode(str);
    }

}
