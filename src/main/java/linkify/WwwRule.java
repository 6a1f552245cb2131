package linkify;

import org.nibor.autolink.internal.WwwScanner;

/**
 * WWW rule: autolink's WwwScanner behind the LinkRule adapter.
 */
public class WwwRule extends LinkRule {
    public WwwRule() {
        super(new WwwScanner());
    }
}
