package com.garravex.gcl;

import com.garravex.common.Tpaths;

/**
 * This class wraps native functions for manipulating, parsing, and otherwise working
 * with bnames in various formats.
 *
 */
public class Bname 
{
	static {
		System.load(Tpaths.javaCoreLibPath);
	}
	
	private String name;       // a bname-format name string -- not necessarily validated itself.
	private String[] nameParts;
	/**
	 * True when the name begins with '/'. Both setters keep name, nameParts and this flag in step.
	 */
	private boolean namePartsAbs;

	/**
	 * Set the name, typically when initializing.
	 * @param newName a bname.
	 */
	public Bname( String newName )
	{
		this.SetName( newName );
	}
	
	public Bname( String[] newNameParts, boolean newNamePartsAbs )
	{
		this.SetNameParts( newNameParts, newNamePartsAbs );
	}

	/**
	 * Derives parts and absoluteness from the string so that all three fields agree.
	 */
	public void SetName( String newName )
	{
		name = newName;
		nameParts = NameToParts( name );
		namePartsAbs = NameIsAbs( name );
	}
	/**
	 * Reverse direction: the string is rebuilt from the parts. The array is stored as given, not
	 * copied.
	 */
	public void SetNameParts( String[] newNameParts, boolean newNamePartsAbs )
	{
		nameParts = newNameParts;
		namePartsAbs = newNamePartsAbs;
		name = PartsToName( nameParts, namePartsAbs );
	}

	public String GetName()
	{
		return name;
	}
	public String toString()
	{
		return name;
	}
	/**
	 * Returns the stored array itself. Changing its elements does not update name.
	 */
	public String[] GetNameParts()
	{
		return nameParts;
	}
	public String GetNamePart( int idx )
	{
		return nameParts[idx];
	}
	
	public boolean MatchPattern( String pattern )
	{
		String[] patternParts;
		boolean patternPartsAbs;
		
		patternParts = NameToParts( pattern );
		patternPartsAbs = NameIsAbs( pattern );
		return this.MatchPattern( patternParts, patternPartsAbs );
	}
	public boolean MatchPattern( String[] patternParts, boolean patternPartsAbs )
	{
		return this.MatchPattern( patternParts, patternPartsAbs, 0, 0, true );
	}

	public boolean MatchPattern( String[] patternParts, boolean patternPartsAbs,
				     int patternStartIdx, int nameStartIdx, boolean allowDoubleStar )
	{
		int numNameParts;
		int numPatternParts;
		String patternPart;
		int ip, in;
		
		// We have to have same abs/relative qualities...
		if( (this.namePartsAbs != patternPartsAbs) ) return false;
		
		numNameParts = this.nameParts.length;
		numPatternParts = patternParts.length;
		
		if( allowDoubleStar )
		{
			// Pattern will match as long as it is the same length or shorter than name.
			if( numPatternParts-patternStartIdx > numNameParts-nameStartIdx ) return false;
		}
		else
		{
			// Pattern matches ONLY if it is exactly the same size.
			if( (numPatternParts-patternStartIdx) != (numNameParts-nameStartIdx) ) return false;
		}
		
		// Loop through the pattern parts and make sure each part matches name.
		ip = patternStartIdx;
		in = nameStartIdx;
		// The length check above keeps nameParts[in] within bounds throughout this loop.
		while( ip < numPatternParts )
		{
			patternPart = patternParts[ip];
			
			if( patternPart.equals( nameParts[in] ))
			{ 
				// Explicitly matches nameParts value; OK and keep going...
				ip++; in++;
			}
			else if( patternPart.equals( "*" ))
			{ 
				// wildcard: matches any one intermediate part; OK and keep going...
				ip++; in++;
			}
			else if( allowDoubleStar && patternPart.equals( "**" ))
			{
				// Double-star matches the rest of the things, no matter how deep,
				// and no matter what, and no matter if name is longer.
				return true;
			}
			else
			{
				// Didn't reach the end of pattern, and no match.
				return false;
			}
		}
		
		// If here, then matched everything in pattern.
		if( in == numNameParts ) return true;
		else return false;
	}
	
	/*
	 * Implementations of natively written class functions.
	 */
	public static native String PartsToName( String[] parts, boolean partsAbs ); 
	public static native String[] NameToParts( String name );
	/**
	 * A name counts as absolute only if its first character is '/'.
	 */
	static boolean NameIsAbs( String name )
	{
		if( !name.isEmpty() && name.charAt(0) == '/' ) return true;
		else return false;
	}
}
