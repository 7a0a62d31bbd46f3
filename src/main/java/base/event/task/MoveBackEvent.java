package base.event.task;

/**
 * Asks the main screen to send its task to the background instead of finishing.
 */
public class MoveBackEvent {
}
