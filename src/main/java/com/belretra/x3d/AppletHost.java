/*
 * Acts as the AppletStub for applets run outside a browser page: each host keeps its own parameter
 * table, fed by setParameter, while all hosts share one AppletRegistry as the applet context.
 * registerApplet files an applet in that registry and makes this host its stub, so the applet's
 * parameter lookups read this host's table.
 */
package com.belretra.x3d;

import com.belretra.util.Utilities;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

public final class AppletHost implements AppletStub {
   /**
    * Created by the first host constructed, with that host, and kept for every later one.
    */
   private static AppletRegistry context = null;
   private Hashtable parameters = new Hashtable();

   public AppletHost() {
      if (context == null) {
         context = new AppletRegistry(this);
      }

   }

   public final void setParameter(String name, String value) {
      this.parameters.put(name, value);
   }

   public final void registerApplet(String name, Applet applet) {
      context.registerApplet(name, applet);
      applet.setStub(this);
   }

   @Override
   public final boolean isActive() {
      return true;
   }

   @Override
   public final URL getDocumentBase() {
      return this.getCodeBase();
   }

   @Override
   public final URL getCodeBase() {
      return Utilities.getCodeBase();
   }

   @Override
   public final String getParameter(String name) {
      return (String)this.parameters.get(name);
   }

   @Override
   public final AppletContext getAppletContext() {
      return context;
   }

   @Override
   public final void appletResize(int width, int height) {
   }
}
