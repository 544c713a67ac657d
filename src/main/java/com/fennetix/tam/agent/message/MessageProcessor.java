/*
 * Parses an incoming JSON message whose single top-level key names the operation, passes the whole
 * raw message to the matching TaWrapper call, and returns the TEE response data as a string.
 * transact queries TA information directly with the two UUIDs. Failures in parsing or routing
 * surface as AgentException.
 */
package com.fennetix.tam.agent.message;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.fennetix.tam.agent.tee.TaWrapper;
import com.fennetix.tam.agent.tee.TeeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageProcessor {
    private TaWrapper tee;
    private Context context;

    public MessageProcessor(Context context) {
        tee = new TaWrapper();
        // A null context leaves the field null, and it is still passed to the TaWrapper calls.
        if (context != null) {
            this.context = context;
        }
    }

    public String transact(String spUuid, String taUuid) throws RemoteException {
        TeeResult result = tee.getTaInfo(context, spUuid, taUuid);

        // The returned bytes are decoded with the platform default charset.
        return new String(result.getData());
    }

    public String processMessage(String msg) throws AgentException {
        Log.d("TAMAgentService", "processMessage: " + msg);

        String type = "";
        try {
            // Text that is not a JSON object raises JSONException, which is rethrown as
            // AgentException with the parser message.
            JSONObject object = new JSONObject(msg);
            // The message must hold exactly one top-level key naming its type
            if (object.names() != null && object.names().length() > 0 && object.names().length() == 1) {
                type = object.names().getString(0);
            } else {
                // "{}" has null names, and a message such as {"a":1,"b":2} has two keys; both are
                // rejected.
                throw new AgentException("tsm msg invalid");
            }
        } catch (JSONException e) {
            Log.d("TAMAgentService", "JSONException: " + e.getMessage());
            throw new AgentException(e.getMessage());
        }

        TeeResult result;
        // Each branch receives the full original message rather than the value under its key;
        // sendTa and deleteTa are the only ones that take no context.
        switch (type) {
            case "CreateSDRequest":
                result = tee.createSd(context, msg);
                break;
            case "UpdateSDRequest":
                result = tee.updateSd(context, msg);
                break;
            case "DeleteSDRequest":
                result = tee.deleteSd(context, msg);
                break;
            case "sendTa":
                result = tee.sendTaByJson(msg);
                break;
            case "deleteTa":
                result = tee.deleteTaByJson(msg);
                break;
            case "GetDeviceStateRequest":
                result = tee.getDeviceState(context, msg);
                break;
            case "InstallTARequest":
                result = tee.installTa(context, msg);
                break;
            case "UpdateTARequest":
                result = tee.updateTa(context, msg);
                break;
            case "DeleteTARequest":
                result = tee.deleteTa(context, msg);
                break;
            // Any key outside this list is rejected before reaching the TEE.
            default:
                Log.d("TAMAgentService", "processMessage failed -> invalid msg :" + type);
                throw new AgentException("processMessage failed -> invalid msg");
        }

        Log.d("TAMAgentService", "TEE rsp:" + result.getDataAsString());
        // The same string that was logged is returned to the caller.
        return result.getDataAsString();
    }
}
