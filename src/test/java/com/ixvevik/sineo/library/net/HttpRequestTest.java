/*
 * Sends HttpRequest calls with RemoteCityRequest beans under BackendRule and checks what the
 * callback receives. Success delivers a parsed RemoteCityResult and failure delivers an error
 * code. sendAndWait collects either answer into one list and holds the test with MainLooper.await
 * until an answer is in.
 */
package com.ixvevik.sineo.library.net;

import com.ixvevik.sineo.library.bean.RemoteCityRequest;
import com.ixvevik.sineo.library.callback.HttpCallback;
import com.valsatro.monkeyking.bean.RemoteCityResult;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older library's requests (ChooseRemoteActivity's return cities) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final List<Object> answers = new ArrayList<>();

    private void sendAndWait(HttpRequest<?> request, Object bean) throws Exception {
        request.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                answers.add(result);
            }

            @Override
            public void onFailure(int code) {
                // Failures add the integer code, so answers may hold either a result or an
                // Integer.
                answers.add(code);
            }
        });
        request.send(bean);
        MainLooper.await(() -> !answers.isEmpty());
    }

    @Test
    public void returnCitiesComeBackParsedOnTheMainThread() throws Exception {
        sendAndWait(new HttpRequest<>(RuntimeEnvironment.getApplication(), RemoteCityResult.class), new RemoteCityRequest());

        RemoteCityResult result = (RemoteCityResult) answers.get(0);
        assertEquals("0", result.getCode());
        assertTrue(result.getCities().size() > 1);
        // The first city offers every other city as a return city, which is one fewer than the
        // total.
        assertEquals(result.getCities().size() - 1, result.getCities().get(0).getReturn_cities().size());
    }

    @Test
    public void anUnreachableServerIsReportedAsAServerError() throws Exception {
        // Points the base address at port 1 on the local host, where the connection fails; the
        // failure arrives as ERROR_SERVER rather than being thrown.
        System.setProperty(BackendRule.API_BASE, "http://127.0.0.1:1/");
        sendAndWait(new HttpRequest<>(RuntimeEnvironment.getApplication(), RemoteCityResult.class), new RemoteCityRequest());
        assertEquals(HttpRequest.ERROR_SERVER, answers.get(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRequestWithoutABackendPathIsRefused() {
        // pathOf refuses a bean type that maps to no backend path.
        HttpRequest.pathOf(new Object());
    }
}
