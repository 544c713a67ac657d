/*
 * Runs one HTTP or HTTPS exchange against remoteUrl/tamId, creating the connection lazily on first
 * use and caching it. Request headers such as Content-Type must be set before any body is written,
 * because writing opens the output stream. Reading the status, a header or the body first closes
 * the body writer, which finishes the request. readBody disconnects in its finally block, so an
 * instance serves a single exchange. When a certificate is set, the TLS context trusts only that
 * certificate.
 */
package com.fennetix.tam.agent.app.http;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennetix.tam.agent.app.util.TamLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpRequest {

    private static String userAgent = "FenneTix TEE User Agent";
    private static String logTag = "TAM.TAMAClientImpl";
    private static int maxRetries = 3;
    /**
     * Used as the buffered-stream size and as the chunk size for copying request and response
     * bodies.
     */
    private int bufferSize;
    /**
     * Created by getConnection on first use and kept afterwards; a failed creation leaves it null.
     */
    private HttpURLConnection connection;
    private boolean gzipEnabled;
    private boolean closeQuietly;
    private String proxyHost;
    private int proxyPort;
    private URL url;
    private String tamId;
    private String method;
    private String certificate;
    private boolean sendBoundary;
    /**
     * Non-null only while the request body is open; closeWriter closes it and resets it to null.
     */
    private EncodingOutputStream bodyWriter;


    {
        bufferSize = 8192;
        connection = null;
        gzipEnabled = false;
        closeQuietly = true;
        certificate = null;
    }

    public HttpRequest(String remoteUrl, String tamId, String method) throws HttpException {
        try {
            this.url = new URL(remoteUrl + "/" + tamId);
            this.tamId = tamId;
            this.method = method;
            Log.e(logTag, "url: " + url.toString());
        } catch (MalformedURLException e) {
            Log.e(logTag, "Invalid tamId: " + remoteUrl);
            throw new HttpException(e);
        }

    }

    public static HttpRequest createGetRequest(String url, String tamId) throws HttpException {
        return new HttpRequest(url, tamId, "GET");
    }

    public static HttpRequest createPostRequest(String url, String tamId) throws HttpException {
        return new HttpRequest(url, tamId, "POST");
    }

    /**
     * The charset comes from the response Content-Type, and reading that header already sends the
     * request.
     */
    public String readBody() throws HttpException {
        return this.readBody(this.getCharset());
    }

    public String readBody(String charset) throws HttpException {
        try {
            // This also closes the body writer and presizes the buffer from Content-Length.
            ByteArrayOutputStream buffer = this.createResponseBuffer();

            // Any status other than 200, including other 2xx codes, is reported with reason
            // "retry", and the message carries the code and the status text.
            if(getConnection().getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException("retry", "rsp: " + getConnection().getResponseCode() + "," + getConnection().getResponseMessage());
            }

            BufferedInputStream stream = new BufferedInputStream(this.getResponseStream(), bufferSize);
            byte[] data = new byte[bufferSize];

            while(true) {
                int read;
                if((read = stream.read(data)) == -1) {
                    // The accumulated bytes are decoded only once end of stream is reached; an
                    // unsupported charset name raises an IOException, which gets the default
                    // reason.
                    return buffer.toString(charset);
                }
                buffer.write(data, 0, read);
            }
        } catch (SocketTimeoutException e) {
            throw new HttpException(e, "retry");
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            // Closes the response stream and releases the connection, whether the read succeeded
            // or not.
            if (this.connection != null) {
                this.connection.disconnect();
            }
        }
    }

    /**
     * The content is encoded as UTF-8 and written as raw bytes, so the Content-Type charset has no
     * effect here; the full content is logged.
     */
    public HttpRequest writeContent(String content) throws HttpException, IOException {
        TamLogger.log(logTag, "send content: " + content);
        return this.writeStream(new ByteArrayInputStream(content.getBytes("UTF-8")));
    }

    public HttpRequest writeStream(InputStream input) throws HttpException {
        try {
            // The first call opens the connection's output stream, after which request headers can
            // no longer be changed.
            this.openWriter();
            byte[] bytes = new byte[this.bufferSize];

            int bytesRead;
            while((bytesRead = input.read(bytes)) != -1) {
                this.bodyWriter.write(bytes, 0, bytesRead);
                // Flushing after each chunk pushes the data through the buffer to the connection
                // at once instead of holding up to bufferSize bytes.
                this.bodyWriter.flush();
            }
        } catch (SocketTimeoutException e) {
            throw new HttpException(e, "retry");
        } catch (IOException e) {
            throw new HttpException(e);
        }

        // The writer is left open so more content can follow; the status, header and body readers
        // close it.
        return this;
    }

    @NonNull
    private Proxy createProxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    }


    /**
     * The certificate text is parsed as X.509 and placed alone under alias "TSM" in a fresh
     * in-memory key store. The trust managers built from that store accept only server chains that
     * lead to it. The store holds no private key, so the key managers have no client key to offer.
     */
    private void applyCertificate(HttpsURLConnection connection) throws Exception{
        if(connection == null) {
            return;
        }
        String keyStoreType = KeyStore.getDefaultType();
        String serverCertificateAlias = "TSM";

        KeyStore mainKeyStore = null;
        KeyManagerFactory keyManagerFactory = null;
        TrustManagerFactory trustManagerFactory = null;
        // The certificate as a stream of its bytes
        ByteArrayInputStream certificateAsInputStream = new ByteArrayInputStream(certificate.getBytes());
        X509Certificate serverCertificate;

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        serverCertificate = (X509Certificate) cf.generateCertificate(certificateAsInputStream);

        mainKeyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null creates an empty store, which must happen before any entry can be set.
        mainKeyStore.load(null);
        mainKeyStore.setCertificateEntry(serverCertificateAlias, serverCertificate);

        // Create a key manager factory over the key store
        keyManagerFactory = KeyManagerFactory.getInstance("X509");
        keyManagerFactory.init(mainKeyStore, null);

        // Create a trust manager factory which is responsible for managing the validation of trust material
        trustManagerFactory = TrustManagerFactory.getInstance("X509");
        // Trust the certificates held in the key store
        trustManagerFactory.init(mainKeyStore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Create the SSL context which manages the socket factories
        // and assign managers to it
        sslContext.init(keyManagers, trustManagers, null);
        // set SSL Socket Factory
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
    }

    @Nullable
    private HttpURLConnection createConnection() {
        try {
            Log.d(logTag, "URL: " + url);
            // A pinned certificate is only applied over HTTPS; for other schemes no connection is
            // made and null is returned.
            if (certificate != null && !"https".equals(url.getProtocol())) {
                Log.e(logTag, "Failed to build connection: " + url.toString() + ": Invalid SSL certificate for non-Https request");
                return null;
            }
            HttpURLConnection connection;

            if (this.proxyHost != null) {
                connection = (HttpURLConnection) url.openConnection(this.createProxy());
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            // The method has to be set before the connection is used, and an unknown method name
            // throws ProtocolException, which the IOException handler below catches.
            connection.setRequestMethod(this.method);
            // A server that stalls ends in a SocketTimeoutException, which is tagged retry.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setInstanceFollowRedirects(true);

            if (certificate != null) {
                // The scheme was checked as https above, so this cast holds.
                applyCertificate((HttpsURLConnection) connection);
            }

            return connection;

        } catch (HttpException he) {
            Log.e(logTag, "createConnection: failed with " + he.getMessage());
            he.printStackTrace();
        } catch (IOException ie) {
            Log.e(logTag, "Connect to remote server failed: " + ie.getMessage());
            ie.printStackTrace();
        } catch (Exception e) {
            Log.e(logTag, "Unknown error happens during createConnection: " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    private HttpURLConnection getConnection() {
        if(this.connection == null) {
            this.connection = this.createConnection();
        }

        return this.connection;
    }

    private String getContentEncoding() {
        return this.getResponseHeader("Content-Encoding");
    }

    /**
     * The writer is finished first so the request body is complete before the header read sends
     * the request.
     */
    private String getResponseHeader(String name) throws HttpException {
        this.finishWriter();
        return this.getConnection().getHeaderField(name);
    }

    /**
     * HttpURLConnection rejects request properties once it is connected, so these setters must run
     * before writing or reading.
     */
    private HttpRequest setRequestHeader(String name, String value) {
        this.getConnection().setRequestProperty(name, value);
        return this;
    }

    public HttpRequest acceptJson() {
        return this.setRequestHeader("Accept", "application/json");
    }

    protected HttpRequest finishWriter() throws HttpException {
        try {
            return this.closeWriter();
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    protected HttpRequest openWriter() throws IOException {
        if (this.bodyWriter == null) {
            // Output must be enabled before getOutputStream is allowed, and caching is disabled
            // for a request with a body.
            this.getConnection().setDoOutput(true);
            this.getConnection().setUseCaches(false);
            // The charset parameter of the request Content-Type chooses the encoder, so
            // "application/json; charset=ISO-8859-1" gives ISO-8859-1; when it is absent, UTF-8 is
            // used.
            this.bodyWriter = new EncodingOutputStream(this.getConnection().getOutputStream(), parseHeaderParam(this.getConnection().getRequestProperty("Content-Type"), "charset"), this.bufferSize);
        }

        return this;
    }

    protected HttpRequest closeWriter() throws IOException {
        if (this.bodyWriter != null) {
            // This writes the closing multipart delimiter before the stream is closed.
            if (this.sendBoundary) {
                this.bodyWriter.writeString("\r\n--00content0boundary00--\r\n");
            }

            // closeQuietly defaults to true, so errors while closing are ignored.
            if (this.closeQuietly) {
                try {
                    this.bodyWriter.close();
                } catch (IOException ioe) {

                }
            } else {
                this.bodyWriter.close();
            }

            this.bodyWriter = null;
        }

        return this;
    }

    public InputStream getResponseStream() throws HttpException {
        InputStream stream;
        // Codes below 400 use the normal input stream; error codes use the error stream, and fall
        // back to getInputStream when that is null, which itself throws for error statuses.
        if (this.getStatusCode() < 400) {
            try {
                stream = this.getConnection().getInputStream();
            } catch (IOException ioException) {
                throw new HttpException(ioException);
            }
        } else {
            stream = this.getConnection().getErrorStream();
            if (stream == null) {
                try {
                    stream = this.getConnection().getInputStream();
                } catch (IOException ioException) {
                    throw new HttpException(ioException);
                }
            }
        }

        // Decompression happens only when enabled and Content-Encoding is exactly "gzip";
        // gzipEnabled defaults to false.
        if (this.gzipEnabled && "gzip".equals(this.getContentEncoding())) {
            try {
                return new GZIPInputStream(stream);
            } catch (IOException ioException) {
                throw new HttpException(ioException);
            }
        } else {
            return stream;
        }
    }

    public int getStatusCode() throws HttpException {
        try {
            // Closing the writer completes any body before the response code is requested.
            this.closeWriter();
            return this.getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    public String getHeaderParam(String headerName, String paramName) {
        return parseHeaderParam(this.getResponseHeader(headerName), paramName);
    }

    /**
     * Only parameters after the first ';' are searched, segment by segment, and the first one with
     * a matching name and a non-empty value wins. For "text/html; charset=\"utf-8\"; q=1" and
     * "charset", headStart is 10 and end is 26, the name "charset" matches, and the quoted value
     * becomes utf-8.
     */
    protected static String parseHeaderParam(String header, String paramName) {
        if (header != null && header.length() != 0) {
            int headStart = 0;
            int headEnd = header.length();

            // Without a ';', headStart becomes 0, and a trailing ';' makes it equal headEnd; both
            // cases return null.
            headStart += 1 + header.indexOf(';');
            if (headStart != 0 && headStart != headEnd) {
                int end = header.indexOf(';', headStart);
                if (end == -1) {
                    end = headEnd;
                }
                while (headStart < end) {
                    int eq = header.indexOf('=', headStart);
                    // The check eq < end stops an '=' that lies in a later segment from being
                    // paired with this segment's name.
                    if (eq != -1 && eq < end && paramName.equals(header.substring(headStart, eq).trim())) {
                        String paramValue = header.substring(eq + 1, end).trim();
                        int valueLength = paramValue.length();
                        if (valueLength != 0) {
                            // Surrounding quotes are removed only when the value is longer than
                            // two characters, so "\"\"" comes back unchanged; an empty value moves
                            // on to the next segment.
                            return valueLength > 2 && '"' == paramValue.charAt(0) && '"' == paramValue.charAt(valueLength - 1) ? paramValue.substring(1, valueLength - 1) : paramValue;
                        }
                    }

                    // Moves past this segment's ';' and finds the end of the next one, or the end
                    // of the header.
                    headStart = end + 1;
                    end = header.indexOf(';', headStart);
                    if (end == -1) {
                        end = headEnd;
                    }
                }

                return null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * If the response declares no charset, or an empty one, UTF-8 is used.
     */
    public String getCharset() {
        String charset = this.getHeaderParam("Content-Type", "charset");
        if (charset != null && charset.length() != 0 && !charset.equals("")) {
            return charset;
        } else {
            return "UTF-8";
        }
    }

    protected ByteArrayOutputStream createResponseBuffer() {
        this.finishWriter();
        // getHeaderFieldInt returns -1 when Content-Length is missing or unparsable, and then the
        // buffer grows on demand.
        int size = this.getConnection().getHeaderFieldInt("Content-Length", -1);
        Log.d(logTag, "content-length:" +size);
        if (size > 0) {
            return new ByteArrayOutputStream(size);
        } else {
            return new ByteArrayOutputStream();
        }
    }

    /**
     * Set this before writing a body, since openWriter reads its charset parameter when the stream
     * is first opened.
     */
    public HttpRequest setContentType(String contentType) {
        return this.setRequestHeader("Content-Type", contentType);
    }

}
