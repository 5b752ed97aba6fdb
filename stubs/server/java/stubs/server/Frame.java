/*
 * Stand-in for the app's backend, which can't be had: one frame of the socket protocol, the
 * counterpart of the client's net.jalrilix.phone.packet.ProtocolPacket. Big-endian header of 20
 * bytes (magic 0x11FF, total length, version, type, compress, crypt, id, time in seconds), then
 * a Wire body; a frame of length 6 (magic and length only) is a heartbeat.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

final class Frame {

    static final short MAGIC = 0x11FF;
    static final int HEADER_SIZE = 20;
    static final int HEARTBEAT_SIZE = 6;
    static final short VERSION = 2;
    /** Bodies at least this long are gzipped when that saves 16 bytes, as the client does. */
    static final int GZIP_FROM = 256;
    static final int MAX_LENGTH = 16 << 20;

    static final Frame HEARTBEAT = new Frame(-1, 0, null, null);
    static final byte[] HEARTBEAT_BYTES = {0x11, (byte) 0xFF, 0, 0, 0, HEARTBEAT_SIZE};

    final int type;
    final int id;
    /** The plain body (gunzipped); null when it could not be decoded. */
    final byte[] body;
    /** Why the body could not be decoded, or null. */
    final String error;

    Frame(int type, int id, byte[] body, String error) {
        this.type = type;
        this.id = id;
        this.body = body;
        this.error = error;
    }

    /**
     * Reads one frame. Returns null when the peer closed the stream between frames, HEARTBEAT for
     * a heartbeat, and throws ProtocolException for a bad magic or length (the stream can't be
     * resynchronised after that).
     */
    static Frame read(DataInputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            return null;
        }
        int magic = (first << 8) | in.readUnsignedByte();
        if ((short) magic != MAGIC) {
            throw new ProtocolException("bad magic " + Integer.toHexString(magic));
        }
        int length = in.readInt();
        if (length == HEARTBEAT_SIZE) {
            return HEARTBEAT;
        }
        if (length < HEADER_SIZE || length > MAX_LENGTH) {
            throw new ProtocolException("bad length " + length);
        }
        in.readShort(); // version, not used
        int type = in.readShort();
        int compress = in.readByte();
        int crypt = in.readByte();
        int id = in.readInt();
        in.readInt(); // time, not used
        byte[] body = new byte[length - HEADER_SIZE];
        in.readFully(body);

        if (crypt != 0) {
            // No public key is ever sent (packet 16), so a client never has one to encrypt with.
            return new Frame(type, id, null, "不支持加密报文");
        }
        if (compress == 1) {
            try {
                body = gunzip(body);
            } catch (IOException e) {
                return new Frame(type, id, null, "报文解压失败");
            }
        }
        return new Frame(type, id, body, null);
    }

    /** The bytes of a frame with the given type, id and plain body, gzipped when worthwhile. */
    static byte[] encode(int type, int id, byte[] body) {
        byte compress = 0;
        if (body.length >= GZIP_FROM) {
            byte[] zipped = gzip(body);
            if (zipped.length <= body.length - 16) {
                body = zipped;
                compress = 1;
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + body.length);
        buffer.putShort(MAGIC);
        buffer.putInt(HEADER_SIZE + body.length);
        buffer.putShort(VERSION);
        buffer.putShort((short) type);
        buffer.put(compress);
        buffer.put((byte) 0);
        buffer.putInt(id);
        buffer.putInt((int) (System.currentTimeMillis() / 1000));
        buffer.put(body);
        return buffer.array();
    }

    private static byte[] gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return in.readAllBytes();
        } catch (EOFException e) {
            throw new IOException("truncated gzip body", e);
        }
    }

    private static byte[] gzip(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
