// Stand-in for AgentWeb's AgentWeb (com.just.agentweb): a page shown in a plain WebView that the
// screen hands over; only the WebView it shows is offered.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWeb {
    private final WebCreator webCreator;

    public AgentWeb(WebView webView) {
        webCreator = new WebCreator(webView);
    }

    public WebCreator getWebCreator() { return webCreator; }

    /** The WebView of the page. */
    public static class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) { this.webView = webView; }

        public WebView getWebView() { return webView; }
    }
}
