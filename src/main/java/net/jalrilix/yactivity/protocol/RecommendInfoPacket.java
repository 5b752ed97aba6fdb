/*
 * Holds a recommendation payload as an immutable Wire protobuf message made of four repeated
 * message lists: ads, activity categories, recommended activities and recommended travels.
 * Instances come from the public constructor or from Builder.build, which sends the builder's
 * lists through that same constructor. Both paths therefore store each list through
 * immutableCopyOf. Equality compares all four lists. hashCode computes its value once and caches
 * it in the inherited hashCode field. No field is labelled REQUIRED, so build performs no
 * required-field check.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RecommendInfoPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<Activity> DEFAULT_ADSACTIV = Collections.emptyList();
    public static final List<CategoryEx> DEFAULT_CATEGORY = Collections.emptyList();
    public static final List<Activity> DEFAULT_RECOMMENDACTIV = Collections.emptyList();
    public static final List<Travel> DEFAULT_RECOMMENDTRAVEL = Collections.emptyList();

    /**
     * 广告
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = Activity.class)
    public final List<Activity> adsActiv;

    /**
     * 活动类型列表
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = CategoryEx.class)
    public final List<CategoryEx> category;

    /**
     * 推荐活动
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = Activity.class)
    public final List<Activity> recommendActiv;

    /**
     * 推荐旅图
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = Travel.class)
    public final List<Travel> recommendTravel;

    public RecommendInfoPacket(List<Activity> adsactiv, List<CategoryEx> category,
            List<Activity> recommendactiv, List<Travel> recommendtravel) {
    	
        // Every list, from either construction path, passes through immutableCopyOf before it is
        // stored in its final field.
        this.adsActiv = immutableCopyOf(adsactiv);
        this.category = immutableCopyOf(category);
        this.recommendActiv = immutableCopyOf(recommendactiv);
        this.recommendTravel = immutableCopyOf(recommendtravel);
    }

    /**
     * build uses this constructor: it forwards the builder's four lists to the public constructor,
     * then hands the builder to the base class through setBuilder. That call has to follow
     * this(...), because Java requires the delegating call first.
     */
    RecommendInfoPacket(RecommendInfoPacket.Builder builder) {
        this(builder.adsActiv, builder.category, builder.recommendActiv, builder.recommendTravel);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof RecommendInfoPacket))
            return false;
        RecommendInfoPacket o = (RecommendInfoPacket) other;
        // Each list pair is compared with the base class's two-argument equals helper, and all
        // four must match; because the class is final, the instanceof check above only admits this
        // exact type.
        return equals(adsActiv, o.adsActiv) && equals(category, o.category) && equals(recommendActiv, o.recommendActiv)
                && equals(recommendTravel, o.recommendTravel);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field acts as a cache in which 0 means "not yet computed", so a
        // packet whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
        	
            // A null list contributes 1, the same value List.hashCode gives an empty list. With
            // all four lists null, the result goes 1, 38, 1407, 52060.
            result = adsActiv != null ? adsActiv.hashCode() : 1;
            result = result * 37 + (category != null ? category.hashCode() : 1);
            result = result * 37 + (recommendActiv != null ? recommendActiv.hashCode() : 1);
            result = result * 37 + (recommendTravel != null ? recommendTravel.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RecommendInfoPacket> {

        public List<Activity> adsActiv;
        public List<CategoryEx> category;
        public List<Activity> recommendActiv;
        public List<Travel> recommendTravel;

        public Builder() {
        }

        /**
         * A null message leaves an empty builder; otherwise each list is taken through copyOf.
         */
        public Builder(RecommendInfoPacket message) {
            super(message);
            if (message == null)
                return;
            this.adsActiv = RecommendInfoPacket.copyOf(message.adsActiv);
            this.category = RecommendInfoPacket.copyOf(message.category);
            this.recommendActiv = RecommendInfoPacket.copyOf(message.recommendActiv);
            this.recommendTravel = RecommendInfoPacket.copyOf(message.recommendTravel);
        }

        /**
         * Each list setter passes its input through checkForNulls before storing it, and returns
         * this so that calls can be chained.
         */
        public Builder adsActiv(List<Activity> adsactiv) {
            this.adsActiv = checkForNulls(adsactiv);
            return this;
        }

        public Builder category(List<CategoryEx> category) {
            this.category = checkForNulls(category);
            return this;
        }

        public Builder recommendActiv(List<Activity> recommendactiv) {
            this.recommendActiv = checkForNulls(recommendactiv);
            return this;
        }

        public Builder recommendTravel(List<Travel> recommendtravel) {
            this.recommendTravel = checkForNulls(recommendtravel);
            return this;
        }

        /**
         * No checkRequiredFields call here, since none of the four fields is labelled REQUIRED.
         */
        @Override
        public RecommendInfoPacket build() {
            return new RecommendInfoPacket(this);
        }
    }
}
