/*
 * Defines an immutable Wire protobuf message with four fields: the string fbid, the string uid and
 * the uint64 tm are optional (tags 1 to 3), and the string content at tag 4 is the only required
 * one. A Builder collects them with chainable setters; build() checks only content and then goes
 * through the package-private constructor, which copies all four fields and attaches the builder
 * via setBuilder. equals compares all four fields, and hashCode folds them into a cached 37-based
 * sum. FeedbackPacket carries instances of this message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Feedback extends Message
{

    public Feedback(String fbid, String uid, Long tm, String content)
    {
        this.fbid = fbid;
        this.uid = uid;
        this.tm = tm;
        this.content = content;
    }

    /**
     * Only Builder.build() calls this, after its check; the public constructor above checks
     * nothing, so it can create a Feedback with null content.
     */
    Feedback(Feedback.Builder builder)
    {
        this(builder.fbid, builder.uid, builder.tm, builder.content);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(obj != this)
        {
            if(!(obj instanceof Feedback))
            {
                flag = false;
            } else
            {
                Feedback feedback = (Feedback)obj;
                // Every field must match through the null-safe helper; the first mismatch returns
                // false right away.
                if(!equals(fbid, feedback.fbid) || !equals(uid, feedback.uid) || !equals(tm, feedback.tm) || !equals(content, feedback.content))
                    return false;
            }
        }
        return flag;
    }

    public int hashCode()
    {
        int j = hashCode;
        if(j == 0)
        {
            int i;
            if(fbid != null)
                i = fbid.hashCode();
            else
                i = 0;
            // The fields are folded in declaration order as ((h(fbid) * 37 + h(uid)) * 37 + h(tm))
            // * 37 + h(content), with null counted as 0. With only fbid set to "a", the result is
            // 97 * 37^3 = 4913341; larger inputs wrap around in int arithmetic.
            i *= 37;
            if(uid != null)
                j = uid.hashCode();
            else
                j = 0;
            i = (j + i) * 37;
            if(tm != null)
                j = tm.hashCode();
            else
                j = 0;
            i = (j + i) * 37;
            if(content != null)
                j = content.hashCode();
            else
                j = 0;
            i += j;
            hashCode = i;
            // j has to be reassigned because it still holds content's hash, and j is the value
            // returned.
            j = i;
        }
        return j;
    }

    public static final String DEFAULT_FBID = "";
    public static final String DEFAULT_UID = "";
    public static final Long DEFAULT_TM = Long.valueOf(0L);
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING
    )
    public final String fbid;
    @ProtoField(
        tag = 2,
        type = com.squareup.wire.Message.Datatype.STRING
    )
    public final String uid;
    /**
     * tm is UINT64 on the wire but is held in a signed Long, so values of 2^63 and above read as
     * negative.
     */
    @ProtoField(
        tag = 3,
        type = com.squareup.wire.Message.Datatype.UINT64
    )
    public final Long tm;
    public static final String DEFAULT_CONTENT = "";
    @ProtoField(
        tag = 4,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String content;

    private static final long serialVersionUID = 0L;

    public static final class Builder extends com.squareup.wire.Message.Builder<Feedback>
    {

        public Builder()
        {
        }

        public Builder(Feedback feedback)
        {
            super(feedback);
            if(feedback != null)
            {
                fbid = feedback.fbid;
                uid = feedback.uid;
                tm = feedback.tm;
                content = feedback.content;
            }
        }

        public Builder content(String content)
        {
            this.content = content;
            return this;
        }

        public Feedback build()
        {
            // Only content is checked, so a Builder with nothing but content set builds
            // successfully, leaving fbid, uid and tm null.
            checkRequiredFields();
            return new Feedback(this);
        }

        public Builder fbid(String fbid)
        {
            this.fbid = fbid;
            return this;
        }

        public Builder tm(Long tm)
        {
            this.tm = tm;
            return this;
        }

        public Builder uid(String uid)
        {
            this.uid = uid;
            return this;
        }

        public String fbid;
        public String uid;
        public Long tm;
        public String content;
    }
}
