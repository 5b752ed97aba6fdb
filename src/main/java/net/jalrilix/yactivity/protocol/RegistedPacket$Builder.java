package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

import java.util.List;

public final class RegistedPacket$Builder extends Message.Builder<RegistedPacket> {

    public List<UserObj> user;
    public List<Contact> contact;
    public Boolean newUser;

    public RegistedPacket$Builder() {
    }

    /**
     * A null message leaves user, contact and newUser all null.
     */
    public RegistedPacket$Builder(RegistedPacket message) {
        super(message);
        if (message == null)
            return;
        this.user = RegistedPacket.copyOf(message.user);
        this.contact = RegistedPacket.copyOf(message.contact);
        this.newUser = message.newUser;
    }

    public RegistedPacket$Builder user(List<UserObj> user) {
        this.user = checkForNulls(user);
        return this;
    }

    public RegistedPacket$Builder contact(List<Contact> contact) {
        this.contact = checkForNulls(contact);
        return this;
    }

    /**
     * Unlike the list setters, newUser is stored without checkForNulls. Passing null leaves the
     * flag unset.
     */
    public RegistedPacket$Builder newUser(Boolean newUser) {
        this.newUser = newUser;
        return this;
    }

    /**
     * This packet has no required fields, so build does not call checkRequiredFields.
     */
    @Override
    public RegistedPacket build() {
        return new RegistedPacket(this);
    }
}
