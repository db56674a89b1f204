package com.belretra.util;

import java.io.File;

/**
 * The Class AppFolders.
 */
public class AppFolders {
  
  private static String relativePath;
  private static String basePath;

  /**
   * Inits the paths.
   */
  public static void initPaths() {
    
    File f = new File("");
    String appDirPath = f.getAbsolutePath();
    
    String rootPath = Win32.getShellFolderPath(38);
    // path of the working directory relative to rootPath, or null if it lies outside
    if (appDirPath.startsWith(rootPath + File.separatorChar)) {
      relativePath = appDirPath.substring(rootPath.length()+1);
    } else if (appDirPath.equals(rootPath)) {
      relativePath = "";
    } else {
      relativePath = null;
    }
    if (relativePath != null) {
      String commonPortableRootPath = Win32.getShellFolderPath(35);
      // Set only when the working directory lies under rootPath. When the two are equal, basePath
      // ends with a separator.
      basePath = commonPortableRootPath + File.separatorChar + relativePath;
    }
  }
  
  /**
   * Checks if is path resolved.
   * 
   * @return true, if is path resolved
   */
  public static boolean isPathResolved() {
    return relativePath != null;
  }
  
  /**
   * Resolve path.
   * 
   * @param shellFolderConst
   *          the shell folder const
   * @param path
   *          the path
   * 
   * @return the string
   */
  public static String resolvePath(int shellFolderConst, String path) {
    // Before initPaths, or when the working directory lies outside rootPath, the path is returned
    // unchanged.
    if (! isPathResolved()) {
      return path;
    }
    return basePath + File.separatorChar + path;
  }
  /**
   * Gets the base path.
   * 
   * 
   * @return the base path
   */
  public static String getBasePath(int shellFolderConst) {
    if (! isPathResolved()) {
      // Null under the same conditions in which resolvePath returns its input unchanged.
      return null;
    }
    return basePath;
  }
}
