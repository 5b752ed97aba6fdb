/*
 * Holds one cached activity list entry: the protocol Activity plus the local database row id, the
 * user's participation level, the refresh time and the unread count. A record is built in one of
 * three ways. createFromCursor builds it from a database row, fromActivity wraps a freshly
 * received Activity, and updateFromMessage updates an existing record in place from a chat
 * message. The last two recompute parted from the participant list and stamp freshTime, while the
 * cursor path reads both from their columns. isExpired uses parted to decide how long an ended
 * activity stays cached.
 */
package net.jalrilix.phone.model;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.phone.R;

/**
 * 内存中的活动列表项，包含Activity及当前用户的参与情况
 */
public final class ActivityRecord {

    /**
     * The three values that getPartedStatusForUser can return and that parted normally holds.
     */
    public final static int partedNone = 0;                         // 游客
    public final static int partedMember = 1;                       // 普通的活动参与成员
    public final static int partedClubMember = 2;                   // 社区活动中的社团成员

    /**
     * Stays -1 unless the record was loaded through createFromCursor; fromActivity never sets it.
     */
    public int rowId = -1;                                          // 数据库中的_ID
    public Activity activity = null;                                // 活动
    /**
     * -1 means not yet computed; every factory method overwrites it.
     */
    public int parted = -1;                                         // 参与情况(参考partedXXXX属性)
    /**
     * Stamped as TimeUtils.now() / 1000; toString multiplies it back by 1000 before formatting.
     */
    public long freshTime = -1;                                     // 刷新时间
    public int unreadCount = 0;                                     // 未读消息数

    public ActivityRecord() {}

    /**
     * 计算所有参与者总人数
     */
    public static int countPersons(List<Participant> parts) {
        // Sums person_n over every participant after NumberUtils.toInt conversion; counts 2, 0 and
        // 3 give 5, and an empty list gives 0.
        int result = 0;
        for (Participant part : parts) {
            result += NumberUtils.toInt(part.person_n);
        }
        return result;
    }

    /**
     * 当前登录用户在参与人列表中的参与情况
     */
    public static int getPartedStatusForCurrentUser(List<Participant> list, Context context) {
        // With no valid session the user is treated as a guest, so the participant list is never
        // compared against a missing user id.
        OnlineSession session = SessionDAO.getSession(context);
        if (!OnlineSession.isInvalid(session))
            return getPartedStatusForUser(list, session.userId);
        else
            return partedNone;                               // 当前玩家未登录
    }

    /**
     * Returns on the first participant whose uid equals uid. A person_n above zero gives
     * partedClubMember, otherwise partedMember; for example, person_n 3 gives 2. A null uid or no
     * match gives partedNone. Each participant's uid must be non-null because equals is called on
     * it.
     */
    public static int getPartedStatusForUser(List<Participant> list, String uid) {
        if (uid != null) {
            for (Participant part : list) {
                if (part.uid.equals(uid)) {
                    // 在参与人列表中
                    if (NumberUtils.toInt(part.person_n) > 0) {
                        // 还有邀请顾客
                        return partedClubMember;
                    } else {
                        // 单纯成员
                        return partedMember;
                    }
                }
            }
        }
        return partedNone;
    }

    // 参与范围对应的文字资源ID
    public final static int partRangeTextId(Activity.PartRange pr) {
        // Starts from part_friend, so any range other than PR_ALL or PR_CLUBMEMBER, including
        // null, maps to the friend text.
        int idShareMode = R.string.part_friend;
        if (pr == Activity.PartRange.PR_ALL)
            idShareMode = R.string.part_all;
        else if (pr == Activity.PartRange.PR_CLUBMEMBER)
            idShareMode = R.string.part_club;
        else if (pr == Activity.PartRange.PR_ALL_FRIEND)
            idShareMode = R.string.part_friend;
        return idShareMode;
    }

    /**
     * Collects the uids of the other participants whose person_n is non-null and above zero,
     * skipping uid itself, and passes them with uid to Friend.countFriends. If act.part is null,
     * the list passed is empty.
     */
    public static int getFriendStatus(Activity act, String uid, Context context) {
        ArrayList<String> targets = new ArrayList<>();
        if (act.part != null) {
            for (Participant part : act.part) {
                if (part.person_n == null || part.person_n <= 0) {
                    // 只统计带有顾客的参与人
                    continue;
                }
                if (part.uid.equals(uid)) {
                    // 自己
                    continue;
                }
                targets.add(part.uid);
            }
        }
        return Friend.countFriends(uid, targets, context);
    }

    /**
     * Columns are looked up by name, so their order in the query does not matter. The base
     * Activity comes from the other_data blob when that column is found, otherwise from an empty
     * builder. Individual columns then overwrite single fields. An IOException from parsing either
     * blob is logged and the method returns null instead of a half-filled record.
     */
    public static final ActivityRecord createFromCursor(Cursor cursor) {
        ActivityRecord record = null;
        try {
            record = new ActivityRecord();
            record.rowId = cursor.getInt(cursor.getColumnIndex("_id"));

            Activity.Builder act = null;
            int otherDataIndex = cursor.getColumnIndex("other_data");
            if (otherDataIndex > 0) {
                // Starting from the full serialized Activity keeps the fields that have no column
                // of their own.
                act = new Activity.Builder(ObjectTypeMapper.WIRE.parseFrom(cursor.getBlob(otherDataIndex), Activity.class));
            } else {
                act = new Activity.Builder();
            }

            act.actid = cursor.getString(cursor.getColumnIndex("activ_id"));
            act.uid = cursor.getString(cursor.getColumnIndex("user_id"));
            act.mobile = cursor.getString(cursor.getColumnIndex("user_mobile"));
            // nick and icon are replaced only when their columns are non-null, so the blob's
            // values survive otherwise.
            String user_nick = cursor.getString(cursor.getColumnIndex("user_nick"));
            if (user_nick != null)
                act.nick = user_nick;
            String icon = cursor.getString(cursor.getColumnIndex("user_icon"));

            if (icon != null)
                act.icon = icon;
            act.title = cursor.getString(cursor.getColumnIndex("title"));
            act.image = cursor.getString(cursor.getColumnIndex("image"));

            // A start time, duration or person_u of zero or less counts as unset and leaves the
            // blob's value in place.
            long actStartTime = cursor.getLong(cursor.getColumnIndex("start_t"));
            if (actStartTime > 0)
                act.act_t = actStartTime;

            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            if (duration > 0)
                act.duration = duration;

            int personU = cursor.getInt(cursor.getColumnIndex("person_u"));
            if (personU > 0)
                act.person_u = personU;

            // The location column stands for a place only when other_data held none.
            if (act.location == null)
                act.location = new ArrayList<>();
            String location = cursor.getString(cursor.getColumnIndex("location"));
            if (location != null && act.location.isEmpty()) {
                Location.Builder locationBuilder = new Location.Builder();
                locationBuilder.location = location;
                act.location.add(locationBuilder.build());
            }

            // Unlike the other numeric columns, estimate is copied without any check.
            double estimate = cursor.getDouble(cursor.getColumnIndex("estimate"));
            act.estimate = estimate;
            // partors holds a serialized Activity, of which only part is used. When present, it
            // replaces any participant list from other_data; when null, the other_data list stays.
            byte[] partData = cursor.getBlob(cursor.getColumnIndex("partors"));
            if (partData != null) {
                // 反序列化参与人列表
                act.part = new Activity.Builder(ObjectTypeMapper.WIRE.parseFrom(partData, Activity.class))
                        .build()
                        .part;
            }

            record.activity = act.build();
            // freshTime, parted and unread are taken straight from their columns; parted is not
            // recomputed against the current user here.
            record.freshTime = cursor.getLong(cursor.getColumnIndex("fresh_t"));

            record.parted = cursor.getInt(cursor.getColumnIndex("parted"));
            record.unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
        } catch (IOException ioe) {
            net.jalrilix.phone.util.Logger.error("yq", "Activity->createFromCursor, invalid protobuf", ioe);
            record = null;
        }

        return record;
    }

    /**
     * parted is computed for the logged-in user through the session, and freshTime is stamped with
     * now() / 1000. rowId stays -1 and unreadCount stays 0.
     */
    public static ActivityRecord fromActivity(Activity act, Context context) {
        ActivityRecord record = new ActivityRecord();
        record.activity = act;
        record.parted = getPartedStatusForCurrentUser(act.part, context);
        record.freshTime = net.jalrilix.phone.util.TimeUtils.now() / 1000;
        return record;
    }

    /**
     * 根据消息更新活动记录
     */
    public final static boolean updateFromMessage(ActivityRecord record, Message_ msg, String userId) {
        // 在这里并不检测消息是不是指向了指定的活动，直接更新。
        boolean updated = false;
        // Only CT_PART, CT_JOIN and CT_ACTIV change the record; any other type returns false and
        // leaves it untouched. For PART and JOIN, partR replaces the whole participant list while
        // the other activity fields are kept. For ACTIV, the whole activity is replaced. Both
        // paths restamp freshTime and recompute parted for userId.
        Message_Content.ContentType type = msg.content.type;
        if (type == Message_Content.ContentType.CT_PART || type == Message_Content.ContentType.CT_JOIN) {
            // 更新活动的参与成员，直接改变activity中的part即可
            Activity.Builder tmpAct = new Activity.Builder(record.activity);
            tmpAct.part = msg.content.partR;
            record.activity = tmpAct.build();

            record.freshTime = TimeUtils.now() / 1000;
            record.parted = getPartedStatusForUser(msg.content.partR, userId);

            updated = true;
        } else if (type == Message_Content.ContentType.CT_ACTIV) {
            // 更新活动
            record.activity = msg.content.act;
            record.freshTime = TimeUtils.now() / 1000;
            // parted is derived from the new activity's own participant list, not from the old
            // one.
            record.parted = getPartedStatusForUser(record.activity.part, userId);

            updated = true;
        }
        return updated;
    }

    /**
     * A pure membership test that ignores person_n, unlike getPartedStatusForUser; a null userId
     * gives false.
     */
    public static boolean containsUser(List<Participant> list, String userId) {
        if (userId != null) {
            for (Participant part : list) {
                if (part.uid.equals(userId))
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断该活动是否已经过期
     */
    public boolean isExpired() {
        // An activity with no start time or no duration never expires.
        if (activity.act_t == null || activity.duration == null)
            return false;

        long nowT = TimeUtils.now() / 1000;
        // End equals start plus duration. Club-member records are kept 604800 more units (seven
        // days counted in seconds). For example, start 1000 and duration 200 give end 1200: a
        // member's record expires once now passes 1200, a club member's once it passes 605000.
        long endT = NumberUtils.toLong(activity.act_t) + NumberUtils.toInt(activity.duration);
        if (parted == ActivityRecord.partedClubMember) {
            // 社区活动可以缓存七天
            final long cacheDuration = 60 * 60 * 24 * 7;
            return endT + cacheDuration < nowT;
        } else
            return endT < nowT;
    }

    @Override
    public String toString() {
        // Debug text; freshTime is scaled by 1000 to undo the division used when it was stamped.
        StringBuilder sb = new StringBuilder();
        sb.append("mId:").append(rowId);
        sb.append(", parted:").append(parted);
        sb.append(", fresh:").append(TimeUtils.format(freshTime * 1000L));
        sb.append(", unread:").append(unreadCount);
        sb.append(", activity:").append(activity);
        return sb.toString();
    }
}
