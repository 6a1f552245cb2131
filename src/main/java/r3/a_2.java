package r3;

import org.nibor.autolink.internal.EmailScanner;

/**
 * Email rule: autolink's EmailScanner behind the r3.c adapter; the flag says whether the domain
 * must hold a dot.
 */
public class a_2 extends c {
    public a_2(boolean domainMustHaveDot) {
        super(new EmailScanner(domainMustHaveDot));
    }
}
