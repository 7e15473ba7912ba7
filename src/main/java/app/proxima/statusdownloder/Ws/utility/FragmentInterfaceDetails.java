/*
 * Callbacks through which a detail fragment reacts when hidden or shown.
 */
package app.proxima.statusdownloder.Ws.utility;

public interface FragmentInterfaceDetails {

    void fragmentBecameHide();
    void fragmentBecameVisible();
}
