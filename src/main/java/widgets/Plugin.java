/*
 * A commonmark extension that adds the GFM table block parser to a Parser builder and the GFM
 * table HTML renderer to an HtmlRenderer builder. Each builder calls its own extend overload when
 * the extension is registered. create returns a new Plugin on every call.
 */
package widgets;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.internal.TableBlockParser;
import org.commonmark.ext.gfm.tables.internal.TableHtmlNodeRenderer;
import org.commonmark.parser.Parser;

import org.commonmark.renderer.NodeRenderer;
import org.commonmark.renderer.html.HtmlNodeRendererContext;
import org.commonmark.renderer.html.HtmlNodeRendererFactory;
import org.commonmark.renderer.html.HtmlRenderer;

public class Plugin implements Parser.ParserExtension, HtmlRenderer.HtmlRendererExtension, Extension {
    public static Extension create() {
        return new Plugin();
    }

    @Override
    public void extend(Parser.Builder engine) {
        // Without this factory, the parser has no way to start table blocks, and table syntax
        // would be parsed as ordinary paragraphs.
        engine.customBlockParserFactory(new TableBlockParser.Factory());
    }

    @Override
    public void extend(HtmlRenderer.Builder renderer) {
        // The factory builds a fresh TableHtmlNodeRenderer for each context passed to it.
        renderer.nodeRendererFactory(new HtmlNodeRendererFactory() {
            @Override
            public NodeRenderer create(HtmlNodeRendererContext context) {
                return new TableHtmlNodeRenderer(context);
            }
        });
    }
}
