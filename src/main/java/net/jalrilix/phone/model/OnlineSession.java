/*
 * Holds a login session built from an OnlinePacket and turns its three cookies back into a
 * SessionPacket. fromPacket marks the session online and keeps the session id the caller passes
 * in. isInvalid treats a null session, or one lacking a user id or u-cookie, as unusable, so the
 * b- and t-cookies are not required for validity.
 */
package net.jalrilix.phone.model;

import android.text.TextUtils;

import net.jalrilix.yactivity.protocol.OnlinePacket;
import net.jalrilix.yactivity.protocol.SessionPacket;

public final class OnlineSession {
    public int    sessionId = -1;
    public String userId;
    public int    online    = 0;
    public String bCookie;
    public String uCookie;
    public String tCookie;



    public static OnlineSession fromPacket(final OnlinePacket packet, final int sessionId) {
        OnlineSession session = new OnlineSession();
        session.sessionId = sessionId;
        session.userId = packet.uid;
        session.online = 1;
        session.bCookie = packet.bcookie;
        session.uCookie = packet.ucookie;
        session.tCookie = packet.tcookie;
        return session;
    }



    public static boolean isInvalid(OnlineSession s) {
        return s == null || TextUtils.isEmpty(s.userId) || TextUtils.isEmpty(s.uCookie);
    }



    /**
     * Only the cookies are copied; sessionId, userId and online are not part of the packet.
     */
    public SessionPacket toSessionPacket() {
        SessionPacket.Builder builder = new SessionPacket.Builder();
        builder.bcookie = bCookie;
        builder.ucookie = uCookie;
        builder.tcookie = tCookie;
        return builder.build();
    }



    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id:").append(sessionId)
               .append("userId:").append(userId)
               .append("mIsOnline:").append(online)
               .append("mBcookie:").append(bCookie)
               .append("mUcookie:").append(uCookie)
               .append("mTcookie:").append(tCookie);
        return builder.toString();
    }
}
