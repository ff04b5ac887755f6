/*
 * Request body for a channel value update: a sub-device serial, a channel number and a value
 * string. The constructor fills these three, while type starts as "0".
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class ChannelValueRequest extends BaseInfo {
    // 设备序列号
    @JsonField(value = "subSerial")
    private String subSerial;

    // 通道号
    @JsonField(value = "channelNo")
    private int channelNo;
    // 类型
    @JsonField(value = "type")
    private String type = "0";
    // 状态值
    @JsonField(value = "value")
    private String value;

    final CloudApiClient outer;

    public ChannelValueRequest(CloudApiClient client, String subSerial, int channelNo, String value) {
        this.outer = client;
        this.subSerial = subSerial;
        this.channelNo = channelNo;
        this.value = value;
    }

}
