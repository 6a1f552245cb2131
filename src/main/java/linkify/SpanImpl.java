package linkify;

/**
 * Own span: [beginIndex, endIndex) of the input (autolink's SpanImpl is not a linkify.Span).
 */
public class SpanImpl implements Span {
    public final int beginIndex;
    public final int endIndex;

    public SpanImpl(int beginIndex, int endIndex) {
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
