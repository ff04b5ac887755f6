/*
 * Declares one boolean check that may throw VideoGoNetSDKException to its caller.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * 带有检测功能某个boolean返回值，如果出现异常则向上抛出
 */
public interface BooleanCheck {
    boolean check() throws VideoGoNetSDKException;
}
