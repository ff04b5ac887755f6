/*
 * Tests for the app's two HTTP paths under Robolectric, each against a fresh TestCloud that is not
 * logged in when the test starts. The first test logs in through AccountLoginService's form call,
 * then makes a Retrofit call through BizFactory and checks that the domain it returns was stored.
 * The second adds a recording interceptor after ApiClient 0's own interceptors, to count the
 * multipart fields they add. The third checks that server errors arrive as VideoGoNetSDKException
 * codes: directly from the form call, and as the cause of the RuntimeException from the blocking
 * Rx call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.hikvision.hikconnect.TestCloud;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's two HTTP paths (legacy form API and Retrofit) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {
    private TestCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new TestCloud();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void legacyLoginAndRetrofitDomainCallReachTheCloud() throws Exception {
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        assertFalse(CloudApiClient.getInstance().sessionId.isEmpty());

        // toBlocking().single() waits for the one item the call emits. The stored domain must then
        // equal this server's URL.
        BizFactory.create(IGetDomainBiz.class).getDomain(44).toBlocking().single();
        assertEquals(cloud.server.url(), AccountManager.getInstance().getDomain());
    }

    @Test
    public void aMultipartRequestGetsTheCommonFields() throws Exception {
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        List<Request> sent = new ArrayList<>();
        // newBuilder keeps the client's existing interceptors. An application interceptor added
        // last sees the request after they have changed it.
        OkHttpClient client = ApiClient.getInstance(0).client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            // The interceptor answers with a canned empty 200 and never calls chain.proceed, so
            // the request never leaves the process.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("deviceSerial", "C90000001").build();
        client.newCall(new Request.Builder().url(cloud.server.url() + "/api/device/add").post(form).build()).execute().close();
        // One part is added here, so 9 parts means the client's interceptors added 8 common fields
        // (9 - 1 = 8).
        assertEquals(9, ((MultipartBody) sent.get(0).body()).size());
    }

    @Test
    public void serverErrorsReachCallersAsTheAppsCodes() {
        try {
            // The form-API login throws VideoGoNetSDKException itself, with 101014 for a wrong
            // password.
            AccountLoginService.getInstance().login("demo", "wrong-password", null);
            fail("wrong password accepted");
        } catch (VideoGoNetSDKException e) {
            assertEquals(101014, e.getErrorCode());
        }
        try {
            // No login has happened in this test, so there is no session. The blocking call
            // rethrows the failure wrapped in a RuntimeException whose cause carries the code.
            BizFactory.create(ITerminalBindBiz.class).queryTerminalBindList().toBlocking().single();
            fail("a call without a session was answered");
        } catch (RuntimeException e) {
            assertEquals(99997, ((VideoGoNetSDKException) e.getCause()).getErrorCode());
        }
    }
}
