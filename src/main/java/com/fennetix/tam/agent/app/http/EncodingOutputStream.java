/*
 * Buffered output stream that can also write strings, encoding them with a charset chosen once at
 * construction.
 */
package com.fennetix.tam.agent.app.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

class EncodingOutputStream extends BufferedOutputStream {

    private CharsetEncoder encoder;

    public EncodingOutputStream(OutputStream out, String charset, int size) {
        super(out, size);
        if (charset == null) {
            // A null charset falls back to UTF-8, while an unknown name makes Charset.forName
            // throw from the constructor.
            this.encoder = Charset.forName("UTF-8").newEncoder();
        } else {
            this.encoder = Charset.forName(charset).newEncoder();
        }

    }

    public EncodingOutputStream writeString(String text) throws IOException {
        ByteBuffer buffer = this.encoder.encode(CharBuffer.wrap(text));
        // The encoded buffer starts at position zero and ends at its limit, and its backing array
        // may be longer, so only the bytes up to the limit are written.
        super.write(buffer.array(), 0, buffer.limit());

        return this;
    }
}
