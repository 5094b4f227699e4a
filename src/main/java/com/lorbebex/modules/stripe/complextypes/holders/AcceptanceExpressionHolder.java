/*
 * Holds three untyped values (date, IP and user agent), each stored as given by a plain setter and
 * returned unchanged by its getter.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

public class AcceptanceExpressionHolder {

    protected java.lang.Object date;
    /**
     * Each _xType field declares a target type (String here). No method here assigns it, so it
     * keeps the default null.
     */
    protected String _dateType;
    protected java.lang.Object ip;
    protected String _ipType;
    protected java.lang.Object userAgent;
    protected String _userAgentType;

    public void setDate(Object value) {
        this.date = value;
    }

    public Object getDate() {
        return this.date;
    }

    public void setIp(Object value) {
        this.ip = value;
    }

    public Object getIp() {
        return this.ip;
    }

    public void setUserAgent(Object value) {
        this.userAgent = value;
    }

    public Object getUserAgent() {
        return this.userAgent;
    }

}
