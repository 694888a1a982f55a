package com.garravex.gcl;

public enum BnAttributeId
{
	/**
	 * NONE (0) and none (4) are different ids, and FromInt maps each one to its own constant.
	 */
	NONE (0),

	// Normal general attributes
	value (1),
	encryptedValue (2),
	none (4),

	// General attributes for the Server database
	productName (65),
	moduleName (66),
	moduleVersion (67),
	info (68),
	capMask (69),
	obfuscation (70),
	cryptKeyHash (71),
	cryptKeyHashType (72),

	// General attributes for child nodes
	revisionId (129),
	nodeCount (130);

	private int enumValue;

	private BnAttributeId (int newEnumValue)
	{
		enumValue = newEnumValue;
	}

	/**
	 * Gets the underlying enumeration value.
	 * @return The underlying enumeration value as an int.
	 */
	int getValue()
	{
		return enumValue;
	}

	/**
	 * Creates an enumeration value from the given int.
	 * @throws IllegalArgumentException val does not match any enumeration
	 * @param val The enumeration value to create.
	 * @return The enumeration created.
	 */
	public static BnAttributeId FromInt(int val) throws IllegalArgumentException
	{
		// This switch must list exactly the ids the constants declare. Unlisted numbers such as 3
		// or 5 throw instead of mapping to NONE.
		switch (val)
		{
		case 0:
			return NONE;
		case 1:
			return value;
		case 2:
			return encryptedValue;
		case 4:
			return none;
		case 65:
			return productName;
		case 66:
			return moduleName;
		case 67:
			return moduleVersion;
		case 68:
			return info;
		case 69:
			return capMask;
		case 70:
			return obfuscation;
		case 71:
			return cryptKeyHash;
		case 72:
			return cryptKeyHashType;
		case 129:
			return revisionId;
		case 130:
			return nodeCount;
		default:
			throw new IllegalArgumentException("Bad enum value: " + val);
		}
	}
}
