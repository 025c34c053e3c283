/*
 * Declares a component that reports whether it is alive and can be shut down.
 */
package app.network;

public interface Stoppable {
    boolean isAlive();

    void shutdown();
}
