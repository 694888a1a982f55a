package com.garravex.gcl;

/**
 * Each constant carries an explicit integer code, read through getValue. Code that needs the
 * number should use getValue rather than ordinal(), so that reordering the constants changes
 * nothing.
 */
public enum BnSetSubop 
{
	/**
	 * Code 0; names no operation.
	 */
	NONE( 0 ),
	
    /**
    * create:       the create operation creates the specified node.
    *
    *               If the node being created has child nodes (e.g. is the parent of
    *               a sub-tree in the set message) then create will create the
    *               parent and all of its descendents.
    **/
	create( 1 ),

   /**
    * delete:        The delete operation ensures that the specified node does not exist.
    *                If the node being deleted has child nodes, it deletes the node and
    *                all of its descendents.
    */
   delete( 2 ),

   /**
    * reset:        The reset operation ensures that the specified node exists.
    *               Unlike create, this operation does not error out if the
    *               specified node already exists.
    */
   reset( 3 ),

   /**
    * modify:        The modify operation is used to change the attribute of an existing node.
    *
    *                This is the operation to set values of attributes.
    */
   modify( 4 ),

   /**
    * reparent:      The reparent operation causes one node 'x', and its sub-tree
    *                of descendants, to be copied into the database repository
    *                as the child of another node 'y'.
    */
   reparent( 5 );

    private int enumValue;

    BnSetSubop(int newEnumValue)
	{
        enumValue = newEnumValue;
    }

    /**
     * Package-private: only code in this package reads the raw code.
     */
    int getValue(){ return enumValue; }

	
	
}
