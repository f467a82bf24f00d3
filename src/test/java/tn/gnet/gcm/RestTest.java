/*
 * Checks two parts of the REST setup in one Robolectric test. RestAdapterRequestInterceptor must
 * add a User-Agent beginning with "GCM/" to a request. RestErrorHandler must return the very
 * RetrofitError it gets, and post it once on an Otto Bus.
 */
package tn.gnet.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RequestInterceptor;
import retrofit.RetrofitError;
import tn.gnet.gcm.core.RestAdapterRequestInterceptor;
import tn.gnet.gcm.core.RestErrorHandler;
import tn.gnet.gcm.core.UserAgentProvider;

@RunWith(RobolectricTestRunner.class)
public class RestTest {

    @Test
    public void interceptorSetsTheUserAgentAndErrorsArePostedOnTheBus() {
        final Map<String, String> headers = new HashMap<String, String>();
        // The facade records only headers and discards path and query parameters, so the map holds
        // just what intercept added.
        new RestAdapterRequestInterceptor(new UserAgentProvider()).intercept(new RequestInterceptor.RequestFacade() {
            public void addHeader(String name, String value) { headers.put(name, value); }
            public void addPathParam(String name, String value) { }
            public void addEncodedPathParam(String name, String value) { }
            public void addQueryParam(String name, String value) { }
            public void addEncodedQueryParam(String name, String value) { }
        });
        assertTrue(headers.get("User-Agent").startsWith("GCM/"));

        final List<RetrofitError> posted = new ArrayList<RetrofitError>();
        Bus bus = new Bus();
        // The subscriber must be registered before handleError posts, since Otto delivers an event
        // only to subscribers present at that moment.
        bus.register(new Object() {
            @Subscribe
            public void onError(RetrofitError error) { posted.add(error); }
        });
        RetrofitError error = RetrofitError.networkError("http://modem/", new java.io.IOException("down"));
        assertSame(error, new RestErrorHandler(bus).handleError(error));
        // A one-element list shows the error was posted exactly once.
        assertEquals(Collections.singletonList(error), posted);
    }
}
