package app.remind;

/**
 * Empty class with no fields or methods.
 */
public class ReminderStub {
}
