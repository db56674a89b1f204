package com.belretra.xml;

/**
 * Thrown by the document model when an operation is impossible; the code follows the DOM codes
 * (5 invalid character, 14 namespace error).
 */
public class DOMException extends RuntimeException {

    public short code;

    public DOMException(short code, String message) {
        super(message);
        this.code = code;
    }
}
