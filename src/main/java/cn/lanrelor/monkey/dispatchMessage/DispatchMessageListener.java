/*
 * Contract of a name-keyed Result registry; Dispatcher implements it over a HashMap.
 */
package cn.lanrelor.monkey.dispatchMessage;

/**
 * Handlers registered under a name, asked for by that name.
 */
public interface DispatchMessageListener {
    Result dispatch(String name);

    void register(String name, Result result);
}
