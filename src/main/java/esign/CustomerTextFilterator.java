/*
 * Supplies a customer's text to a Glazed Lists text filter. The element is cast to Customer and
 * fifteen fields, from external id to memo, are appended, so filter text can match any of them.
 */
package esign;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

public final class CustomerTextFilterator implements TextFilterator {
    public final void getFilterStrings(List list, Object object) {
        // Any element that is not a Customer fails here with a ClassCastException.
        Customer customer = (Customer) object;
        list.add(customer.getExternalId());
        list.add(customer.getTitle());
        list.add(customer.getFirstName());
        list.add(customer.getLastName());
        list.add(customer.getCompany());
        list.add(customer.getStreet());
        list.add(customer.getMobile());
        list.add(customer.getCity());
        list.add(customer.getState());
        list.add(customer.getCountry());
        list.add(customer.getPostalCode());
        list.add(customer.getEmail());
        list.add(customer.getPhone());
        list.add(customer.getFax());
        list.add(customer.getMemo());
    }
}
