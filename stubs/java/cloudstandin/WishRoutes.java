/*
 * Stand-in for the cloud REST server (an outside service in the real app): the wish list, where
 * users write what they wish the app did.
 */
package cloudstandin;

import static cloudstandin.CloudState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;


/**
 * Wishes are kept for the server's run, newest first; every user sees all of them. An empty wish
 * is refused with HTTP 400.
 */
final class WishRoutes {

    private WishRoutes() {
    }

    static void install(CloudServer s, final CloudState st) {
        final List<JsonObject> wishes = new ArrayList<JsonObject>();
        s.rest("/api/wish/save", r -> {
            CloudState.Account a = r.account();
            String content = r.require("content");
            synchronized (wishes) {
                wishes.add(0, obj("userName", a.userName, "createTime", System.currentTimeMillis(),
                        "content", content));
            }
            return null;
        });
        s.rest("/api/wish/list", r -> {
            r.account();
            int page = r.intParam("pageStart", 0);
            int size = Math.max(1, r.intParam("pageSize", 10));
            JsonArray list = new JsonArray();
            synchronized (wishes) {
                for (int i = page * size; i < wishes.size() && i < (page + 1) * size; i++) {
                    list.add(wishes.get(i));
                }
            }
            return obj("wishes", list);
        });
    }
}
