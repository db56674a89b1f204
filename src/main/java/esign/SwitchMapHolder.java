/*
 * An empty package-private class with no fields or methods.
 */
package esign;

  final class SwitchMapHolder {}
