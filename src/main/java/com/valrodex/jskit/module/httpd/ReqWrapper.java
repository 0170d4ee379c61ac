/*
 * Script-facing request object that ReqRespHolder.getRequest builds from a HeaderItem.
 */
package com.valrodex.jskit.module.httpd;

import androidx.annotation.Keep;

import httpserver.HeaderItem;

public final class ReqWrapper {
    @Keep
    public ReqWrapper(HeaderItem request) {

    }
}
