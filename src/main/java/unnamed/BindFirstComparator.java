/*
 * Orders BindTerminal entries so that those whose sign type is exactly "Bind" come before all
 * others. Two entries on the same side compare equal, so a stable sort keeps their existing order.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.restful.bean.resp.BindTerminal;

import java.util.Comparator;

final class BindFirstComparator implements Comparator {

    final CloudApiClient outer;

    @Override
    public final int compare(Object obj1, Object obj2) {
        BindTerminal terminal1 = (BindTerminal) obj1;
        BindTerminal terminal2 = (BindTerminal) obj2;

        boolean b1 = TextUtils.equals(terminal1.getSignType(), "Bind");
        boolean b2 = TextUtils.equals(terminal2.getSignType(), "Bind");

        // For example, ("Share", "Bind") gives 1, so the "Bind" entry moves ahead.
        return (!b1 && b2) ? 1 : (b1 && !b2) ? -1 : 0;
    }

    BindFirstComparator(CloudApiClient outerClass) {
        this.outer = outerClass;
    }
}
