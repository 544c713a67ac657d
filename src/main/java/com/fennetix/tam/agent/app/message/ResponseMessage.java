/*
 * Holds a signed response as the three parts of a compact JWS (protected header, payload,
 * signature) plus an optional RSA key and a device header. verify and getPayloadRaw both rebuild
 * the compact string by joining the three parts with dots and parse it with Nimbus, so all three
 * parts must be set first. The install and update response subclasses use this check as is.
 * toString prints fields by reflection.
 */
package com.fennetix.tam.agent.app.message;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jwt.SignedJWT;

import java.lang.reflect.Field;
import java.security.interfaces.RSAPublicKey;

public class ResponseMessage extends AbsMessage implements IMsgVerify {
    /**
     * payload, protect and signature are kept as they appear in the compact form; getPayload
     * returns the stored part, while getPayloadRaw returns the decoded payload text.
     */
    protected String payload;
    protected String protect;
    /**
     * When null, verify falls back to the jwk in the protected header.
     */
    protected RSAPublicKey publicKey;
    protected String signature;
    protected Header header;

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(RSAPublicKey publicKey) {
        this.publicKey = publicKey;
    }


    public String getPayload() {
        return payload;
    }

    /**
     * Only parses and decodes the payload; the signature is not checked here. Any parse failure
     * prints the stack trace and returns null, so callers must handle null.
     */
    public String getPayloadRaw() {
        try {
            JWSObject jwsObject = SignedJWT.parse(protect + "." + payload + "." + signature);
            return jwsObject.getPayload().toString();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Any parse error, verifier error or signature mismatch gives false rather than an exception.
     * With a null part, the parse fails. Without a publicKey, the signature is checked with the
     * RSA public key that the TEE puts in the protected header as jwk.
     */
    @Override
    public boolean verify() {
        try {
            JWSObject jwsObject = SignedJWT.parse(protect + "." + payload + "." + signature);
            // The explicit key wins; otherwise a missing jwk or a non-RSA jwk throws, and the
            // catch below turns that into false.
            RSASSAVerifier verifier = new RSASSAVerifier(publicKey != null ? publicKey
                    : jwsObject.getHeader().getJWK().toRSAKey().toRSAPublicKey());
            return jwsObject.verify(verifier);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String lineSeparator = System.getProperty("line.separator");
        sb.append(getClass().getSimpleName() + " { " + lineSeparator);
        // getDeclaredFields sees only fields declared on the runtime class, so for a subclass that
        // declares none, such as the response subclasses, no payload, protect, signature or header
        // values are printed.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            // The three-space indent is added even for synthetic fields, and no separator or line
            // break follows each field, so the entries run together on one line.
            sb.append("   ");
            try {
                if(!field.isSynthetic()) {
                    // Needed because the fields are protected or private; without it get would
                    // throw IllegalAccessException, which is printed and skipped.
                    field.setAccessible(true);
                    sb.append(field.getName() + ":");
                    sb.append(field.get(this));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Carries deviceId and spekid; both are public fields and also have accessors.
     */
    public static class Header extends AbsMessage{

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String deviceId;
        public String spekid;

        public String getSpekid() {
            return spekid;
        }

        public void setSpekid(String spekid) {
            this.spekid = spekid;
        }

    }

}
