/*
 * Formats and parses dates by handing output to a FastPrinter and parsing to a DateParser. The
 * constructor builds both from the same pattern, time zone and locale. Public callers get
 * instances through getInstance, which goes through a shared cache, so equal arguments return one
 * shared object. Equality and hashing look only at the printer.
 */
package app.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter extends Format {

    /**
     * Called by the cache only when no entry exists yet for the key; it builds a formatter with a
     * null century start.
     */
    private static final FormatCache<DateFormatter> CACHE = new FormatCache<DateFormatter>() {

        @Override
        protected DateFormatter createInstance(
                String pattern, TimeZone timeZone, Locale locale) {
            return new DateFormatter(pattern, timeZone, locale);
        }
    };

    private final FastPrinter printer;

    private final DateParser parser;

    protected DateFormatter(String pattern, TimeZone timeZone, Locale locale) {
        this(pattern, timeZone, locale, null);
    }

    protected DateFormatter(String pattern, TimeZone timeZone, Locale locale, Date centuryStart) {
        printer = new FastPrinter(pattern, timeZone, locale);
        parser = new DateParser(pattern, timeZone, locale, centuryStart);
    }

    public static DateFormatter getInstance(String pattern) {
        // A null zone and locale are replaced with the JVM defaults inside the cache before the
        // key is built.
        return CACHE.getInstance(pattern, null, null);
    }

    public static DateFormatter getInstance(String pattern, Locale locale) {
        return CACHE.getInstance(pattern, null, locale);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof DateFormatter)) {
            return false;
        }
        final DateFormatter other = (DateFormatter) obj;
        return printer.equals(other.printer);
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        toAppendTo.append(printer.format(obj));
        return toAppendTo;
    }

    @Override
    public int hashCode() {
        return printer.hashCode();
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        return parser.parse(source, pos);
    }

    @Override
    public String toString() {
        // The text shows pattern, locale and zone ID, for example FastDateFormat[yyyy,en_US,UTC].
        return "FastDateFormat[" + printer.getPattern() + "," + printer.getLocale() + ","
                + printer.getTimeZone().getID() + "]";
    }

    public String format(final Date date) {
        return printer.format(date);
    }

    public String format(long ts) {
        return printer.format(ts);
    }
}
