package r3;

import linkify.LinkSpan;
import linkify.LinkType;

import org.nibor.autolink.internal.Scanner;

/**
 * Own adapter over an autolink scanner: autolink returns its own LinkSpan, this package's callers
 * want linkify.LinkSpan, so the found link is handed on with the same bounds and type.
 */
public abstract class c {
    public final Scanner scanner;

    public c(Scanner scanner) {
        this.scanner = scanner;
    }

    public LinkSpan a(CharSequence input, int triggerIndex, int rootIndex) {
        org.nibor.autolink.LinkSpan link = scanner.scan(input, triggerIndex, rootIndex);
        if (link == null) {
            return null;
        }
        return new Link(LinkType.valueOf(link.getType().name()), link.getBeginIndex(), link.getEndIndex());
    }

    public static class Link extends e_2 implements LinkSpan {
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
