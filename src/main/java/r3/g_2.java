package r3;

import org.nibor.autolink.internal.WwwScanner;

/**
 * WWW rule: autolink's WwwScanner behind the r3.c adapter.
 */
public class g_2 extends c {
    public g_2() {
        super(new WwwScanner());
    }
}
