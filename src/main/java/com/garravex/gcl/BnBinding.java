/*
 * Named binding: a Bname plus an ordered list of attributes. Init creates both, and constructors
 * may then append one attribute, given directly or built by BnAttrib.CreateAttrib. Lookups scan in
 * insertion order, and equality compares the name and the list element by element.
 */
package com.garravex.gcl;

import com.garravex.common.Tpaths;

import java.util.ArrayList;

public class BnBinding
{
	// Load the C++ routine library here
	static
	{
		System.load(Tpaths.javaCoreLibPath);
	}

	private Bname name;
	private ArrayList<BnAttrib> attribs;

	public BnBinding()
	{
		Init("");
	}

	public BnBinding(String newName)
	{
		Init(newName);
	}

	public BnBinding(String newName, BnAttrib newAttr)
	{
		Init(newName);
		SetAttrib(newAttr);
	}

	public BnBinding(String newName, BnAttributeId newAttribId, BnType newType, BnTypeFlags newTypeFlags, String newValue)
	{
		Init(newName);
		SetAttrib(newAttribId, newType, newTypeFlags, newValue);
	}

	public BnBinding(String newName, BnType newType, String newValue)
	{
		Init(newName);
		SetAttrib(BnAttributeId.value, newType, new BnTypeFlags(0), newValue);
	}

	/**
	 * Must run before SetAttrib, because attribs is null until it is assigned here.
	 */
	void Init(String newName)
	{
		SetName(newName);
		attribs = new ArrayList<BnAttrib>();
	}

	public String GetName()
	{
		return(name.GetName());
	}

	public Bname GetNameBname()
	{
		return(name);
	}

	/**
	 * Returns the first attribute with a matching id, or null when none matches.
	 */
	public BnAttrib GetAttrib(BnAttributeId attribId)
	{
		for(int i = 0; i < attribs.size(); i++)
		{
			BnAttrib attrib = attribs.get(i);
			if(attrib.GetAttributeId() == attribId)
				return(attrib);
		}
		return(null);
	}

	public BnAttrib GetValue()
	{
		return(GetAttrib(BnAttributeId.value));
	}

	public void SetName(String newName)
	{
		name = new Bname(newName);
	}

	/**
	 * Appends without checking ids, so a repeated id stays hidden behind the earlier entry in
	 * GetAttrib and GetValue.
	 */
	public void SetAttrib(BnAttrib newAttrib)
	{
		attribs.add(newAttrib);
	}

	public void SetAttrib(BnAttributeId newAttribId, BnType newType, BnTypeFlags newTypeFlags, String newValue)
	{
		SetAttrib(BnAttrib.CreateAttrib(newAttribId, newType, newTypeFlags, newValue));
	}

	public void SetValue(BnType newType, String newValue)
	{
		SetAttrib(BnAttributeId.value, newType, new BnTypeFlags(0), newValue);
	}


	/**
	 * Order matters: the same attributes in another order make two bindings unequal.
	 */
	public boolean equals(Object o)
	{
		if(!(o instanceof BnBinding))
			return(false);
		BnBinding ob = (BnBinding)o;

		if(!ob.GetName().equals(GetName()))
			return(false);

		int myNumAttribs = attribs.size();
		int theirNumAttribs = ob.attribs.size();
		// Checking the counts first keeps ob.attribs.get(i) in range in the loop.
		if(myNumAttribs != theirNumAttribs)
			return(false);

		for(int i = 0; i < myNumAttribs; i++)
		{
			BnAttrib myAttrib = attribs.get(i);
			BnAttrib theirAttrib = ob.attribs.get(i);
			if(!myAttrib.equals(theirAttrib))
				return(false);
		}
		return(true);
	}

	/**
	 * Uses the name only, which agrees with equals since equal bindings have equal names.
	 */
	public int hashCode()
	{
		return(GetName().hashCode());
	}

	public String toString()
	{
		int i;
		String str;

		str = String.format("Name: %s", GetName());
		for(i = 0; i < attribs.size(); i++)
			str += String.format(" %s", attribs.get(i).toString());
		return(str);
	}
}
