package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.Login1Packet;
import net.jalrilix.yactivity.protocol.OnlinePacket;
import net.jalrilix.yactivity.protocol.Regist1Packet;
import net.jalrilix.yactivity.protocol.VericodePacket;

/**
 * Another user of the server stand-in, on a protocol connection of its own: registers or logs in
 * and sends requests as that user's app would, so the server does its real work for them.
 */
public final class Peer implements Closeable {
    private static final Wire WIRE = new Wire();

    private final Socket socket;
    private final DataInputStream in;
    /** The user's id once logged in. */
    public String uid;
    /** Pushes (id 0) received while waiting for replies, oldest first. */
    public final List<ProtocolPacket> pushes = new ArrayList<>();

    private Peer() throws IOException {
        AppHost.server();
        socket = new Socket("im-server.example", 5222);
        in = new DataInputStream(socket.getInputStream());
    }

    /** Registers an account (261, 262) and stays logged in as it. */
    public static Peer register(String mobile, String password, String nick) throws IOException, PacketException {
        Peer peer = new Peer();
        VericodePacket.Builder code = new VericodePacket.Builder();
        code.mobile = mobile;
        peer.call(261, code.build());
        Regist1Packet.Builder account = new Regist1Packet.Builder();
        account.mobile = mobile;
        account.code = AppHost.server().issuedCode(mobile);
        account.passwd = password;
        account.nick = nick;
        peer.online(peer.call(262, account.build()));
        return peer;
    }

    /** Logs in (259); the reply is 260 when the server accepts. */
    public static Peer login(String mobile, String password) throws IOException, PacketException {
        Peer peer = new Peer();
        peer.online(peer.call(259, loginPacket(mobile, password)));
        return peer;
    }

    /** The reply type to a login (259) on a connection of its own: 260 online, 17 refused. */
    public static int loginReplyType(String mobile, String password) throws IOException, PacketException {
        try (Peer peer = new Peer()) {
            return peer.call(259, loginPacket(mobile, password)).getType();
        }
    }

    private static Login1Packet loginPacket(String mobile, String password) {
        Login1Packet.Builder login = new Login1Packet.Builder();
        login.mobile = mobile;
        login.passwd = password;
        return login.build();
    }

    private void online(ProtocolPacket reply) throws IOException {
        assertEquals(260, reply.getType());
        uid = parse(reply, OnlinePacket.class).uid;
    }

    /** Sends a request and returns its reply; pushes that come first are kept in pushes. */
    public ProtocolPacket call(int type, Message body) throws IOException, PacketException {
        ProtocolPacket request = ProtocolPacket.createFromMessage((short) type, body);
        socket.getOutputStream().write(request.toBytes());
        while (true) {
            ProtocolPacket frame = read();
            if (frame.getId() == request.getId()) {
                return frame;
            }
            pushes.add(frame);
        }
    }

    private ProtocolPacket read() throws IOException, PacketException {
        while (true) {
            byte[] head = new byte[6];
            in.readFully(head);
            int length = ByteBuffer.wrap(head).getInt(2);
            if (length == head.length) {
                continue;
            }
            byte[] frame = Arrays.copyOf(head, length);
            in.readFully(frame, 6, length - 6);
            return ProtocolPacket.parse(frame);
        }
    }

    public static <M extends Message> M parse(ProtocolPacket packet, Class<M> type) throws IOException {
        return WIRE.parseFrom(packet.getBody(), type);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
