package com.videogo.restful.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Base of the legacy answer parsers. The server answers
 * {@code {"resultCode": 0, "resultDes": "...", "data": ...}}; a result code other than 0 becomes a
 * {@link VideoGoNetSDKException} with the mapped code, otherwise {@code data} is read into the
 * subclass's data type (no data type: the answer is {@code Boolean.TRUE}).
 */
public class BaseResponse {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Type dataType;

    protected BaseResponse(Type dataType) {
        this.dataType = dataType;
    }

    /** Parses the body of an HTTP 200 answer. */
    public Object parse(byte[] body) throws VideoGoNetSDKException {
        try {
            JsonObject root = JsonParser.parseString(new String(body, UTF8)).getAsJsonObject();
            JsonElement code = root.get("resultCode");
            if (code == null || code.isJsonNull()) {
                throw new VideoGoNetSDKException("Server Exception", 99993);
            }
            int resultCode = code.getAsInt();
            if (resultCode != 0) {
                JsonElement des = root.get("resultDes");
                String resultDes = des == null || des.isJsonNull() ? null : des.getAsString();
                throw new VideoGoNetSDKException("Server Exception", toErrorCode(resultCode), resultDes, 1, root);
            }
            return parseData(root.get("data"));
        } catch (JsonParseException | IllegalStateException | NumberFormatException
                | UnsupportedOperationException e) {
            throw new VideoGoNetSDKException("Server Exception", 99993);
        }
    }

    /** Reads the {@code data} member of a successful answer. */
    protected Object parseData(JsonElement data) {
        if (dataType == null) {
            return Boolean.TRUE;
        }
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return ReflectionUtils.fromJson(data, dataType);
    }

    /** Server result code to app error code: 1014 -> 101014, 100001 -> 1100001. */
    static int toErrorCode(int resultCode) {
        return resultCode < 100000 ? resultCode + 100000 : resultCode + 1000000;
    }
}
