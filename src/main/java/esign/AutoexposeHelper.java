package esign;

/**
 * Items are judged by IntPoint dimensions; accepts and rejects are separate calls.
 */
public interface AutoexposeHelper
{
	boolean accepts(IntPoint dimensions);
	
	boolean rejects(IntPoint dimensions);
}
