/*
 * Loads "name=value" settings into one static map from a stream whose bytes are XOR-encoded with
 * the character '#'. load decodes the whole stream into memory through copyXor, splits the text
 * with forEachLine and passes each line to parseLine through addEntry. Repeated loads merge into
 * the same map, with later values replacing earlier ones.
 */
package config;

import java.util.function.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class PropertiesLoader {
    private static final Map<String, String> properties = new HashMap<>();

    // Copies the stream, XOR-ing every byte with the key
    private static long copyXor(InputStream ips, OutputStream ous, byte[] buf, int k)
            throws IOException {
        long count = 0;
        int n;
        while (-1 != (n = ips.read(buf))) {
            // The compound ^= casts back to byte, so only the low eight bits of k take effect.
            for (int i = 0; i < n; i++)
                buf[i] ^= k;
            ous.write(buf, 0, n);
            count += n;
        }
        return count;
    }

    private static void loadInto(Map<String, String> target, final InputStream ips)
            throws IOException {
        final byte[] buffer = new byte[200];
        final int key = (int) '#';
        ByteArrayOutputStream ous = new ByteArrayOutputStream();
        copyXor(ips, ous, buffer, key);
        // toString uses the platform default charset; the byte count from copyXor is not needed
        // here.
        forEachLine(ous.toString(), (s) -> addEntry(target, s));
    }

    /**
     * For "a\nb" the consumer gets "a" then "b"; for "a\n" it also gets a trailing "", which
     * parseLine skips; an empty string produces no calls.
     */
    private static void forEachLine(String s, Consumer<String> consumer) {
        int length = s.length();
        int i = 0;
        int lineStart = 0;
        while (i < length) {
            char c = s.charAt(i);
            if (c == '\n') {
                consumer.accept(s.substring(lineStart, i));
                lineStart = i + 1;
            }
            ++i;
            if (i == length) {
                consumer.accept(s.substring(lineStart, length));
            }
        }
    }

    public static String getProperty(String key) {
        return properties.get(key);
    }

    private static void addEntry(Map target, String line) {
        parseLine(line, target);
    }

    public static void load(InputStream ips) throws IOException {
        loadInto(properties, ips);
    }

    // Parses a "name=value" line, skipping blank lines and '#' comments
    private static void parseLine(String line, Map<String, String> target) {
        line = line.trim();
        if (line.length() == 0) {
            return;
        }
        if (line.startsWith("#")) {
            return;
        }
        int index = line.indexOf('=');
        // Splits at the first '=', so "a=b=c" gives value "b=c"; "=x" and "a=" are dropped.
        if (index > 0 && index + 1 < line.length()) {
            String name = line.substring(0, index);
            String value = line.substring(index + 1);
            target.put(name.trim(), value.trim());
        }
    }
}
