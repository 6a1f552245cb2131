package linkify;

import org.nibor.autolink.internal.EmailScanner;

/**
 * Email rule: autolink's EmailScanner behind the LinkRule adapter; the flag says whether the domain
 * must hold a dot.
 */
public class EmailRule extends LinkRule {
    public EmailRule(boolean domainMustHaveDot) {
        super(new EmailScanner(domainMustHaveDot));
    }
}
