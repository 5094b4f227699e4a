package com.lorbebex.modules.stripe.complextypes;

import java.util.Locale;

/**
 * The purposes Stripe accepts for an uploaded file; {@link #value()} is the form value sent.
 */
public enum FilePurpose
{
	DISPUTE_EVIDENCE,
	IDENTITY_DOCUMENT;

	public String value()
	{
		return name().toLowerCase(Locale.ROOT);
	}
}
