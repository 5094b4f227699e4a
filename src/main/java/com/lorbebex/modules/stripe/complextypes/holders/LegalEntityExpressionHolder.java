/*
 * Collects thirteen legal-entity values as untyped Objects, each with a setter that stores the
 * reference as passed and a getter that returns it. Each slot has an _xType companion declared
 * with a matching type (String, Address, DateOfBirth or List<Owner>), which no method here
 * assigns. Nothing is validated or converted, so a reader must check the type of each value before
 * using it.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Address;
import com.lorbebex.modules.stripe.complextypes.DateOfBirth;
import com.lorbebex.modules.stripe.complextypes.Owner;

import java.util.List;

public class LegalEntityExpressionHolder {

    /**
     * This companion is named _typeType by the shared pattern of value name plus "Type".
     */
    protected java.lang.Object type;
    protected String _typeType;
    /**
     * address and personalAddress both pair with the Address type, but they are separate slots.
     * Setting one leaves the other unchanged.
     */
    protected java.lang.Object address;
    protected Address _addressType;
    protected java.lang.Object businessName;
    protected String _businessNameType;
    protected java.lang.Object businessTaxId;
    protected String _businessTaxIdType;
    protected java.lang.Object businessVatId;
    protected String _businessVatIdType;
    /**
     * Expected to hold a DateOfBirth according to its companion, though any object is accepted.
     */
    protected java.lang.Object dob;
    protected DateOfBirth _dobType;
    protected java.lang.Object firstName;
    protected String _firstNameType;
    protected java.lang.Object lastName;
    protected String _lastNameType;
    protected java.lang.Object personalAddress;
    protected Address _personalAddressType;
    protected java.lang.Object personalIdNumber;
    protected String _personalIdNumberType;
    /**
     * This is stored with no length or format check, so a value of any length is kept exactly as
     * passed.
     */
    protected java.lang.Object ssnLast4;
    protected String _ssnLast4Type;
    protected java.lang.Object verificationDocumentId;
    protected String _verificationDocumentIdType;
    /**
     * This can hold a list or any other object. The companion declares List<Owner>, so a reader
     * must check both the container and its elements before use.
     */
    protected java.lang.Object additionalOwners;
    protected List<Owner> _additionalOwnersType;

    /**
     * Overwrites any earlier type with no check against a fixed set of values.
     */
    public void setType(Object value) {
        this.type = value;
    }

    public Object getType() {
        return this.type;
    }

    public void setAddress(Object value) {
        this.address = value;
    }

    public Object getAddress() {
        return this.address;
    }

    public void setBusinessName(Object value) {
        this.businessName = value;
    }

    public Object getBusinessName() {
        return this.businessName;
    }

    public void setBusinessTaxId(Object value) {
        this.businessTaxId = value;
    }

    public Object getBusinessTaxId() {
        return this.businessTaxId;
    }

    public void setBusinessVatId(Object value) {
        this.businessVatId = value;
    }

    public Object getBusinessVatId() {
        return this.businessVatId;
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

    public void setPersonalAddress(Object value) {
        this.personalAddress = value;
    }

    public Object getPersonalAddress() {
        return this.personalAddress;
    }

    public void setPersonalIdNumber(Object value) {
        this.personalIdNumber = value;
    }

    public Object getPersonalIdNumber() {
        return this.personalIdNumber;
    }

    public void setSsnLast4(Object value) {
        this.ssnLast4 = value;
    }

    public Object getSsnLast4() {
        return this.ssnLast4;
    }

    public void setVerificationDocumentId(Object value) {
        this.verificationDocumentId = value;
    }

    public Object getVerificationDocumentId() {
        return this.verificationDocumentId;
    }

    /**
     * Stores the list reference itself. If that list is mutable and the caller later adds owners
     * to it, getAdditionalOwners() shows them.
     */
    public void setAdditionalOwners(Object value) {
        this.additionalOwners = value;
    }

    public Object getAdditionalOwners() {
        return this.additionalOwners;
    }

}
