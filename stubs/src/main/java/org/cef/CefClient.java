// Stand-in for JCEF's CefClient: the browser client, holding the message routers and load handlers its browsers report to.
package org.cef;

import org.cef.browser.CefMessageRouter;
import org.cef.handler.CefLoadHandlerAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CefClient {
    private final List<CefMessageRouter> routers = new CopyOnWriteArrayList<>();
    private final List<CefLoadHandlerAdapter> loadHandlers = new CopyOnWriteArrayList<>();

    public void addMessageRouter(CefMessageRouter router) {
        routers.add(router);
    }

    public CefClient addLoadHandler(CefLoadHandlerAdapter handler) {
        loadHandlers.add(handler);
        return this;
    }

    public List<CefMessageRouter> getMessageRouters() {
        return routers;
    }

    public List<CefLoadHandlerAdapter> getLoadHandlers() {
        return loadHandlers;
    }
}
