/*
 * Per-wildcard options for a query node: a pattern, a match expression defaulting to "true", and
 * an initially empty field list.
 */
package com.garravex.gcl;

import java.util.ArrayList;

public class BnQueryNodePerWild
{
	public String wildPattern;
	public String matchExpr;
	public ArrayList<String> fields;

	public BnQueryNodePerWild(String wildPattern)
	{
		this.wildPattern = wildPattern;
		matchExpr = "true";
		fields = new ArrayList<String>();
	}
}
