// Stand-in for the Umeng feedback SDK's SyncListener, which can't be had here: hears the replies a
// conversation sync sent and received.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
