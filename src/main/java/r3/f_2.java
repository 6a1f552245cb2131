package r3;

import org.nibor.autolink.internal.UrlScanner;

/**
 * URL rule: autolink's UrlScanner behind the r3.c adapter.
 */
public class f_2 extends c {
    public f_2() {
        super(new UrlScanner());
    }
}
