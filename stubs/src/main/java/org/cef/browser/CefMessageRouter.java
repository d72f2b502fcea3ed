// Stand-in for JCEF's CefMessageRouter: routes a page's window.cefQuery requests to its handler.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandlerAdapter;

public class CefMessageRouter {
    private final CefMessageRouterHandlerAdapter handler;

    private CefMessageRouter(CefMessageRouterHandlerAdapter handler) {
        this.handler = handler;
    }

    public static CefMessageRouter create(CefMessageRouterHandlerAdapter handler) {
        return new CefMessageRouter(handler);
    }

    public CefMessageRouterHandlerAdapter getHandler() {
        return handler;
    }
}
