package linkify;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import r3.f_2;
import r3.g_2;

/**
 * A rule left null is disabled: ruleForTrigger returns null for its trigger and scanning moves
 * past that character.
 */
public class LinkExtractor {
    public final r3.c urlRule;
    public final r3.c wwwRule;
    public final r3.c emailRule;

    public LinkExtractor(f_2 urlRule, g_2 wwwRule, r3.a_2 emailRule) {
        super();
        this.urlRule = urlRule;
        this.wwwRule = wwwRule;
        this.emailRule = emailRule;
    }


    public static Builder builder() {
        return new Builder();
    }


    /**
     * Null input fails at once. Scanning is lazy: each iterator() call rescans, and reads the
     * CharSequence as it is at iteration time.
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
     * Each rule is invoked at its trigger character's position, not at the start of the link.
     */
    public final r3.c ruleForTrigger(char trigger) {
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
         * By default all three link types are on and jsString is true.
         */
        public Set<LinkType> linkTypes = EnumSet.allOf(LinkType.class);
        public boolean jsString = true;

        public Builder setLinkTypes(Set<LinkType> typeSet) {
            if (typeSet == null) {
                throw new NullPointerException("linkTypes must not be null");
            }
            // Copied, so later changes to the caller's set do not affect this builder.
            this.linkTypes = new HashSet<>(typeSet);
            return this;
        }

        /**
         * A type missing from linkTypes leaves its rule null. With an empty set no links are
         * found, and non-empty input comes back as one plain span.
         */
        public LinkExtractor build() {
            f_2 urlRule = null;
            g_2 wwwRule = null;
            r3.a_2 emailRule = null;

            if (linkTypes.contains(LinkType.URL)) {
                urlRule = new f_2();
            }

            if (linkTypes.contains(LinkType.WWW)) {
                wwwRule = new g_2();
            }

            if (linkTypes.contains(LinkType.EMAIL)) {
                emailRule = new r3.a_2(jsString);
            }
            return new LinkExtractor(urlRule, wwwRule, emailRule);
        }
    }

    /**
     * Yields plain and link spans in order, covering the input without gaps; empty input yields
     * nothing. Example: a link at [4,12) in 16 characters gives [0,4), the link, then [12,16).
     */
    public class SpanIterator implements Iterator<Span> {
        public final CharSequence input;
        public final TokenIterator tokens;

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
            // The gap before the pending link is returned first as a plain span. The link stays
            // pending for the next call.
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
         * Returns [position, endIndex) and advances position to endIndex.
         */
        public final Span plainSpan(int endIndex) {
            int beginIndex = position;
            position = endIndex;
            return new r3.e_2(beginIndex, endIndex);
        }
    }

    public class TokenIterator implements Iterator<LinkSpan> {
        public final CharSequence input;

        public int position = 0;
        public int searchEnd = 0;
        public LinkSpan nextToken = null;

        public TokenIterator(CharSequence input) {
            super();
            this.input = input;
        }

        /**
         * hasNext runs the search, but a found token is cached, so repeated calls do not search
         * again.
         */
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

            while (position < length) {
                char trigger = input.charAt(position);
                r3.c inputRule = ruleForTrigger(trigger);
                if (inputRule != null) {
                    // The rule gets the trigger position and searchEnd, the end of the previous
                    // match (0 before any).
                    LinkSpan token = inputRule.a(input, position, searchEnd);
                    if (token != null) {
                        nextToken = token;
                        // Scanning resumes after the found link, so returned links never overlap.
                        position = token.getEndIndex();
                        searchEnd = position;
                        return;
                    }
                }
                // No rule or no match here, so move on by one character.
                position++;
            }
        }
    }
}
