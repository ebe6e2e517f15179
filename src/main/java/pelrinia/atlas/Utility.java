package pelrinia.atlas;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {

  /**
   * Ensure that a file name ends with the given extension
   * @param f The file to extend if necessary
   * @param ext The file extension
   */
  public static File forceFileExtension(File f, String ext) {
    String path = f.getPath();
    if (!path.endsWith(ext)) {
      String newPath = null;
      //replace the file name's extension, or append if there is none
      int breakPt = path.lastIndexOf(".");
      if (breakPt > path.lastIndexOf(File.separator)) {
        newPath = path.substring(0, breakPt) + ext; 
      } else {
        newPath = path + ext;
      }
      f = new File(newPath);
    }
    return f;
  }


  /**
   * Copy a file to the file destination
   *
   * @param srcFile source of file to be copied
   * @param destFile destination to create copied file 
   * @throws IOException  if issues encountered constructing streams or copying
   */
  public static void copyFile(File srcFile, File destFile) throws IOException {
    copyFile(new FileInputStream (srcFile), destFile);
  }


  /**
   * Copy a file to the file destination
   *
   * @param ins1 source stream of file to be copied
   * @param destFile destination to create copied file 
   * @throws IOException  if issues encountered constructing streams or copying
   */
  public static void copyFile(InputStream ins1, File destFile) throws IOException {
    int inSize = 4096;
    int outSize = 4096;
    BufferedInputStream ins = new BufferedInputStream(ins1, inSize);
    BufferedOutputStream outs = new BufferedOutputStream( new FileOutputStream (destFile), outSize);
  
    byte[] buf = new byte [outSize];
    int nRead = 0;

    try {
      while ((nRead = ins.read(buf)) != -1) {
        outs.write(buf, 0, nRead);
      }
    } finally {
      ins.close();
      outs.close();
    }
  }


}
