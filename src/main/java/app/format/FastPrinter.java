/*
 * Formats dates, calendars and epoch milliseconds as text with a single SimpleDateFormat built for
 * one pattern, zone and locale. Two printers are equal when those three match.
 */
package app.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Prints dates with one pattern, zone and locale. DateFormatter shares each instance across
 * threads, so printing is synchronized.
 */
class FastPrinter {
    private final String pattern;
    private final TimeZone timeZone;
    private final Locale locale;
    private final SimpleDateFormat format;

    FastPrinter(String pattern, TimeZone timeZone, Locale locale) {
        this.pattern = pattern;
        this.timeZone = timeZone;
        this.locale = locale;
        format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
    }

    /**
     * A Calendar is printed by its instant in this printer's zone, not its own; a Long is read as
     * milliseconds since the epoch. Any other type, null included, throws with the class name or
     * "<null>".
     */
    String format(Object obj) {
        if (obj instanceof Date) {
            return format((Date) obj);
        } else if (obj instanceof Calendar) {
            return format(((Calendar) obj).getTime());
        } else if (obj instanceof Long) {
            return format(((Long) obj).longValue());
        }
        throw new IllegalArgumentException("Unknown class: " + (obj == null ? "<null>" : obj.getClass().getName()));
    }

    /**
     * SimpleDateFormat keeps mutable state inside, so calls through the shared instance must not
     * overlap.
     */
    synchronized String format(Date date) {
        return format.format(date);
    }

    String format(long millis) {
        return format(new Date(millis));
    }

    String getPattern() {
        return pattern;
    }

    Locale getLocale() {
        return locale;
    }

    TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FastPrinter)) {
            return false;
        }
        FastPrinter other = (FastPrinter) obj;
        // The format field is left out because it is built from these three values.
        return pattern.equals(other.pattern) && timeZone.equals(other.timeZone) && locale.equals(other.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pattern, timeZone, locale);
    }
}
