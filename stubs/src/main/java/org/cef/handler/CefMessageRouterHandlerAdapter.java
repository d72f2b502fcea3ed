// Stand-in for JCEF's CefMessageRouterHandlerAdapter: handles a page's query; true when it took it.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefQueryCallback;

public abstract class CefMessageRouterHandlerAdapter {
    public boolean onQuery(CefBrowser browser, CefFrame frame, long queryId, String request, boolean persistent, CefQueryCallback callback) {
        return false;
    }
}
