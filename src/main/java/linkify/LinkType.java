package linkify;

/**
 * All three types are enabled by default. Each selects one rule in LinkExtractor.
 */
public enum LinkType {
    /**
     * Link type to match URLs in the input text.
     */
    URL,
    /**
     * Link type to match email addresses in the input text.
     */
    EMAIL,
    /**
     * Link type to match web addresses starting with "www" in the input text.
     */
    WWW;

}
