/*
 * Callback that receives one ProtocolPacket at a time.
 */
package net.jalrilix.phone.packet;

public interface PacketListener {
    void onPacket(ProtocolPacket p);
}
