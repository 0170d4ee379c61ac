package app.format;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses dates with one pattern, zone and locale. Two-digit years fall in the hundred years from
 * centuryStart, or around now when it is null.
 */
class DateParser {
    private final SimpleDateFormat format;

    DateParser(String pattern, TimeZone timeZone, Locale locale, Date centuryStart) {
        format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        if (centuryStart != null) {
            format.set2DigitYearStart(centuryStart);
        }
    }

    synchronized Date parse(String source, ParsePosition pos) {
        return format.parse(source, pos);
    }
}
