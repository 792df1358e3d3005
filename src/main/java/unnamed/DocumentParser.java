/*
 * Wraps an object of type e together with settings read from it once and a ParseErrorList that
 * starts in no-tracking mode. parseHtml and parseFragment pass their input to that object's i and
 * j methods, and each call passes a DocumentParser along as the last argument.
 */
package unnamed;

import java.io.StringReader;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.g;
import org.jsoup.nodes.h;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.parser.e;

public class DocumentParser {
    public e parser;
    public ParseErrorList parseErrors;
    public ParseSettings treeBuilder;
    public boolean trackErrors = false;

    /**
     * treeBuilder is copied from parser.c() only here, so assigning a new value to the public
     * parser field later leaves treeBuilder unchanged.
     */
    public DocumentParser(e parser) {
        this.parser = parser;
        this.treeBuilder = parser.c();
        this.parseErrors = ParseErrorList.noTracking();
    }

    public static DocumentParser createDefault() {
        return new DocumentParser(new org.jsoup.parser.a());
    }

    public static Document parseHtml(String html, String baseUrl) {
        e parser = new org.jsoup.parser.a();
        // A new a instance and a new wrapper are built on every call, so no state carries over
        // between calls.
        return parser.i(new StringReader(html), baseUrl, new DocumentParser(parser));
    }

    public ParseErrorList getParseErrors() {
        return this.parseErrors;
    }

    public e getParser() {
        return this.parser;
    }

    public boolean supportsTag(String namespaceUrl) {
        return this.getParser().f(namespaceUrl);
    }

    public boolean hasErrorLimit() {
        return this.parseErrors.getMaxSize() > 0;
    }

    public boolean isTrackErrors() {
        return this.trackErrors;
    }

    public List<h> parseFragment(String html, g context, String location) {
        return this.parser.j(html, context, location, this);
    }

    public ParseSettings getTreeBuilder() {
        return this.treeBuilder;
    }
}
