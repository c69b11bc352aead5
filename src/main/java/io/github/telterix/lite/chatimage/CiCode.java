/*
 * Finds image references in chat text and parses them into a url, a display name and an nsfw flag.
 * findFirstMatch tries three forms in fixed priority: [[CICode,...]] blocks, then [CQ:image,...]
 * blocks, then bare http(s) links with an image extension. It returns the span and code of the
 * first valid match, or null. Names default to the last path segment of the URL.
 */
package io.github.telterix.lite.chatimage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record CiCode(String url, String name, boolean nsfw) {

    /**
     * The captured group ends at the first ']', so no argument value can contain one.
     */
    private static final Pattern CODE_PATTERN =
            Pattern.compile("\\[\\[CICode,([^\\]]*)\\]\\]", Pattern.CASE_INSENSITIVE);

    private static final Pattern CQCODE_PATTERN =
            Pattern.compile("\\[CQ:image,([^\\]]*)\\]", Pattern.CASE_INSENSITIVE);

    /**
     * One listed extension must appear after the scheme, and any URL characters that follow, such
     * as a query, stay in the match.
     */
    private static final Pattern URL_PATTERN =
            Pattern.compile(
                    "https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+"
                            + "(?:\\.(?:png|jpe?g|gif|bmp|ico|webp))"
                            + "(?:[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)",
                    Pattern.CASE_INSENSITIVE);

    public static boolean isImageUrl(String url) {
        if (url == null) return false;
        int q = url.indexOf('?');
        String base = q >= 0 ? url.substring(0, q) : url;
        // The query is dropped first, so 'a/b.png?x=1' matches while 'a/b.php?f=c.png' does not.
        return base.matches("(?i).*\\.(png|jpe?g|gif|bmp|ico|webp)");
    }

    public static Match findFirstMatch(String text) {
        Matcher code = CODE_PATTERN.matcher(text);
        // A block without a usable url is skipped, so a later valid block of the same form still
        // wins.
        while (code.find()) {
            CiCode parsed = parseArgs(code.group(1));
            if (parsed != null) return new Match(code.start(), code.end(), parsed);
        }
        Matcher cq = CQCODE_PATTERN.matcher(text);
        while (cq.find()) {
            CiCode parsed = parseCqArgs(cq.group(1));
            if (parsed != null) return new Match(cq.start(), cq.end(), parsed);
        }
        Matcher link = URL_PATTERN.matcher(text);
        if (link.find()) {
            String url = link.group();
            return new Match(link.start(), link.end(), new CiCode(url, defaultName(url), false));
        }
        return null;
    }

    private static CiCode parseCqArgs(String args) {
        String url = null;
        String name = null;
        for (String pair : args.split(",")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are ignored, and keys are case-insensitive; a
            // repeated url overwrites the earlier one, while the first file value is kept as the
            // name.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim().toLowerCase();
            String value = pair.substring(eq + 1).trim();
            switch (key) {
                case "url":  url = value; break;
                case "file": if (name == null) name = value; break;
                default: break;
            }
        }
        if (url == null || url.isEmpty()) return null;
        return new CiCode(url, name != null ? name : defaultName(url), false);
    }

    private static CiCode parseArgs(String args) {
        String url = null;
        String name = null;
        boolean nsfw = false;
        for (String pair : args.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim().toLowerCase();
            String value = pair.substring(eq + 1).trim();
            switch (key) {
                case "url":  url = value; break;
                case "name": name = value; break;
                // Any value other than 'true', in any case, gives false.
                case "nsfw": nsfw = Boolean.parseBoolean(value); break;
                default: break;
            }
        }
        if (url == null || url.isEmpty()) return null;
        return new CiCode(url, name != null ? name : defaultName(url), nsfw);
    }

    private static String defaultName(String url) {
        String base = url;
        int q = base.indexOf('?');
        if (q >= 0) base = base.substring(0, q);
        int slash = base.lastIndexOf('/');
        if (slash >= 0) base = base.substring(slash + 1);
        return base.isEmpty() ? "Image" : base;
    }

    public record Match(int start, int end, CiCode code) {}
}
