/*
 * Plugs strikethrough support into commonmark as one Extension: a delimiter processor for the
 * parser and an HTML node renderer for the renderer. The enabled flag is read once from the
 * Builder when the Connector is built, and it is handed to each delimiter processor that extend
 * installs. Callers get instances through builder() or defaultInstance(). commonmark then calls
 * the matching extend method when the extension is given to a parser or renderer builder.
 */
package bridge;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.strikethrough.internal.StrikethroughDelimiterProcessor;
import org.commonmark.ext.gfm.strikethrough.internal.StrikethroughHtmlNodeRenderer;
import org.commonmark.parser.Parser;

import org.commonmark.renderer.NodeRenderer;
import org.commonmark.renderer.html.HtmlNodeRendererContext;
import org.commonmark.renderer.html.HtmlNodeRendererFactory;
import org.commonmark.renderer.html.HtmlRenderer;

public class Connector implements Parser.ParserExtension, HtmlRenderer.HtmlRendererExtension, Extension {
    /**
     * Copied from the builder at construction, so changing the builder afterwards does not affect
     * a Connector that is already built.
     */
    public final boolean enabled;

    public Connector(Builder builder) {
        enabled = builder.enabled;
    }

    @Override
    public void extend(Parser.Builder installer) {
        // Each call installs a new StrikethroughDelimiterProcessor carrying the captured enabled flag.
        installer.customDelimiterProcessor(new StrikethroughDelimiterProcessor(enabled));
    }

    @Override
    public void extend(HtmlRenderer.Builder builder) {
        // Registers a factory that builds a new StrikethroughHtmlNodeRenderer for each context it is given.
        builder.nodeRendererFactory(new HtmlNodeRendererFactory() {
            @Override
            public NodeRenderer create(HtmlNodeRendererContext context) {
                return new StrikethroughHtmlNodeRenderer(context);
            }
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds with the builder's default, so the flag passed to the delimiter processor is false.
     */
    public static Extension defaultInstance() {
        return builder().build();
    }

    public static class Builder {
        /**
         * Builder has no setter, so callers set this public field directly before calling build().
         */
        public boolean enabled = false;

        public Builder() {
        }


        /**
         * Each call makes a new Connector that reads enabled as it stands at that moment; the
         * result is typed only as Extension.
         */
        public Extension build() {
            return new Connector(this);
        }
    }
}
