package com.lanlevio.cleaner.function.model;

/**
 * Asks the main screen to finish, posted when the exit screen closes the app.
 */
public class FinishSelfEvent {
}
