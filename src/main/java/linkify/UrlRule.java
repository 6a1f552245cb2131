package linkify;

import org.nibor.autolink.internal.UrlScanner;

/**
 * URL rule: autolink's UrlScanner behind the LinkRule adapter.
 */
public class UrlRule extends LinkRule {
    public UrlRule() {
        super(new UrlScanner());
    }
}
