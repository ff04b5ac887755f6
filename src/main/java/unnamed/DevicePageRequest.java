/*
 * Request body for one page of the device list. The constructor sets the filter and start page and
 * fixes the page size at 10. userType is 1 only when AppSettings.userMode is 2 and otherwise 0, so
 * mode 1 gives 0; the remaining flag is always "1".
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

final class DevicePageRequest extends BaseInfo {
    // 用户类型
    @JsonField(value = "userType")
    private int userType = AppSettings.userMode.get().intValue() == 2 ? 1 : 0;
    // pyronix参数
    @JsonField(value = "pyronix")
    private String pyronix = "1";
    // 筛选类型
    @JsonField(value = "filterType")
    private String filterType;
    // 起始页码
    @JsonField(value = "pageStart")
    private int pageStart;
    // 每页数量
    @JsonField(value = "pageSize")
    private int pageSize;

    final CloudApiClient outer;

    DevicePageRequest(CloudApiClient client, String filterType, int pageStart) {
        this.outer = client;
        this.filterType = filterType;
        this.pageStart = pageStart;
        this.pageSize = 10;
    }

}
