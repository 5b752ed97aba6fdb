// Stand-in for the Umeng update SDK's UmengUpdateListener, which can't be had here: hears the
// status of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
