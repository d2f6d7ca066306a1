/*
 * Checked exception, with no message or fields, that AppHost.start declares.
 */
package app.surface;

@SuppressWarnings("serial")
public class AppException extends Exception {}
