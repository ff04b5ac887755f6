/*
 * Orders BindTerminal entries first by sign type and then by last-modified time. "Bind" comes
 * first, other types follow in string order, and null types go last.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.cameralist.CameraUtil;
import com.videogo.restful.bean.resp.BindTerminal;

import java.util.Comparator;

final class TerminalTimeComparator implements Comparator {
    final CloudApiClient outer;

    @Override
    public final int compare(Object obj1, Object obj2) {
        BindTerminal terminal1 = (BindTerminal) obj1;
        BindTerminal terminal2 = (BindTerminal) obj2;
        // Equal types, including two nulls, since TextUtils.equals matches them, are passed to
        // CameraUtil.compareTime. For example, "Bind" vs null gives -1, and "A" vs "B" gives a
        // negative value.
        return TextUtils.equals(terminal1.getSignType(), terminal2.getSignType()) ? CameraUtil.compareTime(terminal1.getLastModifytime(), terminal2.getLastModifytime())
                : TextUtils.equals(terminal1.getSignType(), "Bind") ? -1 : TextUtils.equals(terminal2.getSignType(), "Bind") ? 1
                : terminal1.getSignType() == null ? 1 : terminal2.getSignType() == null ? -1
                : terminal1.getSignType().compareTo(terminal2.getSignType());
    }

    TerminalTimeComparator(CloudApiClient outerClass) {
        this.outer = outerClass;
    }
}
