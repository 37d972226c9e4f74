/*
 * Empty interface that declares no methods to implement.
 */
package ui.listeners;

public interface TintCallback {
}
