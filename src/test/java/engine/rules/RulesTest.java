/*
 * Checks the rule-engine building blocks: the fields set by the three Bounds factories;
 * AbstractSession, which adds emitted spans to its context block and answers false to matches,
 * isEof and isOptional; and a Choice built through the sequence, withMin, withMax and optional
 * chain.
 */
package engine.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.commonmark.node.Block;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SourceSpan;
import org.junit.Test;

public class RulesTest {
    @Test
    public void boundsChoicesAndBases() {
        // Across these cases, -1 marks an unset bound: any() sets only the flag, atLeast(4) sets
        // only min, and atMost(7) sets only max.
        BoundsImpl any = (BoundsImpl) Bounds.any(), least = (BoundsImpl) Bounds.atLeast(4), most = (BoundsImpl) Bounds.atMost(7);
        assertTrue(any.any && any.max == -1 && any.min == -1);
        assertTrue(!least.any && least.max == -1 && least.min == 4);
        assertTrue(!most.any && most.max == 7 && most.min == -1);

        final Paragraph block = new Paragraph();
        final AbstractSession session = new AbstractSession() {
            public Bounds begin(Position position) {
                return Bounds.atLeast(position.getColumn());
            }

            public Block getContext() {
                return block;
            }
        };
        // emit adds the span to the block returned by getContext.
        session.emit(SourceSpan.of(1, 2, 10, 3));
        assertEquals(Arrays.asList(SourceSpan.of(1, 2, 10, 3)), block.getSourceSpans());
        assertFalse(session.matches(block) || session.isEof() || session.isOptional());

        RuleFactory factory = new AbstractMatcher() {
            public Choice createRule(Position position, ParseContext parseContext) {
                return Choice.sequence(session).withMin(2).withMax(9).optional();
            }
        };
        // This createRule ignores both arguments, so passing nulls is allowed here.
        ChoiceImpl choice = (ChoiceImpl) factory.createRule(null, null);
        assertSame(session, choice.engines[0]);
        assertTrue(choice.min == 2 && choice.max == 9 && choice.optional);
    }
}
