package esign;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

/**
 * Supplies eight address fields as filter text. Items must be AddressInfo instances (building projects), or the cast
 * fails.
 */
public final class BuildingProjectTextFilterator implements TextFilterator
{
	public final void getFilterStrings( List filterValues, Object item) 
	{
		AddressInfo s = (AddressInfo) item;
			
		filterValues.add( s.getExternalId());
		filterValues.add( s.getName());
		filterValues.add( s.getStreet());
		filterValues.add( s.getPostalCode());
		filterValues.add( s.getCity());
		filterValues.add( s.getState());
		filterValues.add( s.getCountry());
		filterValues.add( s.getMemo());
	}
}
