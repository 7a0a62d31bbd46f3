package com.lanlevio.cleaner.function.event;

/** Posted when the user has cancelled the account in settings. */
public class LogoutEvent {
}
