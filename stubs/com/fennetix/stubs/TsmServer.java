/*
 * Stand-in for the TSM server: a small HTTP server on 127.0.0.1, on a free port, started in-process.
 * Its TA catalogue (TA UUID to version) is given by whoever starts it. It answers the client's
 * about, GetTAVersion, InstallTA, UpdateTA and DeleteTA, then drives one operation at a time
 * through the device's responses, with the requests that TsmRequests builds. It is not a TSM.
 */
package com.fennetix.stubs;

import com.fennetix.tam.agent.app.util.UrlSafeBase64Decoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TsmServer {
    public static final String ABOUT = "TSM stand-in 1.0";
    public final Map<String, String> catalogue;
    private final HttpServer server;
    /** The operation in progress: InstallTA, UpdateTA or DeleteTA. */
    private String operation;
    private String spid;
    private String taid;
    private String sdname;
    private int tasInSd;

    public TsmServer(Map<String, String> catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tsm/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tsm";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), body);
        } catch (RuntimeException e) {
            reply = status("fail", "error_message", "bad message: " + e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String endpoint, String body) {
        switch (endpoint) {
            case "about":
                return ABOUT;
            case "GetTAVersion":
                String version = catalogue.get(clientTaid(JsonParser.parseString(body).getAsJsonObject()));
                return version == null ? status("fail", "error_message", "TA not in catalogue")
                        : status("pass", "version", version);
            case "InstallTA":
            case "UpdateTA":
            case "DeleteTA":
                JsonObject message = JsonParser.parseString(body).getAsJsonObject();
                operation = null;
                taid = clientTaid(message);
                if (!message.has("tokenSignature") || message.get("tokenSignature").getAsString().isEmpty()
                        || !catalogue.containsKey(taid)) {
                    return status("fail", "error_message", "not authorised for this TA");
                }
                operation = endpoint;
                spid = message.get("SPUUID").getAsString();
                return TsmRequests.getDeviceState();
            case "GetDeviceStateResponse":
                return operation == null ? noOperation() : afterDeviceState(JsonParser.parseString(body).getAsJsonObject());
            default:
                return operation == null ? noOperation() : afterResponse(endpoint, JsonParser.parseString(body).getAsJsonObject());
        }
    }

    private String afterDeviceState(JsonObject response) {
        JsonObject inner = response.getAsJsonArray("GetDeviceStateResponse").get(0).getAsJsonObject()
                .getAsJsonObject("GetDeviceTEEStateResponse");
        JsonArray sds = decode(inner).getAsJsonObject("dsi").getAsJsonObject("tee")
                .getAsJsonObject("sdlist").getAsJsonArray("sd");
        sdname = null;
        tasInSd = 0;
        boolean installed = false;
        for (JsonElement element : sds) {
            JsonObject sd = element.getAsJsonObject();
            if (sd.get("spid").getAsString().equals(spid)) {
                sdname = sd.get("name").getAsString();
                for (JsonElement ta : sd.getAsJsonArray("talist")) {
                    tasInSd++;
                    installed |= ta.getAsJsonObject().get("taid").getAsString().equalsIgnoreCase(taid);
                }
            }
        }
        if (operation.equals("InstallTA")) {
            if (sdname == null) {
                sdname = "sd-" + spid;
                return TsmRequests.createSd(spid, sdname);
            }
            return TsmRequests.installTa(sdname, taid, catalogue.get(taid));
        }
        if (!installed) {
            return end("fail", "TA is not installed");
        }
        return operation.equals("UpdateTA") ? TsmRequests.updateSd(spid, sdname) : TsmRequests.deleteTa(sdname, taid);
    }

    private String afterResponse(String name, JsonObject response) {
        JsonObject tbs = TeeDevice.first(decode(response.getAsJsonObject(name)));
        if (!tbs.get("status").getAsString().equals("pass")) {
            return end("fail", "TEE reason " + tbs.getAsJsonObject("reason").get("error_code").getAsInt());
        }
        switch (name) {
            case "CreateSDResponse":
                return TsmRequests.installTa(sdname, taid, catalogue.get(taid));
            case "UpdateSDResponse":
                return TsmRequests.updateTa(sdname, taid, catalogue.get(taid));
            case "DeleteTAResponse":
                return tasInSd == 1 ? TsmRequests.deleteSd(spid, sdname) : end("pass", null);
            case "InstallTAResponse":
            case "UpdateTAResponse":
            case "DeleteSDResponse":
                return end("pass", null);
            default:
                return end("fail", "unexpected " + name);
        }
    }

    private String end(String result, String errorMessage) {
        operation = null;
        return status(result, "error_message", errorMessage);
    }

    private static String noOperation() {
        return status("fail", "error_message", "no operation in progress");
    }

    private static String clientTaid(JsonObject message) {
        return message.getAsJsonArray("taList").get(0).getAsJsonObject().get("TAUUID").getAsString();
    }

    private static JsonObject decode(JsonObject jws) {
        return JsonParser.parseString(new String(UrlSafeBase64Decoder.decode(jws.get("payload").getAsString()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** {"Status": {"result": result, key: value}}; a null value is left out. */
    private static String status(String result, String key, String value) {
        JsonObject content = new JsonObject();
        content.addProperty("result", result);
        if (value != null) {
            content.addProperty(key, value);
        }
        JsonObject status = new JsonObject();
        status.add("Status", content);
        return status.toString();
    }
}
