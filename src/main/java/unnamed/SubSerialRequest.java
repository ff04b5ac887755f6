/*
 * Request body that holds only a sub-device serial, set in the constructor and sent under the key
 * "subSerial".
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class SubSerialRequest extends BaseInfo {
    // 子设备序列号
    @JsonField(value = "subSerial")
    private String subSerial;

    final CloudApiClient outer;

    public SubSerialRequest(CloudApiClient client, String subSerial) {
        this.outer = client;
        this.subSerial = subSerial;
    }

}
