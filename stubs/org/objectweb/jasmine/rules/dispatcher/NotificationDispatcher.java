package org.objectweb.jasmine.rules.dispatcher;

import java.util.Arrays;

import org.ow2.jasmine.event.beans.JasmineEventNotification;

/**
 * Stand-in for the notification dispatcher: prints what it would dispatch.
 */
public final class NotificationDispatcher {

	/**
	 * What the dispatcher does with a notification.
	 */
	public enum EventAction { SAVE_IN_DATABASE, SEND_MAIL, JMX_EXPORT }

	private NotificationDispatcher() {
	}

	/**
	 * @param action what to do with the notification
	 * @param notification the notification to dispatch
	 * @param addresses the sender and recipient of a mail
	 */
	public static void dispatchEvent(EventAction action, JasmineEventNotification notification, String... addresses) {
		System.out.println(action + " " + Arrays.toString(addresses) + ": " + notification);
	}
}
