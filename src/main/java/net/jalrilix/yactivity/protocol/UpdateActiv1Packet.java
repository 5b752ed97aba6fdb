/*
 * Requests an update of one activity: a required string id (actid, tag 1) paired with a required
 * Activity body (tag 2). Builder.build will not proceed until both are set, whereas the public
 * constructor accepts either as null. Equality and the cached hash cover both fields, so two
 * packets match only when both the id and the body match.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateActiv1Packet extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ACTID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String actid;

    @ProtoField(tag = 2, label = Message.Label.REQUIRED)
    public final Activity act;

    public UpdateActiv1Packet(String actid, Activity act) {
        this.actid = actid;
        this.act = act;
    }

    UpdateActiv1Packet(UpdateActiv1Packet.Builder builder) {
        this(builder.actid, builder.act);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateActiv1Packet)) return false;
        UpdateActiv1Packet o = (UpdateActiv1Packet) other;
        return equals(actid, o.actid) && equals(act, o.act);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = actid != null ? actid.hashCode() : 0;
            // The id hash is multiplied by 37 before the activity hash is added; with both null
            // the result is 0, which is not cached and is recomputed on every call.
            result = result * 37 + (act != null ? act.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UpdateActiv1Packet> {
        public String actid;

        public Activity act;

        public Builder() {
        }

        public Builder(UpdateActiv1Packet message) {
            super(message);
            if (message == null) return;
            this.actid = message.actid;
            this.act = message.act;
        }

        public Builder act(Activity act) {
            this.act = act;
            return this;
        }

        public Builder actid(String actid) {
            this.actid = actid;
            return this;
        }

        @Override
        public UpdateActiv1Packet build() {
            // Fails here if actid or act is still null, so an incomplete update never reaches the
            // constructor.
            checkRequiredFields();
            return new UpdateActiv1Packet(this);
        }
    }
}
