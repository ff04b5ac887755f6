/*
 * Request body for setting a device's time zone. The serial, zone number and name, daylight-saving
 * value and time-format value come from the constructor, while time stays null.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

final class TimeZoneConfigRequest extends BaseInfo {
    // 设备序列号
    @JsonField(value = "deviceSerialNo")
    private String deviceSerialNo;
    // 时间
    @JsonField(value = "time")
    private String time = null;
    // 时区编号
    @JsonField(value = "timeZoneNo")
    private int timeZoneNo;
    // 时区名称
    @JsonField(value = "timeZone")
    private String timeZone;
    // 夏令时设置
    @JsonField(value = "daylightSaving")
    private int daylightSaving;
    // 时间格式
    @JsonField(value = "timeFormat")
    private int timeFormat;

    final CloudApiClient outer;

    /**
     * Values are stored exactly as given, with no range checks. CloudApiClient.configTimeZone
     * builds one and posts it to /api/device/configTimeZone.
     */
    TimeZoneConfigRequest(CloudApiClient client, String deviceSerialNo, int timeZoneNo, String timeZone, int daylightSaving, int timeFormat) {
        this.outer = client;
        this.deviceSerialNo = deviceSerialNo;
        this.timeZoneNo = timeZoneNo;
        this.timeZone = timeZone;
        this.daylightSaving = daylightSaving;
        this.timeFormat = timeFormat;
    }

}
