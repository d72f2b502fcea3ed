// Stand-in for JCEF's CefFrame: a frame of a loaded page; the main frame is the page itself.
package org.cef.browser;

public interface CefFrame {
    boolean isMain();
}
