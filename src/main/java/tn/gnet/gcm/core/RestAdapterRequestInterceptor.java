/*
 * Retrofit request interceptor that stamps each outgoing request with a User-Agent header, asking
 * the injected provider for the value every time a request is built.
 */
package tn.gnet.gcm.core;

import retrofit.RequestInterceptor;

public class RestAdapterRequestInterceptor implements RequestInterceptor {
    private UserAgentProvider userAgentProvider;

    public RestAdapterRequestInterceptor(UserAgentProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", userAgentProvider.get());
    }
}
