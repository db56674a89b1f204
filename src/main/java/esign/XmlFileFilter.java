package esign;

import java.io.File;

/**
 * File filter that accepts directories and files ending with ".xml" or ".xml.gz".
 */
public final class XmlFileFilter implements FileFilter2
{
  @Override
  public final boolean accept( final File f )
  {
    // Lower-casing makes the match case-insensitive, so ".XML.GZ" is accepted too.
    final String filename = f.getName().toLowerCase();
    if ( f.isDirectory() || filename.endsWith( ".xml" ) || filename.endsWith( ".xml.gz" ) )
    {
      return true;
    }

    return false;
  }
}
