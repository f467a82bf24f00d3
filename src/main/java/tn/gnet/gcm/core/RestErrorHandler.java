package tn.gnet.gcm.core;

import com.squareup.otto.Bus;

import retrofit.ErrorHandler;

public class RestErrorHandler implements ErrorHandler {
    private Bus bus;

    public RestErrorHandler(Bus bus) {
        this.bus = bus;
    }
}
