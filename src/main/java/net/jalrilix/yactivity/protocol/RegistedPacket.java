/*
 * Holds a list of UserObj entries, a list of Contact entries and an optional newUser Boolean as a
 * Wire message. Both lists are stored through immutableCopyOf, whether the packet comes from the
 * public constructor or from Builder.build. The Boolean is stored as given. No field is labelled
 * REQUIRED, so build skips required-field checks. Equality and the cached hashCode cover all three
 * fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RegistedPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<UserObj> DEFAULT_USER = Collections.emptyList();
    public static final List<Contact> DEFAULT_CONTACT = Collections.emptyList();
    /**
     * The default for newUser is false, but the builder's field starts as null, so a packet built
     * without calling newUser holds null.
     */
    public static final Boolean DEFAULT_NEWUSER = false;

    /**
     * 已注册用户的个人信息
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = UserObj.class)
    public final List<UserObj> user;

    /**
     * 已注册用户的联系方式
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = Contact.class)
    public final List<Contact> contact;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean newUser;

    public RegistedPacket(List<UserObj> user, List<Contact> contact, Boolean newUser) {
        this.user = immutableCopyOf(user);
        this.contact = immutableCopyOf(contact);
        this.newUser = newUser;
    }

    RegistedPacket(RegistedPacket.Builder builder) {
        this(builder.user, builder.contact, builder.newUser);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof RegistedPacket))
            return false;
        RegistedPacket o = (RegistedPacket) other;
        return equals(user, o.user) && equals(contact, o.contact) && equals(newUser, o.newUser);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null lists contribute 1, but a null newUser contributes 0. Boolean.hashCode is 1231
            // for true and 1237 for false, so with both lists null and newUser true the result
            // goes 1, 38, 2637.
            result = user != null ? user.hashCode() : 1;
            result = result * 37 + (contact != null ? contact.hashCode() : 1);
            result = result * 37 + (newUser != null ? newUser.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegistedPacket> {

        public List<UserObj> user;
        public List<Contact> contact;
        public Boolean newUser;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise both lists go through copyOf and
         * newUser is copied directly.
         */
        public Builder(RegistedPacket message) {
            super(message);
            if (message == null)
                return;
            this.user = RegistedPacket.copyOf(message.user);
            this.contact = RegistedPacket.copyOf(message.contact);
            this.newUser = message.newUser;
        }

        /**
         * The list setters pass input through checkForNulls; the newUser setter below stores its
         * value unchecked.
         */
        public Builder user(List<UserObj> user) {
            this.user = checkForNulls(user);
            return this;
        }

        public Builder contact(List<Contact> contact) {
            this.contact = checkForNulls(contact);
            return this;
        }

        public Builder newUser(Boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        @Override
        public RegistedPacket build() {
            return new RegistedPacket(this);
        }
    }
}
