package linkify;

import org.nibor.autolink.internal.Scanner;

/**
 * Own adapter over an autolink scanner: autolink returns its own LinkSpan, this package's callers
 * want linkify.LinkSpan, so the found link is handed on with the same bounds and type.
 */
public abstract class LinkRule {
    public final Scanner scanner;

    public LinkRule(Scanner scanner) {
        this.scanner = scanner;
    }

    public LinkSpan scan(CharSequence input, int triggerIndex, int rootIndex) {
        org.nibor.autolink.LinkSpan link = scanner.scan(input, triggerIndex, rootIndex);
        if (link == null) {
            return null;
        }
        return new Link(LinkType.valueOf(link.getType().name()), link.getBeginIndex(), link.getEndIndex());
    }

    public static class Link extends SpanImpl implements LinkSpan {
        public final LinkType type;

        public Link(LinkType type, int beginIndex, int endIndex) {
            super(beginIndex, endIndex);
            this.type = type;
        }

        public LinkType getType() {
            return type;
        }
    }
}
