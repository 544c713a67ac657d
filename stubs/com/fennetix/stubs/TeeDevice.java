/*
 * Stand-in for the device's TEE: the state of one device (serial number, security domains and the
 * TA store) behind the native libraries tkcore_client and tveec_jni, whose Robolectric shadows
 * (ShadowTAInteration, ShadowTEECAPI) call it. It reads the frames that TAInteration writes and
 * answers in the layout that TAInteration.parseResponse reads, with RS256 JWS responses signed by
 * its own RSA key. It is not the vendor's TEE.
 */
package com.fennetix.stubs;

import android.content.Context;
import android.content.pm.Signature;

import com.fennetix.tam.agent.app.util.UrlSafeBase64Decoder;
import com.fennetix.tam.agent.tee.CMD;
import com.fennetix.tam.agent.tee.ErrorCode;
import com.fennetix.tam.agent.util.ByteUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Shadows;

public class TeeDevice {
    static final TeeDevice DEVICE = new TeeDevice();

    private static final RSAKey KEY;

    static {
        try {
            KEY = new RSAKeyGenerator(2048).generate();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final String serial;
    private final List<Sd> sds = new ArrayList<>();
    /** TA UUID as 32 lower-case hex digits to its TA. */
    final Map<String, Ta> store = new HashMap<>();
    final Set<Object> openSessions = Collections.newSetFromMap(new IdentityHashMap<>());

    private TeeDevice() {
        byte[] id = new byte[8];
        new SecureRandom().nextBytes(id);
        serial = "TEE" + ByteUtil.toHex(id);
    }

    static class Sd {
        String name;
        String spid;
        List<Ta> talist = new ArrayList<>();
    }

    static class Ta {
        String taid;
        String taver;
        transient byte[] binary;
    }

    /**
     * The host's part: a device's apps are always signed, while Robolectric's default app is not,
     * so this gives the app a signing certificate through Robolectric's package manager.
     */
    public static void signApp(Context context) {
        Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature(KEY.toPublicJWK().toJSONString().getBytes())};
    }

    /**
     * A frame: version 1, signature length, signature, name length, name, command, then data
     * length and data, integers little-endian. Replies code, data length, data.
     */
    synchronized byte[] process(byte[] frame) {
        try {
            return dispatch(frame);
        } catch (RuntimeException e) {
            return reply(ErrorCode.ERR_REQUEST_INVALID.code(), "");
        }
    }

    private byte[] dispatch(byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        if (in.getInt() != 1) {
            throw new IllegalArgumentException("version");
        }
        in.get(new byte[in.getInt()]);
        in.get(new byte[in.getInt()]);
        int command = in.getInt();
        byte[] data = new byte[in.getInt()];
        in.get(data);
        JsonObject request = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        if (command == CMD.GET_DEVICE_STATE) {
            return reply(0, response("GetDeviceTEEStateResponse", deviceState()));
        }
        JsonObject body = first(request);
        if (command == CMD.TA_GET_INFO) {
            return taInfo(body.get("spid").getAsString(), body.get("taid").getAsString().toLowerCase());
        }
        JsonObject tbs = first(JsonParser.parseString(new String(
                UrlSafeBase64Decoder.decode(body.get("payload").getAsString()), StandardCharsets.UTF_8))
                .getAsJsonObject());
        JsonObject content = tbs.getAsJsonObject("content");
        Sd sd = findSd(content.get("sdname").getAsString());
        String taid = content.has("taid") ? content.get("taid").getAsString().toLowerCase() : null;
        Ta ta = sd == null || taid == null ? null : findTa(sd, taid);
        switch (command) {
            case CMD.SD_CREATE:
                if (sd != null) {
                    return status("CreateSD", ErrorCode.ERR_SD_ALREADY_EXIST, null);
                }
                sd = new Sd();
                sd.name = content.get("sdname").getAsString();
                sd.spid = content.get("spid").getAsString();
                sds.add(sd);
                return status("CreateSD", ErrorCode.ERR_SUCCESS, null);
            case CMD.SD_UPDATE:
                return status("UpdateSD", sd == null ? ErrorCode.ERR_SD_NOT_FOUND : ErrorCode.ERR_SUCCESS, null);
            case CMD.SD_DELETE:
                if (sd == null || !sd.talist.isEmpty()) {
                    return status("DeleteSD", sd == null ? ErrorCode.ERR_SD_NOT_FOUND : ErrorCode.ERR_SD_NOT_EMPTY, null);
                }
                sds.remove(sd);
                return status("DeleteSD", ErrorCode.ERR_SUCCESS, null);
            case CMD.TA_INSTALL:
                if (sd == null || store.containsKey(taid)) {
                    return status("InstallTA", sd == null ? ErrorCode.ERR_SD_NOT_FOUND : ErrorCode.ERR_TA_ALREADY_INSTALLED, taid);
                }
                ta = new Ta();
                ta.taid = taid;
                ta.taver = tbs.getAsJsonObject("encrypted_ta").get("taver").getAsString();
                ta.binary = new byte[0];
                sd.talist.add(ta);
                store.put(taid, ta);
                return status("InstallTA", ErrorCode.ERR_SUCCESS, taid);
            case CMD.TA_UPDATE:
                if (ta == null) {
                    return status("UpdateTA", ErrorCode.ERR_TA_NOT_FOUND, taid);
                }
                ta.taver = tbs.getAsJsonObject("encrypted_ta").get("taver").getAsString();
                return status("UpdateTA", ErrorCode.ERR_SUCCESS, taid);
            case CMD.TA_DELETE:
                if (ta == null) {
                    return status("DeleteTA", ErrorCode.ERR_TA_NOT_FOUND, taid);
                }
                sd.talist.remove(ta);
                return status("DeleteTA", ErrorCode.ERR_SUCCESS, taid);
            default:
                return reply(ErrorCode.ERR_REQUEST_INVALID.code(), "");
        }
    }

    /** Stores a TA binary under the UUID bytes that TaWrapper reorders (first three fields little-endian). */
    synchronized int install(byte[] binary, byte[] reorderedUuid) {
        String taid = uuidHex(reorderedUuid);
        Ta ta = store.computeIfAbsent(taid, id -> new Ta());
        ta.taid = taid;
        ta.binary = binary;
        return ErrorCode.ERR_SUCCESS.code();
    }

    synchronized int delete(byte[] reorderedUuid) {
        String taid = uuidHex(reorderedUuid);
        if (store.remove(taid) == null) {
            return ErrorCode.ERR_TA_NOT_FOUND.code();
        }
        for (Sd sd : sds) {
            sd.talist.removeIf(ta -> ta.taid.equals(taid));
        }
        return ErrorCode.ERR_SUCCESS.code();
    }

    private static String uuidHex(byte[] reordered) {
        byte[] uuid = reordered.clone();
        for (int[] field : new int[][] {{0, 4}, {4, 2}, {6, 2}}) {
            for (int i = 0; i < field[1] / 2; i++) {
                byte b = uuid[field[0] + i];
                uuid[field[0] + i] = uuid[field[0] + field[1] - 1 - i];
                uuid[field[0] + field[1] - 1 - i] = b;
            }
        }
        return ByteUtil.toHex(uuid).toLowerCase();
    }

    private byte[] taInfo(String spid, String taid) {
        for (Sd sd : sds) {
            Ta ta = findTa(sd, taid);
            if (ta != null && sd.spid.equals(spid)) {
                JsonObject tbs = new JsonObject();
                tbs.addProperty("taid", ta.taid);
                tbs.addProperty("spid", sd.spid);
                tbs.addProperty("ta_version", ta.taver);
                JsonObject payload = new JsonObject();
                payload.add("TAInformationTBS", tbs);
                return reply(0, response("GetTAInfoResponse", payload));
            }
        }
        return status("GetTAInfo", ErrorCode.ERR_TA_NOT_FOUND, taid);
    }

    private JsonObject deviceState() {
        Map<String, Object> sdlist = new HashMap<>();
        sdlist.put("cnt", sds.size());
        sdlist.put("sd", sds);
        return new Gson().toJsonTree(Collections.singletonMap("dsi",
                Collections.singletonMap("tee", Collections.singletonMap("sdlist", sdlist)))).getAsJsonObject();
    }

    /** {"<name>Response": JWS of {"<name>TBSResponse": {status, taid, reason}}}, code as answer. */
    private static byte[] status(String name, ErrorCode code, String taid) {
        JsonObject tbs = new JsonObject();
        tbs.addProperty("status", code == ErrorCode.ERR_SUCCESS ? "pass" : "fail");
        tbs.addProperty("taid", taid);
        if (code != ErrorCode.ERR_SUCCESS) {
            JsonObject reason = new JsonObject();
            reason.addProperty("error_code", code.code());
            tbs.add("reason", reason);
        }
        JsonObject payload = new JsonObject();
        payload.add(name + "TBSResponse", tbs);
        return reply(code.code(), response(name + "Response", payload));
    }

    private static String response(String name, JsonObject payload) {
        try {
            JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.RS256).jwk(KEY.toPublicJWK()).build(),
                    new Payload(payload.toString()));
            jws.sign(new RSASSASigner(KEY));
            String[] parts = jws.serialize().split("\\.");
            JsonObject object = new JsonObject();
            object.addProperty("payload", parts[1]);
            object.addProperty("protect", parts[0]);
            object.addProperty("signature", parts[2]);
            JsonObject message = new JsonObject();
            message.add(name, object);
            return message.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] reply(int code, String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ByteUtil.intToBytes(code));
        out.writeBytes(ByteUtil.intToBytes(data.length));
        out.writeBytes(data);
        return out.toByteArray();
    }

    static JsonObject first(JsonObject object) {
        Map.Entry<String, JsonElement> entry = object.entrySet().iterator().next();
        return entry.getValue().getAsJsonObject();
    }

    private Sd findSd(String name) {
        for (Sd sd : sds) {
            if (sd.name.equals(name)) {
                return sd;
            }
        }
        return null;
    }

    private static Ta findTa(Sd sd, String taid) {
        for (Ta ta : sd.talist) {
            if (ta.taid.equals(taid)) {
                return ta;
            }
        }
        return null;
    }
}
