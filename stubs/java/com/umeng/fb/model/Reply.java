// Stand-in for the Umeng feedback SDK's Reply, which can't be had here: one message of a
// conversation, from the user ("user_reply") or the developer ("dev_reply").
package com.umeng.fb.model;

public class Reply {

    public String reply_id;
    public String content;
    public String type;
    public String status;
    public long created_at;
}
