/*
 * Request body that pairs a check code with a serial number. Both are set once in the constructor
 * and sent under their JsonField keys.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class CheckCodeRequest extends BaseInfo {
    // 检查码
    @JsonField(value = "checkcode")
    private String checkcode;
    // 序列号
    @JsonField(value = "serial")
    private String serial;

    final CloudApiClient outer;

    public CheckCodeRequest(CloudApiClient client, String checkcode, String serial) {
        this.outer = client;
        this.checkcode = checkcode;
        this.serial = serial;
    }

}
