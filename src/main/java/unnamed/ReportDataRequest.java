/*
 * Request body that wraps a report string with requestType set to 1.
 * CloudApiClient.reportVideoStat sends it after filling in an empty session id.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

final class ReportDataRequest extends BaseInfo {
    // 请求类型
    @JsonField(value = "requestType")
    private int requestType = 1;
    // 上报数据
    @JsonField(value = "reportData")
    private String reportData;

    final CloudApiClient outer;

    ReportDataRequest(CloudApiClient client, String reportData) {
        this.outer = client;
        this.requestType = 1;
        this.reportData = reportData;
    }

}
