/*
 * Drives MallService calls built by RetrofitHelper.buildParams against BackendRule's server and
 * collects what a ResultObserver reports. Success lands in Outcome.reply through onSuccess, and
 * failure lands in Outcome.error through the ErrorHandler the observer was given. The tests map
 * the outcomes to codes: 10003 for an expired session, 10004 plus the server's message for a
 * refused phone, 10002 for HTTP error statuses, and 10005 when nothing answers the connection.
 */
package com.valsatro.library.api;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.valsatro.library.base.ErrorHandler;
import com.valsatro.library.bean.BaseResult;
import com.valsatro.library.bean.CodeRequest;
import com.valsatro.library.bean.CodeResult;
import com.valsatro.library.bean.ContactBean;
import com.valsatro.library.bean.UserDetailResult;
import com.valsatro.library.bean.UserUpdateRequest;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The new stack's network path as the presenters join it: a request bean through
 * RetrofitHelper.buildParams to a MallService call, against the backend stand-in, into a
 * ResultObserver whose ErrorHandler gets each failure as an ApiException.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultObserverTest {

    /**
     * Supplies the server, its state (login, expire), and the base URL that the API_BASE property
     * points at.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** What a presenter would be told: the reply or the failure. */
    private static class Outcome<T> implements ErrorHandler {
        /**
         * Stays null when the call fails, which the failure tests assert.
         */
        T reply;
        ApiException error;

        /**
         * Records the ApiException, standing in for the presenter's error callback.
         */
        @Override
        public void onError2(ApiException apiException) {
            error = apiException;
        }
    }

    /**
     * The fields are read as soon as this returns, so each test relies on the reply or error
     * arriving before subscribe returns.
     */
    private <T> Outcome<T> run(Observable<T> call) {
        final Outcome<T> outcome = new Outcome<>();
        call.subscribe(new ResultObserver<T>(outcome) {
            @Override
            public void onSuccess(T t) {
                outcome.reply = t;
            }
        });
        return outcome;
    }

    private MallService api() {
        return RetrofitHelper.getInstance(context).getApiService();
    }

    /**
     * Builds an SMS login-code request for the given phone, sent through the same buildParams path
     * as the other calls.
     */
    private Observable<CodeResult> sendCode(String phone) {
        CodeRequest request = new CodeRequest();
        request.setPhone(phone);
        request.setType(CodeRequest.SMS);
        request.setCategory(CodeRequest.LOGIN);
        return api().sendSmsVcode(RetrofitHelper.getInstance(context).buildParams(request));
    }

    @Test
    public void requestReachesServerAndReplyReachesObserver() {
        // The login token is stored in UserPrefs before any call. The uid checked later comes back
        // as this phone number.
        new UserPrefs(context).setToken(backend.state().login("13800000001"));
        UserUpdateRequest update = new UserUpdateRequest();
        ContactBean contact = new ContactBean();
        contact.setName("李雷");
        contact.setNumber("13900000000");
        update.setContact(contact);

        // The update runs first, so the detail read that follows must already see the contact it
        // wrote.
        Outcome<BaseResult> updated = run(api().updateUser(RetrofitHelper.getInstance(context).buildParams(update)));
        Outcome<UserDetailResult> detail = run(api().getUserDetail(RetrofitHelper.getInstance(context)
                .buildParams(new UserPrefs(context).buildUserDetailRequest())));

        assertNull(updated.error);
        assertEquals(0, updated.reply.getCode());
        assertEquals("13800000001", detail.reply.getUid());
        assertEquals("李雷", detail.reply.getContact().getName());
        assertEquals("13900000000", detail.reply.getContact().getNumber());
    }

    @Test
    public void serverCodesBecomeApiExceptions() {
        // The session is created and then expired on the server, so the token held by the app is
        // no longer known there.
        String token = backend.state().login("13800000002");
        new UserPrefs(context).setToken(token);
        backend.state().expire(token);
        Outcome<UserDetailResult> expired = run(api().getUserDetail(RetrofitHelper.getInstance(context)
                .buildParams(new UserPrefs(context).buildUserDetailRequest())));
        assertEquals(10003, expired.error.getCode());
        assertNull(expired.reply);

        // "123" is not a valid phone. The server's refusal keeps its message, which reaches the
        // exception unchanged.
        Outcome<CodeResult> refused = run(sendCode("123"));
        assertEquals(10004, refused.error.getCode());
        assertEquals("请输入正确的手机号", refused.error.getMessage());
        assertNull(refused.reply);
    }

    @Test
    public void httpFailuresBecomeApiExceptions() throws Exception {
        // Points the API at a path the server does not serve. The HTTP error status becomes code
        // 10002.
        System.setProperty(BackendRule.API_BASE, backend.baseUrl() + "nowhere/");
        assertEquals(10002, run(api().getCityList(RetrofitHelper.getInstance(context).buildParams(new CodeRequest()))).error.getCode());

        // Port 0 takes a free port. Each request gets a 502 with no body (length -1), which also
        // maps to 10002.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        broken.start();
        System.setProperty(BackendRule.API_BASE, "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        Outcome<BaseResult> badGateway = run(api().logoutUser(RetrofitHelper.getInstance(context).buildParams(new CodeRequest())));
        assertEquals(10002, badGateway.error.getCode());

        // Once this server is stopped, nothing answers on its port, and that failure gets 10005,
        // not 10002.
        broken.stop(0);
        Outcome<BaseResult> unreachable = run(api().logoutUser(RetrofitHelper.getInstance(context).buildParams(new CodeRequest())));
        assertEquals(10005, unreachable.error.getCode());
    }
}
