/*
 * Request body for one page of shared cameras. The constructor stores the start page and fixes the
 * page size at 10.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

final class SharedCameraPageRequest extends BaseInfo {
    // 起始页码
    @JsonField(value = "pageStart")
    private int pageStart;
    // 每页数量
    @JsonField(value = "pageSize")
    private int pageSize;

    final CloudApiClient outer;

    SharedCameraPageRequest(CloudApiClient outerClass, int n) {
        this.outer = outerClass;
        this.pageStart = n;
        this.pageSize = 10;
    }

}
