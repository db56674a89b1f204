package esign;

/**
* Interface vom Pattern-Generator
*/
public interface PatternGenerator 
{
  /**
   * Es wird ein Muster angelegt
   * @param monitor Forschrittsanzeige
   */
  void generate(ProgressMonitor monitor);
   
}
