/*
 * Checked exception holding only a message; the command executor shows that message to the player.
 */
package me.torlalix.countdown.api.exception;

public class NotTheOwningPluginException extends Exception {

	private static final long serialVersionUID = -3990983355330376979L;
	
	public NotTheOwningPluginException(String message) {
		super(message);
	}

}
