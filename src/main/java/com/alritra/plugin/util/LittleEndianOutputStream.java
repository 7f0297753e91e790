/*
 * Bytes go straight to the wrapped stream, not through FilterOutputStream's own write, and nothing
 * is buffered or flushed here. For example, "hé" is three UTF-8 bytes and is written as 03 00 68
 * C3 A9.
 */
package com.alritra.plugin.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes values low byte first, as the game engine reads them: a string as its UTF-8 byte count
 * (2 bytes) followed by the bytes, a long as 8 bytes.
 */
public class LittleEndianOutputStream extends FilterOutputStream {
    public LittleEndianOutputStream(OutputStream out) {
        super(out);
    }

    public void writeUTF(String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Two length bytes hold at most 65535, so a longer string throws before anything is
        // written.
        if (bytes.length > 0xFFFF) {
            throw new IOException("string too long: " + bytes.length);
        }
        out.write(bytes.length & 0xFF);
        out.write((bytes.length >> 8) & 0xFF);
        out.write(bytes);
    }

    public void writeLong(long v) throws IOException {
        for (int i = 0; i < 8; i++) {
            // The unsigned shift by 8*i takes byte i from the low end: 0x0102 is written as 02 01
            // then six zero bytes, and -1 as eight FF bytes.
            out.write((int) (v >>> (8 * i)) & 0xFF);
        }
    }
}
