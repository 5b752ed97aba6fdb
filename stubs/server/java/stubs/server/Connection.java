/*
 * Stand-in for the app's backend, which can't be had: one client socket. Its requests are handled
 * one after another in arrival order; each gets exactly one reply frame carrying its id, a
 * heartbeat is echoed, and pushes from other connections go out with id 0.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import net.jalrilix.yactivity.protocol.AppinfoPacket;

final class Connection implements Runnable {

    private final StubServer server;
    private final Socket socket;
    private final OutputStream out;

    /** The logged-in user and the cookie of its session, null until 258/259/262 succeed. */
    volatile String uid;
    volatile String ucookie;
    /** What the client said about itself in 257. */
    AppinfoPacket appInfo;

    Connection(StubServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            Frame request;
            while ((request = Frame.read(in)) != null) {
                if (request == Frame.HEARTBEAT) {
                    send(Frame.HEARTBEAT_BYTES);
                } else {
                    Frame reply = server.handle(this, request);
                    send(Frame.encode(reply.type, request.id, reply.body));
                }
            }
        } catch (IOException e) {
            // The peer went away or sent a frame that can't be read: drop the socket.
        } finally {
            close();
            server.closed(this);
        }
    }

    /** Sends a push (id 0); a connection that can't take it is closed. */
    void push(int type, byte[] body) {
        try {
            send(Frame.encode(type, 0, body));
        } catch (IOException e) {
            close();
        }
    }

    private synchronized void send(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
