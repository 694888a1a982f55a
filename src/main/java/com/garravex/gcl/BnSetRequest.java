package com.garravex.gcl;

import com.garravex.common.Tpaths;

/**
 * A set request whose contents are added through native methods. The Java overloads here only fill
 * in default flags or wrap separate values in a BnBinding.
 */
public class BnSetRequest extends BnRequest
{
  static {
    System.load(Tpaths.javaCoreLibPath);
  }

  /**
   * The boolean is never read. It only selects this overload, which skips Init, unlike the public
   * constructors.
   */
  BnSetRequest( boolean createFlag )
  {
    // C++ code will both create object and assign ptr.
  }

  public BnSetRequest()
  {
    // Starts with no option bits set (flags value 0).
    this.Init( new BnSetFlags( 0l ));
  }
  public BnSetRequest( BnSetFlags flags )
  {
    this.Init( flags );
  }
  protected native void Init( BnSetFlags flags );


  public native void SetOptionCondDbRevisionId( int newRevId );

  /*
   * int AppendNode()
   *
   * Appends a node to the request's setnode list. The node name, type, and value are
   * taken from the given BnBinding object.
   *
   * Parameters:
   *  subop                 This is used to specify what the server should do when it receives this
   *                        node. See BnSetSubop comments for details.
   *  binding               BnBinding object holding name, type, and value for new node.
   *
   */
  public int AppendNode( BnSetSubop subop, BnBinding binding )
  {
    // Uses empty node flags (0) and passes on to the native overload.
    return this.AppendNode( subop, new BnSetNodeFlags(0l), binding );
  }
  public native int AppendNode( BnSetSubop subop, BnSetNodeFlags flags, BnBinding binding );

  public int AppendNode( BnSetSubop subop, String nodeName, BnType nodeType, String nodeValue )
  {
    // Same default of empty node flags as above.
    return this.AppendNode( subop, new BnSetNodeFlags(0l), nodeName, nodeType, nodeValue );
  }

  /*
   * int AppendNode()
   *
   * Appends a node to the request's setnode list. The node name, type, and value are
   * specified as separate parameters and wrapped in a BnBinding.
   *
   * Parameters:
   *  subop                 This is used to specify what the server should do when it receives this
   *                        node. See BnSetSubop comments for details.
   *  flags                 Node flags.
   *  nodeName              The full name of the node being inserted/modified.
   *  nodeType              The type of the node being inserted/modified
   *  nodeValue             String representation of the value of the node.
   *
   */
  public int AppendNode( BnSetSubop subop, BnSetNodeFlags flags, String nodeName, BnType nodeType, String nodeValue )
  {
    // Packs name, type and value into one BnBinding, so the native side has a single entry point
    // for node data.
    return this.AppendNode( subop, flags, new BnBinding( nodeName, nodeType, nodeValue ));
  }

  /*
   * int AppendReparent()
   *
   * Adds a reparent operation to the request: the source node and its subtree of
   * descendents are grafted beneath the node 'dest', renamed to newSelfName.
   *
   * Parameters:
   *  sourceName              The name of the 'source' node.
   *  graftUnderName          The name of the 'dest' node.
   *  newSelfName             The new name to be given to the source node on its arrival under its
   *                          new parent node 'dest'.
   *
   */
  public int AppendReparent( String sourceName, String graftUnderName, String newSelfName )
  {
    // Empty node flags (0), the same default the AppendNode overloads use.
    return this.AppendReparent( new BnSetNodeFlags(0l), sourceName, graftUnderName, newSelfName );
  }
  public native int AppendReparent( BnSetNodeFlags flags, String sourceName, String graftUnderName, String newSelfName );

}
