/*
 * Adds one set of client parameters to each request before passing it down the chain: session id,
 * client type, OS version, client version, network type, client number, area id and language code.
 * Mode 0 puts them in the body, but only for form or multipart bodies; other bodies and bodiless
 * requests go through unchanged. Mode 1 adds them as headers, which is where ApiCache.key reads
 * sessionId and clientVersion. Any other mode leaves the request as it is. The values are read
 * fresh from AppInfo, CloudApiClient and Utils on every call.
 */
package unnamed;

import com.videogo.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CommonParamsInterceptor implements Interceptor {
    private int mode; //0 body 1 header

    public CommonParamsInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request = originalRequest;

        RequestBody requestBody = originalRequest.body();

        System.currentTimeMillis();

        AppInfo appInfo = AppInfo.getInstance();

        if (mode == 0) {
            if (requestBody instanceof FormBody) {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("sessionId", CloudApiClient.getInstance().sessionId)
                        .add("clientType", appInfo.clientType)
                        .add("osVersion", appInfo.osVersion)
                        .add("clientVersion", appInfo.clientVersion)
                        .add("netType", appInfo.netType)
                        .add("clientNo", appInfo.clientNo);

                int areaId = appInfo.getAreaId();
                builder.add("areaId", Integer.toString(areaId));

                //多国语言
                int lang  = Utils.getLanguageCode();
                builder.add("lang", Integer.toString(lang));

                FormBody formBody = (FormBody)requestBody;
                // The original fields go after the common ones; a form holding a=1 becomes
                // sessionId, clientType, osVersion, clientVersion, netType, clientNo, areaId,
                // lang, a.
                for (int i = 0; i < formBody.size(); i++) {
                    builder.add(formBody.name(i), formBody.value(i));
                }
                formBody = builder.build();

                // Only the body is swapped; the method, URL and headers come from the original
                // request.
                request = originalRequest.newBuilder()
                        .method(originalRequest.method(), formBody)
                        .build();
            } else if (requestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) requestBody;
                // The parts go into a new list so the common ones can be appended after the
                // caller's own parts.
                List<MultipartBody.Part> parts = new ArrayList<>(multipartBody.parts());
                parts.add(MultipartBody.Part.createFormData("sessionId", CloudApiClient.getInstance().sessionId));
                parts.add(MultipartBody.Part.createFormData("clientType", appInfo.clientType));
                parts.add(MultipartBody.Part.createFormData("osVersion", appInfo.osVersion));
                parts.add(MultipartBody.Part.createFormData("clientVersion", appInfo.clientVersion));
                parts.add(MultipartBody.Part.createFormData("netType", appInfo.netType));
                parts.add(MultipartBody.Part.createFormData("clientNo", appInfo.clientNo));

                int areaId = appInfo.getAreaId();
                parts.add(MultipartBody.Part.createFormData("areaId", Integer.toString(areaId)));

                int lang  = Utils.getLanguageCode();
                parts.add(MultipartBody.Part.createFormData("lang",Integer.toString(lang)));

                // The rebuilt body reuses the original boundary and multipart subtype, so only its
                // parts change.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(multipartBody.boundary())
                        .setType(multipartBody.type());
                for (MultipartBody.Part part : parts) {
                    multipartBuilder.addPart(part);
                }
                request = originalRequest.newBuilder()
                        .method(originalRequest.method(), multipartBuilder.build())
                        .build();
            }
        } else if (mode == 1) {
            // addHeader appends, so a header the request already carries gets a second value
            // instead of being replaced.
            Request.Builder builder = originalRequest.newBuilder()
                    .addHeader("sessionId", CloudApiClient.getInstance().sessionId)
                    .addHeader("clientType", appInfo.clientType)
                    .addHeader("osVersion", appInfo.osVersion)
                    .addHeader("clientVersion", appInfo.clientVersion)
                    .addHeader("netType", appInfo.netType)
                    .addHeader("clientNo", appInfo.clientNo);

            int areaId = appInfo.getAreaId();
            builder.addHeader("areaId", Integer.toString(areaId));

            int lang  = Utils.getLanguageCode();
            builder.addHeader("lang",Integer.toString(lang));

            request = builder.build();
        }

        // Interceptor.intercept may throw only IOException, so any other exception from the chain
        // is rethrown as an IOException with that exception's message, wrapping the exception.
        try {
            // Passing on the rebuilt request lets every later interceptor, and the cache, see the
            // added parameters.
            return chain.proceed(request);
        } catch (IOException e) {
            throw e;
        } catch (Exception e2) {
            throw new IOException(e2.getMessage(), e2);
        }
    }
}
