/*
 * Turns JSON request strings into TEE commands and normalizes the outcomes. Most operations send
 * the request text as the data of a framed command through TAInteration.sendCmdWithData. When the
 * code comes back as ERR_TEE_FAIL, the payload is replaced with a JSON Status error body; other
 * non-zero codes keep whatever payload returned. getDeviceState also rebuilds a successful reply
 * with the device serial inserted. sendTaByJson and deleteTaByJson reorder a hex UUID and call the
 * unframed native install and delete routes, and sendRawCommand passes short raw text straight to
 * processCmd.
 */
package com.fennetix.tam.agent.tee;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fennetix.tam.agent.app.util.UrlSafeBase64Decoder;
import com.fennetix.tam.agent.app.message.GetDeviceStateResponse;
import com.fennetix.tam.agent.app.message.GetDeviceTEEStateResponse;
import com.fennetix.tam.agent.app.message.GetDeviceTEEStateResponse.GetDeviceTEEStateResponseInner;
import com.fennetix.tam.agent.app.message.ResponseMessage.Header;
import com.fennetix.tam.agent.app.message.Status;
import com.fennetix.tam.agent.app.message.TAInfoReq;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaWrapper {
    public static String TAG = "CommonTAWrapper";

    /**
     * On success, the reply must be JSON with exactly one top-level key,
     * GetDeviceTEEStateResponse. Its object is parsed with Gson, given a header if it lacks one,
     * and stamped with the serial from TAInteration.getSerialno as device id. It is then wrapped
     * as a one-element list inside a GetDeviceStateResponse.
     */
    public TeeResult getDeviceState(Context ctx, String deviceStateInner) {

        TeeResult resultStruct = TAInteration.sendCmdWithData(
                ctx,
                CMD.GET_DEVICE_STATE,
                deviceStateInner.getBytes());

        if (resultStruct.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to get device state: " +
                    resultStruct.getCode());
            Log.e(TAG, "Failed to get device state: " +
                    Integer.toHexString(resultStruct.getCode()));
            // Only ERR_TEE_FAIL gets the generic body. TAInteration also uses this code when
            // package info cannot be built or the reply is under 8 bytes, so there may be no
            // usable payload.
            if (resultStruct.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                resultStruct.setData(buildErrorStatus());
            }
        } else {
            Log.d(TAG, "GetDeviceState rsp:" +
                    resultStruct.getDataAsString());

            JSONObject rspJson;
            try {
                rspJson = new JSONObject(resultStruct.getDataAsString());
                JSONArray jsonArray = rspJson.names();

                // Read get_device_state_rsp_inner
                if  (!(jsonArray.length() > 0 && jsonArray.length() == 1)) {
                    Log.e(TAG, "tee msg format invalid");
                    throw new Exception("tee msg format invalid");
                }

                String msgType = jsonArray.getString(0);
                if (!msgType.equals("GetDeviceTEEStateResponse")) {
                    Log.e(TAG, "tee msg format invalid");
                    throw new Exception("tee msg format invalid");
                }

                ArrayList<GetDeviceTEEStateResponse> getDeviceTEEStateResponseArrayList =
                        new ArrayList<GetDeviceTEEStateResponse>();

                GetDeviceTEEStateResponseInner getDeviceTEEStateResponseInner = new Gson()
                        .fromJson(rspJson.getJSONObject(msgType).toString(),
                                GetDeviceTEEStateResponseInner.class);

                // A reply without a header still gets one, so the device id can always be set.
                if (getDeviceTEEStateResponseInner.getHeader() == null) {
                    getDeviceTEEStateResponseInner.setHeader(new Header());
                }

                //Set the correct deviceId into this instance.
                getDeviceTEEStateResponseInner.getHeader()
                        .setDeviceId(new String(
                                            TAInteration.getSerialno(),
                                            "ascii")
                        );


                GetDeviceTEEStateResponse getDeviceTEEStateResponse = new GetDeviceTEEStateResponse();
                getDeviceTEEStateResponse.setGetDeviceTEEStateResponseInner(getDeviceTEEStateResponseInner);

                getDeviceTEEStateResponseArrayList.add(getDeviceTEEStateResponse);

                GetDeviceStateResponse resultEntity = new GetDeviceStateResponse();
                resultEntity.setGetDeviceTEEStateResponse(getDeviceTEEStateResponseArrayList);

                // The payload is replaced by the re-serialized wrapper, so callers receive Gson's
                // JSON rather than the TEE's original text.
                resultStruct.setData(new Gson().toJson(resultEntity).getBytes());
                Log.d(TAG, "GetDeviceState result:" +
                        new Gson().toJson(resultEntity));

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the block, including one while building the device id, turns a
                // TEE success into ERR_TEE_UNKNOWN with the error status body.
                resultStruct.setCode(ErrorCode.ERR_TEE_UNKNOWN.code());
                resultStruct.setData(buildErrorStatus());
            }
        }
        return resultStruct;
    }

    /**
     * Sends the request string unchanged as command data. updateSd, deleteSd, installTa, updateTa
     * and deleteTa follow the same pattern, differing only in the command and the log text.
     */
    public TeeResult createSd(Context ctx, String sdRequestInner) {

        TeeResult result = TAInteration.sendCmdWithData(
                ctx,
                CMD.SD_CREATE,
                sdRequestInner.getBytes());

        if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to create SD: " +
                    Integer.toHexString(result.getCode()));
            if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                result.setData(buildErrorStatus());
            }
        }

        return result;
    }

    public TeeResult updateSd(Context ctx, String sdRequestInner) {

        TeeResult result = TAInteration.sendCmdWithData(
                ctx,
                CMD.SD_UPDATE,
                sdRequestInner.getBytes());

        if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to update SD: " +
                    Integer.toHexString(result.getCode()));
            if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                result.setData(buildErrorStatus());
            }
        }

        return result;
    }

    public TeeResult deleteSd(Context ctx, String sdRequestInner) {

        TeeResult result = TAInteration.sendCmdWithData(
                ctx,
                CMD.SD_DELETE,
                sdRequestInner.getBytes());

        if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to delete SD: " +
                    Integer.toHexString(result.getCode()));
            if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                result.setData(buildErrorStatus());
            }
        }

        return result;
    }

    /**
     * Builds {"GetTAInfoRequest": ...} itself from the two UUIDs. The Gson output is parsed back
     * into an org.json object so it can be nested under that key. An exception here yields
     * ERR_TEE_FAIL with null data, not the error status body.
     */
    public TeeResult getTaInfo(Context ctx,
                               String spUuid,
                               String taUuid) {
        String rawRequest;
        try {
            TAInfoReq reqInner = new TAInfoReq(spUuid, taUuid);
            JSONObject data = new JSONObject(new Gson().toJson(reqInner));
            JSONObject config = new JSONObject();
            config.put("GetTAInfoRequest", data);
            rawRequest = config.toString();

            TeeResult result = TAInteration.sendCmdWithData(
                    ctx,
                    CMD.TA_GET_INFO,
                    rawRequest.getBytes());

            if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
                Log.e(TAG, "Failed to get ta info: " +
                        Integer.toHexString(result.getCode()));

                if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                    result.setData(buildErrorStatus());
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TeeResult(ErrorCode.ERR_TEE_FAIL.code(), null);
    }

    /**
     * TAInteration routes TA_INSTALL to the native install entry point rather than processCmd; the
     * same applies to TA_UPDATE in updateTa.
     */
    public TeeResult installTa(Context ctx,
            String installTaInner) {

        TeeResult result = TAInteration.sendCmdWithData(
                ctx,
                CMD.TA_INSTALL,
                installTaInner.getBytes());

        if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to install TA: " +
                    Integer.toHexString(result.getCode()));
            if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                result.setData(buildErrorStatus());
            }
        }

        return result;
    }

    /**
     * Expects {"sendTa": {"ta_binary": ..., "uuid": 32 hex digits}}. The binary goes through
     * UrlSafeBase64Decoder.decode and the UUID through the byte reordering below. A UUID that is
     * not 32 hex digits, or any exception, returns null instead of a TeeResult.
     */
    public TeeResult sendTaByJson(String installTaInner) {
        TeeResult result = null;
        try {
            JSONObject obj = new JSONObject(installTaInner);
            String tabin = obj.getJSONObject("sendTa").getString("ta_binary");
            String uuid = obj.getJSONObject("sendTa").getString("uuid");

            byte[] taBinary = UrlSafeBase64Decoder.decode(tabin);

            // Exactly 32 hex digits are required, which gives the 16 bytes sliced below; any other
            // UUID returns null before any native call.
            if (!uuid.matches("[0-9a-fA-F]{32}")) {
                Log.e(TAG, "uuid format error");
                return null;
            }

            // hex string to bytes
            byte[] taUUID = new byte[uuid.length() / 2];
            int ix = 0;
            for (int i = 0; i < uuid.length(); i += 2) {
                // Converts one hex character without a lookup table. c % 32 puts '0'-'9' at 16-25
                // and both 'a'-'f' and 'A'-'F' at 1-6; adding 9 and taking % 25 then gives 0-9 and
                // 10-15. For example, '0' (48) goes 16, 25, 0 and 'f' (102) goes 6, 15, 15, so
                // "0f" becomes 15.
                int temp = (((uuid.charAt(i) % 32) + 9) % 25) * 16
                        + (((uuid.charAt(i + 1) % 32) + 9) % 25);
                if (temp > 255)
                    Log.e(TAG, "uuid format error, some byte bigger than 255");
                taUUID[ix++] = (byte) temp;
            }

            // Convert big-endian to little-endian manually
            byte[] timeLow = new byte[4];
            System.arraycopy(taUUID, 0, timeLow, 0, 4);
            Log.d(TAG, Hex.toHexString(timeLow));
            reverseBytes(timeLow);

            byte[] timeMid = new byte[2];
            System.arraycopy(taUUID, 4, timeMid, 0, 2);
            Log.d(TAG, Hex.toHexString(timeMid));
            reverseBytes(timeMid);

            byte[] timeHigh = new byte[2];
            System.arraycopy(taUUID, 6, timeHigh, 0, 2);
            Log.d(TAG, Hex.toHexString(timeHigh));
            reverseBytes(timeHigh);

            byte[] clockSeqAndNode = new byte[8];
            System.arraycopy(taUUID, 8, clockSeqAndNode, 0, 8);
            Log.d(TAG, Hex.toHexString(clockSeqAndNode));

            // Rejoins the fields into 16 bytes. For example, 00112233445566778899aabbccddeeff
            // becomes 33 22 11 00 55 44 77 66, followed by 88 99 aa bb cc dd ee ff unchanged.
            byte[] paramsForTa = concatBytes(concatBytes(concatBytes(timeLow, timeMid), timeHigh),
                    clockSeqAndNode);

            // Uses the direct native install route with the TA bytes and the reordered UUID, so no
            // package info or command frame is sent.
            result = TAInteration.installCmdResult(taBinary, paramsForTa);

            if ((result != null) && (result.getCode() != ErrorCode.ERR_SUCCESS.code())) {
                Log.e(TAG, "Failed to send TA: " + Integer.toHexString(result.getCode()));
                if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                    result.setData(buildErrorStatus());
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same UUID conversion as sendTaByJson, read from {"deleteTa": {"uuid": ...}}; the TA is then
     * removed by that reordered UUID alone. A UUID that is not 32 hex digits, or any exception,
     * returns null.
     */
    public TeeResult deleteTaByJson(String deleteTaInner) {
        TeeResult result = null;
        try {
            JSONObject obj = new JSONObject(deleteTaInner);
            String uuid = obj.getJSONObject("deleteTa").getString("uuid");

            if (!uuid.matches("[0-9a-fA-F]{32}")) {
                Log.e(TAG, "uuid format error");
                return null;
            }

            // hex string to bytes
            byte[] taUUID = new byte[uuid.length() / 2];
            int ix = 0;
            for (int i = 0; i < uuid.length(); i += 2) {
                // Same conversion and reordering as in sendTaByJson. Changing one without the
                // other would make install and delete address different byte forms of the same
                // UUID.
                int temp = (((uuid.charAt(i) % 32) + 9) % 25) * 16
                        + (((uuid.charAt(i + 1) % 32) + 9) % 25);
                if (temp > 255)
                    Log.e(TAG, "uuid format error, some byte bigger than 255");
                taUUID[ix++] = (byte) temp;
            }

            // Convert big-endian to little-endian manually
            byte[] timeLow = new byte[4];
            System.arraycopy(taUUID, 0, timeLow, 0, 4);
            Log.d(TAG, Hex.toHexString(timeLow));
            reverseBytes(timeLow);

            byte[] timeMid = new byte[2];
            System.arraycopy(taUUID, 4, timeMid, 0, 2);
            Log.d(TAG, Hex.toHexString(timeMid));
            reverseBytes(timeMid);

            byte[] timeHigh = new byte[2];
            System.arraycopy(taUUID, 6, timeHigh, 0, 2);
            Log.d(TAG, Hex.toHexString(timeHigh));
            reverseBytes(timeHigh);

            byte[] clockSeqAndNode = new byte[8];
            System.arraycopy(taUUID, 8, clockSeqAndNode, 0, 8);
            Log.d(TAG, Hex.toHexString(clockSeqAndNode));

            byte[] paramsForTa = concatBytes(concatBytes(concatBytes(timeLow, timeMid), timeHigh),
                    clockSeqAndNode);

            // Only the 16 reordered UUID bytes reach the native delete call.
            result = TAInteration.deleteCmdResult(paramsForTa);

            if ((result != null) && (result.getCode() != ErrorCode.ERR_SUCCESS.code())) {
                Log.e(TAG, "Failed to send TA: " + Integer.toHexString(result.getCode()));
                if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                    result.setData(buildErrorStatus());
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a new array and leaves both inputs unchanged; both must be non-null.
     */
    protected byte[] concatBytes(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Swaps from both ends toward the middle, in place. For length 4, indices 0-3 and then 1-2
     * swap; a middle byte of an odd length, or an empty array, is left as is.
     */
    protected void reverseBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length / 2; i++) {
            byte temp = bytes[i];
            bytes[i] = bytes[bytes.length - 1 - i];
            bytes[bytes.length - 1 - i] = temp;
        }
    }

    public TeeResult updateTa(Context ctx,
                              String updateTaInner) {
        TeeResult result = TAInteration.sendCmdWithData(
                ctx,
                CMD.TA_UPDATE,
                updateTaInner.getBytes());

        if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to update TA: " +
                    Integer.toHexString(result.getCode()));

            if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                result.setData(buildErrorStatus());
            }
        }

        return result;
    }

    public TeeResult deleteTa(Context ctx, String deleteTaInner) {

        TeeResult result = TAInteration.sendCmdWithData(
                ctx,
                CMD.TA_DELETE,
                deleteTaInner.getBytes());

        if (result.getCode() != ErrorCode.ERR_SUCCESS.code()) {
            Log.e(TAG, "Failed to delete TA: " +
                    Integer.toHexString(result.getCode()));
            if (result.getCode() == ErrorCode.ERR_TEE_FAIL.code()) {
                result.setData(buildErrorStatus());
            }
        }

        return result;
    }

    /**
     * Unlike TAInteration.parseResponse, this reply starts directly with a 4-byte little-endian
     * data length and has no status field. The returned TeeResult therefore keeps code -1 from the
     * no-argument constructor. Null input, or input under 4 bytes, gives ERR_TEE_FAIL with null
     * data.
     */
    private static TeeResult parseResult(byte[] result) {
        if (result == null || result.length < 4) {
            return new TeeResult(ErrorCode.ERR_TEE_FAIL.code(), null);
        }
        TeeResult ret = new TeeResult();

        int readOffset = 0;
        // data length
        byte[] dataLenBytes = new byte[4];
        System.arraycopy(result, readOffset, dataLenBytes, 0, dataLenBytes.length);
        int datalen = ByteBuffer.wrap(dataLenBytes)
                .order(ByteOrder.LITTLE_ENDIAN).getInt();
        readOffset += 4;

        byte[] data = new byte[datalen];
        System.arraycopy(result, readOffset, data, 0, data.length);
        ret.setData(data);

        return ret;
    }

    /**
     * Accepts 1 to 32 bytes of request text; anything else returns the error status JSON without a
     * native call. The bytes go to processCmd with type 3 and no package-info framing, and the
     * returned string is the reply's data section.
     */
    public String sendRawCommand(Context ctx,
                                 String requestInner) {

        if (requestInner.getBytes() == null ||
                requestInner.getBytes().length == 0 ||
                requestInner.getBytes().length > 32) {
            TeeResult result = new TeeResult();
            result.setData(buildErrorStatus());
            return result.getDataAsString();
        }

        byte[] rawData = new byte[requestInner.getBytes().length];
        System.arraycopy(requestInner.getBytes(), 0,
                rawData, 0, rawData.length);

        byte[] result = TAInteration.processCmdResult(
                ctx,
                rawData,
                3);

        return parseResult(result).getDataAsString();
    }

    /**
     * Builds {"Status": ...} from a Status object carrying ERR_TEE_UNKNOWN, a fixed message and
     * result "fail". Only the payload is produced; callers keep or set the code themselves. It
     * returns null only if serialization throws.
     */
    protected byte[] buildErrorStatus() {
        Status status = new Status();
        status.setError_code("ERR_TEE_UNKNOWN");
        status.setError_message("TEE fails to respond");
        status.setResult("fail");
        try {
            JsonObject json = new JsonObject();
            json.add("Status", new Gson().toJsonTree(status));

            return json.toString().getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
