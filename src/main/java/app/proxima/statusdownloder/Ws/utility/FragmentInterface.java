/*
 * Callback through which a fragment reacts when it becomes visible.
 */
package app.proxima.statusdownloder.Ws.utility;

public interface FragmentInterface {
    void fragmentBecameVisible();
}
