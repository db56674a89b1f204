package esign;

/**
 * The owner a ChangeNotifier is made for (ChangeNotifier keeps no reference to it).
 */
public interface ChangeOwner {
}
