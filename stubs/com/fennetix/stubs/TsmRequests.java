/*
 * Part of the TSM stand-in: builds the requests that the TSM sends to the device, with the
 * project's request classes and Gson. The payload is base64url JSON, {"<Name>TBSRequest": {ver,
 * content[, encrypted_ta]}}; the TSM stand-in does not sign it ("alg": "none"). It is not a TSM.
 */
package com.fennetix.stubs;

import com.fennetix.tam.agent.app.message.BaseRequest;
import com.fennetix.tam.agent.app.message.ContentRaw;
import com.fennetix.tam.agent.app.message.CreateSDRequest;
import com.fennetix.tam.agent.app.message.DeleteSDRequest;
import com.fennetix.tam.agent.app.message.DeleteTARequest;
import com.fennetix.tam.agent.app.message.DeleteTATBSRequestContentRaw;
import com.fennetix.tam.agent.app.message.GetDeviceStateRequest;
import com.fennetix.tam.agent.app.message.InstallTARequest;
import com.fennetix.tam.agent.app.message.UpdateSDRequest;
import com.fennetix.tam.agent.app.message.UpdateTARequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TsmRequests {
    static final String TSM_ID = "tsm-stand-in";
    private static final String PROTECT = encode("{\"alg\":\"none\"}");

    public static String getDeviceState() {
        return request(new GetDeviceStateRequest(payload("GetDeviceStateTBSRequest", null, null), PROTECT, "", TSM_ID));
    }

    public static String createSd(String spid, String sdname) {
        return request(new CreateSDRequest(payload("CreateSDTBSRequest", sdContent(spid, sdname), null), PROTECT, "", TSM_ID));
    }

    public static String updateSd(String spid, String sdname) {
        return request(new UpdateSDRequest(payload("UpdateSDTBSRequest", sdContent(spid, sdname), null), PROTECT, "", TSM_ID));
    }

    public static String deleteSd(String spid, String sdname) {
        return request(new DeleteSDRequest(payload("DeleteSDTBSRequest", sdContent(spid, sdname), null), PROTECT, "", TSM_ID));
    }

    public static String installTa(String sdname, String taid, String taver) {
        return request(new InstallTARequest(payload("InstallTATBSRequest", taContent(sdname, taid), taver), PROTECT, "", TSM_ID));
    }

    public static String updateTa(String sdname, String taid, String taver) {
        return request(new UpdateTARequest(payload("UpdateTATBSRequest", taContent(sdname, taid), taver), PROTECT, "", TSM_ID));
    }

    public static String deleteTa(String sdname, String taid) {
        return request(new DeleteTARequest(payload("DeleteTATBSRequest", taContent(sdname, taid), null), PROTECT, "", TSM_ID));
    }

    private static Object sdContent(String spid, String sdname) {
        return new ContentRaw(spid, sdname, null, TSM_ID);
    }

    private static Object taContent(String sdname, String taid) {
        return new DeleteTATBSRequestContentRaw(TSM_ID, sdname, taid);
    }

    private static String payload(String name, Object content, String taver) {
        JsonObject tbs = new JsonObject();
        tbs.addProperty("ver", "1.0");
        tbs.add("content", new Gson().toJsonTree(content));
        if (taver != null) {
            JsonObject encryptedTa = new JsonObject();
            encryptedTa.addProperty("taver", taver);
            tbs.add("encrypted_ta", encryptedTa);
        }
        JsonObject payload = new JsonObject();
        payload.add(name, tbs);
        return encode(payload.toString());
    }

    private static String request(BaseRequest request) {
        JsonObject message = new JsonObject();
        message.add(request.getClass().getSimpleName(), new Gson().toJsonTree(request));
        return message.toString();
    }

    static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
