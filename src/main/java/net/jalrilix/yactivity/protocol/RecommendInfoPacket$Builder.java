package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

import java.util.List;

/**
 * The fields are public and may be assigned directly, which skips the checkForNulls call that the
 * setters make.
 */
public final class RecommendInfoPacket$Builder extends Message.Builder<RecommendInfoPacket> {

    public List<Activity> adsActiv;
    public List<CategoryEx> category;
    public List<Activity> recommendActiv;
    public List<Travel> recommendTravel;

    public RecommendInfoPacket$Builder() {
    }

    /**
     * Starts from an existing message. A null message leaves all four lists null.
     */
    public RecommendInfoPacket$Builder(RecommendInfoPacket message) {
        super(message);
        if (message == null)
            return;
        this.adsActiv = RecommendInfoPacket.copyOf(message.adsActiv);
        this.category = RecommendInfoPacket.copyOf(message.category);
        this.recommendActiv = RecommendInfoPacket.copyOf(message.recommendActiv);
        this.recommendTravel = RecommendInfoPacket.copyOf(message.recommendTravel);
    }

    public RecommendInfoPacket$Builder adsActiv(List<Activity> adsactiv) {
        this.adsActiv = checkForNulls(adsactiv);
        return this;
    }

    public RecommendInfoPacket$Builder category(List<CategoryEx> category) {
        this.category = checkForNulls(category);
        return this;
    }

    public RecommendInfoPacket$Builder recommendActiv(List<Activity> recommendactiv) {
        this.recommendActiv = checkForNulls(recommendactiv);
        return this;
    }

    public RecommendInfoPacket$Builder recommendTravel(List<Travel> recommendtravel) {
        this.recommendTravel = checkForNulls(recommendtravel);
        return this;
    }

    /**
     * This packet has no required fields, so build has no checkRequiredFields call. An untouched
     * builder gives a message with every list unset.
     */
    @Override
    public RecommendInfoPacket build() {
        return new RecommendInfoPacket(this);
    }
}
