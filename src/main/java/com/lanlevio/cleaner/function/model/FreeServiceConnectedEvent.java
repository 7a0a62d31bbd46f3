package com.lanlevio.cleaner.function.model;

/** Posted by FreeService when the system has connected it (the user enabled it). */
public class FreeServiceConnectedEvent {
}
