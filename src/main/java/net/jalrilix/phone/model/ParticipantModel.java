/*
 * Holds one participant for a list view, filled from a protocol Participant by copyFrom. Only the
 * seven identity fields are copied; index, order, flagged, state, expanded and hidden are view
 * state the caller manages. toString returns nick.
 */
package net.jalrilix.phone.model;

import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.Participant;

public class ParticipantModel {

    public static final int TYPE_DEFAULT  = 0;
    public static final int TYPE_SELECTED = 1;

    public int     index;
    public String  uid;
    public String  mobile     = null;
    public String  nick       = null;
    public String  icon       = null;
    public int     personNumber;
    public String  name       = null;
    public String  phone      = null;
    public int     order;
    public boolean flagged    = false;
    public int     state      = TYPE_DEFAULT;
    public boolean expanded   = false;
    public boolean hidden     = false;



    /**
     * Overwrites the copied fields even with null values from other, so earlier values are lost.
     */
    public final void copyFrom(final Participant other) {
        this.uid = other.uid;
        this.mobile = other.mobile;
        this.nick = other.nick;
        this.icon = other.icon;
        this.personNumber = NumberUtils.toInt(other.person_n);
        this.name = other.name;
        this.phone = other.phone;
    }



    @Override
    public String toString() {
        return nick;
    }
}
