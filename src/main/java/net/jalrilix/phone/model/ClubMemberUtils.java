/*
 * Reports whether a member list holds a member whose nested member uid equals the given uid; a
 * null list gives false.
 */
package net.jalrilix.phone.model;

import java.util.List;

import net.jalrilix.yactivity.protocol.ClubMember;

public final class ClubMemberUtils {

    public static final boolean hasMemberWithUid(List<ClubMember> members, String uid) {
        if (members != null) {
            for (ClubMember member : members) {
                if (member.member.uid.equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }
}
