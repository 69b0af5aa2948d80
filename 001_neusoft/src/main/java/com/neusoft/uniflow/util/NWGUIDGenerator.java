/*
 * Hands out string IDs made by java.rmi.server.UID through one lazily created shared instance;
 * each getID call builds a new UID.
 */
package com.neusoft.uniflow.util;

import java.rmi.server.UID;

public class NWGUIDGenerator 
{
  private static NWGUIDGenerator instance = null;
         
  public String getID()
  {
    UID uid = new UID();
    return uid.toString();
  }  

  public static NWGUIDGenerator getInstance()
  {
    if(instance == null)
    {
      instance = new NWGUIDGenerator();
    }

    return instance;
  }

}
