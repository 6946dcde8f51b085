/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package me.torlalix.countdown.api.listener;

public interface CountdownListener {

}
