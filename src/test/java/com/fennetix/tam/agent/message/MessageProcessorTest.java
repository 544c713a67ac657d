/*
 * Sends TSM-shaped JSON requests straight to MessageProcessor and reads its replies. A TSM reply
 * wraps a base64url payload, which tbs() decodes to its TBS body. sd() finds one SD in the
 * device-state reply. The tests cover the SD and TA life cycle in order, the plain sendTa and
 * deleteTa commands, input that throws, and an unsigned app.
 */
package com.fennetix.tam.agent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.fennetix.stubs.TeeDevice;
import com.fennetix.stubs.TsmRequests;
import com.fennetix.tam.agent.app.util.UrlSafeBase64Decoder;
import com.fennetix.tam.agent.tee.ErrorCode;
import com.fennetix.tam.agent.tee.TAInteration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The TBS body inside the signed payload of a {"<name>Response": ...} reply. */
    static JSONObject tbs(String reply, String name) throws Exception {
        // For the name "CreateSD", this reads CreateSDResponse.payload and returns its
        // CreateSDTBSResponse object.
        String payload = new JSONObject(reply).getJSONObject(name + "Response").getString("payload");
        return new JSONObject(new String(UrlSafeBase64Decoder.decode(payload))).getJSONObject(name + "TBSResponse");
    }

    /** The SD of that name in the device state, or null. */
    private JSONObject sd(MessageProcessor agent, String name) throws Exception {
        // The device state comes back as an array under GetDeviceStateResponse, and the first
        // element holds GetDeviceTEEStateResponse.
        JSONObject inner = new JSONObject(agent.processMessage(TsmRequests.getDeviceState()))
                .getJSONArray("GetDeviceStateResponse").getJSONObject(0).getJSONObject("GetDeviceTEEStateResponse");
        // The header's deviceId must equal the device serial number.
        assertEquals(new String(TAInteration.getSerialno()), inner.getJSONObject("header").getString("deviceId"));
        JSONArray sds = new JSONObject(new String(UrlSafeBase64Decoder.decode(inner.getString("payload"))))
                .getJSONObject("dsi").getJSONObject("tee").getJSONObject("sdlist").getJSONArray("sd");
        // Scans the sd list by name and returns the first match, or null if none matches.
        for (int i = 0; i < sds.length(); i++) {
            if (sds.getJSONObject(i).getString("name").equals(name)) {
                return sds.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void eachTsmRequestReachesTheTee() throws Exception {
        TeeDevice.signApp(context);
        MessageProcessor agent = new MessageProcessor(context);
        String ta = "11111111222233334444555555555555";
        // The order matters: the SD is created before a TA goes into it, and the TA is installed
        // before it is updated to "2".
        assertEquals("pass", tbs(agent.processMessage(TsmRequests.createSd("sp-agent", "sd-agent")), "CreateSD").getString("status"));
        assertEquals("pass", tbs(agent.processMessage(TsmRequests.installTa("sd-agent", ta, "1")), "InstallTA").getString("status"));
        assertEquals("pass", tbs(agent.processMessage(TsmRequests.updateSd("sp-agent", "sd-agent")), "UpdateSD").getString("status"));
        assertEquals("pass", tbs(agent.processMessage(TsmRequests.updateTa("sd-agent", ta, "2")), "UpdateTA").getString("status"));

        JSONObject sd = sd(agent, "sd-agent");
        assertEquals("sp-agent", sd.getString("spid"));
        // The first talist entry shows version "2" after the update.
        assertEquals("2", sd.getJSONArray("talist").getJSONObject(0).getString("taver"));

        // An SD that still holds a TA is not deleted; the TBS carries reason.error_code
        // ERR_SD_NOT_EMPTY instead of a pass status.
        JSONObject notEmpty = tbs(agent.processMessage(TsmRequests.deleteSd("sp-agent", "sd-agent")), "DeleteSD");
        assertEquals(ErrorCode.ERR_SD_NOT_EMPTY.code(), notEmpty.getJSONObject("reason").getInt("error_code"));
        // Once the TA is removed, the second DeleteSD below passes and the SD leaves the device
        // state.
        assertEquals(ta, tbs(agent.processMessage(TsmRequests.deleteTa("sd-agent", ta)), "DeleteTA").getString("taid"));
        assertEquals("pass", tbs(agent.processMessage(TsmRequests.deleteSd("sp-agent", "sd-agent")), "DeleteSD").getString("status"));
        assertNull(sd(agent, "sd-agent"));
    }

    @Test
    public void sendTaAndDeleteTaStoreAndRemoveABinary() throws Exception {
        TeeDevice.signApp(context);
        MessageProcessor agent = new MessageProcessor(context);
        String sendTa = "{\"sendTa\":{\"ta_binary\":\"AAEC\",\"uuid\":\"00112233445566778899aabbccddeeff\"}}";
        // The same digits as in sendTa, but in upper case; the delete still succeeds, so the uuid
        // match ignores case.
        String deleteTa = "{\"deleteTa\":{\"uuid\":\"00112233445566778899AABBCCDDEEFF\"}}";
        // sendTa and deleteTa answer with a bare decimal code, not a signed reply.
        assertEquals("0", agent.processMessage(sendTa));
        assertEquals("0", agent.processMessage(deleteTa));
        // A second delete finds nothing and returns ERR_TA_NOT_FOUND as a decimal string.
        assertEquals(String.valueOf(ErrorCode.ERR_TA_NOT_FOUND.code()), agent.processMessage(deleteTa));
    }

    @Test
    public void malformedMessagesThrow() {
        MessageProcessor agent = new MessageProcessor(context);
        // Text that is not JSON, two request names in one object, and a GetVerdictRequest each
        // throw AgentException.
        assertThrows(AgentException.class, () -> agent.processMessage("not json"));
        assertThrows(AgentException.class, () -> agent.processMessage("{\"CreateSDRequest\":{},\"DeleteSDRequest\":{}}"));
        assertThrows(AgentException.class, () -> agent.processMessage("{\"GetVerdictRequest\":{}}"));
    }

    @Test
    public void unsignedAppCannotReachTheTee() throws Exception {
        // signApp is never called here, so createSd gets a plain Status with result "fail" and
        // error_code "ERR_TEE_UNKNOWN".
        String reply = new MessageProcessor(context).processMessage(TsmRequests.createSd("sp-unsigned", "sd-unsigned"));
        JSONObject status = new JSONObject(reply).getJSONObject("Status");
        assertEquals("fail", status.getString("result"));
        assertEquals("ERR_TEE_UNKNOWN", status.getString("error_code"));
    }
}
