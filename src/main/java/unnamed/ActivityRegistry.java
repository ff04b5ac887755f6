/*
 * Keeps one process-wide map from string tags to activities, so each tag holds at most one
 * activity. putActivity finishes any activity already stored under the tag before storing the new
 * one. finishAll finishes every stored activity and then empties the map.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity Manager
 */
public final class ActivityRegistry {
    
    private static ActivityRegistry instance;

    public final HashMap<String, Activity>  activityMap = new HashMap<String, Activity>();
    public List<Activity> activities = new ArrayList<Activity>();

	private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public final void putActivity(String tag, Activity activity) {
    	if (tag  == null || activity == null) 
    		return;
    	Activity activity1 = activityMap.get(tag);
    	if (activity1 != null) {
    		activityMap.remove(tag);
    		activity1.finish();
    	}
    	activityMap.put(tag, activity);
    }

    public final void finishAll() {
        Map map;
        Iterator iterator;
        map = activityMap;
        iterator = map.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Activity activity = (Activity)entry.getValue();
            if (activity != null) {
                activity.finish();
            }
        }
        // The map is cleared only after the loop, because removing entries while iterating the
        // entry set would break the iterator.
        activityMap.clear();
    }
}
