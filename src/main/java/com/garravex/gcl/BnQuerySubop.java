package com.garravex.gcl;

public enum BnQuerySubop
{
	/**
	 * getValue returns the codes 0, 1 and 2 for these constants.
	 */
	NONE(0),

	get(1),
	iterate(2);

	private int enumValue;

	private BnQuerySubop(int newEnumValue)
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
}
