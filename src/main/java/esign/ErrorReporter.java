package esign;

/**
 * Callback contract for reporting throwables, including fatal ones and warnings, and for showing
 * message, error and info texts.
 */
public interface ErrorReporter {

	 void reportException(Throwable throwable);

	 void showMessage(String s);

	 void reportFatal(Throwable throwable);

	 void showError(String s);

	 void reportWarning(Throwable throwable);

	 void showInfo(String s);

}
