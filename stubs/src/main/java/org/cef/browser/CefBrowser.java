// Stand-in for JCEF's CefBrowser: a browser, as handed to load and query handlers.
package org.cef.browser;

public interface CefBrowser {
    String getURL();
}
