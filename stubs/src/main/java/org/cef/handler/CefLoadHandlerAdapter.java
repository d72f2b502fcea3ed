// Stand-in for JCEF's CefLoadHandlerAdapter: told when a frame of a browser has finished loading.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefLoadHandlerAdapter {
    public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {
    }
}
