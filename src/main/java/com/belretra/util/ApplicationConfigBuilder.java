package com.belretra.util;

/**
* <b><code>ApplicationConfigBuilder</code></b> controls loading of configuration files
* from a deployed or development installation.
* It is used to build the default environment for <code>ApplicationConfig</code> settings.
*/
public class ApplicationConfigBuilder {
    
    /**
    * default configurator. to be used for plain resources
    */
    public static void configure(ApplicationConfig cfg, String basename) {
        
        String codeBase = cfg.getCodeBase().toString();
        int index = codeBase.indexOf("/out");
        // True when "/out" ends the code base, with or without a trailing slash, e.g.
        // file:/proj/out/.
        boolean isDebug = (index == codeBase.length() - 5 || index == codeBase.length() - 4);
        
        // The selector index and the merge offset below rely on this load order: user instance,
        // install .xdat, then default .xml.
        cfg.getConfiguration().load(AppFolders.resolvePath(35, "config/" + basename + "_user.xdat"));
        boolean loaded = cfg.getConfiguration().load(AppFolders.resolvePath(35, "config/" + basename + ".xdat"));  // user settings
        cfg.getConfiguration().load("config/" + basename + ".xml"); // default
        
        ApplicationConfigBuilder$ProtectedSettingConfigurationSelector selector = new ApplicationConfigBuilder$ProtectedSettingConfigurationSelector(1);
        // Protected top-level elements are then read from and written to document 1.
        cfg.getConfiguration().setSelector(selector);
        
        // no user settings
        if(!loaded) {
            
            // in out ?
            if(isDebug) {
                // write 'factory default' setting
                selector.mergeProtectedSettings(cfg.getConfiguration(), 2);
            } else {
                System.out.println("resource");
                // With no user settings outside a development layout, the process exits with
                // status -1.
                System.exit(-1);
            }
        }
        
        // initialize localisation
        cfg.initializeLocalisation(basename, cfg.getSupportedLocales(basename));
    }
    
    /**
     * With more than two documents, the first is the user instance and is saved to
     * filenameInstall. The following document goes to filenameUser.
     */
    public static void configureUserSettings(ApplicationConfig cfg, String filenameInstall, String filenameUser) {
        int offset = 0;
        
        if(cfg.getConfiguration().getDocumentCount() > 2) {
            // there is a user instance
            if(filenameInstall != null)
                cfg.getConfiguration().saveDocument(AppFolders.resolvePath(35, filenameInstall), offset, true);
            offset++;
        }
        if((offset < cfg.getConfiguration().getDocumentCount()) && (filenameUser != null))
            cfg.getConfiguration().saveDocument(AppFolders.resolvePath(35, filenameUser), offset, true);
    }
}
