/*
 * Callback for command stack notifications, delivered to handle as a DetailEvent.
 */
package esign;

public interface CommandStackEventListener
{

    public abstract void handle(DetailEvent detailevent);
}
