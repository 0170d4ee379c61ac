/*
 * Holds one HttpResponse that scripts set a status on, and ReqRespHolder.sendResp reads it through
 * getResponse.
 */
package com.valrodex.jskit.module.httpd;

import androidx.annotation.Keep;

import io.github.lorrito.jscore.JsExport;

import httpserver.HttpResponse;

public final class RespWrapper {
    /**
     * Created once per wrapper, so every setResponseCode call changes the same response.
     */
    private final HttpResponse response = new HttpResponse();

    @Keep
    public RespWrapper() {
    }


    @Keep
    public void setResponseCode(int status) {
        response.setStatusCode(status);
    }

    @JsExport
    HttpResponse getResponse() {
        return this.response;
    }
}
