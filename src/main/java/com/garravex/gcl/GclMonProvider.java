package com.garravex.gcl;

import java.util.ArrayList;

public interface GclMonProvider
{
     /**
      * An implementation of this interface can provide the application data that it manages.
      */
     ArrayList<String> IterateBinding( Bname bname );

     /**
      * Paired with IterateBinding: that method returns a list of strings, and this one returns a
      * single BnBinding for the given bname.
      */
     BnBinding GetBinding( Bname bname );

}
