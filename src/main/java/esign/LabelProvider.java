package esign;

/**
 * Interface to provide a label.
 *
 */
public interface LabelProvider {

	/**
	 * Label of object.
	 * @return the label of object
	 */
	public String getLabel();

}
