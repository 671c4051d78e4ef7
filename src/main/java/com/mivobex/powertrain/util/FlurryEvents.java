/*
 * Sends analytics events to Flurry. The first argument is the event name, and any following
 * arguments are key/value pairs that buildParams turns into the parameter map. Errors, including
 * bad argument counts, are caught and printed, so callers never see them.
 */
package com.mivobex.powertrain.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计工具类
 */
public class FlurryEvents {

    public static final void logEvent(String... values) {
        logEventInternal(false, values);
    }
    
    public static final void logTimedEvent(String... values) {
        logEventInternal(true, values);
    }
    
    /**
     * values[0] is read before buildParams runs, so an empty array fails here with an index error,
     * which the catch logs.
     */
    private static final void logEventInternal(boolean timed, String... values) {
        try {
            FlurryAgent.logEvent(values[0], buildParams(values), timed);
            
        } catch(Exception e) {
           e.printStackTrace();
        }
    }
    
    public static final void endTimedEvent(String... values) {
    	try {
			FlurryAgent.endTimedEvent(values[0], buildParams(values));
			
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private static final Map<String, String> buildParams(String... values) {
    	if(values.length < 1) {
    		throw new RuntimeException("analyze no argument");
    		
    	} else if(values.length > 1 && (values.length % 2) == 0) {
    		throw new RuntimeException("analyze argument length err! " + 
    		        "must be liked: eventKey, k_0, v_0, k_1, v_1 ...");
    	}
    	
    	Map<String, String> params = new HashMap<String, String>();
    	for (int i = 1; i < values.length; i++) {
			// values[i++] moves i onto the value, and the loop's i++ then skips past it: ("open",
			// "src", "menu") puts src=menu, and the loop ends at i=3.
			params.put(values[i++], values[i]);
		}
    	
    	return params;
    }
}
