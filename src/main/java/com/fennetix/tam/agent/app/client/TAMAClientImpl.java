/*
 * Drives trusted-application install, update and delete by relaying single-key JSON messages
 * between a TSM reached over HTTP and a local MessageProcessor. InstallTA, UpdateTA and DeleteTA
 * queue a ClientTask and start one worker thread on the first submission. The worker calls
 * processNextTask, which checks the operation and runs executeTask. executeTask posts the request
 * and loops: handleTsmMessage verifies each TSM request and hands it to the agent, and
 * handleTeeMessage verifies the agent's reply, adds the device serial and posts it back, until a
 * Status message ends the exchange. connectTAMAgent must run first, or the agent-dependent steps
 * return null.
 */
package com.fennetix.tam.agent.app.client;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.fennetix.tam.agent.app.API.ClientProgress;
import com.fennetix.tam.agent.app.API.ClientState;
import com.fennetix.tam.agent.app.API.StatusResult;
import com.fennetix.tam.agent.app.API.TAMAClient;
import com.fennetix.tam.agent.app.util.UrlSafeBase64Decoder;
import com.fennetix.tam.agent.app.http.HttpException;
import com.fennetix.tam.agent.app.http.HttpRequest;
import com.fennetix.tam.agent.app.message.ClientMessage;
import com.fennetix.tam.agent.app.message.ClientMessage.TAInfo;
import com.fennetix.tam.agent.app.message.CreateSDRequest;
import com.fennetix.tam.agent.app.message.CreateSDResponse;
import com.fennetix.tam.agent.app.message.DeleteSDRequest;
import com.fennetix.tam.agent.app.message.DeleteSDResponse;
import com.fennetix.tam.agent.app.message.DeleteTARequest;
import com.fennetix.tam.agent.app.message.DeleteTAResponse;
import com.fennetix.tam.agent.app.message.GetDeviceStateRequest;
import com.fennetix.tam.agent.app.message.GetDeviceStateResponse;
import com.fennetix.tam.agent.app.message.GetNonceResponse;
import com.fennetix.tam.agent.app.message.GetTAVersionResponse;
import com.fennetix.tam.agent.app.message.GetVerdictRequest;
import com.fennetix.tam.agent.app.message.IMsgVerify;
import com.fennetix.tam.agent.app.message.InstallTARequest;
import com.fennetix.tam.agent.app.message.InstallTAResponse;
import com.fennetix.tam.agent.app.message.Status;
import com.fennetix.tam.agent.app.message.TAInformation;
import com.fennetix.tam.agent.app.message.TAInformationTBS;
import com.fennetix.tam.agent.app.message.UpdateSDRequest;
import com.fennetix.tam.agent.app.message.UpdateSDResponse;
import com.fennetix.tam.agent.app.message.UpdateTARequest;
import com.fennetix.tam.agent.app.message.UpdateTAResponse;
import com.fennetix.tam.agent.message.MessageProcessor;
import com.fennetix.tam.agent.tee.ErrorCode;
import com.fennetix.tam.agent.tee.TAInteration;
import com.fennetix.tam.agent.tee.TaWrapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class TAMAClientImpl extends TAMAClient {

    private static String TAG = "TAMAClientImpl";
    /**
     * Used when no URL is given, or when the three-argument constructor receives null.
     */
    private final String DEFAULT_TSM_URL = "https://tsm.tee-vendor.example/tsm";
    /**
     * May be null; every progress and result notification checks it first.
     */
    private ClientProgress progressListener = null;
    /**
     * Null until connectTAMAgent and again after disconnectTAMAgent; handleTsmMessage, getTAInfo
     * and getAttestation refuse to work while it is null.
     */
    private MessageProcessor agentService = null;
    private String tsmUrl;
    private Context context = null;
    /**
     * Message types accepted from the TSM; handleTsmMessage matches the message's single top-level
     * key against these simple names, ignoring case.
     */
    private Class[] requestClasses = {
            GetDeviceStateRequest.class,
            CreateSDRequest.class,
            UpdateSDRequest.class,
            DeleteSDRequest.class,
            InstallTARequest.class,
            UpdateTARequest.class,
            DeleteTARequest.class,
            GetVerdictRequest.class};

    /**
     * Message types accepted from the agent before handleTeeMessage forwards them to the TSM,
     * matched the same way.
     */
    private Class[] responseClasses = {
            GetDeviceStateResponse.class,
            CreateSDResponse.class,
            UpdateSDResponse.class,
            DeleteSDResponse.class,
            InstallTAResponse.class,
            UpdateTAResponse.class,
            DeleteTAResponse.class,
            GetNonceResponse.class,
    };
    /**
     * Fallback for both lookups: a Status key from the TSM is returned unchanged as the end of an
     * exchange, while one from the agent is verified and forwarded.
     */
    private Class[] statusClasses = {Status.class};

    /**
     * Compared with the inherited license status in getAttestation.
     */
    private final String SUCCESS = "success";

    /**
     * Returns the first class whose simple name equals msgName ignoring case, e.g.
     * "installtarequest" yields InstallTARequest; a null array, a null or empty name, or no match
     * gives null.
     */
    private Class findClassByName(Class[] classes, String msgName) {
        if (classes == null || msgName == null || msgName.equals("")) {
            return null;
        }
        for (Class clazz: classes) {
            if (clazz.getSimpleName().toUpperCase().equals(msgName.toUpperCase())) {
                return clazz;
            }
        }
        return null;
    }

    /**
     * With a null context it logs and returns before any field is set, so the listener and tsmUrl
     * also stay null.
     */
    public TAMAClientImpl(Context context, ClientProgress listener) {
        if (context == null) {
            Log.e(TAG, "init TAMAClientImpl params context is null");
            return;
        }
        this.context = context;
        progressListener = listener;
        tsmUrl = DEFAULT_TSM_URL;
    }

    /**
     * Unlike the two-argument constructor, a null context is stored as is.
     */
    public TAMAClientImpl(Context context, ClientProgress listener, String url) {
        this.context = context;
        progressListener = listener;
        tsmUrl = url;
        if (tsmUrl == null) {
            tsmUrl = DEFAULT_TSM_URL;
        }
    }

    /**
     * Sends a GET for "about" with an empty body and returns the raw reply text, or an empty
     * string if the request fails.
     */
    @Override
    public String getTAMVersion() {
        String ret = "";
        HttpRequest request = HttpRequest.createGetRequest(tsmUrl, "about");
        request.acceptJson().setContentType("application/json");
        try {
            request.writeContent("");
            ret = request.readBody();
        } catch (HttpException e) {
            Log.e(TAG, "Failed to send /about for " + tsmUrl + ": " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Failed to send /about for " + tsmUrl + ": " + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getLatestTAVersion(String spUuid, String tokenSignature, String taUuid) {
        String opName = "GetTAVersion";
        String ret = null;
        if (spUuid != null && tokenSignature != null && taUuid != null) {
            try {
                ClientMessage clientMsg = new ClientMessage(opName);
                clientMsg.setSPUUID(spUuid);
                clientMsg.setTokenSignature(tokenSignature);
                TAInfo taInfo = new TAInfo();
                taInfo.setInstallChoice("FROM_NET");
                taInfo.setTAUUID(taUuid);
                List<TAInfo> taInfoList = new ArrayList<TAInfo>();
                taInfoList.add(taInfo);
                clientMsg.setTaList(taInfoList);
                String request = new Gson().toJson(clientMsg);
                HttpRequest httpRequest = HttpRequest.createPostRequest(tsmUrl, opName);
                httpRequest.acceptJson().setContentType("application/json");
                Log.d(TAG, "send msg to tsm: " + opName);
                httpRequest.writeContent(request);
                String response = httpRequest.readBody();
                Log.d(TAG, "recv from tsm msg: " + response);
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(response);
                    // Only a reply with exactly one top-level key is used; that key names the
                    // message type.
                    if (responseJson.names().length() <= 0 || responseJson.names().length() != 1) {
                        Log.e(TAG, "Invalid message name from TSM");
                    } else {
                        String responseType = responseJson.names().getString(0);
                        if (responseType.toUpperCase().equals("Status".toUpperCase())) {
                            Log.d(TAG, "rsp:" + response);
                            // The Status body is mapped onto GetTAVersionResponse, which supplies
                            // the result, version and error message read below.
                            GetTAVersionResponse getTAVersionResponse = new Gson().fromJson(responseJson.getJSONObject("Status").toString(), GetTAVersionResponse.class);
                            if (getTAVersionResponse == null) {
                                Log.e(TAG, "tsmMsg:" + responseJson.toString());
                            } else if (getTAVersionResponse.getResult().toUpperCase().equals("pass".toUpperCase())) {
                                ret = getTAVersionResponse.getVersion();
                            } else {
                                Log.e(TAG, "error msg:" + getTAVersionResponse.getError_message());
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Invalid JSON format from TSM: " + e.getMessage());
                }
            } catch (Exception e) {
                Log.e(TAG, "error msg:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public byte[] getTAInfo(String spUuid, String taUuid) {
        if (agentService == null) {
            Log.e(TAG, "Get TA Info failed: TAMAService not connected");
            return null;
        }
        String rsp = null;
        TAInformation taInfo = null;
        TAInformationTBS tainformationTBS = null;
        try {
            rsp = agentService.transact(spUuid, taUuid);
            if (rsp == null) {
                return null;
            }
            try {
                JSONObject tsmMsg = new JSONObject(rsp);
                if (tsmMsg.names().length() <= 0 || tsmMsg.names().length() != 1) {
                    Log.e(TAG, "tsm msg invalid");
                    return null;
                }
                String msgName = tsmMsg.names().getString(0);
                if (msgName.equals("GetTAInfoResponse")) {
                    taInfo = new Gson().fromJson(tsmMsg.getJSONObject(msgName).toString(), TAInformation.class);
                    if (taInfo == null || taInfo.getPayload() == null) {
                        Log.e(TAG, "taInfo payload is null!");
                        return null;
                    }
                    // The decoded bytes become a string in the platform default charset before
                    // being parsed as JSON.
                    String taInfoPayload = new String(UrlSafeBase64Decoder.decode(taInfo.getPayload().toString()));
                    JSONObject payloadJson;
                    payloadJson = new JSONObject(taInfoPayload);
                    String tainfoInner = payloadJson.getJSONObject("TAInformationTBS").toString();

                    tainformationTBS = new Gson().fromJson(tainfoInner, TAInformationTBS.class);
                    if (tainformationTBS == null) {
                        Log.e(TAG, "tainfo_inner is null!");
                    } else {
                        // Re-serialising through Gson keeps only the fields TAInformationTBS
                        // declares.
                        return new Gson().toJson(tainformationTBS).getBytes();
                    }
                } else {
                    Log.e(TAG, "Failed to get ta info");
                    return null;
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException: " + e.getMessage());
                return null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public boolean connectTAMAgent() {
        agentService = new MessageProcessor(context);
        return true;
    }

    @Override
    public boolean disconnectTAMAgent() {
        agentService = null;
        return true;
    }

    /**
     * Turns one TSM reply into the next message for handleTeeMessage. Requests are matched to
     * requestClasses, deserialised from their inner object, checked with verify(), and then the
     * whole original string goes to agentService.processMessage, whose reply is returned. A Status
     * message is returned unchanged, and any other key, parse failure, failed verification,
     * missing agent or RemoteException gives null.
     */
    private String handleTsmMessage(String tsmMsg) {
        if (tsmMsg == null) {
            Log.e(TAG, "NULL TSM message");
            return null;
        }
        IMsgVerify msg = null;
        JSONObject tsmMsgJson;
        String msgName;
        try {
            tsmMsgJson = new JSONObject(tsmMsg);
            if (tsmMsgJson.names().length() <= 0 || tsmMsgJson.names().length() != 1) {
                Log.e(TAG, "Invalid message name from TSM");
                return null;
            }
            msgName = tsmMsgJson.names().getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "Invalid JSON format from TSM: " + e.getMessage());
            return null;
        }
        Log.d(TAG, "op: " + msgName + ", class:" + TAMAClientImpl.class.getSimpleName());

        Class msgClass = findClassByName(requestClasses, msgName);
        if (msgClass == null) {
            msgClass = findClassByName(statusClasses, msgName);
            if (msgClass == null) {
                Log.e(TAG, "invalid op:" + msgName);
                return null;
            } else {
                Log.d(TAG, "TSM Status message:" + tsmMsg);
                // executeTask recognises this unchanged Status string and ends the exchange.
                return tsmMsg;
            }
        }
        try {
            // Only the inner object is deserialised for the integrity check; the agent still
            // receives the full original string below.
            msg = (IMsgVerify) new Gson().fromJson(tsmMsgJson.getJSONObject(msgName).toString(), msgClass);
        } catch (JSONException e) {
            // On this failure msg stays null, and the next check returns null.
            e.printStackTrace();
        }
        if (msg == null) {
            Log.e(TAG, "Failed to retrieve message obj : " + tsmMsg);
            return null;
        }
        Log.d(TAG, "msg:" + tsmMsg + "\n obj:" + msg.toString());
        Log.d(TAG, "msg.length:" + tsmMsg.length());
        if (!msg.verify()) {
            Log.e(TAG, "Message integrity check failed\n");
            return null;
        }
        if (agentService != null) {
            try {
                return agentService.processMessage(tsmMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "TAMAgentService not connected\n");
        }
        return null;
    }

    /**
     * Takes the agent's reply, requires a key from responseClasses or statusClasses, checks it
     * with verify(), and writes the device serial as "deviceId" into the inner object's header,
     * creating the header if absent. It then posts the rewritten message to the TSM under the
     * message's own name and returns the TSM's reply, which feeds the next loop pass in
     * executeTask.
     */
    private String handleTeeMessage(String teeMsg) {
        if (teeMsg == null) {
            Log.e(TAG, "invalid tee msg");
            return null;
        }
        JSONObject teeMsgJson;
        String msgName;
        try {
            teeMsgJson = new JSONObject(teeMsg);
            if (teeMsgJson.names().length() <= 0 || teeMsgJson.names().length() != 1) {
                Log.e(TAG, "tee msg invalid");
                return null;
            }

            msgName = teeMsgJson.names().getString(0);
        } catch (JSONException e) {
            Log.d(TAG, "JSONException: " + e.getMessage());
            return null;
        }
        Log.d(TAG, "op: " + msgName + ", class:" + TAMAClientImpl.class.getName());
        Class msgClass = findClassByName(responseClasses, msgName);
        if (msgClass == null) {
            msgClass = findClassByName(statusClasses, msgName);
            if (msgClass == null) {
                Log.e(TAG, "invalid op:" + msgName);
                return null;
            }
        }
        IMsgVerify msg = null;
        try {
            Log.d(TAG, "try to get tee message");
            msg = (IMsgVerify) new Gson().fromJson(teeMsgJson.getJSONObject(msgName).toString(), msgClass);
            if (msg == null) {
                Log.e(TAG, "Failed to retrieve message obj : " + teeMsg);
                return null;
            }
            Log.d(TAG, "msg:" + teeMsg + "\n obj:" + msg.toString());
            if (!msg.verify()) {
                Log.e(TAG, "Message integrity check failed\n");
                return null;
            }
            JSONObject header;
            if (teeMsgJson.getJSONObject(msgName).has("header")) {
                header = teeMsgJson.getJSONObject(msgName).getJSONObject("header");
            } else {
               header = new JSONObject();
            }

            // The serial bytes are decoded as ASCII; an unsupported charset ends the exchange
            // through the catch below.
            header.put("deviceId", new String(TAInteration.getSerialno(), "ascii"));
            teeMsgJson.getJSONObject(msgName).put("header", header);
            // From here the rewritten message, header included, is what gets inspected and posted.
            teeMsg = teeMsgJson.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Corrupted deviceId");
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            Log.d(TAG, "in JSONException");
            e.printStackTrace();
            if (!msgName.equals("GetDeviceStateResponse")) {
                return null;
            }
            Log.d(TAG, "dummy message verification");
        }

        // After a successful TA deletion, ask the agent to remove the TA locally as well
        if (msgName.equals("DeleteTAResponse")) {
            // Local deletion happens only when the decoded payload's DeleteTATBSResponse has
            // status "pass" and a non-empty taid of exactly 32 characters. Any exception here,
            // including a missing agent, is only logged, and the response is still forwarded to
            // the TSM.
            String respType = msgName;
            String tbsType = "DeleteTATBSResponse";

            try {
                JSONObject teeMsgJsonInfo = new JSONObject(teeMsg);
                String taInfoPayload = new String(UrlSafeBase64Decoder.decode(teeMsgJsonInfo.getJSONObject(respType).getString("payload")));
                JSONObject payloadJson = new JSONObject(taInfoPayload);

                String taId = payloadJson.getJSONObject(tbsType).getString("taid");
                String taStatus = payloadJson.getJSONObject(tbsType).getString("status");
                if (taStatus != null && taStatus.equals("pass") && taId != null && !taId.equals("") && taId.length() == 32) {
                    JSONObject sendMsg = new JSONObject();
                    JSONObject info = new JSONObject();
                    info.put("uuid", taId);

                    // The agent receives {"deleteTa":{"uuid":taId}}, and its reply is only logged.
                    sendMsg.put("deleteTa", info);
                    String delData = agentService.processMessage(sendMsg.toString());
                    Log.d(TAG, delData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {

            // The message name is the operation argument, so a DeleteTAResponse is posted under
            // "DeleteTAResponse".
            HttpRequest httpRequest = HttpRequest.createPostRequest(tsmUrl, msgName);
            httpRequest.acceptJson().setContentType("application/json");
            httpRequest.writeContent(teeMsg);
            return httpRequest.readBody();
        } catch(Exception e) {
            try {
                // If the TSM is unreachable, report a TA-side failure as a Status message
                JSONObject teeMsgJsonInfo = new JSONObject(teeMsg);
                // The agent's payload is URL-safe Base64 JSON whose first key names the inner
                // object that may hold a status.
                String taInfoPayload = new String(UrlSafeBase64Decoder.decode(teeMsgJsonInfo.getJSONObject(msgName).getString("payload")));
                JSONObject payloadJson = new JSONObject(taInfoPayload);
                JSONObject payloadContent = payloadJson.getJSONObject((String)payloadJson.names().get(0));
                if (payloadContent.has("status")) {
                    // Example: a payload {"X":{"status":"fail","reason":{"error_code":N}}} becomes
                    // {"Status":{"result":"fail","error_code":"TSM_COMMON_ERROR","error_message":"TA
                    // return <ErrorCode for N>"}}. executeTask's next pass passes it back through
                    // handleTsmMessage unchanged and reports an OTA error.
                    if (payloadContent.getString("status").equals("fail")) {
                        JSONObject statusJson = new JSONObject();
                        JSONObject content = new JSONObject();
                        content.put("result", "fail");
                        content.put("error_code", "TSM_COMMON_ERROR");

                        // Codes unknown to ErrorCode.fromCode yield the text "unknown error code"
                        // instead of a name.
                        ErrorCode code = ErrorCode.fromCode((int)payloadContent.getJSONObject("reason").getLong("error_code"));
                        content.put("error_message", "TA return " + (code == null ? "unknown error code" : code.toString()));

                        statusJson.put("Status", content);

                        return statusJson.toString();

                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }
        // Reached when the TSM could not be reached and the payload did not report "fail", or when
        // that payload could not be read.
        return null;
    }

    /**
     * Runs one queued task on the worker thread and reports to the listener. A Status of "pass"
     * gives OTA_FINISHED_PROVISIONING and SUCCESS. Any other Status gives
     * OTA_FINISHED_PROVISIONING and OTA_ERROR with the message. A broken loop gives OTA_ERROR
     * progress and then an OTA_ERROR result. An exception gives OTA_NETWORK_ERROR and then an
     * OTA_ERROR result.
     */
    private void executeTask(ClientTask clientTask) {

        String spUuid = clientTask.spUuid;
        String tokenSignature = clientTask.tokenSignature;
        String taUuid = clientTask.taUuid;
        String opName = clientTask.operation;
        try {
            if (progressListener != null) {
                progressListener.progress(ClientState.OTA_CONNECTING_TSM);
            }
            // One TAInfo with install choice FROM_NET, the same shape getLatestTAVersion sends.
            ClientMessage clientMsg = new ClientMessage(opName);
            clientMsg.setSPUUID(spUuid);
            clientMsg.setTokenSignature(tokenSignature);
            TAInfo taInfo = new TAInfo();
            taInfo.setInstallChoice("FROM_NET");
            taInfo.setTAUUID(taUuid);
            List<TAInfo> taInfoList = new ArrayList<TAInfo>();
            taInfoList.add(taInfo);
            clientMsg.setTaList(taInfoList);
            String request = new Gson().toJson(clientMsg);

            HttpRequest httpRequest = HttpRequest.createPostRequest(tsmUrl, opName);
            httpRequest.acceptJson().setContentType("application/json");
            Log.d(TAG, "send msg to tsm: " + opName);
            httpRequest.writeContent(request);
            String response = httpRequest.readBody();
            Log.d(TAG, "recv from tsm msg: " + response);
            // Relay messages between TSM and TEE until the TSM answers with a Status message
            while (true) {
                // Each pass sends the TSM text to the agent through handleTsmMessage, and the
                // agent's reply goes back to the TSM through handleTeeMessage, whose reply feeds
                // the next pass.
                String teeMsg = handleTsmMessage(response);
                if (teeMsg == null) {
                    Log.e(TAG, "error processing tsm msg");
                    break;
                }
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(teeMsg);
                    if (responseJson.names().length() <= 0 || responseJson.names().length() != 1) {
                        Log.e(TAG, "tsm msg invalid");
                        break;
                    }
                    String responseType = responseJson.names().getString(0);
                    if (responseType != null && responseType.equals("Status")) {
                        Status status = new Gson().fromJson(responseJson.getJSONObject("Status").toString(), Status.class);
                        if (status == null) {
                            break;
                        }
                        // The comparison is case-sensitive here, and a null result counts as an
                        // error.
                        if (status.getResult() != null && status.getResult().equals("pass")) {
                            if (progressListener != null) {
                                progressListener.progress(ClientState.OTA_FINISHED_PROVISIONING);
                                progressListener.result(StatusResult.SUCCESS, "OTA Success");
                            }
                            return;
                        } else {
                            if (progressListener != null) {
                                progressListener.progress(ClientState.OTA_FINISHED_PROVISIONING);
                                progressListener.result(StatusResult.OTA_ERROR, "OTA Error:" + teeMsg);
                            }
                            return;
                        }
                    } else {
                        Log.d(TAG, "TSM rsp op:" + responseType);
                    }
                } catch (JSONException e) {
                }
                response = handleTeeMessage(teeMsg);
                if (response == null) {
                    Log.e(TAG, "error processing tee msg");
                    break;
                }
            }

            if (progressListener != null) {
                progressListener.progress(ClientState.OTA_ERROR);
            }
        } catch (Exception e) {
            Log.e(TAG, "error msg:" + e.getMessage());
            e.printStackTrace();
            if (progressListener != null) {
                progressListener.progress(ClientState.OTA_NETWORK_ERROR);
            }
        }
        // Reached after both the broken-loop and exception paths, so each of them ends with an
        // error result.
        if (progressListener != null) {
            progressListener.result(StatusResult.OTA_ERROR, "OTA error");
        }
    }

    /**
     * Guarded by its own monitor. Submitters add, notify and start the worker while holding it,
     * and the worker waits on it.
     */
    final Queue<ClientTask> taskQueue = new LinkedList<ClientTask>();
    /**
     * Set only while holding the queue lock, so the single worker thread is started at most once;
     * starting a Thread twice would throw IllegalThreadStateException.
     */
    private boolean workerStarted = false;
    /**
     * Created with the client but started only by the first submitted task.
     */
    private Thread workerThread = new Thread(new ClientWorker(this));

    /**
     * Called by the worker while it holds the queue lock, so executeTask and all its HTTP
     * exchanges run under that lock, and submitters wait to enter their synchronized block until
     * the current task finishes.
     */
    final void processNextTask() {
        if (taskQueue.size() == 0) {
            return;
        }
        ClientTask task = taskQueue.poll();
        if (task == null) {
            return;
        }
        // Four operation names are accepted, ignoring case; any other task is logged and dropped
        // without a result call to the listener.
        if (!task.operation.toUpperCase().equals("InstallTA".toUpperCase()) &&
                !task.operation.toUpperCase().equals("UpdateTA".toUpperCase()) &&
                !task.operation.toUpperCase().equals("DeleteTA".toUpperCase()) &&
                !task.operation.toUpperCase().equals("GetTAVersion".toUpperCase())) {
            Log.e(TAG, "processTask params error");
            return;
        }
        executeTask(task);
    }
    @Override
    public void InstallTA(String spUuid, String tokenSignature, String taUuid) {
        if (spUuid == null || tokenSignature == null || taUuid == null) {
            return;
        }

        ClientTask clientTask = new ClientTask("InstallTA", spUuid, tokenSignature, taUuid);
        synchronized (taskQueue) {
            taskQueue.add(clientTask);
            taskQueue.notify();

            if (!workerStarted) {
                workerStarted = true;
                workerThread.start();
            }
        }
    }

    @Override
    public void UpdateTA(String spUuid, String tokenSignature, String taUuid) {
        if (spUuid == null || tokenSignature == null || taUuid == null) {
            Log.e(TAG, "NULL spId/clientApiKey/taID");
            return;
        }

        ClientTask clientTask = new ClientTask("UpdateTA", spUuid, tokenSignature, taUuid);
        synchronized (taskQueue) {
            taskQueue.add(clientTask);
            taskQueue.notify();

            if (!workerStarted) {
                workerStarted = true;
                workerThread.start();
            }
        }
    }

    @Override
    public void DeleteTA(String spUuid, String tokenSignature, String taUuid) {
        Log.d(TAG, "Start deleteTA request");
        if (spUuid == null || tokenSignature == null || taUuid == null) {
            return;
        }
        ClientTask clientTask = new ClientTask("DeleteTA", spUuid, tokenSignature, taUuid);
        synchronized (taskQueue) {
            taskQueue.add(clientTask);
            taskQueue.notify();

            if (!workerStarted) {
                workerStarted = true;
                workerThread.start();
            }
        }
    }

    @Override
    public String getAttestation(String nonce) {
        Log.d(TAG, "get Nonce request");
        if (agentService == null || !EXTRA_LICENSE_STATUS.equals(SUCCESS)) {
            Log.e(TAG, "AttestationAgentService not connected!");
            return null;
        }
        TaWrapper taWrapper = new TaWrapper();
        String ret = taWrapper.sendRawCommand(context, nonce);
        return ret;
    }
}
