/*
 * Finds URL, www and email links in text and splits the text into alternating plain and link
 * spans. findLinks returns a lazy Iterable. Each iterator() call pairs a TokenIterator, which
 * scans for trigger characters and asks the matching LinkRule for a link, with a SpanIterator,
 * which fills the gaps between links with plain spans so that together they cover the whole input.
 * Rules for link types not chosen in the Builder are null, so their triggers are skipped.
 */
package linkify;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class LinkExtractor {
    public final LinkRule urlRule;
    public final LinkRule wwwRule;
    public final LinkRule emailRule;

    public LinkExtractor(UrlRule urlRule, WwwRule wwwRule, EmailRule emailRule) {
        super();
        this.urlRule = urlRule;
        this.wwwRule = wwwRule;
        this.emailRule = emailRule;
    }


    public static Builder builder() {
        return new Builder();
    }


    /**
     * The null check runs at once, but no scanning happens until iteration. Each iterator starts
     * over at index 0, so the Iterable can be walked more than once.
     */
    public Iterable<Span> findLinks(final CharSequence input) {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }

        return new Iterable<Span>() {
            public Iterator<Span> iterator() {
                return new SpanIterator(input, new TokenIterator(input));
            }
        };
    }

    /**
     * The returned rule is scanned from this character's index. null means no rule applies, either
     * because the character starts no link or because its link type was left out.
     */
    public final LinkRule ruleForTrigger(char trigger) {
        switch (trigger) {
            case '@':
                return emailRule;
            case 'w':
                return wwwRule;
            case ':':
                return urlRule;

            default:
                return null;
        }
    }

    public static class Builder {
        /**
         * Defaults to every LinkType, so build() without setLinkTypes creates all three rules.
         */
        public Set<LinkType> linkTypes = EnumSet.allOf(LinkType.class);
        /**
         * Read only when creating the EmailRule; it has no setter, so it is changed through this
         * field.
         */
        public boolean jsString = true;

        public Builder setLinkTypes(Set<LinkType> typeSet) {
            if (typeSet == null) {
                throw new NullPointerException("linkTypes must not be null");
            }
            // Copied so that later changes to the caller's set do not alter this builder. An empty
            // set gives an extractor whose rules are all null, and it finds no links.
            this.linkTypes = new HashSet<>(typeSet);
            return this;
        }

        /**
         * Reads linkTypes and jsString at call time and creates a fresh rule for each enabled
         * type.
         */
        public LinkExtractor build() {
            UrlRule urlRule = null;
            WwwRule wwwRule = null;
            EmailRule emailRule = null;

            if (linkTypes.contains(LinkType.URL)) {
                urlRule = new UrlRule();
            }

            if (linkTypes.contains(LinkType.WWW)) {
                wwwRule = new WwwRule();
            }

            if (linkTypes.contains(LinkType.EMAIL)) {
                emailRule = new EmailRule(jsString);
            }
            return new LinkExtractor(urlRule, wwwRule, emailRule);
        }
    }

    /**
     * Walks the input left to right. It keeps at most one link from tokens waiting in pending
     * while it returns the plain text before that link.
     */
    public class SpanIterator implements Iterator<Span> {
        public final CharSequence input;
        public final TokenIterator tokens;

        /**
         * End of the last span returned. hasNext stays true while position is short of the input's
         * end, so empty input yields no spans.
         */
        public int position = 0;
        public LinkSpan pending = null;

        public SpanIterator(CharSequence input, TokenIterator tokens) {
            super();
            this.input = input;
            this.tokens = tokens;
        }

        public boolean hasNext() {
            return position < input.length();
        }

        public Span next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            if (pending == null) {
                if (!tokens.hasNext()) {
                    // process rest of input
                    return plainSpan(input.length());
                }
                pending = tokens.next();
            }
            // Example: in a 15-character input with a link at 4..11, the first call returns plain
            // 0..4 and keeps the link pending. The second returns the link and moves position to
            // 11. The third finds no more tokens and returns plain 11..15. A link that starts
            // exactly at position gets no empty plain span before it.
            if (position < pending.getBeginIndex()) {
                return plainSpan(pending.getBeginIndex());
            }

            LinkSpan result = pending;
            position = pending.getEndIndex(); // move position across pending
            pending = null;
            return result;
        }

        public void remove() {
            throw new UnsupportedOperationException("remove");
        }

        /**
         * Moves position to endIndex, so successive spans meet with no gap or overlap.
         */
        public final Span plainSpan(int endIndex) {
            int beginIndex = position;
            position = endIndex;
            return new SpanImpl(beginIndex, endIndex);
        }
    }

    /**
     * Yields links in order of position. hasNext does the scanning and holds the result in
     * nextToken, so repeated hasNext calls do not skip a token.
     */
    public class TokenIterator implements Iterator<LinkSpan> {
        public final CharSequence input;

        public int position = 0;
        /**
         * End of the last matched link, 0 before any match; it is passed to each scan along with
         * the trigger index.
         */
        public int searchEnd = 0;
        public LinkSpan nextToken = null;

        public TokenIterator(CharSequence input) {
            super();
            this.input = input;
        }

        public boolean hasNext() {
            findNext();
            return nextToken != null;
        }

        public LinkSpan next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            LinkSpan result = nextToken;
            nextToken = null;
            return result;
        }

        public void remove() {
            throw new UnsupportedOperationException("remove");
        }

        public final void findNext() {
            if (nextToken != null) {
                return;
            }
            int length = input.length();

            // Characters with no rule, or whose rule's scan returns null, are stepped over one at
            // a time.
            while (position < length) {
                char trigger = input.charAt(position);
                LinkRule inputRule = ruleForTrigger(trigger);
                if (inputRule != null) {
                    LinkSpan token = inputRule.scan(input, position, searchEnd);
                    if (token != null) {
                        nextToken = token;
                        // Scanning resumes at the token's end, so links never overlap.
                        position = token.getEndIndex();
                        searchEnd = position;
                        return;
                    }
                }
                position++;
            }
        }
    }
}
