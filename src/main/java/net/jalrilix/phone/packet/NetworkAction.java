/*
 * Callbacks for the connection states that AsyncSocketMonitor reports.
 */
package net.jalrilix.phone.packet;

public interface NetworkAction {

    void onConnected();

    void onConnecting();

    void onDisconnected();
}
