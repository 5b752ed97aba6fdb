/*
 * Session is an immutable Wire protocol-buffer message with seven fields tagged 1 to 7, none of
 * them marked REQUIRED. It can be made directly with the public constructor or through the nested
 * Builder. The Builder collects values with chained setters, and build() passes itself to a
 * package-private constructor. That constructor copies the fields and hands the builder to the
 * Message base class. equals and hashCode cover all seven fields, and the hash is cached in the
 * base class's hashCode field after the first non-zero result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class Session extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are what a reader assumes for an absent field. Nothing in this class applies
     * them, so an unset field stays null in the object rather than taking these values.
     */
    public static final String DEFAULT_SESSION = "";
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_BCOOKIE = "";
    public static final Long DEFAULT_ACCESST = 0L;
    public static final Integer DEFAULT_ACCESSN = 0;
    public static final Boolean DEFAULT_ONLINE = false;
    public static final String DEFAULT_SERVER = "";

    @com.squareup.wire.ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING)
    public final String session;

    @com.squareup.wire.ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
    public final String uid;

    @com.squareup.wire.ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.STRING)
    public final String bcookie;

    /**
     * UINT64 is held in a signed Long, so an unsigned value above Long.MAX_VALUE shows up as
     * negative in Java.
     */
    @com.squareup.wire.ProtoField(tag = 4, type = com.squareup.wire.Message.Datatype.UINT64)
    public final Long accessT;

    /**
     * UINT32 is held in a signed Integer, so values from 2^31 upward appear negative.
     */
    @com.squareup.wire.ProtoField(tag = 5, type = com.squareup.wire.Message.Datatype.UINT32)
    public final Integer accessN;

    @com.squareup.wire.ProtoField(tag = 6, type = com.squareup.wire.Message.Datatype.BOOL)
    public final Boolean online;

    @com.squareup.wire.ProtoField(tag = 7, type = com.squareup.wire.Message.Datatype.STRING)
    public final String server;

    /**
     * Stores the arguments as given, with no null checks and no defaults applied; a null argument
     * means the field is absent when encoded.
     */
    public Session(String session, String uid, String bcookie, Long accessT, Integer accessN, Boolean online, String server) {

        this.session = session;
        this.uid = uid;
        this.bcookie = bcookie;
        this.accessT = accessT;
        this.accessN = accessN;
        this.online = online;
        this.server = server;
    }

    Session(net.jalrilix.yactivity.protocol.Session.Builder builder) {
        this(builder.session, builder.uid, builder.bcookie, builder.accessT, builder.accessN, builder.online, builder.server);
        // Java requires the this(...) call to come first, so the builder is handed to the base
        // class afterwards, letting Wire take over any unknown fields the builder carried.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof net.jalrilix.yactivity.protocol.Session)) return false;
        net.jalrilix.yactivity.protocol.Session other = (net.jalrilix.yactivity.protocol.Session) o;
        // Compares field by field through the base class's null-safe equals helper, so two nulls
        // count as equal, and stops at the first mismatch.
        return equals(session, other.session)
                && equals(uid, other.uid)
                && equals(bcookie, other.bcookie)
                && equals(accessT, other.accessT)
                && equals(accessN, other.accessN)
                && equals(online, other.online)
                && equals(server, other.server);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached value inherited from Message, and zero means not yet computed. A
        // message whose fields fold to zero is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Folds the fields in tag order with multiplier 37, counting null as 0, and int
            // overflow wraps silently. Example: if only server is "a", every step before the last
            // yields 0, so the result is 0*37+97 = 97.
            result = session != null ? session.hashCode() : 0;
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (bcookie != null ? bcookie.hashCode() : 0);
            result = result * 37 + (accessT != null ? accessT.hashCode() : 0);
            result = result * 37 + (accessN != null ? accessN.hashCode() : 0);
            result = result * 37 + (online != null ? online.hashCode() : 0);
            result = result * 37 + (server != null ? server.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable collector for Session fields. Its public fields can be set directly or through the
     * chained setters. Each build() call makes a new Session from the current values, so one
     * builder can produce several messages.
     */
    public static final class Builder extends Message.Builder<Session> {

        public String session;
        public String uid;
        public String bcookie;
        public Long accessT;
        public Integer accessN;
        public Boolean online;
        public String server;

        public Builder() {

        }

        /**
         * Copies every field from an existing message so it can be changed and rebuilt.
         * super(message) lets the Wire base copy the unknown fields, and a null message leaves an
         * empty builder.
         */
        public Builder(Session message) {
            super(message);
            if (message == null) return;
            this.session = message.session;
            this.uid = message.uid;
            this.bcookie = message.bcookie;
            this.accessT = message.accessT;
            this.accessN = message.accessN;
            this.online = message.online;
            this.server = message.server;
        }

        public Builder session(String session) {
            this.session = session;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder bcookie(String bcookie) {
            this.bcookie = bcookie;
            return this;
        }

        public Builder accessT(Long accessT) {
            this.accessT = accessT;
            return this;
        }

        public Builder accessN(Integer accessN) {
            this.accessN = accessN;
            return this;
        }

        public Builder online(Boolean online) {
            this.online = online;
            return this;
        }

        public Builder server(String server) {
            this.server = server;
            return this;
        }

        /**
         * No checkRequiredFields call is made because no field is REQUIRED, so an untouched
         * builder yields a Session whose fields are all null.
         */
        @Override
        public net.jalrilix.yactivity.protocol.Session build() {
            return new net.jalrilix.yactivity.protocol.Session(this);
        }
    }
}
