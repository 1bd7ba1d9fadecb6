/*
 * SAX callbacks collect the text of each element and, when an element ends, store it trimmed into
 * cartId, customerId or email if its name matches, ignoring case; other elements are ignored. All
 * three start as "", so one missing from the document reads as "", and a repeated one keeps its
 * last value. Read the getters after parsing ends.
 */
package com.briritix.com.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an order document: keeps the text of its cart_id, customer_id and email
 * elements.
 */
public class OrderXMLHandler extends DefaultHandler {

    private String cartId = "";
    private String customerId = "";
    private String email = "";
    private StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // localName is empty when the parser is not namespace-aware, so qName is used then.
        String name = localName.isEmpty() ? qName : localName;
        if (name.equalsIgnoreCase("cart_id")) {
            cartId = text.toString().trim();
        } else if (name.equalsIgnoreCase("customer_id")) {
            customerId = text.toString().trim();
        } else if (name.equalsIgnoreCase("email")) {
            email = text.toString().trim();
        }
    }

    public String getCartId() {
        return cartId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }
}
