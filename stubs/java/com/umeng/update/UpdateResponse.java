// Stand-in for the Umeng update SDK's UpdateResponse, which can't be had here: what an update
// check found. The stand-in check never finds an update, so none is ever filled.
package com.umeng.update;

public class UpdateResponse {
}
