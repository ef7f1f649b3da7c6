/*
 * Single-method callback that Dispatcher stores and hands back by name.
 */
package cn.lanrelor.monkey.dispatchMessage;

/**
 * What a name dispatches to: gives its current answer.
 */
public interface Result {
    Object getResult();
}
