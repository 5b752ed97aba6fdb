package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Datatype;
import com.squareup.wire.Message$Label;
import com.squareup.wire.ProtoField;

public final class UpdateActiv1Packet extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ACTID = "";

    /**
     * actid and act are both required. Only the builder's build checks them; this constructor
     * stores nulls as given.
     */
    @ProtoField(tag = 1, type = Message$Datatype.STRING, label = Message$Label.REQUIRED)
    public final String actid;

    @ProtoField(tag = 2, label = Message$Label.REQUIRED)
    public final Activity act;

    public UpdateActiv1Packet(String actid, Activity act) {
        this.actid = actid;
        this.act = act;
    }

    UpdateActiv1Packet(UpdateActiv1Packet$Builder builder) {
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
        // A cached 0 counts as unset, so a zero hash is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = actid != null ? actid.hashCode() : 0;
            // Multiplier 37 mixes the two fields. For example, actid null and act hashing to 5
            // gives 0*37+5 = 5.
            result = result * 37 + (act != null ? act.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
