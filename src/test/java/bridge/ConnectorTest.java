/*
 * Renders Markdown to HTML with commonmark and the given extensions, then checks the markup. With
 * Connector.defaultInstance and Plugin together, both ~~gone~~ and ~x~ become del and the pipe
 * table gives th and td cells. A builder with enabled set asks for two tildes, so ~x~ stays
 * literal text.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.commonmark.Extension;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.junit.Test;

import widgets.Plugin;

public class ConnectorTest {
    /**
     * One list feeds both the parser and the renderer, so each extension brings its syntax and its
     * HTML output together.
     */
    private static String html(String markdown, Extension... extensions) {
        List<Extension> list = Arrays.asList(extensions);
        return HtmlRenderer.builder().extensions(list).build().render(Parser.builder().extensions(list).build().parse(markdown));
    }

    @Test
    public void rendersStrikethroughAndTables() {
        String html = html("~~gone~~ ~x~\n\n| a | b |\n|---|---|\n| 1 | 2 |\n", Connector.defaultInstance(), Plugin.create());
        assertTrue(html, html.contains("<p><del>gone</del> <del>x</del></p>"));
        assertTrue(html, html.contains("<th>a</th>") && html.contains("<td>2</td>"));
    }

    @Test
    public void enabledAsksForTwoTildes() {
        Connector.Builder builder = Connector.builder();
        builder.enabled = true;
        assertEquals("<p><del>y</del> ~x~</p>\n", html("~~y~~ ~x~", builder.build()));
    }
}
