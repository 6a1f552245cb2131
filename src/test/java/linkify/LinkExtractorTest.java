/*
 * Checks which spans LinkExtractor returns for enabled link types, the builder defaults, the
 * jsString flag, empty input and null input.
 */
package linkify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

public class LinkExtractorTest {
    /**
     * Renders each span as its text, with the link type prefixed for LinkSpans, so one list shows
     * both order and kind.
     */
    private static List<String> spans(LinkExtractor extractor, String text) {
        List<String> parts = new ArrayList<>();
        for (Span span : extractor.findLinks(text)) {
            String part = text.substring(span.getBeginIndex(), span.getEndIndex());
            parts.add(span instanceof LinkSpan ? ((LinkSpan) span).getType() + ":" + part : part);
        }
        return parts;
    }

    @Test
    public void findsLinksBetweenPlainSpans() {
        LinkExtractor extractor = LinkExtractor.builder().setLinkTypes(EnumSet.of(LinkType.URL, LinkType.EMAIL)).build();
        // Only URL and EMAIL are enabled, so the www address stays inside a plain span.
        assertEquals(Arrays.asList("see ", "URL:http://a.com/x", " or www.b.com, ", "EMAIL:me@x.org", "!"),
                spans(extractor, "see http://a.com/x or www.b.com, me@x.org!"));
    }

    @Test
    public void builderSelectsTheRules() {
        LinkExtractor all = LinkExtractor.builder().build();
        // With the default builder the www address is a link, but "me@host" stays plain.
        assertEquals(Arrays.asList("go ", "WWW:www.b.com", " me@host"), spans(all, "go www.b.com me@host"));
        assertEquals(Arrays.asList(), spans(all, ""));
        // With no link types the whole text comes back as one plain span.
        assertEquals(Arrays.asList("www.b.com"), spans(LinkExtractor.builder().setLinkTypes(EnumSet.noneOf(LinkType.class)).build(), "www.b.com"));
        LinkExtractor.Builder builder = LinkExtractor.builder();
        builder.jsString = false;
        // With jsString false the same "me@host" is found as an EMAIL.
        assertEquals(Arrays.asList("EMAIL:me@host"), spans(builder.build(), "me@host"));
        assertThrows(NullPointerException.class, () -> all.findLinks(null));
    }
}
