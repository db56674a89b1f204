package com.belretra.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract class representing a message resources class. Must be
 * subclassed to provide the appropriate implementation for looking up
 * messages.
 **/

public abstract class MessageResources
{
   /**
    * The default Locale for our server environment.
    */
   private Locale defaultLocale = Locale.getDefault();

   /**
    * The set of previously created MessageFormat objects, keyed by the
    * key in the messages cache.  This is used lazily in
    * formatMessage().
    */
   private HashMap formatCache = new HashMap();

   /**
    *   The individual defaulting flag.
    */
   private boolean returnNull = false;

   /**
    * Gets the value of returnNull
    *
    * @return returnNull
    */
   public final boolean isReturnNull()
   {
      return this.returnNull;
   }

   /**
    * Sets the value of returnNull
    *
    * @param aReturnNull Value to assign to this.returnNull
    */
   public final void setReturnNull(boolean aReturnNull)
   {
      this.returnNull = aReturnNull;
   }

   /**
    * Constructs a new default {link MessageResources} instance.
    */
   public MessageResources(String pCAC, boolean returnNull)
   {
      super();
      this.returnNull = returnNull;
   }

   // --------------------------------------------------------- Public Methods
   /**
    * Returns the specified message, without formatting.
    *
    * @param     key    Key identifying the requested message.
    */
   public final String getMessage(String key)
   {
      synchronized (formatCache)
      {
         if (returnNull)
         {
            // The null locale is passed through unchanged, unlike formatMessage, which substitutes
            // the default locale.
            return lookupMessage((Locale) null, key);
         }
         else
         {
            returnNull = true;
            try
            {
               return lookupMessage((Locale) null, key);
            }
            finally
            {
               returnNull = false;
            }
         }
      }
   }

   /**
    * Returns the specified message, formatted with the given arguments.
    *
    * @param     key    Key identifying the requested message.
    * @param     arg    The argument to format into the template.
    */
   public final String formatSingle(String key, Object arg)
   {
      return formatMessage((Locale) null, key, new Object[] { arg });
   }

   /**
    * Returns the specified message, formatted with the given arguments.
    *
    * @param     key    Key identifying the requested message.
    * @param     arg0    The first argument to format into the template.
    * @param     arg1    The second argument to format into the template.
    */
   public final String formatPair(String key, Object arg0, Object arg1)
   {
      return formatMessage((Locale) null, key, new Object[] { arg0, arg1 });
   }

   /**
    * Lookup the specified message.  This method is the one to be
    * implemented by concrete subclasses.
    *
    * @param locale The Locale for which to look up the message
    * @param key The message key to look up
    */
   public abstract String lookupMessage(Locale locale, String key);

   /**
    * Formats the given message with the given arguments.
    *
    * @param locale The message locale
    * @param mkey The message key
    * @param args The substitution arguments
    */
   private String formatMessage(Locale locale, String mkey, Object[] args)
   {
      // A null locale becomes the default locale captured when this object was created.
      if (locale == null)
         locale = defaultLocale;
      MessageFormat mf = null;
      String key = null;
      // The cache key joins the locale and the message key, for example "en_US.greeting".
      key = (locale == null ? "" : locale.toString()) + "." + mkey;

      // Lookup, parsing and caching happen under the lock, so each key is parsed into a
      // MessageFormat only once.
      synchronized (formatCache)
      {
         mf = (MessageFormat) formatCache.get(key);
         if (mf == null)
         {
            String message = lookupMessage(locale, mkey);
            if (message == null)
            {
               // Missing messages are not cached, so the lookup runs again on the next call;
               // otherwise the caller gets a marker such as "???en_US.greeting???".
               if (returnNull)
               {
                  return null;
               }
               else
               {
                  return "???" + key + "???";
               }
            }
            // Doubling quotes turns "don't {0}" into "don''t {0}", so the apostrophe prints
            // literally and {0} is still substituted.
            mf = new MessageFormat(escape(message));
            formatCache.put(key, mf);
         }
      }
      return mf.format(args);
   }

   /**
    * MessageFormat requires that single-quote chars are doubled, so every
    * single quote in the message is doubled here.
    */
   private static String escape(String s)
   {
      // A null or quote-free string is returned as it is.
      if ((s == null) || (s.indexOf('\'') < 0))
         return s;
      int n = s.length();
      StringBuffer sb = new StringBuffer(n);
      for (int i = 0; i < n; i++)
      {
         char c = s.charAt(i);
         if (c == '\'')
         {
            sb.append('\'');
         }
         sb.append(c);
      }
      return sb.toString();
   }

}
