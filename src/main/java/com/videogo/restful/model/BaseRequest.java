package com.videogo.restful.model;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.BaseInfo;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the legacy request builders: turns a request bean into the form parameters that
 * {@code SdkInitializer.request} posts. The list stays in {@link #nvps} so a caller can adjust it.
 */
public class BaseRequest {
    public List<NameValuePair> nvps = new ArrayList<NameValuePair>();

    public List<NameValuePair> buidParams(BaseInfo info) {
        nvps = ReflectionUtils.toParams(info);
        return nvps;
    }
}
