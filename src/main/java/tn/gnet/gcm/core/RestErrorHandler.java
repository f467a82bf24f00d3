/*
 * Retrofit error handler that posts each RetrofitError onto the Otto event bus so subscribers
 * learn of failures, then hands the same error back to Retrofit.
 */
package tn.gnet.gcm.core;

import com.squareup.otto.Bus;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RestErrorHandler implements ErrorHandler {
    private Bus bus;

    public RestErrorHandler(Bus bus) {
        this.bus = bus;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        bus.post(cause);
        return cause;
    }
}
