/*
 * Checked exception for packet errors. When it escapes the AsyncSocketMonitor read loop, the
 * monitor asks SocketManager to disconnect.
 */
package net.jalrilix.phone.packet;

public final class PacketException extends Exception {

    private static final long serialVersionUID = 1L;

    public PacketException() {
        super();
    }

    public PacketException(String detailMessage) {
        super(detailMessage);
    }

    public PacketException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PacketException(Throwable throwable) {
        super(throwable);
    }

}
