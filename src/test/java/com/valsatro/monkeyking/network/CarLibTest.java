/*
 * Calls CarLib.postRequest with a JSON body, a path and a reply class against the backend rule.
 * With a login token stored in shared preferences, the reply parses with code 0 and a user id.
 * Without a token the code is 3, and an unknown path throws IOException instead of returning a
 * reply.
 */
package com.valsatro.monkeyking.network;

import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CarLibTest {

	@Rule
	public BackendRule backend = new BackendRule();

	private CarLib carLib() {
		return CarLib.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void postsJsonWithTheLoginTokenAndParsesTheReply() throws Exception {
		String token = backend.state().login("13800000000");
		// The token is stored before the call so the request goes out as that signed-in user.
		SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN_KEY, token);

		UserDetailResult result = carLib().postRequest("{}", "/user/get_detail", UserDetailResult.class);

		assertEquals("0", result.getCode());
		// A successful reply carries errCode -1 alongside code 0.
		assertEquals(-1, result.getErrCode());
		assertFalse(result.getUid().isEmpty());
	}

	@Test
	public void withoutLoginTheReplySaysLoginExpired() throws Exception {
		// No token is stored in this test, so the same request is answered with code 3.
		BaseResult result = carLib().postRequest("{}", "/user/get_detail", BaseResult.class);

		assertEquals("3", result.getCode());
	}

	@Test
	public void aPathTheBackendDoesNotServeFails() throws Exception {
		try {
			// The failure comes out as an IOException, not as a reply with an error code.
			carLib().postRequest("{}", "/no/such/path", BaseResult.class);
			fail("expected an IOException");
		} catch (IOException expected) {
		}
	}
}
