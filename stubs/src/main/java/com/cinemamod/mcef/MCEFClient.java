// Stand-in for MCEF's MCEFClient: wraps the one CefClient all browsers share.
package com.cinemamod.mcef;

import org.cef.CefClient;

public class MCEFClient {
    private final CefClient handle = new CefClient();

    public CefClient getHandle() {
        return handle;
    }
}
