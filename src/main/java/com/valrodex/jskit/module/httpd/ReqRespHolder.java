/*
 * Gives an HttpdObj subclass one exchange: getRequest wraps its request HeaderItem, and sendResp
 * sends the HttpResponse held by a RespWrapper.
 */
package com.valrodex.jskit.module.httpd;

import androidx.annotation.Keep;

import httpserver.HeaderItem;
import httpserver.HttpExchange;

public final class ReqRespHolder {
    private final HttpExchange exchange;

    ReqRespHolder(HttpExchange exchange) {
        this.exchange = exchange;
    }

    @Keep
    public ReqWrapper getRequest() {
        HeaderItem request = exchange.getRequest();
        return new ReqWrapper(request);
    }

    @Keep
    public void sendResp(RespWrapper resp) {
        exchange.sendResponse(resp.getResponse());
    }
}
