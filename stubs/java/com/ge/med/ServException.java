// Stand-in for the server's exception type: carries the server's message to the client.
package com.ge.med;

@SuppressWarnings("serial")
public class ServException extends Exception {

	public String message;

	public ServException(String message) {
		super(message);
		this.message = message;
	}
}
