package net.jalrilix.yactivity.protocol;

/**
 * Setters chain and never validate. Checking happens only in build().
 */
public final class Feedback$Builder extends com.squareup.wire.Message.Builder<Feedback>
{

    public Feedback$Builder()
    {
    }

    public Feedback$Builder(Feedback feedback)
    {
        // super copies the unknown fields. A null feedback yields an empty builder.
        super(feedback);
        if(feedback != null)
        {
            fbid = feedback.fbid;
            uid = feedback.uid;
            tm = feedback.tm;
            content = feedback.content;
        }
    }

    public Feedback$Builder content(String content)
    {
        this.content = content;
        return this;
    }

    public Feedback build()
    {
        // Only content is checked. fbid, uid and tm may still be null.
        checkRequiredFields();
        return new Feedback(this);
    }

    public Feedback$Builder fbid(String fbid)
    {
        this.fbid = fbid;
        return this;
    }

    public Feedback$Builder tm(Long tm)
    {
        this.tm = tm;
        return this;
    }

    public Feedback$Builder uid(String uid)
    {
        this.uid = uid;
        return this;
    }

    public String fbid;
    public String uid;
    public Long tm;
    public String content;
}
