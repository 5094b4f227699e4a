/*
 * Holds five owner values (address, date of birth, first and last name, and verification document
 * id) as untyped Objects. Each is stored as given by its setter and returned unchanged by its
 * getter.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Address;
import com.lorbebex.modules.stripe.complextypes.DateOfBirth;

/**
 * Holder to attributes as expression.
 */
public class OwnerExpressionHolder {

    /**
     * This can hold an Address or anything else. The companion's Address type is not enforced when
     * the value is set.
     */
    protected java.lang.Object address;
    protected Address _addressType;
    /**
     * The dob slot is paired with DateOfBirth but accepts any object, including null.
     */
    protected java.lang.Object dob;
    protected DateOfBirth _dobType;
    /**
     * Names are stored with no trimming or emptiness check, so an empty string is kept as is.
     */
    protected java.lang.Object firstName;
    protected String _firstNameType;
    protected java.lang.Object lastName;
    protected String _lastNameType;
    protected java.lang.Object verificationDocumentId;
    /**
     * The String companion stays null because no method here assigns it.
     */
    protected String _verificationDocumentIdType;

    public void setAddress(Object value) {
        this.address = value;
    }

    public Object getAddress() {
        return this.address;
    }

    public void setDob(Object value) {
        this.dob = value;
    }

    public Object getDob() {
        return this.dob;
    }

    public void setFirstName(Object value) {
        this.firstName = value;
    }

    public Object getFirstName() {
        return this.firstName;
    }

    public void setLastName(Object value) {
        this.lastName = value;
    }

    public Object getLastName() {
        return this.lastName;
    }

    public void setVerificationDocumentId(Object value) {
        this.verificationDocumentId = value;
    }

    /**
     * Returns the exact reference last set, or null if no value was ever set.
     */
    public Object getVerificationDocumentId() {
        return this.verificationDocumentId;
    }

}
