package net.jalrilix.phone;

/**
 * Millisecond lengths of a second, a minute, an hour and a day, each built from the one before.
 */
public final class TimeConstants {
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    /**
     * 24 × 3,600,000 = 86,400,000. That fits in an int, but 25 days or more (over 2,147,483,647)
     * overflows, so multiply in long for longer spans.
     */
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
}
