/*
 * Backs DispatchMessageListener with one HashMap: register stores a Result under a name, and
 * dispatch looks it up.
 */
package cn.lanrelor.monkey.dispatchMessage;

import java.util.HashMap;
import java.util.Map;

public class Dispatcher implements DispatchMessageListener {
    private final Map<String, Result> results = new HashMap<>();

    @Override
    public Result dispatch(String name) {
        // Gives null for a name that was never registered or was registered with null.
        return results.get(name);
    }

    @Override
    public void register(String name, Result result) {
        // Registering the same name again replaces the earlier Result.
        results.put(name, result);
    }
}
